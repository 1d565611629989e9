package com.zalberio.beans.tools;

import com.zalberio.util.DoublePoint;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/// This class draws a rubber band rectangle with opposite corners
// at the anchor point and the stretched (or last) point.
public class RectangleShape extends RubberBandShape implements Serializable
{
	public void drawLast(Graphics g) 
	{
		// Draws the previous outline, from the anchor to the last point.
		drawRectangle(g,this.getAnchorPt(),this.getLastPt());
	}
	
	public void drawCurrent(Graphics g) 
	{
		drawRectangle(g,this.getAnchorPt(),this.getStretchedPt());
	}

	private void drawRectangle(Graphics g, DoublePoint a, DoublePoint s)
	{
		Color oldColor=g.getColor();
		g.setColor(Color.black);
		// Four separate lines let the corners come in any order, so dragging up or left draws
		// correctly without normalizing the width and height.
		g.drawLine((int)a.x,(int)a.y,(int)a.x,(int)s.y);
		g.drawLine((int)a.x,(int)s.y,(int)s.x,(int)s.y);
		g.drawLine((int)s.x,(int)s.y,(int)s.x,(int)a.y);
		g.drawLine((int)s.x,(int)a.y,(int)a.x,(int)a.y);
		g.setColor(oldColor);
	}
}
