package com.zalberio.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitUtil;

public class GeometryUtils {

    /**
     * Mean radius of the Earth in meters, used to scale spherical areas.
     */
    private static final double EARTH_RADIUS = 6370997.; // meters

    private GeometryUtils(){}

    /**
     * Returns the perimeter of a Geometry. For non-polygon geometries a result of 0 will be returned.
     *
     * @param g a com.zalberio.dp.Geometry object
     * @param units a LinearUnit value indicating the unit of perimeter
     * @return a double value indicating the perimeter of the parameter g
     * @exception Exception if an exception occurs when querying the Geometry parameter
     */
    static public double perimeter(Geometry g, LinearUnit units) throws Exception{
        // Type 3 is treated as a polygon and type 2 as a line, matching the type passed when
        // creating regions below.
        if(g.getType() == Geometry.TYPE_REGION){                          // polygon
            if(g.getCoordSys().isNonEarth()){          // If 'g' is a planar geometry
                return planarLength((VectorGeometry)g, units);  // Length of exterior and interior rings
            }else{
                return sphericalLength((VectorGeometry)g, units); // Spherical geometry
            }
        }
        return 0;
    }

    /**
     * Returns the length of a geometry. For non-line geometries a result of 0 will be returned.
     *
     * @param g a com.zalberio.dp.Geometry object
     * @param units a LinearUnit value indicating the units of the result
     * @return a double value indicating the length of the Geometry parameter
     * @exception Exception
     */
    static public double length(Geometry g, LinearUnit units) throws Exception{
        if(g.getType() == Geometry.TYPE_LINE){    // lineString
            if(g.getCoordSys().isNonEarth()){                           // 'g' is planar
                return planarLength((VectorGeometry)g, units);
            }else{
                return sphericalLength((VectorGeometry)g, units);
            }
        }else{
            return 0;
        }
    }

    /**
     * Creates a circular region of specified radius surrounding the given point.
     * This method does not actually create a circle, but rather a geometry of n
     * number of points enclosing a circular area.  The default value for n
     * is 24 points; a minimum of 3 points can be specified otherwise.
     *
     * @param center a DoublePoint indicating the center of the circle to be created
     * @param coordSys a CoordSys object indicating the coordinate system of the result
     * @param distance a double value indicating the radius of the circle
     * @param units a LinearUnit value indicating the unit of measurement of the radius
     * @param n an integer indicating the number of points to use to define the radius.
     * Using 0 assumes the default value of 24.
     * @return a VectorGeometry containing the points enclosing the circular region
     * @exception Exception
     * @exception IllegalArgumentException
     */
    public static VectorGeometry createCircularRegion(DoublePoint center, CoordSys coordSys, double distance, LinearUnit units, int n) throws Exception {

        if (n == 0) {
            n = 24;
        } else if (n < 3) {
            throw new IllegalArgumentException("Invalid polygon resolution: " + n + "  " +
              "Number of sides in the polygon must be >= 3");
        }

        PointListImpl[] regionPv = new PointListImpl[1];
        regionPv[0] = new PointListImpl();
        // Only the point count is validated here; n of 0 means 24 points.
        regionPv[0].m_pts = GeoUtilities.createCircularPolygon(center,coordSys,distance,units,n);

        // The result is a polygon with a single ring.
        return new VectorGeometryImpl(3, coordSys, regionPv);
    }


    // Assumes the geometry is spherical
    // rewinds the geometry it is passed
    private static double sphericalLength( VectorGeometry vg, LinearUnit units ) throws Exception {
        double length = 0;
        vg.rewind();
        PointList pl;
        double[] buff;
        CoordSys coordSys = vg.getCoordSys();
        int size;
        DoublePoint prev = null;
        for(int i=0; i<vg.getPointListCount(); i++){
            pl = vg.getNextPointList();
            // Read buffer
            size = pl.getPointCount();
            buff = new double[2*size];
            pl.getNextPoints(buff, 0, pl.getPointCount());
            // Calculate length
            for(int j=2;j<buff.length;j+=2){
                 length += coordSys.sphericalDistance(
                     buff[j-2], buff[j-1], buff[j], buff[j+1], units);
            }
            // If g is a polygon, add the distance from the last to the first point
            if(vg.getType() == Geometry.TYPE_REGION){
                length +=coordSys.sphericalDistance(buff[buff.length-2],buff[buff.length-1],buff[0],buff[1], units);
            }
        }
        return length;
    }

    private static double planarLength( VectorGeometry vg, LinearUnit units ) throws Exception{
        vg.rewind();
        PointList pl;
        double[] buff;
        double dist = 0;
        DoublePoint p1 = null;
        DoublePoint prev = new DoublePoint();
        DoublePoint cur = new DoublePoint();
        int size;
        // Calculate the length of each PointList in the Geometry
        for(int i=0; i<vg.getPointListCount(); i++){
            pl = vg.getNextPointList();
            // Read buffer
            size = pl.getPointCount();
            buff = new double[2*size];
            pl.getNextPoints(buff, 0, pl.getPointCount());
            // Calculate length
            for(int j=2;j<buff.length;j+=2){
                 prev.set(buff[j-2], buff[j-1]);
                 cur.set(buff[j], buff[j+1]);
                 dist += planarDistance(cur, prev);
            }
            // If g is a polygon, add the distance from the last to the first point
            if(vg.getType() == Geometry.TYPE_REGION){
                prev.set(buff[buff.length-2],buff[buff.length-1]);
                cur.set(buff[0],buff[1]);
                dist += planarDistance(prev,cur);
            }
        }

        CoordSys cs = vg.getCoordSys();
        // dist is in the coordinate system's own units, so it is converted from angular units for
        // long/lat systems and from linear units otherwise.
        if(cs.isLongLat()){ // units should be angular - convert to linear
            return UnitUtil.convert(dist, cs.getAngularUnit(),units);
        }else{
            return units.convert(dist, cs.getLinearUnit());
        }
    }

    /**
     * Returns the area enclosed by the given geometry object, measured in
     * specified area units. For non-polygon geometries a result of 0 will be returned.
     *
     * @param g a com.zalberio.dp.Geometry object
     * @param units A value of type LinearUnit indicating the unit of area measurement
     * (e.g. meter, kilometer, mile, yard).
     * @return a double value indicating the area of g.
     * @exception Exception if an exception occurs when querying the Geometry parameter
     * @see #sphericalArea(VectorGeometry g, LinearUnit units)
     * @see #length(Geometry g, LinearUnit units)
     */
    public static double area(Geometry g, LinearUnit units) throws Exception{
        if(g.getType() == Geometry.TYPE_REGION){
            if(g.getCoordSys().isNonEarth()){
                // Every point list is measured for planar areas; rings lying inside the previous
                // shell are holes and are subtracted, as in sphericalArea.
                g.rewind();
                VectorGeometry vg = (VectorGeometry)g;
                double area = 0;
                double[] prevBuffer = null;
                DoublePoint point = new DoublePoint();
                for(int i=0; i<vg.getPointListCount(); i++){
                    PointList pl = vg.getNextPointList();
                    double[] vector = new double[pl.getPointCount()*2];
                    pl.getNextPoints(vector,0,pl.getPointCount());
                    double ringArea = Math.abs(GeoUtilities.getFlatPolyArea(vector));
                    boolean isHole = false;
                    if(prevBuffer != null){
                        point.set(vector[0], vector[1]);
                        isHole = GeoUtilities.isPointInPolygon(point, prevBuffer);
                    }
                    if(isHole){
                        area -= ringArea;
                    }else{
                        area += ringArea;
                        prevBuffer = vector;
                    }
                }
                CoordSys cs = g.getCoordSys();
                if(cs.isLongLat()){ // units should be angular - convert to linear
                    double f = UnitUtil.convert(1., cs.getAngularUnit(), units);
                    return area * f * f;
                } else {
                    double f = units.convert(1., cs.getLinearUnit());
                    return area * f * f;
                }
            }else{
                return sphericalArea((VectorGeometry)g, units);
            }
        }
        return 0;
    }

    /**
     * Finds the spherical area of the polygon for which g defines the boundary,
     * using the mean radius of Earth.
     *
     * @param g A Geometry object specifying the vertices of the polygon
     * whose area is sought.
     * @param units A LinearUnit object specifying the units of area measurement
     * (i.e. meters, yards, miles, kilometers).
     * @return A double value indicating the area of the spherical polygon
     *
     * @exception Exception if an exception occurs when querying or transforming the geometry
     */
    private static double sphericalArea(VectorGeometry g, LinearUnit units) throws Exception {
        g.rewind();
        CoordSys cs = g.getCoordSys();

        // if it is not longlat, then convert to long/lat
        CoordTransform ct = CoordSys.longLatDatumless.equals(cs) ? null :
            new CoordTransform(cs, CoordSys.longLatDatumless);

        // get the center of the geometry and convert it to longlat
        DoublePoint center = g.getBounds().center();
        if(ct != null) {
            ct.forward(center);
        }
        // The center must be in radians to match the points compared against it in
        // greatCircleDistance.
        center.set(Math.toRadians(center.x), Math.toRadians(center.y));

        double res = 0;
        double[] buffer = null,
                 prevBuffer = null;

        DoublePoint point = new DoublePoint();
        DoublePoint prevPoint = new DoublePoint();

        double tempArea;
        double area = 0;
        double dx;
        double dy;
        double d;
        double a;
        double prevA = 0.;
        double prevDx = 0.;
        double prevDy = 0.;
        boolean isRing = false;

        for(int i=0; i<g.getPointListCount(); i++){
            PointList pl = g.getNextPointList();
            buffer = new double[2*pl.getPointCount()];
            pl.getNextPoints(buffer, 0, pl.getPointCount());

            // determine the center of every ring in geometry so each ring can be
            // processed with its own center. first convert to long/lat.
            if(g.getPointListCount() > 1){
                Geometry vg = new VectorGeometryImpl(3, CoordSys.longLatDatumless,
                                                     new PointListImpl[] {new PointListImpl(buffer)});

                center.set(vg.getBounds().center());

                if(ct != null) {
                    ct.forward(center);
                }
                center.set(Math.toRadians(center.x), Math.toRadians(center.y));

            }
            // if it is not longlat, then convert to long/lat
            if(ct != null){
                ct.forward(buffer, pl.getPointCount());
            }

            tempArea = 0;

            // calculate area around the boundary of the polygon. convert the
            // point to radians.
            for(int j = 0; j < buffer.length; j += 2) {
                // longitude and latitude need to be in radians
                point.set(Math.toRadians(buffer[j]), Math.toRadians(buffer[j+1]));

                // Calculate the parameters for the current point
                dx = point.x - center.x;
                dy = point.y - center.y;
                d = greatCircleDistance(point, center);

                // The first point has no previous point, so triangles start at the second point;
                // each triangle uses center, previous point and current point, with prevA as the
                // side from center to the previous point.
                if(0 < j) {
                    a = greatCircleDistance(point, prevPoint);

                    // spherical excess of the triangle (center, previous point, point)
                    double p = (a + d + prevA) / 2.;
                    // This is l'Huilier's formula: the spherical excess E satisfies tan(E/4)^2 =
                    // tan(s/2)tan((s-a)/2)tan((s-b)/2)tan((s-c)/2), with s the half perimeter.
                    double areaSquared = Math.tan(p / 2) * Math.tan((p - d) / 2) * Math.tan((p - a) / 2) * Math.tan((p - prevA) / 2);

                    // abs keeps a zero-length side from producing a negative square
                    double tempAreaSquared = Math.abs(areaSquared);
                    double tempAreaSqrt = Math.sqrt(tempAreaSquared);
                    double tempAreaAtan = Math.atan(tempAreaSqrt);
                    double tempAreaFinal = Math.abs(4. * tempAreaAtan);

                    double tempAreaToAdd = tempAreaFinal;
                    double determinant = (dx * prevDy - dy * prevDx);

                    // the sign of the cross product gives the orientation of the triangle
                    if(0.0 < determinant) {
                        tempArea += tempAreaToAdd;
                    } else {
                        tempArea -= tempAreaToAdd;
                    }
                }

                // Set up parameters for the next point.
                prevA = d;
                prevPoint.set(point.x, point.y);
                prevDx = dx;
                prevDy = dy;
            } // for each point

            boolean containsCenter = false;

            // determine if the ring lies inside the previous shell (a hole)
            if(prevBuffer != null) {
                 point.set(buffer[0], buffer[1]);
                 containsCenter = GeoUtilities.isPointInPolygon(point, prevBuffer);
                 if(!containsCenter) {
                     prevBuffer = buffer;
                 }
             } else {
                 prevBuffer = buffer;
            }

            // holes are subtracted, shells are added
            if(containsCenter) {
                // Each ring's area is taken as an absolute value, so ring winding does not decide
                // whether it adds or subtracts.
                area -= Math.abs(tempArea);
            } else {
                area += Math.abs(tempArea);
            }
        } // for each ring

        // scale the unit-sphere area by the squared Earth radius in the requested units
        double multiplier = 1. / (units.getMetersPerUnit() * units.getMetersPerUnit());

        // The area on the unit sphere is in steradians; multiplying by R squared, about 4.06e13
        // square meters, gives the surface area.
        return Math.abs(area) * (EARTH_RADIUS * EARTH_RADIUS) * multiplier;
    }

    /**
     * Returns the euclidean distance between p1 and p2
     */
    private static double planarDistance(DoublePoint p1, DoublePoint p2){
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return Math.sqrt((dx*dx) + (dy*dy));
    }

    /**
     * Returns the great circle distance between two points. A great circle
     * is a circle created on the surface of a sphere by a plane passing
     * through the center of the sphere.
     *
     * @param p1 A DoublePoint in radians, where p1.x is longitude
     * and p1.y is latitude
     *
     * @param p2 A DoublePoint in radians, where p2.x is longitude
     * and p2.y is latitude
     *
     * @return the great circle distance (in radians) between point 1 and point 2.
     */
    private static double greatCircleDistance(DoublePoint p1, DoublePoint p2) {

        // This is the haversine formula; x is longitude and y is latitude.
        double phi = (p2.x - p1.x) / 2.;
        double lambda = (p2.y - p1.y) / 2.;
        double temp = Math.sin(lambda) * Math.sin(lambda) + Math.cos(p1.y) * Math.cos(p2.y) * Math.sin(phi) * Math.sin(phi);
        // Clamping guards asin and sqrt against rounding slightly outside 0 to 1, for example when
        // the points are antipodal.
        temp = Math.max(temp,0.0);
        temp = Math.min(Math.sqrt(temp),1.0);
        return 2. * Math.asin(temp);
    }
}
