/*
 * Copies a toggle button's selected state into the label-following-path flag of the label
 * properties reached through the alignment panel's owner. It then repaints the sample panel so the
 * preview shows the change.
 */
package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class LabelFollowingPathListener implements ActionListener {
    private final AlignmentPanel panel;

    LabelFollowingPathListener(AlignmentPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The cast requires the event source to be an AbstractButton.
        AbstractButton btn = (AbstractButton) e.getSource();
        boolean selected = btn.isSelected();
        LabelPositionPanel.getLabelProperties(AlignmentPanel.getOwner(panel)).setLabelFollowingPath(selected);
        LabelPositionPanel.getSamplePanel(AlignmentPanel.getOwner(panel)).repaint();
    }
}
