/*
 * Fits a string onto a shape one glyph at a time, turning each glyph to the local direction of the
 * shape. The constructor builds a PathMeasure whose start offset comes from the horizontal
 * alignment, and a vertical offset from the vertical alignment. layoutAlongPath then walks the
 * glyphs, asking glyphPolygon for each glyph's transform and moving a glyph forward while it
 * overlaps the previous one. A layout is kept only when enough glyphs land on the shape and most
 * are not upside down. An upside-down result on a ReversiblePath is redone once with mirrored
 * alignment, and the bounds, intersection, outline and drawing methods read the resulting
 * GlyphRangeVector.
 */
package com.zalberio.graphics.text;

import com.zalberio.graphics.ReversiblePath;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.GeometryUtil;
import com.zalberio.util.PathMeasure;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;

/**
 * A label drawn along a path.
 */
public class PathLabelText {

    /**
     * Every laid-out glyph is moved here, so only its stored transform places it on the shape.
     */
    private static final Point2D ORIGIN = new Point2D.Double(0.0,0.0);

    private String text;
    /**
     * Null when the text did not fit, including an upside-down result that could not be redone.
     */
    private GlyphRangeVector layout;

    /**
     * One AffineTransform and one Double angle in radians per placed glyph; index 0 belongs to
     * firstGlyph.
     */
    private ArrayList glyphTransforms;
    private ArrayList glyphAngles;
    private FontMetrics metrics = null;
    private Shape shape;

    private PathMeasure pathMeasure;
    /**
     * Set as a side effect of layoutAlongPath and read by the constructor to decide on a second
     * layout.
     */
    private boolean upsideDown;
    /**
     * Added to the baseline in every glyph transform built by glyphPolygon.
     */
    private double verticalOffset;

    private int firstGlyph;
    private int lastGlyph;

    public PathLabelText(String theText, Shape theShape,
			Font theFont, 
			FontRenderContext theFrc, FontMetrics theFm,
			DoublePoint thePosition,
			Integer horizAlignment, Integer vertAlignment) 
    {
        this.glyphTransforms = new ArrayList(41);
        this.glyphAngles     = new ArrayList(41);
        // -1 means no glyph has been placed; isEmpty tests firstGlyph for this.
        this.firstGlyph      = -1;
        this.lastGlyph       = -1;
	
        this.text = theText;
        this.shape = theShape;
        this.metrics = theFm;

        GlyphVector glyphVector = theFont.createGlyphVector(theFrc, theText);

        // pathMeasure and verticalOffset must be set before layoutAlongPath, because glyphPolygon
        // reads both.
        this.pathMeasure = createPathMeasure(
            theShape.getPathIterator(new AffineTransform()), 
            glyphVector,
            thePosition,
            horizAlignment);

        this.verticalOffset = 
             computeVerticalOffset(glyphVector, metrics, thePosition, vertAlignment);

        this.layout = layoutAlongPath(glyphVector);

        if (upsideDown) {
            // If a reversible path was passed in, we can flip it around!
            if (resetIfPathShape(
                  theFont.createGlyphVector(theFrc, theText), thePosition,
                  horizAlignment, vertAlignment) ) {

                // Lay out a fresh glyph vector along the reversed path
                glyphVector = (theFont).createGlyphVector(theFrc, theText);
                // A new glyph vector is used because layoutAlongPath moves every glyph of the one
                // it is given to the origin.
                this.layout = layoutAlongPath(glyphVector);
            }
        }
    }


    /**
     * Obtain the bounds for the positioned glyphs.
     */
    public Rectangle2D getBounds() {
	return layout.getLogicalBounds();
    }

    /**
     * Detect intersection of glyphs, to let the client perform
     * collision detection.
     */
    public boolean glyphsIntersect(PathLabelText otherText) {
    	return layout.glyphsIntersect(otherText.getLayout());
    }

    /**
     * Is there space for the entire polygon? (no interior intersections) 
     */
    public boolean glyphsIntersect(Polygon polygon) {
    	return layout.glyphsIntersect(polygon);
    }

    /**
     * Is there space for an entire bounds?
     */
    public boolean glyphsIntersect(Rectangle2D bounds) {
	return layout.glyphsIntersect(bounds);
    }

    public void draw(Graphics2D graphics, float x, float y) {
        graphics.drawGlyphVector(layout, x, y);
    }

    public void drawShape(Graphics2D graphics) {
        // Fills the glyph outlines rather than drawing the glyphs themselves.
        graphics.fill(getPath());
    }

    public Shape getUnderlineShape() 
    {
	    return layout.getUnderlineShape(text, metrics);
    }

    public Shape getBoundingBoxShape(boolean underline) 
    {
	    return layout.getBoundingBoxShape(underline, text, metrics);
    }


    public GeneralPath getPath() 
    {
	    return (GeneralPath)layout.getOutline();	
    }

    protected GlyphRangeVector layoutAlongPath(GlyphVector glyphVector) 
    {
        double ld_width = glyphVector.getLogicalBounds().getWidth();
        // Returns null for an empty shape or empty text, which also avoids dividing by zero below.
        if ((pathMeasure.lengthOfPath() == 0) || (ld_width == 0)) {
            return null;
        }
        // Gives up when the shape is under 60% of the text width, e.g. a path of 50 for text of
        // width 100.
        if ((pathMeasure.lengthOfPath() / ld_width) < 0.6) {
            return null;
        }

        int ii;
        int numGlyphs = glyphVector.getNumGlyphs();
        double effectivePadding = 0.0;
    
        if (pathMeasure.lengthOfPath() < ld_width) {
            // A shape somewhat shorter than the text spreads the shortfall over the glyphs: width
            // 100, path 80 and 10 glyphs take 2 off every advance.
            effectivePadding = (ld_width - pathMeasure.lengthOfPath()) / (double)numGlyphs;
        }

        double ld_loc_on_path = 0;
        // The baseline starts at the first glyph's y and gathers each glyph's y step, so text with
        // vertical steps keeps them.
        double baseline = glyphVector.getGlyphPosition(0).getY(); 
        double next_loc_on_path = 0.0;
        double ld_width_double;
    
        int mr_offending_glyph = -1;
        Polygon mr_previous_polygon = null;
        Polygon mr_polygon = null;
    
	double yPos = 0.0;
	double ld_advance;

        for (ii = 0; ii < numGlyphs; ii++) {
            if (ii < numGlyphs-1) {
                Point2D next_pos = glyphVector.getGlyphPosition(ii+1);
                Point2D cur_pos  = glyphVector.getGlyphPosition(ii);

        		// shrink each advance by the padding so the glyphs fit the path
                ld_advance = next_pos.getX() - cur_pos.getX() - effectivePadding;
                yPos = next_pos.getY() - cur_pos.getY();
            } else {
        		// last glyph
                ld_advance = glyphVector.getGlyphMetrics(ii).getAdvance() - effectivePadding;
                yPos = 0;
            }

            // compute visual bounds
        
            RectangularShape boundsOutline = 
                glyphVector.getGlyphOutline(ii).getBounds2D();
            // get the width-height from the outline
            ld_width_double = boundsOutline.getWidth();
            double ld_height = boundsOutline.getHeight();
             // position and compute outline and bounds rectangle
            glyphVector.setGlyphPosition(ii, ORIGIN);

    	    Rectangle2D glyphVisualBounds = 
    		        glyphVector.getGlyphVisualBounds(ii).getBounds2D();

    		// advance to center
            double ld_cur_distance_on_curve = ld_loc_on_path + (ld_width_double / 2.0); 

        	// This same transform is rewritten on each try, and its last state is what gets stored
        	// for the glyph.
        	AffineTransform at = new AffineTransform();
            boolean tryNewPos = true;

    		// mr_polygon overlaps mr_previous_polygon?
            while (tryNewPos) {
                mr_polygon = glyphPolygon(
                    glyphVisualBounds,
                    ld_cur_distance_on_curve, ld_width_double, 
                    baseline, at); 

                // A glyph that lands on the shape but has no visual width is not moved; the last
                // such glyph is remembered for the spacing check below.
                if ((mr_polygon != null) && (glyphVisualBounds.getWidth() == 0.0)) {
                    tryNewPos = false;
                    mr_offending_glyph = ii;
                } else {
                    // Does this polygon intersect the previous glyph's polygon?
                    tryNewPos = (mr_polygon != null) && 
                               (mr_previous_polygon != null) && 
                               GeometryUtil.intersects(mr_polygon, mr_previous_polygon);

                    // glyphPolygon returns null once the point is off the shape, which also ends
                    // the loop.
                    if (tryNewPos) {
                        // attempt to move it all along by padding
                        double theChange = 
                        	((effectivePadding == 0.0) ? 
                        			(ld_advance/4.0) : 
                        			(ld_advance/8.0));
    
                        // The push is a quarter of the advance, or an eighth when padding applies;
                        // an advance of 8 without padding moves the glyph by 2. Because the
                        // advance grows too, every later glyph moves along with it.
                        ld_cur_distance_on_curve += theChange;
                        ld_advance               += theChange; 
                    }
                }
            }
        
            if (mr_polygon != null) {
                // We found a polygon for this glyph
                if (firstGlyph == -1) {
                    firstGlyph = ii;
                }
                lastGlyph = ii;
                glyphTransforms.add(at);               
                // The angle is taken at the final centre of the glyph, after any pushes.
                double angle = pathMeasure.angleAtLengthFromOffset(ld_cur_distance_on_curve);
                glyphAngles.add(new Double(angle));

                next_loc_on_path = ld_advance;
                mr_previous_polygon = mr_polygon;
            }           
            // Do normal step, whether or not anything was drawn   
            ld_loc_on_path += ld_advance;
            baseline       += yPos;
        } 
        // end for glyph

        double percentSpacing = 0.0;

        if (firstGlyph != -1) {
            // Fraction of glyphs spanned by the placed range: first 0 and last 7 of 10 glyphs
            // gives 0.8.
            percentSpacing = ((lastGlyph + 1.0 - firstGlyph) / numGlyphs);
        }

        if ((percentSpacing != 1.0) && (mr_offending_glyph != -1)) {
            // incorporate knowledge of a glyph with no visual width
            lastGlyph = mr_offending_glyph-1;
            double oldPerc = percentSpacing;
            // With a zero-width glyph at index 5, last becomes 4, giving 0.5, and the average with
            // 0.8 is 0.65, which is then rejected.
            percentSpacing = ((lastGlyph + 1.0 - firstGlyph) / numGlyphs);
            percentSpacing = 0.5 * (oldPerc + percentSpacing);
        } 
    
        GlyphRangeVector result = null;

        if (percentSpacing >= 0.67) {           
            // Reached only when firstGlyph is set, so isUpsideDown divides by at least one.
            upsideDown = this.isUpsideDown();
            if (!upsideDown) {
                AffineTransform[] at_array = new AffineTransform[0];
                at_array = (AffineTransform[]) glyphTransforms.toArray(at_array);
                result = new GlyphRangeVector(glyphVector, at_array, firstGlyph, lastGlyph);
            } else {
                // The upsideDown flag stays true here, and that is what makes the constructor try
                // again.
                firstGlyph = -1;
            }
        } else {
            firstGlyph = -1;
        }

        return result;
    }

    public boolean isEmpty() {
	    return (firstGlyph == -1);
    }

    protected GlyphRangeVector getLayout() {
	    return layout;
    }

    private boolean resetIfPathShape(GlyphVector gv, 
                  DoublePoint thePosition,
                  Integer horizAlignment, Integer vertAlignment) {  
        boolean is_path_shape = shape instanceof ReversiblePath;

        if (is_path_shape) {
            // Left and default alignment become right, and right becomes left, so the text stays
            // at the same end of the shape; centre and other values pass through unchanged.
            PathIterator pathIt = ((ReversiblePath)shape).getPathIterator(new AffineTransform(), true);
    
            // If the horizontal alignment is left or default, 
            // change it to right for layout 
            // (so it gets drawn in reverse order)
            if (LabelProperties.HORIZ_ALIGN_LEFT   == horizAlignment ||
                LabelProperties.HORIZ_ALIGN_DEFAULT == horizAlignment) {
                horizAlignment = LabelProperties.HORIZ_ALIGN_RIGHT;
            }
            // If the horizontal alignment is right, 
            // change it to left for layout
            else if (LabelProperties.HORIZ_ALIGN_RIGHT  == horizAlignment) {
                horizAlignment = LabelProperties.HORIZ_ALIGN_LEFT;
            }

            pathMeasure = 
                createPathMeasure(pathIt, gv, thePosition, horizAlignment); 

            verticalOffset = 
                 computeVerticalOffset(gv, metrics, thePosition, vertAlignment);
    
            // layoutAlongPath appends to these lists and sets firstGlyph only when it is -1, so
            // the first attempt's results must be removed.
            glyphTransforms.clear();
            glyphAngles.clear();
            firstGlyph = -1;
            lastGlyph = -1;
        }

        return is_path_shape;
    }

    private boolean isUpsideDown() {
        int ii;
        double angle;
        int num_upside_down = 0;
    
        for (ii = firstGlyph; ii <= lastGlyph; ii++) {
            angle = ((Double)glyphAngles.get(ii- firstGlyph)).doubleValue();
    	
            // upside down: above 85 degrees or below -95 degrees
            boolean upside_down = (
                            (
                             (angle > 1.4835298641951802) &&
                             (angle <= (Math.PI) )
                            )
                            ||
                            (
                             (angle >= -(Math.PI)   ) &&
                             (angle <= -1.6580627893946132)
                            )
                           );
        
            if (upside_down) num_upside_down++;
        }

        // More than 66% must be upside down: 7 of 10 gives true, 6 of 10 gives false.
        return (((double)num_upside_down) /
                (double)(lastGlyph- firstGlyph+1 ) > 0.66);
    }

    private 
    	PathMeasure createPathMeasure(PathIterator pathIterator, 
                                    GlyphVector gv,
                                    DoublePoint thePosition, Integer alignment   
    ) {
        PathMeasure pathMeasure_ = new PathMeasure(pathIterator);
        
	    // Any alignment not matched below leaves position.x as given, even when it is negative.
	    double startOffset = thePosition.x;
        
	    if ((LabelProperties.HORIZ_ALIGN_LEFT   == alignment) ||
	        (LabelProperties.HORIZ_ALIGN_DEFAULT == alignment)) {
	    
    		startOffset = Math.max(startOffset, 0.0);

	    } else if (LabelProperties.HORIZ_ALIGN_RIGHT == alignment) {

    		// Right alignment ends the text at the end of the shape: a path of 200, text 80 and x
    		// 0 give 120; centre gives 60. The result is clamped at 0.
    		startOffset = Math.max(startOffset +
    		    pathMeasure_.lengthOfPath() - gv.getLogicalBounds().getWidth(), 0.0);

	    } else if (LabelProperties.HORIZ_ALIGN_CENTER == alignment) {

    		startOffset = Math.max(startOffset +
                     ((pathMeasure_.lengthOfPath() - gv.getLogicalBounds().getWidth()) / 2.0), 0.0);
	    }

        pathMeasure_.setStartOffset(startOffset);

        return pathMeasure_;
    }


    private double computeVerticalOffset(
		  	GlyphVector glyphVector,
		  	FontMetrics fm,
		  	DoublePoint position,
    		Integer vertAlignment) 
  {
	    // With ascent 12, descent 3 and a visual height of 10, top adds 9, bottom adds -1 and
	    // centre adds 3.5; any other alignment keeps position.y.
	    double offset_ = position.y;
	    if (vertAlignment == LabelProperties.VERT_ALIGN_TOP) {

            offset_ += fm.getAscent() - fm.getDescent();

	    } else if (vertAlignment == LabelProperties.VERT_ALIGN_BOTTOM) {

    		double ascentLineHeight = glyphVector.getVisualBounds().getHeight();
            offset_ += (-fm.getDescent() + fm.getAscent()) - ascentLineHeight;

	    } else if (vertAlignment == LabelProperties.VERT_ALIGN_CENTER) {

            offset_ += ((glyphVector.getVisualBounds()).getHeight() - fm.getDescent()) / 2.0;

	    }
	    return offset_;
    }


    Polygon glyphPolygon(Rectangle2D bounds, 
                         double curveLoc, double ld_width_double,  
                         double baseline,   
                         AffineTransform at ) 
    { 
        Polygon boundsPoly = null;

        Point2D point = pathMeasure.pointFromOffset(curveLoc);
                     	 
        // When there is no point at curveLoc, the method returns null and the transform is left
        // unchanged.
        if (point != null) {
            double angle = pathMeasure.angleAtLengthFromOffset(curveLoc);
            at.setToIdentity();
            at.translate(point.getX(), point.getY());
            at.rotate(angle);
            // The steps apply in reverse: the glyph is shifted left by half its width and down by
            // baseline plus offset, then rotated and moved to the path point, so its centre sits
            // on curveLoc.
            at.translate(-ld_width_double / 2.0, baseline + verticalOffset);
            boundsPoly = GeometryUtil.transformRect(bounds, at);
        }  
                     
        return boundsPoly;
    }

}
