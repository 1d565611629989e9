/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.coordinates;

/** Circular, linear and spherical error (-1 when unknown); carried, not computed. */
public class Accuracy {
    private final double circularError90;
    private final double linearError90;
    private final double sphericalError90;

    public Accuracy(double circularError90, double linearError90, double sphericalError90) {
        this.circularError90 = circularError90;
        this.linearError90 = linearError90;
        this.sphericalError90 = sphericalError90;
    }
}
