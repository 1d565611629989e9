/*
 * Resets the label offset by setting it to null, emptying both offset text fields and repainting
 * the sample panel.
 */
package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

class OffsetResetListener implements ActionListener {
    private final JTextField xField;
    private final JTextField yField;
    private final OffsetPanel panel;

    OffsetResetListener(OffsetPanel panel, JTextField xField, JTextField yField)
    {
        this.panel = panel;
        this.xField = xField;
        this.yField = yField;
    }

    public void actionPerformed(ActionEvent e)
    {
        AbstractButton btn = (AbstractButton) e.getSource();
        // The offset handlers read a null offset as zero for the coordinate they keep.
        LabelPositionPanel.getLabelProperties(OffsetPanel.getOwner(panel)).setOffset(null);
        xField.setText("");
        yField.setText("");
        LabelPositionPanel.getSamplePanel(OffsetPanel.getOwner(panel)).repaint();
    }
}
