/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

import geotrans3.exception.CoordinateConversionException;

/**
 * A coordinate system of one MSP coordinate type (its ordinal: 9 geocentric, 10 geodetic, 22 New
 * Zealand Map Grid; the projections are the subclasses).
 */
public class CoordinateSystemParameters {
    protected final int coordinateType;

    public CoordinateSystemParameters(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    /** The proj4 definition of this system, without its datum. */
    public String proj4Definition() throws CoordinateConversionException {
        // Only types 9, 10 and 22 have a definition here; any other type fails when a conversion
        // service is built.
        switch (coordinateType) {
            case 9:
                return "+proj=geocent +units=m";
            case 10:
                return "+proj=longlat";
            case 22:
                return "+proj=nzmg +lat_0=-41 +lon_0=173 +x_0=2510000 +y_0=6023150 +units=m";
            default:
                throw new CoordinateConversionException("Coordinate type " + coordinateType + " is not supported");
        }
    }

    protected static String deg(double radians) {
        return Double.toString(Math.toDegrees(radians));
    }

    protected static String falseOrigin(double falseEasting, double falseNorthing) {
        return " +x_0=" + falseEasting + " +y_0=" + falseNorthing + " +units=m";
    }

    protected CoordinateConversionException unsupported() {
        return new CoordinateConversionException("Coordinate type " + coordinateType + " is not supported with these parameters");
    }
}
