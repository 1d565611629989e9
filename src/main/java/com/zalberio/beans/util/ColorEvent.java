package com.zalberio.beans.util;

import java.awt.Color;
import java.util.EventObject;

/**
  An event carrying a newly selected color.
*/

public class ColorEvent extends EventObject {
    protected Color color;

    /**
     * Package-private, so only classes in this package create these events.
     */
    ColorEvent(Object src, Color color)
    {
        super(src);
        this.color = color;
    }

    public Color getColor()
    {
        return color;
    }
}
