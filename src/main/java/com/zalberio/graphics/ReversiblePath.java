package com.zalberio.graphics;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A path that can be iterated from its end to its start, so that text laid
 * along it can be flipped to read upright.
 */
public interface ReversiblePath {

    /**
     * @param at       an optional transform applied to the coordinates, or null
     * @param reversed true to iterate from the last point to the first
     */
    PathIterator getPathIterator(AffineTransform at, boolean reversed);
}
