package com.zalberio.dp;

import com.zalberio.util.DoublePoint;

/** General interface for geometries which allows access to their control points, centroids, etc.
 */
public interface PointGeometry extends Geometry {
    /** Get the next point in the collection of points that make up the geometry.
     *  When calling this this for the first time, pass in null.  For subsequent calls, pass
     *  back in the last point returned to traverse through all points.
     *
     *  @param p  the last point returned from the last call to this method.
     *  @return next point in geometry.
     */
    public DoublePoint getPoint(DoublePoint p) throws Exception;
}
