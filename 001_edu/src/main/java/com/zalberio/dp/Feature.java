/*
 * Declares read access to one feature: its primary key, geometry, indexed attributes, rendition,
 * label rendition and raster, where most getters may throw.
 */
package com.zalberio.dp;

import com.zalberio.graphics.Rendition;

public interface Feature 
{
  public com.zalberio.dp.PrimaryKey getPrimaryKey() throws Exception;
  public com.zalberio.dp.Geometry getGeometry() throws Exception;
  public int getAttributeCount();
  /**
   * The index is meant to range over the count that getAttributeCount returns.
   */
  public com.zalberio.dp.Attribute getAttribute(int index) throws Exception;
  public Rendition getRendition() throws Exception;
  public Rendition getLabelRendition() throws Exception;
  public com.zalberio.dp.MIRaster getRaster() throws Exception;
}
