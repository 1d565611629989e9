/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

import geotrans3.exception.CoordinateConversionException;

/** Projections given by central meridian, origin latitude, scale factor and false origin. */
public class MapProjection5Parameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double originLatitude;
    private final double scaleFactor;
    private final double falseEasting;
    private final double falseNorthing;

    public MapProjection5Parameters(int coordinateType, double centralMeridian, double originLatitude, double scaleFactor, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.originLatitude = originLatitude;
        this.scaleFactor = scaleFactor;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() throws CoordinateConversionException {
        String common = " +lon_0=" + deg(centralMeridian) + " +lat_0=" + deg(originLatitude) + " +k_0=" + scaleFactor;
        switch (coordinateType) {
            case 14:
                return "+proj=lcc +lat_1=" + deg(originLatitude) + common + falseOrigin(falseEasting, falseNorthing);
            case 32:
                return "+proj=tmerc" + common + falseOrigin(falseEasting, falseNorthing);
            default:
                throw unsupported();
        }
    }
}
