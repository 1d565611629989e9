package com.zalberio.beans.vmapj;

import java.awt.Graphics;

/**
 * An interface for painting over the map. The
 * instance is attached to the map as a MapPainter instance
 * to paint over the map surface.
 * @see VisualMapJ
 */
public interface MapPainter
{
  /**
   * Paint over the map surface.
   * @param g The graphics context.
   */
  void paintOnMap(Graphics g);
}
