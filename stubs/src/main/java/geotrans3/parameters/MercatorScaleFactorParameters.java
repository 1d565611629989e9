/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

/** Mercator given by central meridian, scale factor and false origin. */
public class MercatorScaleFactorParameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double scaleFactor;
    private final double falseEasting;
    private final double falseNorthing;

    public MercatorScaleFactorParameters(int coordinateType, double centralMeridian, double scaleFactor, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.scaleFactor = scaleFactor;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() {
        return "+proj=merc +lon_0=" + deg(centralMeridian) + " +k_0=" + scaleFactor
                + falseOrigin(falseEasting, falseNorthing);
    }
}
