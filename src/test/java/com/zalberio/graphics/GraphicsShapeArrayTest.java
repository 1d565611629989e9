package com.zalberio.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.util.DoubleArrayCache;
import com.zalberio.util.DoublePoint;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.junit.Test;

/** Clipping of lines and regions at the border of the image (pixels), as LocalRenderer draws them. */
public class GraphicsShapeArrayTest {

    private static final Rectangle2D VIEWPORT = new Rectangle2D.Double(0, 0, 100, 100);
    /**
     * BORDER lies 6 pixels outside the 100 x 100 viewport on each side, so cut coordinates end at
     * -6 and 106.
     */
    private static final Rectangle2D BORDER = new Rectangle2D.Double(-6, -6, 112, 112);

    private static ShapeArray shape(int type, double[]... parts) throws Exception {
        PointListImpl[] lists = new PointListImpl[parts.length];
        for (int i = 0; i < parts.length; i++) lists[i] = new PointListImpl(parts[i]);
        return new ShapeArray(new VectorGeometryImpl(type, CoordSys.longLatWGS84, lists), VIEWPORT, BORDER,
                new DoubleArrayCache(16, 16));
    }

    // The parts as drawn: x then y coordinates of each, cut to their real length.
    private static String drawn(ShapeArray s) {
        Object[] ia = s.getIntArray();
        StringBuilder sb = new StringBuilder();
        // The arrays from the cache can be longer than their content, so the outer and the inner
        // arrays are cut to their real sizes. The arrays are handed back after reading.
        for (int i = 0; i < ShapeArray.computeRealIntArrayArraySize(ia); i++) {
            int[] a = (int[]) ia[i];
            sb.append(Arrays.toString(Arrays.copyOf(a, ShapeArray.computeRealIntArraySize(a))));
        }
        s.releaseIntArray(ia);
        return sb.toString();
    }

    @Test
    public void lineIsCutWhereItLeavesTheBorder() throws Exception {
        // enters from the left, goes out at the bottom, comes back in
        ShapeArray s = shape(Geometry.TYPE_LINE, new double[]{-50, 50, 50, 50, 50, 150, 80, 150, 80, 20});
        assertEquals("[-6, 50, 50][50, 50, 106][80, 80][106, 20]", drawn(s));
        // the longer part carries the label, at its middle, along its first segment
        assertEquals(3, s.getPathPointCount());
        assertEquals(new DoublePoint(50, 50), s.getLabelPoint());
        assertEquals(0.0, s.getLabelAngle(), 0);
    }

    @Test
    public void regionIsClippedToTheBorderAndLabelledInside() throws Exception {
        ShapeArray s = shape(Geometry.TYPE_REGION, new double[]{-50, -50, 50, -50, 50, 50, -50, 50});
        // The square -50..50 is cut to -6..50 on both axes.
        assertEquals("[-6, 50, 50, -6][-6, -6, 50, 50]", drawn(s));
        assertTrue(s.contains(0, 0));

        // wholly outside: nothing to draw
        s.resetGeometry(new VectorGeometryImpl(Geometry.TYPE_REGION, CoordSys.longLatWGS84,
                new PointListImpl[]{new PointListImpl(new double[]{200, 200, 300, 200, 300, 300})}));
        assertTrue(s.isEmpty());

        // a U shape: its centroid lies in the notch, so the label goes into an arm
        s.resetGeometry(new VectorGeometryImpl(Geometry.TYPE_REGION, CoordSys.longLatWGS84,
                new PointListImpl[]{new PointListImpl(new double[]{10, 10, 90, 10, 90, 90, 70, 90, 70, 30, 30, 30, 30, 90, 10, 90})}));
        // The U has area 6400 - 2400 = 4000. Its centroid is x 50, y (6400 x 50 - 2400 x 60) /
        // 4000 = 44, which lies inside the notch 30..70 by 30..90.
        DoublePoint p = s.getLabelPoint();
        assertTrue(p.toString(), s.contains(p.x, p.y));
        // The U lies wholly inside the viewport, so its first vertex 10, 10 is kept unchanged.
        assertArrayEquals(new double[]{10, 10}, Arrays.copyOf(s.getPathCoordinates(), 2), 0);
    }
}
