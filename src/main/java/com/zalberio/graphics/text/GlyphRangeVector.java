/*
 * Presents the inclusive slice firstGlyph..lastGlyph of a base GlyphVector as a GlyphVector of its
 * own, mapping local index i to base index firstGlyph+i. Per-glyph outlines and bounds are fetched
 * from the base and mapped through transforms[i], and logical, visual and combined bounds are
 * cached per glyph on first request. Whole-vector bounds, outlines and the intersection tests walk
 * the local glyphs and combine those per-glyph results. Font, metrics, positions and per-glyph
 * transforms are delegated to the base without the extra transform. Underline and bounding-box
 * shapes join transformed per-glyph segments into one polyline and stroke it.
 */
package com.zalberio.graphics.text;

import com.zalberio.util.VMInfo;
import com.zalberio.util.GeometryUtil;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 * GlyphVector where we can specify a range of glyphs in an existing glyphvector.
 * The same glyph vector can be used to create more than one GlyphRangeVector at non-intersecting glyph ranges
 * If the ranges intersect, undefined behaviour
 */
public class GlyphRangeVector extends GlyphVector{

	/**
	 * Other range vectors may be built over other ranges of the same base; the position and
	 * transform setters here write into it.
	 */
	private GlyphVector baseVector = null;
	
	/**
	 * Indexed by local glyph index, not base index, so it needs at least getNumGlyphs() entries;
	 * outlines, bounds and the underline and box segments all read transforms[i].
	 */
	private AffineTransform transforms[] = null;

	/**
	 * Filled lazily by getGlyphLogicalBounds with the already transformed shape; a null slot means
	 * that glyph has not been computed yet.
	 */
	private Shape[] logicalBoundsCache = null;
	
	private Shape[] visualBoundsCache = null;

	/**
	 * Integer-rounded rectangles from getGlyphBounds, shared by the glyphsIntersect overloads.
	 */
	private Rectangle2D[] boundsCache = null;

	/**
	 * Both ends are inclusive base-vector indices: firstGlyph 3 and lastGlyph 7 give five glyphs,
	 * local indices 0 to 4.
	 */
	private int firstGlyph = 0;

	private int lastGlyph = 0;
	
	/**
	 * Constructs a GlyphRangeVector from another GlyphVector, an array of AffineTransforms, indices of the
	 * first and last glyphs to include.
	 */
	public GlyphRangeVector(GlyphVector vectorToBreak, AffineTransform[] transforms, int firstGlyph, int lastGlyph){
		baseVector = vectorToBreak;
		this.firstGlyph = firstGlyph;
		this.lastGlyph = lastGlyph;
		this.transforms = transforms;
		// Caches are sized to the inclusive glyph count, one slot per local index.
		this.logicalBoundsCache = new Shape[lastGlyph-firstGlyph+1];
		this.visualBoundsCache = new Shape[lastGlyph-firstGlyph+1];
		this.boundsCache = new Rectangle2D[lastGlyph-firstGlyph+1];
	}

	public Font getFont(){
		return baseVector.getFont();
	}
	
	public FontRenderContext getFontRenderContext(){
		return baseVector.getFontRenderContext();
	}
	
	public void performDefaultLayout(){
		baseVector.performDefaultLayout();
	}
	
	public int getNumGlyphs(){
		return lastGlyph-firstGlyph+1;
	}
	
	public int getGlyphCode(int glyphCodeIndex){
		if (glyphCodeIndex < 0 || glyphCodeIndex >= getNumGlyphs()) 
			throw new IndexOutOfBoundsException
				("Improper index value of "+glyphCodeIndex);
		
		return baseVector.getGlyphCode(firstGlyph+glyphCodeIndex);
	}
	
	public int []getGlyphCodes(int beginGlyphIndex, 
			int numEntries, 
			int[]codeReturn){
		
		// The start is shifted by firstGlyph before the base call, so local index 0 reads base
		// index firstGlyph; codeReturn is handed to the base as given.
		if (beginGlyphIndex + numEntries > getNumGlyphs()
			&& beginGlyphIndex + numEntries <= baseVector.getNumGlyphs())
			throw new IndexOutOfBoundsException("Indices greater than number of glyphs");
			 
		return baseVector.getGlyphCodes(beginGlyphIndex + firstGlyph, numEntries, codeReturn);
	}
	
	public Rectangle2D getLogicalBounds(){
		Rectangle2D area = new Rectangle2D.Float();
		// Unions the integer-rounded bounds of the cached logical glyph shapes; the first glyph
		// seeds the rectangle so the fresh rectangle's origin is not pulled in, and with zero
		// glyphs that empty rectangle at 0,0 is returned.
		for (int i = 0; i < getNumGlyphs(); i++) {
			if (i == 0)
				area.setRect(getGlyphLogicalBounds(i).getBounds());
			else
				area.add(getGlyphLogicalBounds(i).getBounds());
		}
		return area;	 
	}
	
	public Rectangle2D getVisualBounds(){
		Rectangle2D area = new Rectangle2D.Float();
		for (int i = 0; i < getNumGlyphs(); i++) {
			if (i == 0)
				area.setRect(getGlyphVisualBounds(i).getBounds());
			else
				area.add(getGlyphVisualBounds(i).getBounds());
		}
		return area;	 
	}
	
	public Shape getOutline(){
		GeneralPath outline = new GeneralPath();
		// Appended with connect false, so each glyph outline stays a separate subpath.
		for (int i = 0; i < getNumGlyphs(); i++)
			outline.append(getGlyphOutline(i), false);
		return outline;
	}
	
	public Shape getOutline(float x, float y){
		// The cast holds because getOutline above builds a GeneralPath; the translation produces a
		// new shape.
		GeneralPath outline = (GeneralPath)getOutline();
		AffineTransform trans = new AffineTransform();
		trans.translate(x, y);
		return outline.createTransformedShape(trans);
	}
	
	public Shape getGlyphOutline(int glyphIndex){
		checkIndex(glyphIndex);
		Shape sampleBounds = baseVector.getGlyphOutline(glyphIndex+firstGlyph);
		// Rectangles go through GeometryUtil.transformRect, a returned GeneralPath object is
		// transformed in place, and any other shape is first copied into a GeneralPath so it can
		// be transformed.
		if (sampleBounds instanceof Rectangle2D) {
			sampleBounds = GeometryUtil.transformRect((Rectangle2D) sampleBounds, transforms[glyphIndex]);
		} else if (sampleBounds instanceof GeneralPath) {
			((GeneralPath)sampleBounds).transform(transforms[glyphIndex]);
		} else {
			sampleBounds = new GeneralPath(sampleBounds);
			((GeneralPath)sampleBounds).transform(transforms[glyphIndex]);
		}
		return sampleBounds;
	}
	
	public Point2D getGlyphPosition(int glyphIndex){
		// As in GlyphVector, the glyph count itself gives the position after the last glyph.
		if (glyphIndex != getNumGlyphs())
			checkIndex(glyphIndex);
		// The position is the base vector's at the mapped index, without transforms[glyphIndex]
		// applied.
		return baseVector.getGlyphPosition(glyphIndex+firstGlyph);		
	}

	public void setGlyphPosition(int index,
			Point2D newPos){
		checkIndex(index);
		// Writes through to the base vector at index + firstGlyph.
		baseVector.setGlyphPosition(index + firstGlyph, newPos);
	}
	
	public AffineTransform getGlyphTransform(int index){
		checkIndex(index);
		return baseVector.getGlyphTransform(index + firstGlyph);
	}

	public void setGlyphTransform(int index,
			AffineTransform newX){
		checkIndex(index);
		baseVector.setGlyphTransform(index + firstGlyph, newX);
	}
	
	public float[] getGlyphPositions(int beginGlyphIndex, 
	   		 int numEntries,
			 float[] positionReturn){
		
		if (beginGlyphIndex + numEntries > getNumGlyphs()
			&& beginGlyphIndex + numEntries <= baseVector.getNumGlyphs()) 
			throw new IndexOutOfBoundsException
				("Indices greater than number of glyphs");
		
		// The base fills x,y pairs starting at the mapped index.
		return baseVector.getGlyphPositions(beginGlyphIndex + firstGlyph,
			numEntries, positionReturn);
	}

	public Shape getGlyphLogicalBounds(int glyphIndex){
		checkIndex(glyphIndex);
		// A cached shape is returned as is, so the glyph's transform is applied only once, on the
		// first request.
		Shape logicalBounds = logicalBoundsCache[glyphIndex];
		if (logicalBounds != null) return logicalBounds;
		
		Shape sampleBounds = baseVector.getGlyphLogicalBounds(glyphIndex+firstGlyph);
		if (sampleBounds instanceof Rectangle2D) {
			sampleBounds = GeometryUtil.transformRect((Rectangle2D) sampleBounds, transforms[glyphIndex]);
		} else if (sampleBounds instanceof GeneralPath) {
			((GeneralPath)sampleBounds).transform(transforms[glyphIndex]);
		} else {
			sampleBounds = new GeneralPath(sampleBounds);
			((GeneralPath)sampleBounds).transform(transforms[glyphIndex]);
		}
		logicalBoundsCache[glyphIndex] = sampleBounds;
		return sampleBounds;
	}

	public Shape getGlyphVisualBounds(int glyphIndex){
		checkIndex(glyphIndex);
		Shape visualBounds = visualBoundsCache[glyphIndex];
		if (visualBounds != null) return visualBounds;
		
		Shape sampleBounds = baseVector.getGlyphVisualBounds(glyphIndex+firstGlyph);
		if (sampleBounds instanceof Rectangle2D) {
			sampleBounds = GeometryUtil.transformRect((Rectangle2D) sampleBounds, transforms[glyphIndex]);
		} else if (sampleBounds instanceof GeneralPath) {
			((GeneralPath)sampleBounds).transform(transforms[glyphIndex]);
		} else {
			sampleBounds = new GeneralPath(sampleBounds);
			((GeneralPath)sampleBounds).transform(transforms[glyphIndex]);
		}
		visualBoundsCache[glyphIndex] = sampleBounds;
		return sampleBounds;	
	}

	public GlyphMetrics getGlyphMetrics(int index){
		checkIndex(index);
		return baseVector.getGlyphMetrics(index + firstGlyph);
	}
	
	public GlyphJustificationInfo getGlyphJustificationInfo(int index){
		checkIndex(index);
		return baseVector.getGlyphJustificationInfo(index + firstGlyph);
	}
	
	/**
	 * Overloads GlyphVector's equals(GlyphVector): vectors match when glyph counts agree and every
	 * outline pair, compared by index in order, covers the same Area; the loop stops at the first
	 * mismatch.
	 */
	public boolean equals(GlyphVector vector) {
		boolean boundsEqual = getNumGlyphs() == vector.getNumGlyphs();
		if (boundsEqual) {
			for (int i = 0; i < getNumGlyphs(); i++) {
				boundsEqual = new Area(getGlyphOutline(i)).equals(new Area(vector.getGlyphOutline(i)));
				if (!boundsEqual)
					break;
			}
		}
		return boundsEqual;
	}
	
	/**
	 * returns true if our vector intersects the argmument vector
	 */
	public boolean glyphsIntersect(GlyphVector vector) {
		boolean intersects = false;
		for (int i = 0; i < getNumGlyphs(); i++) {
			// Own glyphs use cached getGlyphBounds, while the other vector's glyphs are measured
			// by their logical bounds rounded to integers; the first overlapping pair returns
			// true.
			Rectangle2D a = getGlyphBounds(i);
			for (int j = 0; j < vector.getNumGlyphs(); j++) {
				RectangularShape b = vector.getGlyphLogicalBounds(j).getBounds();
				 intersects = a.intersects(b.getMinX(),b.getMinY(),b.getWidth(),b.getHeight());
				 if (intersects) return intersects;
			}
		}
		return intersects;
	}

	public boolean glyphsIntersect(GlyphRangeVector vector) {
		boolean intersects = false;
		for (int i = 0; i < getNumGlyphs(); i++) {
			Rectangle2D a = getGlyphBounds(i);
			for (int j = 0; j < vector.getNumGlyphs(); j++) {
				// Both sides use their cached getGlyphBounds rectangles here.
				RectangularShape b = vector.getGlyphBounds(j);
				 intersects = a.intersects(b.getMinX(),b.getMinY(),b.getWidth(),b.getHeight());
				 if (intersects) return intersects;
			}
		}
		return intersects;
	}

	public boolean glyphsIntersect(Polygon poly) {
		boolean intersects = false;
		
		for (int j = 0; j < getNumGlyphs(); j++) {
			intersects = poly.intersects(getGlyphBounds(j));
			if (intersects)
				break;
		}
		return intersects;
	}
	public boolean glyphsIntersect(Rectangle2D rect) {
		boolean intersects = false;
		double x = rect.getMinX();
		double y = rect.getMinY();
		double w = rect.getWidth();
		double h = rect.getHeight();
		for (int j = 0; j < getNumGlyphs(); j++) {
			Rectangle2D bounds = getGlyphBounds(j);
			intersects = bounds.intersects(x, y, w, h);
			if (intersects)
				break;
		}
		return intersects;
	}
	
	/**
	 * Uses logical bounds when VMInfo.is14Compatible() is true and visual bounds otherwise, both
	 * already transformed, and caches the integer Rectangle from getBounds(); there is no index
	 * check, so i must lie in 0..getNumGlyphs()-1 or the array access throws.
	 */
	protected Rectangle2D getGlyphBounds(int i) {
		Rectangle2D bounds = boundsCache[i];
		if (bounds == null) {
			if ( VMInfo.is14Compatible() ) {
				bounds = getGlyphLogicalBounds(i).getBounds();
			} else {
				bounds = getGlyphVisualBounds(i).getBounds();
			}
			boundsCache[i] = bounds;
		}
		return bounds;
	}
	
	public Shape getUnderlineShape(String label, FontMetrics fm)
	{
		// Underline offset and thickness come from the font's line metrics for label, not from the
		// glyphs.
		LineMetrics metrics = this.getFont().getLineMetrics(label, this.getFontRenderContext());
		float underlineOffset = metrics.getUnderlineOffset();
		float underlineThickness = metrics.getUnderlineThickness();
	
		GeneralPath path = new GeneralPath();
		float[] pos = new float[4];
		float thickness = 0f;
		for(int i = 0; i < getNumGlyphs(); i++)
		{
			Shape bounds = null;
			RectangularShape rs = null;
			if ( VMInfo.is14Compatible() )
			{
				// logical bounds
				bounds = baseVector.getGlyphLogicalBounds(i + firstGlyph);
				// Places the segment at maxY + offset + thickness - maxDescent; for example offset
				// 2, thickness 1 and max descent 4 put it at maxY - 1.
				thickness = underlineOffset+underlineThickness - fm.getMaxDescent();
			}
			else
			{
				// visual bounds
				bounds = baseVector.getGlyphOutline(i + firstGlyph);
				// With glyph outlines only the underline offset is added below the outline's
				// bottom.
				thickness = underlineOffset;
			}
			
			rs = null;
			if(bounds instanceof Rectangle2D)
			{
				rs = (Rectangle2D)bounds;
			}
			else
			{
				rs = bounds.getBounds2D();
			}
			// Endpoints are taken in base coordinates, then both points are mapped through this
			// glyph's transform in place.
			pos[0] = (float)rs.getMinX();
			pos[1] = (float)rs.getMaxY() + thickness;
			pos[2] = (float)rs.getMaxX();
			pos[3] = pos[1];
			
			transforms[i].transform(pos, 0, pos, 0, 2);
			
			// The first glyph starts the path; later glyphs draw a line from the previous
			// segment's end to this one's start, joining the segments.
			if ( i == 0 )
				path.moveTo(pos[0], pos[1]);
			else
				path.lineTo(pos[0], pos[1]);
			path.lineTo(pos[2], pos[3]);
		}
		
		// The polyline is widened to the font's underline thickness to give a fillable shape.
		Stroke stroke = new BasicStroke(underlineThickness);
		return stroke.createStrokedShape(path);
	}

	public Shape getBoundingBoxShape(boolean isUnderline, String label, FontMetrics fm)
	{
		float underlineOffset = 0f;
		if ( isUnderline )
		{
			LineMetrics metrics = this.getFont().getLineMetrics(label, this.getFontRenderContext());
			underlineOffset = metrics.getUnderlineOffset() + metrics.getUnderlineThickness();
		}
		
		GeneralPath path = new GeneralPath();
		float[] pos = new float[4];
		float thickness = 0f;
		RectangularShape rs = null;
		for(int i = 0; i < getNumGlyphs(); i++)
		{
			Shape bounds = null;
			if ( VMInfo.is14Compatible() )
			{
				// logical bounds
				bounds = baseVector.getGlyphLogicalBounds(i + firstGlyph);
			}
			else
			{
				// visual bounds
				bounds = baseVector.getGlyphOutline(i + firstGlyph);
			}
			
			if(bounds instanceof Rectangle2D)
			{
				rs = (Rectangle2D)bounds;
			}
			else
			{
				rs = bounds.getBounds2D();
			}
			pos[0] = (float)rs.getMinX();
			// The segment runs through the vertical middle of the glyph box, moved down by
			// underline offset plus thickness when isUnderline is set.
			pos[1] = (float)(rs.getMinY() + rs.getMaxY())/2f + underlineOffset;
			pos[2] = (float)rs.getMaxX();
			pos[3] = pos[1];
			
			transforms[i].transform(pos, 0, pos, 0, 2);
			
			if ( i == 0 )
				path.moveTo(pos[0], pos[1]);
			else
				path.lineTo(pos[0], pos[1]);
			path.lineTo(pos[2], pos[3]);
		}
		
		
		// rs still holds the last glyph's rectangle, so the stroke width follows that glyph and
		// the loop must run at least once; a height of 10 with no underline gives 10/2 + 0 + 1 =
		// 6, with round caps and joins at the band's ends.
		Stroke stroke = new BasicStroke((float)(rs.getHeight()/2) + underlineOffset + 1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		return stroke.createStrokedShape(path);
	}

	/**
	 * Indices are local: with firstGlyph 3 and lastGlyph 7, valid values are 0 through 4.
	 */
	private void checkIndex(int index) {
		// This throws for any index outside this range.
		if (index < 0 || index >= getNumGlyphs())
			throw new IndexOutOfBoundsException
				 ("Improper index value of "+index);
	}
	
	/**
	 * These repeat the values of GlyphVector's own constants of the same names and hide them in
	 * this class.
	 */
	public final static int FLAG_HAS_TRANSFORMS = 0x00000001;
	
	public final static int FLAG_HAS_POSITION_ADJUSTMENTS = 0x00000002;
	
	public final static int FLAG_RUN_RTL = 0x00000004;
	
	public final static int FLAG_COMPLEX_GLYPHS = 0x00000008;
	
	public final static int FLAG_MASK = 0x0000000F;
}
