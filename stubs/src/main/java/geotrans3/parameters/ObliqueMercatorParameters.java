/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

/**
 * Oblique Mercator given by the origin latitude, two points on the central line, false origin and
 * the scale factor on the central line.
 */
public class ObliqueMercatorParameters extends CoordinateSystemParameters {
    private final double originLatitude;
    private final double longitude1;
    private final double latitude1;
    private final double longitude2;
    private final double latitude2;
    private final double falseEasting;
    private final double falseNorthing;
    private final double scaleFactor;

    public ObliqueMercatorParameters(int coordinateType, double originLatitude, double longitude1, double latitude1,
            double longitude2, double latitude2, double falseEasting, double falseNorthing, double scaleFactor) {
        super(coordinateType);
        this.originLatitude = originLatitude;
        this.longitude1 = longitude1;
        this.latitude1 = latitude1;
        this.longitude2 = longitude2;
        this.latitude2 = latitude2;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.scaleFactor = scaleFactor;
    }

    /** The central line is given to proj4 by its azimuth at point 1, which lies on the origin latitude. */
    public String proj4Definition() {
        double dLon = longitude2 - longitude1;
        // This is a spherical bearing from point 1 to point 2, so on the ellipsoid the central
        // line only approximates the line through both points.
        double azimuth = Math.atan2(Math.sin(dLon) * Math.cos(latitude2),
                Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1) * Math.cos(latitude2) * Math.cos(dLon));
        return "+proj=omerc +lat_0=" + deg(originLatitude) + " +lonc=" + deg(longitude1) + " +alpha=" + deg(azimuth)
                + " +k_0=" + scaleFactor + falseOrigin(falseEasting, falseNorthing);
    }
}
