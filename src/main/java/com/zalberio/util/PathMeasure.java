/*
 * Measures the length of a path and finds the point and direction at a given distance along it.
 * measure walks the iterator once, flattening curves unless it is a LinearPathIterator, and
 * records a PathSegment holding the cumulative length at each vertex. lengthOfPath, pointAtLength
 * and angleAtLength run measure on first use and then search those records. The FromOffset
 * variants shift the requested distance by startOffset. Because measuring consumes the iterator,
 * setPathIterator is what marks the cached records stale.
 */
package com.zalberio.util;

import com.zalberio.graphics.LinearPathIterator;

import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PathMeasure {

    private PathIterator pathIterator = null;
    private double startOffset = 0;
    /**
     * Rebuilt by measure; entry 0 is a synthetic MOVETO at (0,0) with length 0, followed by one
     * record per visited vertex.
     */
    private ArrayList segments = new ArrayList(20);

    private boolean measured = false;
    private double totalLength = 0;

    public PathMeasure(PathIterator pi)
    {
        setPathIterator(pi);
    }

    public PathMeasure(PathIterator pi, double startOffset) {
        setPathIterator(pi);
        setStartOffset(startOffset);
    }

    public PathIterator getPathIterator() {
        return pathIterator;
    }

    public void setPathIterator(PathIterator pi) {
        pathIterator = pi;
        measured = false;
    }

    public double lengthOfPath() {
        if(!measured)
            measure();
        return totalLength;
    }

    public void setStartOffset(double startOffset) {
        this.startOffset = startOffset;
    }

    public double getStartOffset() {
        return startOffset;
    }

    protected void measure() {
        totalLength = 0;

        PathIterator pi = pathIterator;
        // Flattening with flatness 0.01 turns curves into line segments, so the switch below sees
        // only MOVETO, LINETO and CLOSE; a LinearPathIterator is used as is, and any curve it
        // yields reaches the default case.
        if(!(pi instanceof LinearPathIterator))
            pi = new FlatteningPathIterator(pi, .01f);

        segments.clear();

        // start point of path segment(i.e. start of moveto)
        float startX=0, startY=0;
        // start point of line segment
        float x=0, y=0;

        float[] coords = new float[6];

        segments.add(new PathSegment(this, PathIterator.SEG_MOVETO, 0, 0, 0));

        while(!pi.isDone()) {
            int segType = pi.currentSegment(coords);
            switch(segType) {
            case PathIterator.SEG_MOVETO:  //this marks the start of new path segment
                
                // A MOVETO record stores the current total unchanged, so a jump between subpaths
                // adds no length.
                segments.add(new PathSegment(this, segType , coords[0], coords[1], (float)totalLength));
                
                x = coords[0];
                y = coords[1];
                startX = x;
                startY = y;
                break;          
            
            case PathIterator.SEG_LINETO:
                // Adds the straight-line distance from the previous vertex, e.g. (0,0) to (100,0)
                // adds 100.
                totalLength += Point2D.distance(x, y, coords[0], coords[1]);
                segments.add(new PathSegment(this, segType , coords[0], coords[1], (float)totalLength));
           
                x = coords[0];
                y = coords[1];
                break;
         
            case PathIterator.SEG_CLOSE:
                totalLength += Point2D.distance(x, y, startX, startY);
                // Closing is recorded as a LINETO back to the subpath start, e.g. from (100,50) to
                // (0,0) it adds about 111.8.
                segments.add(new PathSegment(this, PathIterator.SEG_LINETO, startX, startY, (float)totalLength));
        
                // end of segment
                x = startX;
                y = startY;
                break;
            default:
                throw new IllegalStateException("Encounterd non-linear path segment type");
            }
            // process next subpath or next point in the current subpath
            pi.next();
        }

        measured = true;
    }

    public Point2D pointFromOffset(double dist) {
        return pointAtLength(dist + startOffset);
    }

    public double angleAtLengthFromOffset(double dist) {
        return angleAtLength(dist + startOffset);
    }

    public Point2D pointAtLength(double dist) {
        int index = findSegment(dist);

        if(index == -1)
            return null;

        // the segments look like:
        //
        // SEG_MOVETO (0,0), length=0
        // SEG_LINETO (100,0) length=100,
        // SEG_LINETO (100,50) length=150,
        // SEG_LINETO (0,0) length=171

        PathSegment to = (PathSegment)segments.get(index);

        if(index == 0) {
            return new Point2D.Double(to.getX(), to.getY());
        }

        PathSegment from = (PathSegment)segments.get(index - 1);

        // distance between last point found and point at distance we are looking for
        double distance = dist - from.getLength();

        // get the angle from the last valid point to the end of the segment
        double radian = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());

        // Add the distance*cos to the X, and distance*sin to the Y
        double x = from.getX() + (distance * Math.cos(radian));
        double y = from.getY() + (distance * Math.sin(radian));

        return new Point2D.Double(x, y);
    }

    /**
     * Returns the direction in radians of the segment containing dist, as atan2 of its end minus
     * its start; 0 when dist is negative or past the end.
     */
    public double angleAtLength(double dist) {
        int index = findSegment(dist);

        if(index == -1)
            return 0;

        // the segments look like:
        //
        //   *---*----*
        //   0   0.1  0.2

        PathSegment to = (PathSegment)segments.get(index);
        if(index == 0)
            index = 1;

        PathSegment from = (PathSegment)segments.get(index - 1);

        return Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
    }

    private int findSegment(double dist) {
        if(!measured)
            measure();

        if(dist < 0)
            return -1;

        int index = -1;

        int n = segments.size();

        // The scan stops at the first non-MOVETO record whose cumulative length is at least dist,
        // because index then becomes positive. With >=, dist 100 matches the vertex ending exactly
        // at 100.
        for(int i = 0; index <= 0 && i < n; i++) {
            PathSegment seg = (PathSegment)segments.get(i);
            if(seg.getLength() >= dist && seg.getSegType() != PathIterator.SEG_MOVETO) {
                index = i;
            }
        }

        return index;
    }
}
