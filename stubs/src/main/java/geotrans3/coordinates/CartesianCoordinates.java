/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.coordinates;

/** Earth-centred x, y, z in metres. */
public class CartesianCoordinates extends CoordinateTuple {
    private final double x;
    private final double y;
    private final double z;

    public CartesianCoordinates(int coordinateType, double x, double y, double z) {
        super(coordinateType);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
