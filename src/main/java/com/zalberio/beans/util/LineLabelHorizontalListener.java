/*
 * Sets the line-label-horizontal flag of the label properties reached through the alignment
 * panel's owner from a toggle button. It then repaints the sample panel.
 */
package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class LineLabelHorizontalListener implements ActionListener {
    private final AlignmentPanel panel;

    LineLabelHorizontalListener(AlignmentPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        AbstractButton btn = (AbstractButton) e.getSource();
        boolean selected = btn.isSelected();
        // Inverted: a selected button means the line label is not horizontal.
        LabelPositionPanel.getLabelProperties(AlignmentPanel.getOwner(panel)).setLineLabelHorizontal(!selected);
        LabelPositionPanel.getSamplePanel(AlignmentPanel.getOwner(panel)).repaint();
    }
}
