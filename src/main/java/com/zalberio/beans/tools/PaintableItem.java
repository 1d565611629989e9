package com.zalberio.beans.tools;

import com.zalberio.util.DoublePoint;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * PaintableItem base object for drawing a rubberband object
 * interactively.
 */
public class PaintableItem extends RubberBandShape implements Serializable
{
    /**
     * Draw final object when tool stops.
     */
    public void drawLast(Graphics g)
    {
        // The final segment runs from the anchor to the last point recorded when the tool stopped.
        drawSegment(g, getAnchorPt(), getLastPt());
    }

    /**
     * Draw while tool is active.
     */
    public void drawCurrent(Graphics g)
    {
        drawSegment(g, getAnchorPt(), getStretchedPt());
    }

    /**
     * Draw the item (i.e. a line segment)
     */
    private void drawSegment(Graphics g, DoublePoint p1, DoublePoint p2)
    {
        // The caller's color is restored afterwards. The int casts truncate, so 10.7 becomes 10.
        Color orig = g.getColor();
        g.setColor(Color.black);
        g.drawLine((int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y);
        g.setColor(orig);
    }

}
