/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

/** Polar stereographic given by the longitude down from the pole, the latitude of true scale and false origin. */
public class PolarStereographicStandardParallelParameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double standardParallel;
    private final double falseEasting;
    private final double falseNorthing;

    public PolarStereographicStandardParallelParameters(int coordinateType, double centralMeridian, double standardParallel, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.standardParallel = standardParallel;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() {
        String pole = (standardParallel < 0) ? "-90" : "90";
        return "+proj=stere +lat_0=" + pole + " +lat_ts=" + deg(standardParallel) + " +lon_0=" + deg(centralMeridian)
                + falseOrigin(falseEasting, falseNorthing);
    }
}
