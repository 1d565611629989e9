package com.zalberio.graphics;

import java.awt.geom.PathIterator;

/**
 * Marks a path iterator that returns only straight segments
 * (<code>SEG_MOVETO</code>, <code>SEG_LINETO</code>), so it needs no flattening.
 */
public interface LinearPathIterator extends PathIterator {
}
