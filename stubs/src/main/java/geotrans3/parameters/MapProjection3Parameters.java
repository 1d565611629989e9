/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

import geotrans3.exception.CoordinateConversionException;

/** Projections given by central meridian and false origin. */
public class MapProjection3Parameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double falseEasting;
    private final double falseNorthing;

    public MapProjection3Parameters(int coordinateType, double centralMeridian, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() throws CoordinateConversionException {
        String proj;
        switch (coordinateType) {
            case 6: proj = "eck4"; break;
            case 7: proj = "eck6"; break;
            case 20: proj = "mill"; break;
            case 21: proj = "moll"; break;
            case 29: proj = "sinu"; break;
            case 36: proj = "vandg"; break;
            default: throw unsupported();
        }
        return "+proj=" + proj + " +lon_0=" + deg(centralMeridian) + falseOrigin(falseEasting, falseNorthing);
    }
}
