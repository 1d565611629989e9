/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.jni;

import geotrans3.exception.CoordinateConversionException;
import geotrans3.misc.Info;

/** The ellipsoids of the stand-in's datums: code, name, semi-major axis, inverse flattening. */
public class JNIEllipsoidLibrary {

    static final String[][] ELLIPSOIDS = {
        {"WE", "WGS 84", "6378137.0", "298.257223563"},
        {"WD", "WGS 72", "6378135.0", "298.26"},
        {"RF", "Geodetic Reference System 1980", "6378137.0", "298.257222101"},
        {"CC", "Clarke 1866", "6378206.4", "294.978698214"},
        {"IN", "International 1924", "6378388.0", "297.0"},
        {"AA", "Airy 1830", "6377563.396", "299.3249646"},
    };

    /**
     * The handle is ignored; every instance reads the same fixed table of ellipsoids.
     */
    public JNIEllipsoidLibrary(long ellipsoidLibrary) {
    }

    public long getEllipsoidCount() {
        return ELLIPSOIDS.length;
    }

    public Info getEllipsoidInfo(long index) throws CoordinateConversionException {
        if (index < 0 || index >= ELLIPSOIDS.length) {
            throw new CoordinateConversionException("Invalid ellipsoid index " + index);
        }
        return new Info(ELLIPSOIDS[(int) index][0], ELLIPSOIDS[(int) index][1]);
    }

    static String proj4Ellipsoid(String code) throws CoordinateConversionException {
        for (String[] ellipsoid : ELLIPSOIDS) {
            if (ellipsoid[0].equals(code)) {
                // proj4j is given the semi-minor axis, b = a (1 - 1/rf).
                double a = Double.parseDouble(ellipsoid[2]);
                double b = a * (1.0 - 1.0 / Double.parseDouble(ellipsoid[3]));
                return "+a=" + a + " +b=" + b;
            }
        }
        throw new CoordinateConversionException("Invalid ellipsoid code " + code);
    }
}
