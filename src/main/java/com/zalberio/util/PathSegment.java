/*
 * Mutable record of one path vertex as PathMeasure.measure builds it: the segment type, the end
 * point, and the path length accumulated up to that point.
 */
package com.zalberio.util;

public class PathSegment {
    int segType = 0;
    float x = 0;
    float y = 0;
    /**
     * Cumulative length, so one record's length minus its predecessor's gives the segment's own
     * length.
     */
    float length = 0;

    private final PathMeasure owner;

    public PathSegment(PathMeasure owner, int segType, float x, float y, float length) {
        this.owner = owner;

        setSegType(segType);
        setX(x);
        setY(y);
        setLength(length);
    }

    public int getSegType() {
        return segType;
    }

    public void setSegType(int segType) {
        this.segType = segType;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }
}
