/*
 * Describes one row of a feature set: its primary key, geometry, indexed attribute values,
 * renditions and raster, each getter except the count able to throw.
 */
package com.zalberio.dp;

import com.zalberio.graphics.Rendition;

/**
 *	The individual feature "row".
 *
 */
public interface Feature
{
	public PrimaryKey getPrimaryKey() throws Exception;
	
	public Geometry getGeometry() throws Exception;

	public int getAttributeCount();

	public Attribute getAttribute(int index) throws Exception;

	public Rendition getRendition() throws Exception;

	public Rendition getLabelRendition() throws Exception;


	public MIRaster getRaster() throws Exception;
};
