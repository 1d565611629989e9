/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.parameters;

import geotrans3.exception.CoordinateConversionException;

/** Projections given by central meridian, a latitude (origin or standard parallel) and false origin. */
public class MapProjection4Parameters extends CoordinateSystemParameters {
    private final double centralMeridian;
    private final double latitude;
    private final double falseEasting;
    private final double falseNorthing;

    public MapProjection4Parameters(int coordinateType, double centralMeridian, double latitude, double falseEasting, double falseNorthing) {
        super(coordinateType);
        this.centralMeridian = centralMeridian;
        this.latitude = latitude;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }

    public String proj4Definition() throws CoordinateConversionException {
        String lon = " +lon_0=" + deg(centralMeridian);
        String head;
        switch (coordinateType) {
            case 1: head = "+proj=aeqd" + lon + " +lat_0=" + deg(latitude); break;
            case 2: head = "+proj=bonne" + lon + " +lat_1=" + deg(latitude); break;
            case 4: head = "+proj=cass" + lon + " +lat_0=" + deg(latitude); break;
            case 5: head = "+proj=cea" + lon + " +lat_ts=" + deg(latitude); break;
            case 13: head = "+proj=gnom" + lon + " +lat_0=" + deg(latitude); break;
            case 25: head = "+proj=ortho" + lon + " +lat_0=" + deg(latitude); break;
            case 28: head = "+proj=poly" + lon + " +lat_0=" + deg(latitude); break;
            case 30: head = "+proj=stere" + lon + " +lat_0=" + deg(latitude) + " +k_0=1"; break;
            default: throw unsupported();
        }
        return head + falseOrigin(falseEasting, falseNorthing);
    }
}
