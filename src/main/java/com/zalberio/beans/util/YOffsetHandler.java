/*
 * Receives a new y value as a DoubleValueListener and stores it as the label offset's y. It keeps
 * the current x, or 0 when no offset is set; for example, y 4 with a null offset gives (0, 4).
 */
package com.zalberio.beans.util;

import com.zalberio.util.DoublePoint;

class YOffsetHandler extends DoubleValueListener {
    private final OffsetPanel panel;

    YOffsetHandler(OffsetPanel panel)
    {
        super(OffsetPanel.getOwner(panel));
        this.panel = panel;
    }

    public void valueChanged(double value)
    {
        DoublePoint offset = LabelPositionPanel.getLabelProperties(OffsetPanel.getOwner(panel)).getOffset();
        double xValue = offset != null ? offset.x : 0;
        LabelPositionPanel.getLabelProperties(OffsetPanel.getOwner(panel)).setOffset(new DoublePoint(xValue, value));
    }
}
