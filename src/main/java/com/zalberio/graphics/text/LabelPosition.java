package com.zalberio.graphics.text;

import com.zalberio.util.DoublePoint;

import java.awt.Shape;

/**
 * Label position data for a label being drawn. 
 *
 * A label can be a curve (each glyph is draw tangent to the curve),
 * or point (the typical case, where all glyphs are drawn along a horizontal line).
 *
 * If the position of a label give a curve (a path), then the label will be
 * drawn along the curve.
 */
public class LabelPosition {
	
    // Path for Curve
    private Shape path = null;
    
    // Position for a point
    private DoublePoint point = null;
    
    // Angle of the label at the point.
    private double angle = 0.0;


    /**
     * Construct an empty <code>LabelPosition</code> instance (where
     * <code>isNull()</code> returns true).
     */
    public LabelPosition() {
        // Empty label, e.g. "isNull" is true
    }
    
    /**
     * Construct a flat (horizontal), unrotated label for a point position.
     */
    public LabelPosition(DoublePoint point) {
        this.point = point;
    }
    
    /**
     * Construct a rotated label position at a point.
     */
    public LabelPosition(DoublePoint point, double angle) {
        this.point = point;
        this.angle = angle;
    }
    
    /**
     * Construct a label position along a path.
     */
    public LabelPosition(Shape path) {
        this.path = path;
    }

    /**
     * Get angle of label.
     */
    public double getAngle() {
        return angle;
    }
    
    /**
     * Get position of label.
     */
    public DoublePoint getPoint() {
        return point;
    }

    /**
     * Get path for label.
     */
    public Shape getPath() {
        return path;
    }    
    
    /**
     * Is the position a path.
     */
    public boolean isPath() {
    	// Path and point are set by separate constructors, so for a constructed instance at most
    	// one of isPath and isCentroid is true.
    	return (path != null);
    }
    
    /**
     * Is the position a centroid (point).
     */
    public boolean isCentroid() {
    	return (point != null);
    }

    /**
     * Does this position refer to a null value (has no position).
     */
    public boolean isNull() {
    	// A position built with a null point or path also counts as null here. The checks only
    	// look at the fields, not at which constructor was used.
    	return ((path == null) && (point == null));
    }

    
}
