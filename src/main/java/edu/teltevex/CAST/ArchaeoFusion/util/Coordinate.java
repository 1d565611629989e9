package edu.teltevex.CAST.ArchaeoFusion.util;

import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;

/**
 * Generic coordinate class to handle geodetic and geocentric coordinates Will
 * return all of them no matter how they are input
 */
public class Coordinate {

    private double x 					= 0.0; // 3D coordinates
    private double y 					= 0.0; // 3D coordinates
    private double z 					= 0.0; // 3D coordinates
    private double geocentricLongitude 	= 0.0; // Geocentric coordinates in degrees
    private double geocentricLatitude 	= 0.0; // Geocentric coordinates in degrees
    private double geocentricRadius 	= 0.0; // Geocentric radius in meters
    private double geodeticLongitude 	= 0.0; // Geodetic coordinates in degrees
    private double geodeticLatitude 	= 0.0; // Geodetic coordinates in degrees
    private double geodeticRadius 		= 0.0; // Geodetic radius in meters
    private double altitude 			= 0.0; // Geodetic height above datum in meters
    private double surveyX 				= 0.0;// Survey X coordinate in meters
    private double surveyY 				= 0.0;// Survey Y coordinate in meters
    /**
     * r2d and d2r convert between degrees (all public values) and radians (java.lang.Math).
     */
    private static final double r2d = 180.0 / Math.PI; // Radians to degrees
    private static final double d2r = Math.PI / 180.0; // Degrees to radians
    /**
     * Set by every factory. The derived latitude, radius and height values depend on these axes.
     */
    private double majorAxis 			= 0.0;
    private double minorAxis 			= 0.0;
    /**
     * Private constructor to force use of one of the create functions
     */
    private Coordinate() {
    }

    /**
     * Getter for x
     *
     * @return the x
     */
    public double getX() {
        return this.x;
    }

    /**
     * Getter for Y
     *
     * @return the y
     */
    public double getY() {
        return this.y;
    }

    /**
     * Getter for z
     *
     * @return the z
     */
    public double getZ() {
        return this.z;
    }

    /**
     * Getter for geocentricLongitude in degrees
     *
     * @return the geocentricLongitude
     */
    public double getGeocentricLongitude() {
        return this.geocentricLongitude;
    }

    /**
     * Getter for geocentricLatitude in degrees
     *
     * @return the geocentricLatitude
     */
    public double getGeocentricLatitude() {
        return this.geocentricLatitude;
    }

    /**
     * Getter for geocentricRadius is meters
     *
     * @return the geocentricRadius
     */
    public double getGeocentricRadius() {
        return this.geocentricRadius;
    }

    /**
     * Getter for geodeticLongitude in degrees
     *
     * @return the geodeticLongitude
     */
    public double getGeodeticLongitude() {
        return this.geodeticLongitude;
    }

    /**
     * Getter for geodeticLatitude in degrees
     *
     * @return the geodeticLatitude
     */
    public double getGeodeticLatitude() {
        return this.geodeticLatitude;
    }

    /**
     * Getter for geodeticRadius
     *
     * @return the geodeticRadius
     */
    public double getGeodeticRadius() {
        return this.geodeticRadius;
    }

    /**
     * Getter for altitude
     *
     * @return the height
     */
    public double getAltitude() {
        return this.altitude;
    }

    /**
     * Getter for survey x coordinate
     */
    public double getSurveyX() {
        return this.surveyX;
    }

    /**
     * Getter for survey y coordinate
     */
    public double getSurveyY() {
        return this.surveyY;
    }

    double getMajorAxis() {
        return this.majorAxis;
    }

    double getMinorAxis() {
        return this.minorAxis;
    }
    /**
     * Create a coordinate from x y z
     *
     * @param x x in meters
     * @param y y in meters
     * @param z z in meters
     *
     * @return A Coordinate object
     */
    public static Coordinate createCoordinateXYZ(final double x, final double y, final double z) {

        // Uses the World ellipsoid axes. The five-argument overloads accept any axes.
        return Coordinate.createCoordinateXYZ(World.majorAxis, World.minorAxis, x, y, z);
    }

    /**
     * Create a coordinate from x y z
     *
     *
     * @param a The major axis in meters
     * @param b The minor axis in meters
     * @param x x in meters
     * @param y y in meters
     * @param z z in meters
     *
     * @return A Coordinate object
     */
    public static Coordinate createCoordinateXYZ(final double a, final double b, final double x, final double y, final double z) {

        // All fields are filled from x, y and z alone, so any of the three coordinate forms can be
        // read back afterwards.
        final Coordinate coordinate = new Coordinate();
        coordinate.majorAxis = a;
        coordinate.minorAxis = b;
        coordinate.x         = x;
        coordinate.y         = y;
        coordinate.z         = z;
        coordinate.geocentricLongitude = Math.atan2(coordinate.y, coordinate.x) * Coordinate.r2d;
        coordinate.geocentricLatitude = Math.atan2(coordinate.z, Math.
                sqrt(x * x + y * y)) * Coordinate.r2d;
        // This radius is the straight distance from the ellipsoid centre.
        coordinate.geocentricRadius = Math.sqrt(x * x + y * y + z * z);
        coordinate.geodeticLatitude = Coordinate.solveGeodeticLatitude(a, b, x, y, z);
        // With the latitude solved, the height follows as p / cos(lat) - N, so geodeticRadius (N +
        // altitude) is simply p / cos(lat). That is the length along the ellipsoid normal from the
        // minor axis to the point, not the distance from the centre.
        final double e2 = 1.0 - (b * b) / (a * a);
        final double p = Math.sqrt(coordinate.x * coordinate.x + coordinate.y * coordinate.y);
        final double N = a / Math.sqrt(1.0 - e2 * Math.sin(coordinate.geodeticLatitude
                * Coordinate.d2r) * Math.sin(coordinate.geodeticLatitude * Coordinate.d2r));
        coordinate.altitude = p / Math.cos(coordinate.geodeticLatitude * Coordinate.d2r) - N;
        // Geodetic and geocentric longitude are equal because the ellipsoid is symmetric about its
        // minor axis.
        coordinate.geodeticLongitude = coordinate.geocentricLongitude;
        coordinate.geodeticRadius = N + coordinate.altitude;
        return coordinate;
    }

    /**
     * Create a coordinate from Geocentric coordinates
     *
     * @param geocentricLongitude in decimal degrees
     * @param geocentricLatitude in decimal degreee
     * @param geocentricRadius in meters
     *
     * @return a Coordinate object
     */
    public static Coordinate createCoordinateGeocentric(final double geocentricLongitude,
                                                        final double geocentricLatitude,
                                                        final double geocentricRadius) {
        return Coordinate.createCoordinateGeocentric(World.majorAxis, World.minorAxis,
                geocentricLongitude, geocentricLatitude, geocentricRadius);
    }

    /**
     * Create a coordinate from Geocentric coordinates
     *
     * @param a The major axis in meters
     * @param b The minor axis in meters
     * @param geocentricLongitude in decimal degrees
     * @param geocentricLatitude in decimal degreee
     * @param geocentricRadius in meters
     *
     * @return a Coordinate object
     */
    public static Coordinate createCoordinateGeocentric(final double a, final double b,final double geocentricLongitude,
                                                        final double geocentricLatitude,
                                                        final double geocentricRadius) {
        final Coordinate coordinate = new Coordinate();
        coordinate.majorAxis = a;
        coordinate.minorAxis = b;
        coordinate.geocentricLongitude = geocentricLongitude;
        coordinate.geocentricLatitude = geocentricLatitude;
        coordinate.geocentricRadius = geocentricRadius;
        // Spherical-to-Cartesian conversion about the centre. Geocentric values need no ellipsoid.
        coordinate.x = Math.cos(coordinate.geocentricLongitude * Coordinate.d2r) * Math.cos(coordinate.geocentricLatitude * Coordinate.d2r) * geocentricRadius;
        coordinate.y = Math.sin(coordinate.geocentricLongitude * Coordinate.d2r) * Math.cos(coordinate.geocentricLatitude * Coordinate.d2r) * geocentricRadius;
        coordinate.z = Math.sin(coordinate.geocentricLatitude * Coordinate.d2r) * geocentricRadius;
        coordinate.geodeticLatitude = Coordinate.solveGeodeticLatitude(a, b, coordinate.x, coordinate.
                y, coordinate.z);
        // These steps mirror the XYZ factory: the Cartesian point is built first, and the geodetic
        // values are then derived from it.
        final double e2 = 1.0 - (b * b) / (a * a);
        final double p = Math.sqrt(coordinate.x * coordinate.x + coordinate.y * coordinate.y);
        final double N = a / Math.sqrt(1.0 - e2 * Math.sin(coordinate.geodeticLatitude
                * Coordinate.d2r) * Math.sin(coordinate.geodeticLatitude * Coordinate.d2r));
        coordinate.altitude = p / Math.cos(coordinate.geodeticLatitude * Coordinate.d2r) - N;
        coordinate.geodeticLongitude = coordinate.geocentricLongitude;
        coordinate.geodeticRadius = N + coordinate.altitude;
        return coordinate;
    }

    /**
     * Create a coordinate from geodetic coordinates
     *
     * @param geodeticLongitude in decimal degrees
     * @param geodeticLatitude in decimal degrees
     * @param geodeticRadius in meters
     *
     * @return a Coordinate object
     */
    public static Coordinate createCoordinateGeodetic(final double geodeticLongitude,
                                                      final double geodeticLatitude, final double geodeticRadius) {
        return Coordinate.createCoordinateGeodetic(World.majorAxis, World.minorAxis,
                geodeticLongitude, geodeticLatitude, geodeticRadius);
    }

    /**
     * Create a coordinate from geodetic coordinates
     *
     * @param a The major axis in meters
     * @param b The minor axis in meters
     * @param geodeticLongitude in decimal degrees
     * @param geodeticLatitude in decimal degrees
     * @param geodeticRadius in meters
     *
     * @return a Coordinate object
     */
    public static Coordinate createCoordinateGeodetic(final double a, final double b,final double geodeticLongitude,
                                                      final double geodeticLatitude, final double geodeticRadius) {
        final Coordinate coordinate = new Coordinate();
        coordinate.majorAxis = a;
        coordinate.minorAxis = b;
        coordinate.geodeticLongitude = geodeticLongitude;
        coordinate.geodeticLatitude = geodeticLatitude;
        coordinate.geodeticRadius = geodeticRadius;
        // geodeticRadius is taken as N + h along the normal, so h is recovered as geodeticRadius -
        // N. The x and y components use the full N + h, while z uses N(1 - e2) + h, because the
        // normal meets the minor axis at -N e2 sin(lat) rather than at the centre.
        final double e2 = 1.0 - (b * b) / (a * a);
        final double Nt = a / Math.sqrt(1.0 - e2 * Math.sin(geodeticLatitude * Coordinate.d2r)
                * Math.sin(geodeticLatitude * Coordinate.d2r));
        final double h = geodeticRadius - Nt;
        coordinate.altitude = h;
        coordinate.x = Math.cos(coordinate.geodeticLatitude * Coordinate.d2r) * Math.cos(coordinate.geodeticLongitude * Coordinate.d2r) * geodeticRadius;
        coordinate.y = Math.cos(coordinate.geodeticLatitude * Coordinate.d2r) * Math.sin(coordinate.geodeticLongitude * Coordinate.d2r) * geodeticRadius;
        coordinate.z = Math.sin(coordinate.geodeticLatitude * Coordinate.d2r) * ((Nt * (1.0 - e2)) + h);
        // Geocentric latitude and radius are read back from the Cartesian point, so they include
        // the height, not just the ellipsoid surface.
        coordinate.geocentricLongitude = geodeticLongitude;
        coordinate.geocentricLatitude = Math.atan2(coordinate.z, Math.
                sqrt(coordinate.x * coordinate.x + coordinate.y * coordinate.y)) * Coordinate.r2d;
        coordinate.geocentricRadius = Math.sqrt(coordinate.x * coordinate.x + coordinate.y * coordinate.y + coordinate.z * coordinate.z);
        return coordinate;
    }

    /**
     * Height-based factory using the World axes. A height of 0 places the point on the ellipsoid
     * surface.
     */
    public static Coordinate createCoordinateGeodeticLLA(final double geodeticLongitude,
            final double geodeticLatitude, final double height) {
        return Coordinate.createCoordinateGeodeticH(World.majorAxis, World.minorAxis, geodeticLongitude, geodeticLatitude, height);
    }

    /**
     * Same as createCoordinateGeodetic, but takes the height above the ellipsoid directly and
     * derives geodeticRadius as height + N.
     */
    public static Coordinate createCoordinateGeodeticH(final double a, final double b, final double geodeticLongitude,
                                                      final double geodeticLatitude, final double height) {
        final Coordinate coordinate = new Coordinate();
        coordinate.majorAxis = a;
        coordinate.minorAxis = b;
        coordinate.geodeticLongitude = geodeticLongitude;
        coordinate.geodeticLatitude = geodeticLatitude;
        coordinate.altitude = height;
        final double e2 = 1.0 - (b * b) / (a * a);
        final double Nt = a / Math.sqrt(1.0 - e2 * Math.sin(geodeticLatitude * Coordinate.d2r)
                * Math.sin(geodeticLatitude * Coordinate.d2r));
        final double h = height;
        coordinate.geodeticRadius = height + Nt;
        coordinate.x = Math.cos(coordinate.geodeticLatitude * Coordinate.d2r) * Math.
                cos(coordinate.geodeticLongitude * Coordinate.d2r) * coordinate.geodeticRadius;
        coordinate.y = Math.cos(coordinate.geodeticLatitude * Coordinate.d2r) * Math.
                sin(coordinate.geodeticLongitude * Coordinate.d2r) * coordinate.geodeticRadius;
        coordinate.z = Math.sin(coordinate.geodeticLatitude * Coordinate.d2r) * ((Nt * (1.0 - e2)) + h);
        coordinate.geocentricLongitude = geodeticLongitude;
        coordinate.geocentricLatitude = Math.atan2(coordinate.z, Math.
                sqrt(coordinate.x * coordinate.x + coordinate.y * coordinate.y)) * Coordinate.r2d;
        coordinate.geocentricRadius = Math.sqrt(coordinate.x * coordinate.x + coordinate.y * coordinate.y + coordinate.z * coordinate.z);
        return coordinate;
    }

    /**
     * Solve for geodetic latitude
     *
     * @param x In meters
     * @param y In meters
     * @param z In meters
     * @return The latitude in degrees
     */
    public static double solveGeodeticLatitude(final double x, final double y, final double z) {
        return Coordinate.solveGeodeticLatitude(World.majorAxis, World.minorAxis, x, y, z);
    }
    /**
     * Solve for geodetic latitude by iterating until the height converges
     *
     * @param a The major axis in meters
     * @param b The minor axis in meters
     * @param x In meters
     * @param y In meters
     * @param z In meters
     * @return The latitude in degrees
     */
    public static double solveGeodeticLatitude(final double a, final double b, final double x, final double y, final double z) {
        // e2 is the first eccentricity squared, 1 - b^2/a^2. When a equals b it is 0 and every
        // formula here reduces to a sphere.
        final double e2 = 1.0 - (b * b) / (a * a);
        final double p = Math.sqrt(x * x + y * y);
        // The first guess assumes zero height, where tan(lat) = z / (p * (1 - e2)). If p is zero
        // (a point on the minor axis), z / p is infinite and atan returns plus or minus 90
        // degrees.
        double geodeticLatitudeRadians = Math.atan((z / p) * (1.0 / (1.0 - e2)));
        double h = 0.0;
        double ht = 0.0;
        int stop = 0;
        // Each pass computes the prime vertical radius N from the current latitude, refines the
        // latitude with the current height, and then recomputes the height. The loop stops once
        // the height moves by no more than 1e-7 m between passes, or after 1000 passes.
        do {
            ++stop;
            ht = h;
            final double N = a / Math.sqrt(1.0 - e2 * Math.sin(geodeticLatitudeRadians)
                    * Math.sin(geodeticLatitudeRadians));
            geodeticLatitudeRadians = Math.atan(z / p * (1.0 / (1.0 - e2 * (N / (N + h)))));
            h = p / Math.cos(geodeticLatitudeRadians) - N;

        } while ((Math.abs(h - ht) > 0.0000001) && stop < 1000);
        // Hitting the pass limit only prints a message. The latitude from the last pass is still
        // returned, so callers cannot tell from the result that it did not converge.
        if (stop >= 1000) {
            System.out
                    .println("Coordinate::solveGeodeticLatitude Problem: " + h + " - " + ht + " = " + (h - ht));
        }
        return (geodeticLatitudeRadians * Coordinate.r2d);
    }

    /**
     * Solve for geocentric latitude of a point not neccessarily on the ellipsoid
     *
     * @param x In meters
     * @param y In meters
     * @param z In meters
     * @return The latitude in degrees
     */
    public static double solveGeocentricLatitude(final double x, final double y, final double z) {
        return (Math.atan2(z, Math.sqrt(x * x + y * y)) * Coordinate.r2d);
    }

    /**
     * Solve for geodetic latitude given a geocentric latitude and geocentric radius
     * The point is taken at a longitude of 0.
     *
     * @param geocentricLatitude In degrees
     * @param geocentricRadius The radius in meters to the point
     * @return the geodetic latitude in degrees
     */
    public static double solveGeodeticLatitude(final double geocentricLatitude, final double geocentricRadius) {
        return Coordinate.solveGeodeticLatitude(World.majorAxis, World.minorAxis, geocentricLatitude, geocentricRadius);
    }

    /**
     * Solve for geodetic latitude given a geocentric latitude and geocentric radius
     * The point is taken at a longitude of 0.
     * @param a The major axis in meters
     * @param b The minor axis in meters
     *
     * @param geocentricLatitude In degrees
     * @param geocentricRadius The radius in meters to the point
     * @return the geodetic latitude in degrees
     */
    public static double solveGeodeticLatitude(final double a, final double b, final double geocentricLatitude, final double geocentricRadius) {
        // The point is placed in the y = 0 plane. Longitude does not affect latitude on a body of
        // revolution.
        final double x = Math.cos(geocentricLatitude * Coordinate.d2r) * geocentricRadius;
        final double y = 0.0;
        final double z = Math.sin(geocentricLatitude * Coordinate.d2r) * geocentricRadius;
        return Coordinate.solveGeodeticLatitude(a, b, x, y, z);
    }

    /**
     * Solve for geocentric latitude given a geodetic latitude and geodetic radius
     * The point is taken at a longitude of 0.
     *
     * @param geodeticLatitude In degrees
     * @param geodeticRadius The radius in meters to the point
     * @return the geocentric latitude in degrees
     */
    public static double solveGeocentricLatitude(final double geodeticLatitude, final double geodeticRadius) {
        return Coordinate.solveGeocentricLatitude(World.majorAxis, World.minorAxis, geodeticLatitude, geodeticRadius);
    }

    /**
     * Solve for geocentric latitude given a geodetic latitude and geodetic radius
     * The point is taken at a longitude of 0.
     * @param a The major axis in meters
     * @param b The minor axis in meters
     *
     * @param geodeticLatitude In degrees
     * @param geodeticRadius The radius in meters to the point
     * @return the geocentric latitude in degrees
     */
    public static double solveGeocentricLatitude(final double a, final double b, final double geodeticLatitude, final double geodeticRadius) {
        final double e2 = 1.0 - (b * b) / (a * a);
        final double Nt = a / Math.sqrt(1.0 - e2 * Math.sin(geodeticLatitude * Coordinate.d2r) * Math.sin(geodeticLatitude * Coordinate.d2r));
        final double h = geodeticRadius - Nt;
        // The point is rebuilt with the same normal-based split as createCoordinateGeodetic, with
        // y fixed at 0. The geocentric latitude is then read from it.
        final double x = Math.cos(geodeticLatitude * Coordinate.d2r) * geodeticRadius;
        final double y = 0.0;
        final double z = Math.sin(geodeticLatitude * Coordinate.d2r) * ((Nt * (1.0 - e2)) + h);
        return Math.atan2(z, Math.sqrt(x * x + y * y)) * Coordinate.r2d;
    }

    /**
     * Set the survey coordinates based on field survey parameters This sets the
     * surveyX and surveyY coordinates to the correct values for a local field
     * system
     *
     * @param survey The <code>Survey</code> object
     */
    public void setSurveyCoordinates(final Survey survey) {
        // Only the survey's reference longitude, latitude and azimuth are used. The survey must
        // have its survey data set.
        this.setSurveyCoordinates(survey.getSurveyData().getGeodeticLongitude(),
                                  survey.getSurveyData().getGeodeticLatitude(), survey.getSurveyData().getAzimuth());
    }

    /**
     * Set the survey coordinates based on field survey parameters Sets surveyX
     * and surveyY
     *
     * @param surveyReferenceGeodeticLongitude In decimal degrees
     * @param surveyReferenceGeodeticLatitude In decimal degreee
     * @param surveyAzimuth In degrees
     */
    public void setSurveyCoordinates(final double surveyReferenceGeodeticLongitude, final double surveyReferenceGeodeticLatitude, final double surveyAzimuth) {
        // Uses the axes stored by the factory that built this coordinate, not the World axes.
        final double a = this.majorAxis;
        final double b = this.minorAxis;
        final double e2 = 1.0 - (b * b) / (a * a);
        final double Nt = a / Math.sqrt(1.0 - e2 * Math.sin(surveyReferenceGeodeticLatitude * Coordinate.d2r) * Math.sin(surveyReferenceGeodeticLatitude * Coordinate.d2r));
        // tz is N e2 sin(lat) at the reference point. Adding it to z moves the origin to where the
        // reference normal crosses the minor axis, which is the point the local frame rotates
        // about.
        final double tz = Math.sin(surveyReferenceGeodeticLatitude * Coordinate.d2r) * Nt * e2;
        final double c1 = Math.cos(surveyReferenceGeodeticLongitude * Coordinate.d2r); // Survey longitude converted to radians
        final double s1 = Math.sin(surveyReferenceGeodeticLongitude * Coordinate.d2r); // Survey longitude converted to radians
        final double c2 = Math.cos(surveyReferenceGeodeticLatitude * Coordinate.d2r); // Survey latitude converted to radians
        final double s2 = Math.sin(surveyReferenceGeodeticLatitude * Coordinate.d2r); // Survey latitude converted to radians
        final double c3 = Math.cos(surveyAzimuth * Coordinate.d2r); // Azimuth converted to radians
        final double s3 = Math.sin(surveyAzimuth * Coordinate.d2r); // Azimuth converted to radians
        // fx, fy and fz are a frame offset held at zero, so every term that multiplies them drops
        // out of the sums below.
        final double fx = 0.0;
        final double fy = 0.0;
        final double fz = 0.0;
        // With an azimuth of 0, surveyX reduces to -sin(lon) x + cos(lon) y, the east component.
        // Any other azimuth rotates the east/north pair by that angle. No vertical component is
        // kept.
        this.surveyX = (-c3 * s1 + s3 * s2 * c1) * this.x + (c3 * c1 + s3 * s2 * s1) * this.y + (-s3 * c2 * this.z) + ((((fy * s1 + fx * c1) * s2 - fz * c2) * s3) - c3 * fx * s1 + c3 * c1 * fy - c2 * s3 * tz);
        // With an azimuth of 0, surveyY is the north component of (x, y, z + tz) at the reference
        // point.
        this.surveyY = (-s3 * s1 - c3 * s2 * c1) * this.x + (s3 * c1 - c3 * s2 * s1) * this.y + c3 * c2 * this.z - (((fx * s1 - fy * c1) * s3) + (c3 * fy * s1 + c3 * c1 * fx) * s2 - c3 * c2 * fz - c3 * c2 * tz);
    }

    public static double solveGeocentricLatitudeOnEllipsoid(final double geodeticLatitude) {
        return Coordinate.solveGeocentricLatitudeOnEllipsoid(World.majorAxis, World.minorAxis, geodeticLatitude);
    }
    /**
     * Solve for the geocentric latitude on an ellipsoid
     *
     * @param geodeticLatitude in decimal degrees
     * @return the geocentric latitude in decimal degrees
     */
    public static double solveGeocentricLatitudeOnEllipsoid(final double a, final double b, final double geodeticLatitude) {
        final double f = (a - b) / a;
        // This holds only for points on the ellipsoid (height 0). (1 - f)^2 equals b^2/a^2, which
        // equals 1 - e2, so this is the exact inverse of solveGeodeticLatitudeOnEllipsoid.
        final double geocentricLatitude = Math.atan((1.0 - f) * (1.0 - f) * Math.tan(geodeticLatitude * Coordinate.d2r));
        return (geocentricLatitude * Coordinate.r2d);
    }
    public static double solveGeodeticLatitudeOnEllipsoid(final double geocentricLatitude) {
        return Coordinate.solveGeodeticLatitudeOnEllipsoid(World.majorAxis, World.minorAxis, geocentricLatitude);
    }
    /**
     * Solve for the geodetic latitude on an ellipsoid
     *
     * @param geocentricLatitude in decimal degrees
     * @return the geodetic latitude in decimal degrees
     */
    public static double solveGeodeticLatitudeOnEllipsoid(final double a, final double b, final double geocentricLatitude) {
        final double e2 = 1.0 - (b * b) / (a * a);
        // This divides by 1 - e2, reversing the (1 - f)^2 factor in
        // solveGeocentricLatitudeOnEllipsoid. Again it is valid only at height 0.
        final double geodeticLatitude = Math.atan(Math.tan(geocentricLatitude * Coordinate.d2r) / (1.0 - e2));
        return (geodeticLatitude * Coordinate.r2d);
    }

    @Override
    public String toString() {

        String string = new String();
        // One labelled line per representation, each ending in a newline.
        string = string + "Axis:                " + this.majorAxis + ", " + this.minorAxis + "\n";
        string = string + "Height:              " + this.altitude + "\n";
        string = string + "3D location:         " + this.x + ", " + this.y + ", " + this.z + "\n";
        string = string + "Geocentric Location: " + this.geocentricLongitude + ", " + this.geocentricLatitude + ", " + this.geocentricRadius + "\n";
        string = string + "Geodetic Location:   " + this.geodeticLongitude + ", " + this.geodeticLatitude + ", " + this.geodeticRadius + "\n";
        string = string + "Survey location:     " + this.surveyX + ", " + this.surveyY + "\n";
        return string;
    }


    public static void main(final String[] args) {
        final double x = 3678289.791930376;
        // With x equal to y, the longitude is 45 degrees. With z equal to x as well, the
        // geocentric latitude is atan(1 / sqrt(2)), about 35.26 degrees.
        final double y = x;
        final double z = x;
        Coordinate coordinate = Coordinate.createCoordinateXYZ(World.majorAxis, World.minorAxis, x, y, z);
        // The later factories are fed the first coordinate's outputs, so the printed blocks should
        // agree when the conversions round-trip.
        final Coordinate coordinate2 = Coordinate.createCoordinateGeocentric(World.majorAxis, World.minorAxis,
                                      coordinate.getGeocentricLongitude(),
                                      coordinate.getGeocentricLatitude(), coordinate.getGeocentricRadius());

        final Coordinate coordinate3 = Coordinate.createCoordinateGeodetic(World.majorAxis, World.minorAxis,
                                      coordinate.getGeodeticLongitude(),
                                      coordinate.getGeodeticLatitude(), coordinate.getGeodeticRadius());
        System.out.println("From X Y Z");
        System.out.println(coordinate);
        System.out.println("From Geocentric");
        System.out.println(coordinate2);
        System.out.println("From Geodetic");
        System.out.println(coordinate3);
        double geocentricLat = Coordinate.solveGeocentricLatitudeOnEllipsoid(coordinate.getGeodeticLatitude());
        System.out.println("geodeticLat -> geoCentricLat  " + coordinate.getGeodeticLatitude() + "  " + geocentricLat);
        geocentricLat = Coordinate.solveGeocentricLatitude(coordinate.getGeodeticLatitude(), coordinate.getGeodeticRadius());
        System.out.println("geodeticLat -> geoCentricLat  " + coordinate.getGeodeticLatitude() + "  " + geocentricLat);
        geocentricLat = Coordinate.solveGeocentricLatitude(x, x, x);
        System.out.println("xyz -> geoCentricLat  " + x + "  " + geocentricLat);
        geocentricLat = Coordinate.solveGeodeticLatitudeOnEllipsoid(coordinate.getGeocentricLatitude());
        System.out.println("geoCentricLat -> geodeticLat  " + coordinate.getGeocentricLatitude() + "  " + geocentricLat);
        geocentricLat = Coordinate.solveGeodeticLatitude(coordinate.getGeocentricLatitude(), coordinate.getGeocentricRadius());
        System.out.println("geoCentricLat -> geodeticLat  " + coordinate.getGeocentricLatitude() + "  " + geocentricLat);
        geocentricLat = Coordinate.solveGeodeticLatitude(x, x, x);
        System.out.println("xyz -> geodeticLat  " + x + "  " + geocentricLat);
        // Round trip from longitude, latitude and height to XYZ and back. The printed altitude
        // should come back close to 0.
        coordinate = Coordinate.createCoordinateGeodeticLLA(-94.285244849490443, 36.069214202136735, 0);
        final double x1 = coordinate.getX();
        final double y1 = coordinate.getY();
        final double z1 = coordinate.getZ();
        System.out.println(x1 + ", " + y1 + ", " + z1);
        final Coordinate coord = Coordinate.createCoordinateXYZ(x1, y1, z1);
        System.out.println(coord.getGeodeticLongitude() + ", " + coord.getGeodeticLatitude() + ", " + coord.getAltitude());
    }

    /**
     * Gets the azimuth between two geographic coordinates
     *
     * @param c1x longitude of the first point in degrees
     * @param c1y latitude of the first point in degrees
     * @param c2x longitude of the second point in degrees
     * @param c2y latitude of the second point in degrees
     * @return the azimuth in degrees
     */
    public static double getAzimuthInDegrees(double c1x, double c1y, final double c2x, final double c2y) {
        // The endpoints are placed on the ellipsoid at height 0 and converted to geocentric
        // latitude, so the spherical formulas below work with angles measured from the centre.
        final Coordinate coord1 = Coordinate.createCoordinateGeodeticLLA(c1x, c1y, 0.0);
        final Coordinate coord2 = Coordinate.createCoordinateGeodeticLLA(c2x, c2y, 0.0);
        c1x = coord1.getGeocentricLongitude();
        c1y  = coord1.getGeocentricLatitude();
        final double c2x2 = coord2.getGeocentricLongitude();
        final double c2y2 = coord2.getGeocentricLatitude();
        c1x *= Coordinate.d2r;
        c1y *= Coordinate.d2r;
        final double c2xr = c2x2 * Coordinate.d2r;
        final double c2yr = c2y2 * Coordinate.d2r;
        // Haversine central angle between the two points, in radians.
        final double d = 2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin((c1y - c2yr) / 2.0), 2.0) + Math.cos(c1y)
                                         * Math.cos(c2yr) * Math.pow(Math.sin((c1x - c2xr) / 2.0), 2.0))); // angular
        // distance
        // in
        // radians
        double x = Math.acos((Math.sin(c2yr) - Math.sin(c1y) * Math.cos(d))
                             / (Math.sin(d) * Math.cos(c1y)));
        // acos gives NaN when d is 0 (division by zero) or when rounding pushes its argument just
        // outside [-1, 1]. The bearing is then taken as 0.
        if (Double.isNaN(x)) {
            x = 0.0; // Put a check in for nan angles
        }
        double azimuth = 0.0;
        // The acos result is unsigned and lies in [0, pi]. The sign of the longitude difference
        // picks the side.
        if (Math.sin(c2xr - c1x) < 0.0) {
            azimuth = x;
        } else {
            azimuth = 2.0 * Math.PI - x;
        }
        if (azimuth < -Math.PI) {
            azimuth += 2.0 * Math.PI;
        }
        // Because azimuth is in [0, 2pi], the result lies in [-360, 0] and equals the clockwise
        // bearing modulo 360. For example, a point due west (x = pi/2, sin < 0) gives -90, which
        // is 270. A point due east gives pi/2 - 2pi, which converts to -270, equal to 90.
        return -azimuth * 180.0 / Math.PI;
    }

    //
    // Calculates a destination from a lat/lon angle and distance
    //  This uses Vincenty's direct formula with the World ellipsoid parameters
    //  returns an array containing the longitude and latitude of the new point in degrees
    //
    public static double[] destination(final double longitude1, final double latitude1, final double bearingDegrees, final double distanceMeters) {
        final double a = World.majorAxis;
        final double b = World.minorAxis;
        final double f = World.flatteningRatio;
        final double s = distanceMeters;
        final double alpha1 = bearingDegrees * Coordinate.d2r;
        final double sinAlpha1 = Math.sin(alpha1);
        final double cosAlpha1 = Math.cos(alpha1);
        // tanU1 is the reduced latitude on the auxiliary sphere, from tan U = (1 - f) tan(lat).
        final double tanU1 = (1 - f) * Math.tan(latitude1 * Coordinate.d2r);
        final double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1));
        final double sinU1 = tanU1 * cosU1;
        final double sigma1 = Math.atan2(tanU1, cosAlpha1);
        final double sinAlpha = cosU1 * sinAlpha1;
        final double cosSqAlpha = 1 - sinAlpha * sinAlpha;
        // uSq and the A and B series coefficients below depend only on the start point and the
        // bearing, so they are computed once before the loop.
        final double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        final double A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        final double B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double sigma = s / (b * A);
        double cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        double sinSigma = Math.sin(sigma);
        double cosSigma = Math.cos(sigma);
        double deltaSigma = B
                            * sinSigma
                            * (cos2SigmaM + B / 4
                               * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) - B / 6 * cos2SigmaM
                                  * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        // sigmaP starts at 2pi so that the loop body runs at least once for ordinary distances.
        // The loop repeats until the arc length sigma changes by no more than 1e-12 radians.
        double sigmaP = 2 * Math.PI;
        while (Math.abs(sigma - sigmaP) > 1e-12) {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            deltaSigma = B
                         * sinSigma
                         * (cos2SigmaM + B / 4
                            * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) - B / 6 * cos2SigmaM
                               * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            sigmaP = sigma;
            // s / (b A) is the first-order arc length. deltaSigma, taken from the previous pass,
            // corrects it.
            sigma = s / (b * A) + deltaSigma;
        }
        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        final double latitude2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1, (1 - f)
                                            * Math.sqrt((sinAlpha * sinAlpha) + tmp * tmp));
        final double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma
                                         * cosAlpha1);
        final double C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
        // L is the longitude difference on the ellipsoid, added to the start longitude. The
        // returned longitude is not wrapped into [-180, 180].
        final double L = lambda - (1 - C) * f * sinAlpha
                         * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        final double alpha2 = Math.atan2(sinAlpha, -tmp);
        // The array order is longitude first, then latitude, both in degrees.
        return new double[]{longitude1 + L * Coordinate.r2d, latitude2 * Coordinate.r2d};
    }
}
