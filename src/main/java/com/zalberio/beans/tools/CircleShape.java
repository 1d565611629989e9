package com.zalberio.beans.tools;

import com.zalberio.util.DoublePoint;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/// This class draws a rubber band circle centered on the anchor point
//  whose radius reaches to the stretched (or last) point.
public class CircleShape extends RubberBandShape implements Serializable
{
	public void drawLast(Graphics g) 
	{
		// Redraws the previous radius, reaching to the last point, around the same anchor.
		drawCircle(g,getAnchorPt(),getLastPt());
	}
	
	public void drawCurrent(Graphics g) 
	{
		drawCircle(g,getAnchorPt(),getStretchedPt());
	}

	private void drawCircle(Graphics g, DoublePoint a, DoublePoint s)
	{
		Color oldColor=g.getColor();
		g.setColor(Color.black);
	    int dx = (int)(s.x - a.x);
		int dy = (int)(s.y - a.y);
		// Radius is the integer distance between the points; a stretch of 3 by 4 gives 5.
		int r  = (int)Math.sqrt((dx*dx) + (dy*dy));
		// drawOval takes the top-left corner and size, so the box is offset by r and 2r wide.
		g.drawOval((int)a.x-r, (int)a.y-r,2*r,2*r);
		// Restores the caller's colour after drawing in black.
		g.setColor(oldColor);
	}
}
