/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

/** Equidistant cylindrical: central meridian, standard parallel and false origin. */
public class EquidistantCylindricalParameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double standardParallel;
    private final double falseEasting;
    private final double falseNorthing;

    public EquidistantCylindricalParameters(int coordinateType, double centralMeridian, double standardParallel, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.standardParallel = standardParallel;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() {
        return "+proj=eqc +lon_0=" + deg(centralMeridian) + " +lat_ts=" + deg(standardParallel)
                + falseOrigin(falseEasting, falseNorthing);
    }
}
