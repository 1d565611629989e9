package com.zalberio.dp;

/** A segment of a polyline or polygon.
 */
public interface PointList {
    /** Get a count of the number of points.
     *  @return the number of points.
     */
    public int getPointCount() throws Exception;

    /** Return the next group of points as pairs of x,y values in an array.
     *  @param points array to place the x/y pairs in.
     *  @param offset starting index in the array.
     *  @param nums maximum number of x/y pairs to make available.
     */
    public void getNextPoints (double[] points, int offset, int nums) throws Exception;
}
