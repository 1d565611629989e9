/*
 * Receives a new x value as a DoubleValueListener and stores it as the label offset's x. It keeps
 * the current y, or 0 when no offset is set; for example, x 3 with a null offset gives (3, 0).
 */
package com.zalberio.beans.util;

import com.zalberio.util.DoublePoint;

class XOffsetHandler extends DoubleValueListener {
    private final OffsetPanel panel;

    XOffsetHandler(OffsetPanel panel)
    {
        super(OffsetPanel.getOwner(panel));
        this.panel = panel;
    }

    public void valueChanged(double value)
    {
        DoublePoint offset = LabelPositionPanel.getLabelProperties(OffsetPanel.getOwner(panel)).getOffset();
        double yValue = offset != null ? offset.y : 0;
        LabelPositionPanel.getLabelProperties(OffsetPanel.getOwner(panel)).setOffset(new DoublePoint(value, yValue));
    }
}
