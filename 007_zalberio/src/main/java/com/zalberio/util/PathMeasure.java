/*
 * Measures a path made of straight segments and finds the point and direction at a given distance
 * along it. The first length query or lookup walks the iterator once and records each vertex with
 * the cumulative length up to it. Curves are flattened first unless the iterator is already a
 * FlattenedPathIterator. Later queries search that list; setPathIterator marks it stale, while
 * setStartOffset only shifts the offset-based lookups.
 */
package com.zalberio.util;

import com.zalberio.graphics.FlattenedPathIterator;

import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PathMeasure {

  private PathIterator pathIterator = null;
  private double startOffset = 0;
  /**
   * Entries in path order, each built with a segment type, an end point and the cumulative length
   * at that point; index 0 is a MOVETO at (0,0) with length 0.
   */
  private ArrayList segments = new ArrayList(20);

  private boolean measured = false;
  private double totalLength = 0;


  public PathMeasure(PathIterator pathIt) {
    setPathIterator(pathIt);
  }

  public PathMeasure(PathIterator pathIt, double offset) {
    setPathIterator(pathIt);
    setStartOffset(offset);
  }

  public PathIterator getPathIterator() {
    return pathIterator;
  }

  public void setPathIterator(PathIterator pathIt) {
    pathIterator = pathIt;
    // The next query re-walks the new iterator, since the recorded entries belong to the old path.
    measured = false;
  }

  public double lengthOfPath() {
    if (!measured) computeLength();
    return totalLength;
  }

  public void setStartOffset(double offset) {
    startOffset = offset;
  }

  public double getStartOffset() {
    return startOffset;
  }

  protected void computeLength() {
    totalLength = 0;
    PathIterator pi = pathIterator;
    // Flattening at 0.01 turns curves into short lines, so only MOVETO, LINETO and CLOSE should
    // reach the switch below.
    if (!(pathIterator instanceof FlattenedPathIterator))
      pi = new FlatteningPathIterator(pathIterator, 0.01f);

    segments.clear();

    float firstSegX=0.0f, firstSegY=0.0f, lastX=0.0f, lastY=0.0f;
    float[] buffer = new float[6];
    A7Closure segment;
    segments.add(new A7Closure(this, PathIterator.SEG_MOVETO, 0.0f,0.0f, 0.0f));

    while (!pi.isDone()) {
      int segType = pi.currentSegment(buffer);
      switch (segType) {
        case PathIterator.SEG_MOVETO:
          segment = new A7Closure(this, segType, buffer[0], buffer[1], (float)totalLength);
          segments.add(segment);

          lastX = buffer[0];
          lastY = buffer[1];
          firstSegX = lastX;
          firstSegY = lastY;
          break;
        case PathIterator.SEG_LINETO:
          totalLength += Point2D.distance(lastX, lastY, buffer[0], buffer[1]);
          segment = new A7Closure(this,
                         segType, buffer[0], buffer[1], (float)totalLength);
          segments.add(segment);

          lastX = buffer[0];
          lastY = buffer[1];
          break;
        case PathIterator.SEG_CLOSE:
          // A close is measured back to the subpath's start and stored as a LINETO, so lookups
          // treat the closing edge like any other line. For a 10-unit square the cumulative
          // lengths are 10, 20, 30 and then 40 for the close.
          totalLength += Point2D.distance(lastX, lastY, firstSegX, firstSegY);
          segment = new A7Closure(this,
                         PathIterator.SEG_LINETO, firstSegX, firstSegY, (float)totalLength);
          segments.add(segment);

          lastX = firstSegX;
          lastY = firstSegY;
          break;
        default:
          throw new IllegalStateException("Encounterd non-linear path segment type");
      }
      pi.next();
    }
    measured = true;

  }

  /***************************************************
  *
  * given an offset determine the point from the begginning
  * of the path.
  *
  ****************************************************/
  public Point2D pointFromOffset(double offset) {
    // The start offset is added first, so startOffset 5 and offset 10 look up distance 15.
    return pointAtLength(offset + startOffset);
  }

  /***************************************************
  *
  * given an offset determine the angle of the path at
  * that distance from the start offset.
  *
  ****************************************************/
  public double angleAtLengthFromOffset(double offset) {
    return angleAtLength(offset + startOffset);
  }

  /***************************************************
  *
  * Given a distance d, this method will return the point
  * that lies at distance d along the path, or null if
  * no segment reaches that distance.
  *
  ****************************************************/
  public Point2D pointAtLength(double pixels) {

    int start = findSegmentIndex(pixels);
    if (start == -1) return null;

    A7Closure  seg = (A7Closure)segments.get(start);
    if (start == 0) return new Point2D.Double(seg.getX(), seg.getY());


    A7Closure preSeg = (A7Closure)segments.get(start-1);
    // This is the distance past the previous vertex, which is walked along the segment's direction
    // theta. For distance 15 on the square, the previous vertex is (10,0) at length 10, so 5 units
    // at pi/2 gives (10,5).
    double percent = (pixels - preSeg.getLength());
    double theta = Math.atan2(seg.getY()-preSeg.getY(), seg.getX()-preSeg.getX());

    double localX = preSeg.getX() + (percent*Math.cos(theta));
    double localY = preSeg.getY() + (percent*Math.sin(theta));
    return new Point2D.Double(localX, localY);

  }

  public double angleAtLength(double pixels) {
    int start = findSegmentIndex(pixels);
    // A negative distance, or one beyond the path's total length, yields an angle of 0.
    if (start == -1) return 0;

    A7Closure  seg = (A7Closure)segments.get(start);

    A7Closure  preSeg;
    if (start == 0)
      preSeg = (A7Closure)segments.get(0);
    else
      preSeg = (A7Closure)segments.get(start-1);

    double theta = Math.atan2(seg.getY()-preSeg.getY(), seg.getX()-preSeg.getX());
    return theta;
  }

  private int findSegmentIndex(double pixels) {
    if (!measured) computeLength();
    if (pixels < 0) return -1;

    // find the segment that contains the pixel
    int start=-1;
    int segCount = segments.size();
    // The loop stops at the first entry whose cumulative length reaches the distance, and it skips
    // MOVETO entries so no jump between subpaths is chosen. A distance exactly at a vertex, such
    // as 10, picks the edge that ends there. If no entry matches, -1 is returned.
    for (int i=0; (start<=0) && (i<segCount); i++) {
      A7Closure  seg = (A7Closure)segments.get(i);
      if ( (seg.getLength() >= pixels) && (seg.getSegType() != PathIterator.SEG_MOVETO))
        start = i;
     }
    return start;

  }
}
