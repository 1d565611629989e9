package com.zalberio.dp;

/** General interface for geometries which allows access to the underlying vector point lists
 */
public interface VectorGeometry extends Geometry {
    /** Get a count of the number of vector point list elements in the geometry.
     *  @return vector point list element count.
     */
    public int getPointListCount() throws Exception;

    /** Get the next vector point list.
     *  @return next point list element.
     */
    public PointList getNextPointList() throws Exception;
}
