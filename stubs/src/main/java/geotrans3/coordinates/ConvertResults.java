/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.coordinates;

public class ConvertResults {
    private final CoordinateTuple coordinateTuple;
    private final Accuracy accuracy;

    public ConvertResults(CoordinateTuple coordinateTuple, Accuracy accuracy) {
        this.coordinateTuple = coordinateTuple;
        this.accuracy = accuracy;
    }

    public CoordinateTuple getCoordinateTuple() {
        return coordinateTuple;
    }
}
