package com.zalberio.dp;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

/**
 *	Defines the geometry interface.
 *
 */
public interface Geometry
{
	/**
	 * The codes returned by getType; they are plain ints from 0 to 3 and must stay distinct.
	 */
	public final static int TYPE_UNDEFINED 	= 0x0000;
	public final static int TYPE_POINT 		= 0x0001;
	public final static int TYPE_LINE 		= 0x0002;
	public final static int TYPE_REGION 	= 0x0003;
	
	public int getType();
	
	public DoubleRect getBounds() throws Exception;

	//takes a bounding box and determines a point to use as a label point within
	public DoublePoint getLabelPoint(DoublePoint boundingBox) throws Exception;

	/**
	 * The coordinate system the geometry's coordinates belong to.
	 */
	public CoordSys getCoordSys();

	/**
	 * Rewinds the geometry so that it can be drawn.
	 */
	public void rewind() throws Exception;
	
	/** Returns a self-contained copy of this Geometry.
	 */
	public Geometry getCopy() throws Exception;
};
