package com.zalberio.graphics;

import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.util.DoubleArrayCache;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.IntArrayCache;
import com.zalberio.util.ObjectArrayCache;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The parts of a line or region geometry, in pixels, clipped to a border
 * rectangle. Lines are cut where they leave the border; regions are clipped
 * as polygons, so the cut edges lie on the border, outside the viewport.
 * One instance is reused for many geometries through {@link #resetGeometry}.
 * <p>
 * The coordinate arrays come from pools and may be longer than their data:
 * an int array ends at its last point or at {@link #END}, an array of
 * arrays at its last entry or at the first <code>null</code>.
 */
final class ShapeArray implements Shape {

    // Marks the end of the data in a pooled int array.
    private static final int END = Integer.MIN_VALUE;

    private final RectangleClipper clipper;
    private final double bxmin, bymin, bxmax, bymax;
    private final DoubleArrayCache dblCache;
    private final IntArrayCache intCache = new IntArrayCache(16, 64);
    private final ObjectArrayCache objCache = new ObjectArrayCache(4, 16);

    private boolean closed;
    // Clipped parts: x/y pairs, and the number of points of each.
    private final ArrayList parts = new ArrayList();
    private final ArrayList counts = new ArrayList();
    private Path2D.Double path;

    /**
     * @param viewport the visible pixel rectangle
     * @param border   the clipping rectangle, the viewport with a margin so that cut edges
     *                 and their strokes stay out of sight
     */
    ShapeArray(VectorGeometry geometry, Rectangle2D viewport, Rectangle2D border, DoubleArrayCache cache) throws Exception {
        this.clipper = new RectangleClipper(border);
        bxmin = border.getMinX();
        bymin = border.getMinY();
        bxmax = border.getMaxX();
        bymax = border.getMaxY();
        dblCache = cache;
        resetGeometry(geometry);
    }

    /**
     * Replaces the shape by the clipped parts of another geometry.
     */
    void resetGeometry(VectorGeometry geometry) throws Exception {
        // The arrays of the previous geometry go back to the pool before new parts are made.
        releaseParts();
        closed = geometry.getType() == Geometry.TYPE_REGION;
        // Rewound first, since an earlier reader may have left the geometry part way through.
        geometry.rewind();
        int n = geometry.getPointListCount();
        for (int i = 0; i < n; i++) {
            PointList pl = geometry.getNextPointList();
            int count = pl.getPointCount();
            double[] pts = dblCache.acquire(2 * count);
            pl.getNextPoints(pts, 0, count);
            if (closed) clipPolygon(pts, count);
            else clipLine(pts, count);
            // The clip methods copy what they keep, so the input array can be returned at once.
            dblCache.release(pts);
        }
        // Read again from the start by the next user of the geometry.
        geometry.rewind();
    }

    boolean isEmpty() {
        return parts.isEmpty();
    }

    /**
     * Returns the parts as int arrays for <code>drawPolyline/drawPolygon</code>:
     * x array then y array for each part.
     */
    Object[] getIntArray() {
        int n = parts.size();
        // One slot more than needed leaves room for the null that ends the data.
        Object[] result = objCache.acquire(2 * n + 1);
        for (int i = 0; i < n; i++) {
            double[] pts = (double[]) parts.get(i);
            int count = ((Integer) counts.get(i)).intValue();
            int[] xs = intCache.acquire(count);
            int[] ys = intCache.acquire(count);
            for (int j = 0; j < count; j++) {
                xs[j] = (int) Math.round(pts[2 * j]);
                ys[j] = (int) Math.round(pts[2 * j + 1]);
            }
            // END is written only when the pooled array has room; otherwise the data ends at the
            // array's end.
            if (xs.length > count) xs[count] = END;
            if (ys.length > count) ys[count] = END;
            result[2 * i] = xs;
            result[2 * i + 1] = ys;
        }
        // Pooled arrays may hold entries from an earlier use; nulls mark the end.
        for (int i = 2 * n; i < result.length; i++) result[i] = null;
        return result;
    }

    /**
     * Gives the arrays of {@link #getIntArray} back to the pools.
     */
    void releaseIntArray(Object[] array) {
        int n = computeRealIntArrayArraySize(array);
        for (int i = 0; i < n; i++) {
            intCache.release((int[]) array[i]);
            // Cleared so the pooled array does not keep int arrays that are back in their pool.
            array[i] = null;
        }
        objCache.release(array);
    }

    static int computeRealIntArrayArraySize(Object[] array) {
        int n = 0;
        while (n < array.length && array[n] != null) n++;
        return n;
    }

    static int computeRealIntArraySize(int[] array) {
        int n = 0;
        while (n < array.length && array[n] != END) n++;
        return n;
    }

    /**
     * The coordinates (x/y pairs) of the longest part, for a label that
     * follows the path; see {@link #getPathPointCount}.
     */
    double[] getPathCoordinates() {
        return (double[]) parts.get(longestPart());
    }

    int getPathPointCount() {
        return ((Integer) counts.get(longestPart())).intValue();
    }

    /**
     * The label point: the middle (by length) of the longest part of a
     * line, or a point inside the largest polygon of a region.
     */
    DoublePoint getLabelPoint() {
        int i = longestPart();
        double[] pts = (double[]) parts.get(i);
        int count = ((Integer) counts.get(i)).intValue();
        if (closed) return interiorPoint(pts, count);
        int seg = middleSegment(pts, count);
        double half = length(pts, count) / 2;
        // The length of the first seg + 1 points is the distance up to the start of segment seg;
        // for seg 2 that covers segments 0 and 1.
        double before = length(pts, seg + 1);
        double x0 = pts[2 * seg], y0 = pts[2 * seg + 1];
        double x1 = pts[2 * seg + 2], y1 = pts[2 * seg + 3];
        double len = Point2D.distance(x0, y0, x1, y1);
        // t lies in 0..1 along the middle segment; a zero-length segment gives its start point.
        double t = len == 0 ? 0 : (half - before) / len;
        return new DoublePoint(x0 + t * (x1 - x0), y0 + t * (y1 - y0));
    }

    /**
     * The angle in radians of the line at its label point, turned so text
     * along it reads from left to right; 0 for regions.
     */
    double getLabelAngle() {
        if (closed) return 0.0;
        int i = longestPart();
        double[] pts = (double[]) parts.get(i);
        int seg = middleSegment(pts, ((Integer) counts.get(i)).intValue());
        double angle = Math.atan2(pts[2 * seg + 3] - pts[2 * seg + 1], pts[2 * seg + 2] - pts[2 * seg]);
        // Folds the angle into -pi/2..pi/2 so text is never upside down; 3pi/4 becomes -pi/4.
        if (angle > Math.PI / 2) angle -= Math.PI;
        else if (angle < -Math.PI / 2) angle += Math.PI;
        return angle;
    }

    //--------------------: Shape

    public Rectangle getBounds() {
        return getPath().getBounds();
    }

    public Rectangle2D getBounds2D() {
        return getPath().getBounds2D();
    }

    public boolean contains(double x, double y) {
        return getPath().contains(x, y);
    }

    public boolean contains(Point2D p) {
        return getPath().contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return getPath().intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return getPath().intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return getPath().contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return getPath().contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return getPath().getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPath().getPathIterator(at, flatness);
    }

    //--------------------: Internal methods

    private Path2D.Double getPath() {
        // Built on first use and kept until releaseParts discards it with the parts.
        if (path == null) {
            // Holes are regions of their own; even-odd filling leaves them open.
            path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
            for (int i = 0; i < parts.size(); i++) {
                double[] pts = (double[]) parts.get(i);
                int count = ((Integer) counts.get(i)).intValue();
                path.moveTo(pts[0], pts[1]);
                for (int j = 1; j < count; j++) path.lineTo(pts[2 * j], pts[2 * j + 1]);
                if (closed) path.closePath();
            }
        }
        return path;
    }

    private void releaseParts() {
        for (int i = 0; i < parts.size(); i++) dblCache.release((double[]) parts.get(i));
        parts.clear();
        counts.clear();
        path = null;
    }

    private void addPart(double[] pts, int count) {
        // A line needs two points and a polygon three; shorter parts go back to the pool.
        if (count < (closed ? 3 : 2)) {
            dblCache.release(pts);
            return;
        }
        parts.add(pts);
        counts.add(Integer.valueOf(count));
    }

    // Cuts a polyline where it leaves the border; each visible stretch becomes a part.
    private void clipLine(double[] pts, int count) {
        // The clipper changes seg in place; comparing it with pts shows where the line was cut.
        double[] seg = new double[4];
        double[] part = null;
        int n = 0;
        for (int i = 0; i + 1 < count; i++) {
            seg[0] = pts[2 * i];
            seg[1] = pts[2 * i + 1];
            seg[2] = pts[2 * i + 2];
            seg[3] = pts[2 * i + 3];
            if (clipper.clipLineSegment(seg) == RectangleClipper.OUTSIDE) {
                if (part != null) addPart(part, n);
                part = null;
                continue;
            }
            // The clipper moves the start only where the segment enters the border from outside,
            // so a moved start always begins a new part, even when the previous segment was
            // visible.
            boolean startMoved = seg[0] != pts[2 * i] || seg[1] != pts[2 * i + 1];
            if (part == null || startMoved) {
                if (part != null) addPart(part, n);
                // A part starting at segment i holds its start point plus at most one end per
                // remaining segment, count - i points in all; for count 5 and i 1 that is 4
                // points, 8 doubles.
                part = dblCache.acquire(2 * (count - i));
                n = 0;
                part[n * 2] = seg[0];
                part[n * 2 + 1] = seg[1];
                n++;
            }
            part[n * 2] = seg[2];
            part[n * 2 + 1] = seg[3];
            n++;
            // A moved end means the line leaves the border here, so the part is closed; a later
            // re-entry starts a fresh part.
            if (seg[2] != pts[2 * i + 2] || seg[3] != pts[2 * i + 3]) {
                addPart(part, n);
                part = null;
            }
        }
        if (part != null) addPart(part, n);
    }

    // Clips a polygon against the four border edges in turn (Sutherland-Hodgman).
    private void clipPolygon(double[] pts, int count) {
        // When all vertices lie within the border, the polygon is copied unchanged, because the
        // caller releases pts after this call.
        boolean inside = true;
        for (int i = 0; i < count && inside; i++) {
            double x = pts[2 * i], y = pts[2 * i + 1];
            inside = x >= bxmin && x <= bxmax && y >= bymin && y <= bymax;
        }
        if (inside) {
            double[] out = dblCache.acquire(2 * count);
            System.arraycopy(pts, 0, out, 0, 2 * count);
            addPart(out, count);
            return;
        }
        double[] cur = pts;
        int n = count;
        for (int edge = 0; edge < 4 && n > 0; edge++) {
            // Each edge can add at most one point per vertex.
            double[] next = dblCache.acquire(4 * n);
            // m counts points; next holds 4 * n doubles, room for the 2n points that n vertices
            // can give.
            int m = 0;
            for (int i = 0; i < n; i++) {
                // j is the previous vertex, and for i = 0 it wraps to the last one, so the closing
                // edge is clipped too.
                int j = (i + n - 1) % n;
                double px = cur[2 * j], py = cur[2 * j + 1];
                double qx = cur[2 * i], qy = cur[2 * i + 1];
                boolean pIn = isInside(edge, px, py);
                boolean qIn = isInside(edge, qx, qy);
                if (qIn) {
                    if (!pIn) m = addIntersection(edge, px, py, qx, qy, next, m);
                    next[2 * m] = qx;
                    next[2 * m + 1] = qy;
                    m++;
                } else if (pIn) {
                    m = addIntersection(edge, px, py, qx, qy, next, m);
                }
            }
            // pts belongs to resetGeometry, which releases it; only the arrays made by earlier
            // passes go back here.
            if (cur != pts) dblCache.release(cur);
            cur = next;
            n = m;
        }
        // When every vertex falls outside, n is 0 and addPart drops the array.
        addPart(cur, n);
    }

    private boolean isInside(int edge, double x, double y) {
        switch (edge) {
            case 0: return x >= bxmin;
            case 1: return x <= bxmax;
            case 2: return y >= bymin;
            default: return y <= bymax;
        }
    }

    private int addIntersection(int edge, double px, double py, double qx, double qy, double[] out, int m) {
        double x, y;
        if (edge < 2) {
            x = edge == 0 ? bxmin : bxmax;
            // Only called when p and q lie on opposite sides of the edge, so the divisor is never
            // zero.
            y = py + (qy - py) * (x - px) / (qx - px);
        } else {
            y = edge == 2 ? bymin : bymax;
            x = px + (qx - px) * (y - py) / (qy - py);
        }
        out[2 * m] = x;
        out[2 * m + 1] = y;
        return m + 1;
    }

    // The part with the greatest length (lines) or area (regions).
    private int longestPart() {
        int best = 0;
        // Starting below zero lets a part of zero size still be chosen; with no parts 0 is
        // returned, so the label methods need a shape that is not empty.
        double bestSize = -1;
        for (int i = 0; i < parts.size(); i++) {
            double[] pts = (double[]) parts.get(i);
            int count = ((Integer) counts.get(i)).intValue();
            double size = closed ? Math.abs(area(pts, count)) : length(pts, count);
            if (size > bestSize) {
                bestSize = size;
                best = i;
            }
        }
        return best;
    }

    // Length of the first count points.
    private static double length(double[] pts, int count) {
        double len = 0;
        for (int i = 0; i + 1 < count; i++)
            len += Point2D.distance(pts[2 * i], pts[2 * i + 1], pts[2 * i + 2], pts[2 * i + 3]);
        return len;
    }

    // Index of the segment that holds the middle of the line.
    private static int middleSegment(double[] pts, int count) {
        double half = length(pts, count) / 2;
        double len = 0;
        for (int i = 0; i + 1 < count; i++) {
            len += Point2D.distance(pts[2 * i], pts[2 * i + 1], pts[2 * i + 2], pts[2 * i + 3]);
            if (len >= half) return i;
        }
        // Reached when rounding keeps the running sum below half; the last segment is used, or 0
        // with fewer than two points.
        return Math.max(0, count - 2);
    }

    private static double area(double[] pts, int count) {
        double a = 0;
        for (int i = 0; i < count; i++) {
            // The wrap to vertex 0 closes the polygon; the sign follows the winding, hence the
            // absolute value in longestPart.
            int j = (i + 1) % count;
            a += pts[2 * i] * pts[2 * j + 1] - pts[2 * j] * pts[2 * i + 1];
        }
        return a / 2;
    }

    // The centroid of the polygon if it lies inside the region (holes excluded), else the
    // middle of the widest inside stretch of the horizontal line through it.
    private DoublePoint interiorPoint(double[] pts, int count) {
        double a = area(pts, count);
        double cx = 0, cy = 0;
        for (int i = 0; i < count; i++) {
            int j = (i + 1) % count;
            double f = pts[2 * i] * pts[2 * j + 1] - pts[2 * j] * pts[2 * i + 1];
            cx += (pts[2 * i] + pts[2 * j]) * f;
            cy += (pts[2 * i + 1] + pts[2 * j + 1]) * f;
        }
        // A zero area would make the centroid divide by zero; the first vertex is used instead.
        if (a == 0) return new DoublePoint(pts[0], pts[1]);
        // The area-weighted centroid is the sum of (xi + xj) * f divided by 6A; the sign of A
        // cancels that of f.
        cx /= 6 * a;
        cy /= 6 * a;
        // The path is filled even-odd over all parts, so a centroid inside a hole is rejected.
        if (getPath().contains(cx, cy)) return new DoublePoint(cx, cy);
        // Crossings of the line with every part; by the even-odd rule the stretches between
        // the first and second, third and fourth, ... crossing are inside.
        int total = 0;
        for (int k = 0; k < parts.size(); k++) total += ((Integer) counts.get(k)).intValue();
        double[] xs = new double[total];
        int n = 0;
        for (int k = 0; k < parts.size(); k++) {
            double[] p = (double[]) parts.get(k);
            int c = ((Integer) counts.get(k)).intValue();
            for (int i = 0; i < c; i++) {
                int j = (i + 1) % c;
                double y0 = p[2 * i + 1], y1 = p[2 * j + 1];
                // The half-open test counts a vertex lying on the line only once and skips
                // horizontal edges, so y1 - y0 is never zero below.
                if ((y0 <= cy) != (y1 <= cy)) {
                    xs[n++] = p[2 * i] + (cy - y0) * (p[2 * j] - p[2 * i]) / (y1 - y0);
                }
            }
        }
        java.util.Arrays.sort(xs, 0, n);
        // With fewer than two crossings the centroid x is kept.
        double bestX = cx, bestW = -1;
        for (int k = 0; k + 1 < n; k += 2) {
            if (xs[k + 1] - xs[k] > bestW) {
                bestW = xs[k + 1] - xs[k];
                bestX = (xs[k] + xs[k + 1]) / 2;
            }
        }
        return new DoublePoint(bestX, cy);
    }
}
