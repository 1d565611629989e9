/*
 * Produces an offset outline of a shape: each flattened segment is shifted sideways by a fixed
 * distance, and consecutive shifted segments meet where their lines intersect, or through an arc
 * around the source vertex when that point lies too far away. All the work happens lazily inside
 * an anonymous PathIterator whose next() is a state machine driven by pending flags. It pulls
 * source segments through advance() and computes geometry in moveTo() and lineTo(). The
 * containment and intersection tests use only the cached bounding box of the offset path.
 */
package com.zalberio.graphics;

import com.zalberio.util.MathUtil;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A Shape implementation that follows the flattened path of a
 * source shape at a fixed perpendicular offset.
 */
//NB: This class assumes 'flatIterators', i.e. no curved path segments,
//    except for the end corners
public final class ParallelShape implements Shape {

    /**
     * Flatness used when none is given, including for the cached bounds.
     */
    private static final double defaultFlatness = 5.0;
    private Shape shape;
    /**
     * Signed distance; its sign picks the side of each segment, see lineTo.
     */
    private double offset;
    /**
     * Kept squared so corner gaps are compared without a square root.
     */
    private double toleranceSquared;
    /**
     * Computed on first use by getBounds2D and reused afterwards.
     */
    private Rectangle2D bounds;

    /**
     * Create a ParallelShape.
     * @param shape the source geometry
     * @param offset the distance and pseudo-direction of the
     * offset
     * @param tolerance the corner gap beyond which corners are
     * rounded with an arc
     * @throws IllegalArgumentException if offset is close to or
     * equal to zero.
     */
    public ParallelShape(Shape shape, double offset, double tolerance) {
        // Offsets under half a unit in magnitude are rejected.
        if (Math.abs(offset) < 0.5) {
            throw new IllegalArgumentException(
                "Error creating ParallelShape: offset is" +
                " too close to zero to create a parellel shape.");
        }
        this.shape = shape;
        this.offset = offset;
        toleranceSquared = tolerance * tolerance;
    }

    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    /**
     * Walks the offset path once at the default flatness, keeping the min and max of each
     * segment's first coordinate pair. A close segment leaves the buffer as it was, so it repeats
     * the previous point. An empty path yields an empty rectangle at the origin.
     */
    public Rectangle2D getBounds2D() {
        if (bounds == null) {
            PathIterator it = getPathIterator(null);
            if (!it.isDone()) {
                double buf[] = new double[6];
                it.currentSegment(buf);
                double minX = buf[0];
                double minY = buf[1];
                double maxX = minX;
                double maxY = minY;
                for (it.next(); !it.isDone(); it.next()) {
                    it.currentSegment(buf);
                    minX = Math.min(minX, buf[0]);
                    maxX = Math.max(maxX, buf[0]);
                    minY = Math.min(minY, buf[1]);
                    maxY = Math.max(maxY, buf[1]);
                }
                bounds = new Rectangle2D.Double(minX, minY, 
                    maxX - minX, maxY - minY);
            } else {
                bounds = new Rectangle2D.Double();
            }
        }
        return bounds;
    }

    /**
     * Tests the integer bounding rectangle, not the outline, so any point inside the box counts as
     * contained.
     */
    public boolean contains(double x, double y) {
        return getBounds().contains(x, y);
    }

    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }
    
    /**
     * Like the contains tests, this checks only the bounding box of the offset path.
     */
    public boolean intersects(double x, double y, double w, double h) {
        return getBounds2D().intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public boolean contains(double x, double y, double w, double h) {
        return getBounds2D().contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return getPathIterator(at, defaultFlatness);
    }

    /**
     * Each call wraps a fresh source iterator, read with the given transform and flatness so that
     * curves arrive as straight segments.
     */
    public PathIterator getPathIterator(final AffineTransform at,
        final double flatness) {

        return new PathIterator() {
            private final PathIterator source = 
                shape.getPathIterator(at, flatness);
            private final double arcFlatness = flatness;
            private boolean done;
            private double lastX, lastY, outX, outY;
            private int segmentType;
            private double dirX, dirY; //direction vector of the incoming segment
            // Offset end of the previous segment: the start of a corner arc and the target of a
            // join line.
            private double prevOffX, prevOffY;
            // startX/Y is the subpath's first point and pendingX/Y its second, kept for turning
            // the closing corner.
            private double startX, startY, pendingX, pendingY;
            // Offset endpoints of the subpath's first segment, set in moveTo and read by the start
            // and line steps of next().
            private double offsetStartX, offsetStartY, offsetEndX, offsetEndY;
            private final double[] coords = new double[6];
            private int sourceType;
            // Work that next() still owes; it serves these flags in a fixed priority order.
            private boolean startPending = false, linePending = false, 
                joinPending = false, closePending = false,
                closeEmitted = false, finished = false;
            private final Arc2D arc = new Arc2D.Double();
            // Non-null while a corner arc is being emitted; its remaining points are served before
            // anything else.
            private PathIterator arcIterator = null;
            private final double[] arcSegment = new double[6];

            {
                // Reads the first source segment and computes the first output segment, so
                // currentSegment is valid right after construction; an empty source is done at
                // once.
                if (!source.isDone()) {
                    sourceType = source.currentSegment(coords);
                    next();
                } else {
                    done = true;
                }
            }

            // Only the first coordinate pair is written, since the output has only moves, lines
            // and closes; for a close the array is left untouched.
            public int currentSegment(double[] cs) {
                switch (segmentType) {
                case SEG_MOVETO:
                case SEG_LINETO:
                    cs[0] = outX;
                    cs[1] = outY;
                    break;
                case SEG_CLOSE:
                    break;
                } 
                return segmentType;
            }

            public int currentSegment(float[] cs) {
                switch (segmentType) {
                case SEG_MOVETO:
                case SEG_LINETO:
                    cs[0] = (float)outX;
                    cs[1] = (float)outY;
                    break;
                case SEG_CLOSE:
                    break;
                } 
                return segmentType;
            }

            // Even-odd regardless of the source shape's rule.
            public int getWindingRule() {
                return WIND_EVEN_ODD;
            }

            public boolean isDone() {
                return done;
            }

            // Serves one output segment per call, checking in order: remaining arc points, end of
            // iteration, a pending subpath start, a pending first line, a pending closing join, a
            // pending close, a pending join, and otherwise the current source segment.
            public void next() {

                if (arcIterator != null && !arcIterator.isDone()) {
                    segmentType = arcIterator.currentSegment(arcSegment);
                    outX = arcSegment[0];
                    outY = arcSegment[1];
                    arcIterator.next();
                } else if (finished) {
                    done = true;
                } else if (startPending) { 
                    segmentType = SEG_MOVETO;
                    outX = offsetStartX;
                    outY = offsetStartY;
                    joinPending = false;
                    startPending = false;
                    linePending = true;
                } else if (linePending) {
                    outX = offsetEndX;
                    outY = offsetEndY;
                    segmentType = SEG_LINETO;
                    joinPending = false;
                    linePending = false;
                    // If the source is exhausted after this line, the next call ends iteration.
                    finished = source.isDone();
                } else if (closePending) {
                    // Offsetting from the start toward the subpath's second point turns the
                    // closing corner, so the outline meets its first segment.
                    lineTo(pendingX, pendingY, false);
                    closePending = false;
                    closeEmitted = true;
                } else if (closeEmitted) {
                    segmentType = SEG_CLOSE;
                    closeEmitted = false;
                    // Iteration finishes here when no further source segment exists.
                    finished = !advance();
                } else if (joinPending) {
                    outX = prevOffX;
                    outY = prevOffY;
                    segmentType = SEG_LINETO;
                    joinPending = false;
                    startPending = true;
                } else {
                    switch (sourceType) {
                    case SEG_MOVETO:
                        moveTo(coords[0], coords[1]);
                        break;
                    case SEG_LINETO:
                        lineTo(coords[0], coords[1], true);
                        break;
                    case SEG_CLOSE:
                        closePath();
                        break;
                    case SEG_CUBICTO:
                    case SEG_QUADTO:
                    }
                }
            }

            // Offsets the segment back to the subpath's first point without a lookahead, and
            // leaves the closing corner and close to next().
            private void closePath() {
                lineTo(startX, startY, false);
                closePending = true;
            }

            // Offsets the segment from lastX/Y to (x, y) by (rise, run) scaled to length offset.
            // For (0,0) to (10,0) with offset 2: run is 10, rise 0, scale 0.2, giving an offset
            // segment from (0,2) to (10,2).
            private void lineTo(double x, double y, boolean join) {

                double localLastX = lastX;
                double localLastY = lastY;
                double run = x - localLastX;
                double rise =  localLastY - y;
                double scaleFactor = computeScale(run, rise);
                double offStartX = localLastX + scaleFactor * rise;
                double offStartY = localLastY + scaleFactor * run;
                double offEndX = x + scaleFactor * rise;
                double offEndY = y + scaleFactor * run;
                // Cross product of the previous and new direction vectors; near zero the segments
                // are parallel and the new offset end is used as it is.
                double det = dirY * run - dirX * rise;
                boolean needArc = false;

                if (Math.abs(det) > 0.0000001) {
                    // d is how many previous direction vectors the previous offset end must move
                    // to reach the new offset line. The y step is subtracted because direction y
                    // values are stored as rise, with the sign flipped.
                    double d =
                        ((offStartX - outX) * (offEndY - outY) -
                        (offEndX - outX) * (offStartY - outY)) / det;
                    double deltaX = dirX * d;
                    double deltaY = dirY * d;
                    outX = outX + deltaX;
                    outY = outY - deltaY;
                    // A move of more than about one previous direction vector marks a sharp corner
                    // that may need rounding.
                    needArc = Math.abs(d) > 1.002;
                } else {
                    outX = offEndX;
                    outY = offEndY;
                }
                segmentType = SEG_LINETO;
                dirX = run;
                dirY = rise;

                if (needArc) {

                    double gapX = lastX - outX;
                    double gapY = lastY - outY;

                    // The mitred corner is replaced by an arc only when it lies farther than the
                    // tolerance from the source vertex.
                    if (toleranceSquared < gapX * gapX + gapY * gapY) {

                        // The arc is centred on the source vertex, with radius equal to the
                        // offset.
                        arc.setFrameFromDiagonal(
                            lastX - offset,
                            lastY - offset,
                            lastX + offset,
                            lastY + offset);

                        double startAngle = Math.toDegrees(
                                MathUtil.atan4(prevOffX - lastX,
                                lastY - prevOffY));
                        double toAngle = Math.toDegrees(
                            MathUtil.atan4(offStartX - lastX,
                                lastY - offStartY));
                        // The extent is folded into -180..180 so the arc takes the short way; 350
                        // becomes -10.
                        double extent = toAngle - startAngle;

                        if (Math.abs(extent) > 180.0) {
                            extent += extent < 0 ? 360.0 : -360.0;
                        }
                        arc.setAngleStart(startAngle);
                        arc.setAngleExtent(extent);
                        // Arc2D's flattening iterator yields lines after its opening move, and
                        // these follow the current line.
                        arcIterator = arc.getPathIterator(null, arcFlatness);
                        arcIterator.next(); //skip the arc's opening move
                        // The current line now ends at the previous offset end, where the arc
                        // begins.
                        outX = prevOffX;
                        outY = prevOffY;
                    }
                }
                prevOffX = offEndX;
                prevOffY = offEndY;
                lastX = x;
                lastY = y;

                // The lookahead sets a pending join, a line to the last offset end, when the
                // source ends or starts a new subpath.
                if (join) {
                    joinPending = !advance();
                    if (!joinPending && sourceType == SEG_MOVETO) {
                        joinPending = true;
                    }
                }
            }

            // Skips ahead to the subpath's first line, letting later moves replace the start
            // point; with no line at all, iteration ends with nothing emitted.
            private void moveTo(double sx1, double sy1) {

                //lookahead to determine segment trajectory
                double x0 = startX = sx1;
                double y0 = startY = sy1;
                double xi = lastX = startX;
                double yi = lastY = startY;

                while (advance() && sourceType != SEG_LINETO) {
                    if (sourceType == SEG_MOVETO) {
                        xi = coords[0];
                        yi = coords[1];
                        startX = xi;
                        startY = yi;
                        lastX = xi;
                        lastY = yi;
                    }
                }

                boolean simpleBiway = sourceType == SEG_LINETO;

                if (!simpleBiway) {
                    done = true;
                } else {

                    // The first line's end becomes lastX/Y and is also kept in pendingX/Y for
                    // closing.
                    x0 = xi = pendingX = coords[0];
                    y0 = yi = pendingY = coords[1];
                    lastX = x0;
                    lastY = y0;

                    double x1 = startX;
                    double y1 = startY;
                    double x2 = pendingX;
                    double y2 = pendingY;
                    double x3 = x2;
                    double y3 = y2;
                    dirX = x2 - x1;
                    dirY = y1 - y2;
                    // Same perpendicular offset as in lineTo, applied to the first segment.
                    double sf = computeScale(dirX, dirY);
                    x1 = x1 + sf * dirY;
                    y1 = y1 + sf * dirX;
                    x2 = x3 + sf * dirY;
                    y2 = y3 + sf * dirX;
                    prevOffX = x2;
                    prevOffY = y2;
                    offsetStartX = x1;
                    offsetStartY = y1;
                    offsetEndX = x2;
                    offsetEndY = y2;
                    outX = x1;
                    outY = y1;

                    // If a second line follows, lineTo works out the first corner and its result
                    // becomes the first segment's offset end; otherwise that end is emitted later
                    // as the pending line.
                    if (advance() && sourceType == SEG_LINETO) {
                        lastX = x0;
                        lastY = y0;
                        lineTo(coords[0], coords[1], true);
                        offsetEndX = outX;
                        offsetEndY = outY;
                        segmentType = SEG_MOVETO;
                    } else {                        
                        segmentType = SEG_MOVETO;
                        linePending = true;
                    }
                }
            }

            // Steps the source to the next segment that matters, skipping lines that repeat
            // lastX/Y, closes when lastX/Y already equals the start, and all other types. Returns
            // false once the source is exhausted.
            private boolean advance() {
                do {
                    source.next();
                    if (!source.isDone()) {
                        sourceType = source.currentSegment(coords);
                        switch(sourceType) {
                        case SEG_MOVETO:
                            break;
                        case SEG_LINETO:
                            if (!(coords[0] == lastX && coords[1] == lastY)) {
                                break;
                            }
                        default: 
                            continue;
                        case SEG_CLOSE:
                            if (!(lastX == startX && lastY == startY)) {
                                break;
                            }
                            continue;
                        } 
                    }
                    break;
                } while (true);
                return !source.isDone();
            }

            // Factor that scales a direction vector to length offset; it is infinite for a
            // zero-length vector.
            private double computeScale(double run, double rise) {
                return ParallelShape.this.offset / 
                    Math.sqrt(run * run + rise * rise);  
            }
        };
    }
}
