package com.zalberio.beans.util;

import java.awt.Color;

import javax.swing.JButton;

/**
 * The color is stored as a packed RGB int. The icon is built once in the constructor, so setColor
 * does not change what is drawn.
 */
class ColorButton extends JButton {
    private int color;
    private final ColorPickerPanel owner;

    ColorButton(ColorPickerPanel owner, int color)
    {
        this.owner = owner;
        setIcon(new ColorIcon(new Color(color), null, 100, 15));
        this.color = color;
    }

    public Color getColor()
    {
        return new Color(color);
    }

    public void setColor(Color newColor)
    {
        // Only the stored value changes; the icon keeps the old color.
        color = newColor.getRGB();
    }
}
