/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.coordinates;

/** Longitude and latitude in radians, height in metres. */
public class GeodeticCoordinates extends CoordinateTuple {
    private final double longitude;
    private final double latitude;
    private final double height;

    public GeodeticCoordinates(int coordinateType, double longitude, double latitude, double height) {
        super(coordinateType);
        this.longitude = longitude;
        this.latitude = latitude;
        this.height = height;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getHeight() {
        return height;
    }
}
