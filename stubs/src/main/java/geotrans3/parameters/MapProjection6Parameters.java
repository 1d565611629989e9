/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

import geotrans3.exception.CoordinateConversionException;

/** Conic projections given by central meridian, origin latitude, two standard parallels and false origin. */
public class MapProjection6Parameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double originLatitude;
    private final double standardParallel1;
    private final double standardParallel2;
    private final double falseEasting;
    private final double falseNorthing;

    public MapProjection6Parameters(int coordinateType, double centralMeridian, double originLatitude, double standardParallel1, double standardParallel2, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.originLatitude = originLatitude;
        this.standardParallel1 = standardParallel1;
        this.standardParallel2 = standardParallel2;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() throws CoordinateConversionException {
        String proj;
        switch (coordinateType) {
            case 0: proj = "aea"; break;
            case 15: proj = "lcc"; break;
            default: throw unsupported();
        }
        return "+proj=" + proj + " +lon_0=" + deg(centralMeridian) + " +lat_0=" + deg(originLatitude)
                + " +lat_1=" + deg(standardParallel1) + " +lat_2=" + deg(standardParallel2)
                + falseOrigin(falseEasting, falseNorthing);
    }
}
