/*
 * Translates between geometry objects and JDOM elements in both directions. The writing side picks
 * an element kind from the geometry type and its point-list count, builds each root through
 * createGeometryRoot, and turns every point into a coord element with X and Y children; nested
 * members carry neither gid nor srsName. VectorGeometry point lists are read through a cursor, so
 * each writer rewinds before and after. The reading side dispatches on the element name, collects
 * every line or ring as a PointListImpl and wraps them in one VectorGeometryImpl, or a
 * PointGeometryImpl for a Point.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.GMLTags;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Converts geometries to and from GML 2 elements (the element names written by
 * <code>com.zalberio.xml.GmlWriter</code>): Point, Box, LineString, MultiLineString, Polygon and
 * MultiPolygon, each made of <code>coord/X,Y</code> elements.
 */
public class GeometryXmlCreator {

    private GeometryXmlCreator() {
    }

    //--------------------------------------------------------------------- writing

    public static Element createPoint(DoublePoint point, String gid, CoordSys coordSys) {
        // resolveCoordSys is not applied here, so a non-null coordSys is always written as
        // srsName; createGeometryElement resolves it before calling.
        Element el = createGeometryRoot(GMLTags.POINT, gid, coordSys);
        el.addContent(createCoord(point.x, point.y));
        return el;
    }

    public static Element createBox(DoubleRect rect, String gid, CoordSys coordSys) {
        Element el = createGeometryRoot(GMLTags.BOX, gid, coordSys);
        // Corners go in min-then-max order, the same order in which parseBox reads coords 0 and 1.
        el.addContent(createCoord(rect.xmin, rect.ymin));
        el.addContent(createCoord(rect.xmax, rect.ymax));
        return el;
    }

    /**
     * A Polygon of the region's first point list, as its outer boundary. The region's coordinate
     * system is written unless it equals coordSys.
     */
    public static Element createPolygon(VectorGeometry region, String gid, CoordSys coordSys) throws Exception {
        // A region with several point lists is refused because this form writes only one outer
        // boundary; createGeometryElement sends such regions to createMultiPolygon instead.
        if (region.getPointListCount() > 1)
            throw new IllegalArgumentException("The region can not have more than one polygon.");
        // The point-list cursor may be anywhere, so it is reset before the first list is read and
        // again afterwards, leaving the region ready for the next reader.
        region.rewind();
        Element el = createPolygon(region.getNextPointList(), gid, resolveCoordSys(coordSys, region.getCoordSys()));
        region.rewind();
        return el;
    }

    /**
     * A MultiPolygon with one polygonMember for each point list of the region.
     */
    public static Element createMultiPolygon(VectorGeometry region, String gid, CoordSys coordSys) throws Exception {
        // The srsName sits on the MultiPolygon root only; members get a null gid and coordSys, so
        // they carry neither attribute.
        Element el = createGeometryRoot(GMLTags.MULTI_POLYGON, gid, resolveCoordSys(coordSys, region.getCoordSys()));
        region.rewind();
        PointList pointList;
        while ((pointList = region.getNextPointList()) != null) {
            el.addContent(new Element(GMLTags.POLYGON_MEMBER).addContent(createPolygon(pointList, null, null)));
        }
        region.rewind();
        return el;
    }

    /**
     * Points, lines and regions; a line or region with exactly one point list gives a LineString
     * or Polygon, otherwise a MultiLineString or MultiPolygon. Other types give null.
     */
    public static Element createGeometryElement(Geometry geom, String gid, CoordSys coordSys) throws Exception {
        // Dispatches on the type code. TYPE_REGION passes coordSys unresolved because
        // createPolygon and createMultiPolygon resolve it themselves; the point and line branches
        // resolve it here.
        switch (geom.getType()) {
        case Geometry.TYPE_POINT:
            return createPoint(((PointGeometry) geom).getPoint(null), gid,
                    resolveCoordSys(coordSys, geom.getCoordSys()));
        case Geometry.TYPE_LINE: {
            VectorGeometry line = (VectorGeometry) geom;
            CoordSys cs = resolveCoordSys(coordSys, line.getCoordSys());
            line.rewind();
            Element el;
            // Exactly one list gives a bare LineString; zero or several give a MultiLineString,
            // e.g. three lists give three lineStringMember children and zero gives an empty
            // MultiLineString.
            if (line.getPointListCount() == 1) {
                el = createLineString(line.getNextPointList(), gid, cs);
            } else {
                el = createGeometryRoot(GMLTags.MULTI_LINE_STRING, gid, cs);
                PointList pointList;
                while ((pointList = line.getNextPointList()) != null) {
                    el.addContent(new Element(GMLTags.LINE_STRING_MEMBER).addContent(createLineString(pointList, null, null)));
                }
            }
            // Rewound again so later readers of the line start from its first point list.
            line.rewind();
            return el;
        }
        case Geometry.TYPE_REGION: {
            VectorGeometry region = (VectorGeometry) geom;
            if (region.getPointListCount() == 1)
                return createPolygon(region, gid, coordSys);
            return createMultiPolygon(region, gid, coordSys);
        }
        default:
            return null;
        }
    }

    /**
     * Writes only an outer boundary; the point list's points become the coord children of a
     * LinearRing.
     */
    private static Element createPolygon(PointList outer, String gid, CoordSys coordSys) throws Exception {
        Element el = createGeometryRoot(GMLTags.POLYGON, gid, coordSys);
        Element ring = new Element(GMLTags.LINEAR_RING);
        // Example: a triangle (0,0),(1,0),(0,1) gives pts {0,0,1,0,0,1} and, with the closing
        // copy, four coords; parseCoords drops that copy again on reading.
        double[] pts = getPoints(outer);
        addCoords(ring, pts);
        // The first point is written again to close the ring.
        if (pts.length > 0)
            ring.addContent(createCoord(pts[0], pts[1]));
        el.addContent(new Element(GMLTags.OUTER_BOUNDARY_IS).addContent(ring));
        return el;
    }

    private static Element createLineString(PointList pointList, String gid, CoordSys coordSys) throws Exception {
        Element el = createGeometryRoot(GMLTags.LINE_STRING, gid, coordSys);
        addCoords(el, getPoints(pointList));
        return el;
    }

    /**
     * Returns the points interleaved as x0, y0, x1, y1 and so on; n points need 2n doubles, and
     * zero points give an empty array.
     */
    private static double[] getPoints(PointList pointList) throws Exception {
        int n = pointList.getPointCount();
        double[] pts = new double[2 * n];
        pointList.getNextPoints(pts, 0, n);
        return pts;
    }

    /**
     * Steps two at a time, pairing pts[i] as X with pts[i+1] as Y; it expects an even length, as
     * getPoints produces.
     */
    private static void addCoords(Element el, double[] pts) {
        for (int i = 0; i < pts.length; i += 2)
            el.addContent(createCoord(pts[i], pts[i + 1]));
    }

    /**
     * String.valueOf gives text, e.g. 1.0E7, that Double.parseDouble in parseCoord turns back into
     * the same double.
     */
    private static Element createCoord(double x, double y) {
        Element coord = new Element(GMLTags.COORD);
        coord.addContent(new Element(GMLTags.X).setText(String.valueOf(x)));
        coord.addContent(new Element(GMLTags.Y).setText(String.valueOf(y)));
        return coord;
    }

    /**
     * The gid and srsName attributes are each written only when their argument is non-null; nested
     * members pass null for both.
     */
    private static Element createGeometryRoot(String name, String gid, CoordSys coordSys) {
        Element el = new Element(name);
        if (gid != null)
            el.setAttribute("gid", gid);
        if (coordSys != null)
            el.setAttribute(GMLTags.SRS_NAME, CoordSysXMLCreator.constructSrsName(coordSys));
        return el;
    }

    /**
     * Null when the geometry's system equals the given one (the srsName is then left out),
     * otherwise the geometry's own system.
     */
    private static CoordSys resolveCoordSys(CoordSys csysToCheck, CoordSys geomCsys) {
        // Example: coordSys A with a geometry in A gives null, so no srsName is written; a
        // geometry in B gives B; if either argument is null the geometry's own system is returned.
        if (csysToCheck != null && geomCsys != null && geomCsys.equals(csysToCheck))
            return null;
        return geomCsys;
    }

    //--------------------------------------------------------------------- reading

    /**
     * Reads a Point, LineString, MultiLineString, Polygon or MultiPolygon element. The geometry
     * takes coordSys, or the element's srsName when coordSys is null. A null element gives null.
     */
    public static GeometryImpl createGeometry(Element el, CoordSys coordSys) {
        if (el == null)
            return null;
        // A non-null coordSys argument wins. The srsName attribute is parsed only when none is
        // given, and with neither the geometry gets a null system.
        if (coordSys == null && el.getAttributeValue(GMLTags.SRS_NAME) != null)
            coordSys = CoordSysXMLCreator.createCoordSys(el.getAttributeValue(GMLTags.SRS_NAME));
        String name = el.getName();
        List lists = new ArrayList();
        int type;
        // Point returns early, so lists and type are used only by the vector branches.
        if (GMLTags.POINT.equals(name)) {
            return new PointGeometryImpl(parsePoint(el), coordSys);
        } else if (GMLTags.LINE_STRING.equals(name)) {
            type = Geometry.TYPE_LINE;
            lists.add(parseCoords(el, false));
        } else if (GMLTags.MULTI_LINE_STRING.equals(name)) {
            type = Geometry.TYPE_LINE;
            // Each lineStringMember is expected to hold a LineString child; every member becomes
            // one point list of the same line geometry.
            for (Iterator it = el.getChildren(GMLTags.LINE_STRING_MEMBER).iterator(); it.hasNext();)
                lists.add(parseCoords(((Element) it.next()).getChild(GMLTags.LINE_STRING), false));
        } else if (GMLTags.POLYGON.equals(name)) {
            type = Geometry.TYPE_REGION;
            // Outer then inner rings are appended as separate point lists of one region; a
            // MultiPolygon puts every member's rings into the same flat list.
            addPolygonRings(el, lists);
        } else if (GMLTags.MULTI_POLYGON.equals(name)) {
            type = Geometry.TYPE_REGION;
            for (Iterator it = el.getChildren(GMLTags.POLYGON_MEMBER).iterator(); it.hasNext();)
                addPolygonRings(((Element) it.next()).getChild(GMLTags.POLYGON), lists);
        } else {
            // Box also lands here; it is read only through parseBox.
            throw new IllegalArgumentException("Unsupported geometry element: " + name);
        }
        // The typed array lets the constructor take PointListImpl[]; its order is the order of the
        // elements in the document.
        return new VectorGeometryImpl(type, coordSys, (PointListImpl[]) lists.toArray(new PointListImpl[lists.size()]));
    }

    private static void addPolygonRings(Element polygon, List lists) {
        Element outer = polygon.getChild(GMLTags.OUTER_BOUNDARY_IS);
        if (outer != null)
            lists.add(parseCoords(outer.getChild(GMLTags.LINEAR_RING), true));
        for (Iterator it = polygon.getChildren(GMLTags.INNER_BOUNDARY_IS).iterator(); it.hasNext();)
            lists.add(parseCoords(((Element) it.next()).getChild(GMLTags.LINEAR_RING), true));
    }

    /**
     * The coords of a LineString or LinearRing; a ring's closing point (equal to its first) is
     * dropped.
     */
    private static PointListImpl parseCoords(Element el, boolean ring) {
        // Only coord children are read; other child elements are ignored.
        List coords = el.getChildren(GMLTags.COORD);
        int n = coords.size();
        double[] pts = new double[2 * n];
        for (int i = 0; i < n; i++) {
            DoublePoint p = parseCoord((Element) coords.get(i));
            pts[2 * i] = p.x;
            pts[2 * i + 1] = p.y;
        }
        // Exact comparison matches what createPolygon writes, since its closing coord is the same
        // double text as the first. Example: coords (0,0),(1,0),(0,1),(0,0) give n=4, the last
        // matches the first, and three points remain. The n>1 test keeps a one-coord ring intact.
        if (ring && n > 1 && pts[0] == pts[2 * n - 2] && pts[1] == pts[2 * n - 1]) {
            double[] open = new double[2 * (n - 1)];
            System.arraycopy(pts, 0, open, 0, open.length);
            pts = open;
        }
        return new PointListImpl(pts);
    }

    private static DoublePoint parseCoord(Element coord) {
        // getChildTextTrim strips surrounding whitespace, so text such as " 2.5 " still parses; a
        // missing X or Y child gives null, which parseDouble rejects with NullPointerException.
        return new DoublePoint(Double.parseDouble(coord.getChildTextTrim(GMLTags.X)),
                Double.parseDouble(coord.getChildTextTrim(GMLTags.Y)));
    }

    /**
     * The coord of a Point element.
     */
    public static DoublePoint parsePoint(Element point) {
        return parseCoord(point.getChild(GMLTags.COORD));
    }

    /**
     * The two coords of a Box element.
     */
    public static DoubleRect parseBox(Element box) {
        List coords = box.getChildren(GMLTags.COORD);
        // Reads the first two coord children in the min-then-max order createBox writes; fewer
        // than two makes get throw IndexOutOfBoundsException.
        return new DoubleRect(parseCoord((Element) coords.get(0)), parseCoord((Element) coords.get(1)));
    }
}
