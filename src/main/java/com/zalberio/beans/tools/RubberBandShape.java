package com.zalberio.beans.tools;

import com.zalberio.util.DoublePoint;

import java.awt.Graphics;

/// This class contains the state information needed to render a rubber
//  band shape.
public abstract class RubberBandShape
{
	/**
	 * The points are never replaced, only copied into by the setters, so callers holding a
	 * returned point see it change.
	 */
	protected DoublePoint anchorPt   = new DoublePoint();
	protected DoublePoint endPt      = new DoublePoint();
	protected DoublePoint lastPt     = new DoublePoint();
	protected DoublePoint stretchedPt= new DoublePoint();

	// Get the value of anchorPt.
	public DoublePoint getAnchorPt() {
		return anchorPt;
	}

	// Get the value of endPt.
	public DoublePoint getEndPt() {
		return endPt;
	}

	// Get the value of lastPt.
	public DoublePoint getLastPt() {
		return lastPt;
	}

	// Get the value of stretchedPt.
	public DoublePoint getStretchedPt() {
		return stretchedPt;
	}

	// Set the value of anchorPt.
	public void setAnchorPt(DoublePoint newAnchorPt) {
		// Copies the coordinates; the caller's point is not kept.
		this.anchorPt.set(newAnchorPt);
	}

	// Set the value of endPt.
	public void setEndPt(DoublePoint newEndPt) {
		this.endPt.set(newEndPt);
	}

	// Set the value of lastPt.
	public void setLastPt(DoublePoint newLastPt) {
		this.lastPt.set(newLastPt);
	}

	// Set the value of stretchedPt.
	public void setStretchedPt(DoublePoint newStretchedPt) {
		this.stretchedPt.set(newStretchedPt);
	}

	public void updatePointsOnStretch(DoublePoint newStretchedPt)
	{
		// Keeps the previous stretch point as the last point before the new one is taken.
		this.lastPt.set(this.stretchedPt);
		this.stretchedPt.set(newStretchedPt);
	}

	public void initializePoints(DoublePoint newPt) 
	{
		this.anchorPt.set(newPt);
		// Takes the last point before the stretched point is reset, so it holds the stretch from
		// the previous gesture.
		this.lastPt.set(this.stretchedPt);
		this.stretchedPt.set(newPt);
		this.endPt.set(newPt);
	}

	abstract public void drawLast(Graphics g) ;
	abstract public void drawCurrent(Graphics g) ;
}
