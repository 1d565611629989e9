/*
 * Paints a solid color swatch with a one-pixel black border and, if text is set, black text
 * centered on it. The icon always reports the fixed width and height given to the constructor.
 */
package com.zalberio.beans.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 An icon that displays a solid color.
 */

public class ColorIcon implements Icon, Serializable {
    protected Color color;
    protected String text;
    protected int width;
    protected int height;

    public ColorIcon(Color color, String text, int width, int height)
    {
        this.color = color;
        this.text = text;
        this.width = width;
        this.height = height;
    }

    // paints the icon at x,y on graphics g
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(Color.black);
        // drawRect covers width+1 by height+1 pixels, so the minus one keeps the border inside the
        // reported icon size.
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(color);
        // The fill starts one pixel in and is two pixels smaller so it leaves the border intact.
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        if (text != null) {
            FontMetrics fm = g.getFontMetrics();
            g.setColor(Color.black);
            // Centers the text horizontally; text wider than the icon gives a negative offset and
            // spills over both sides.
            int stringX = x + (width - fm.stringWidth(text)) / 2;
            // Baseline example: height 15 with ascent 12 gives y + 1 + (13 + 12) / 2 = y + 13.
            int stringY = y + 1 + ((height - 2) + fm.getAscent()) / 2;
            g.drawString(text, stringX, stringY);
        }
    }

    public int getIconWidth()
    {
        return width;
    }

    public int getIconHeight()
    {
        return height;
    }
}
