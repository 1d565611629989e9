/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.jni;

import geotrans3.exception.CoordinateConversionException;
import geotrans3.misc.Info;

/**
 * The datums the stand-in knows: code, name (text after a comma is a remark), ellipsoid and the
 * proj4 shift to WGS84 (EPSG values).
 */
public class JNIDatumLibrary {

    static final String[][] DATUMS = {
        {"WGE", "World Geodetic System 1984", "WE", "0,0,0"},
        {"WGC", "World Geodetic System 1972", "WD", "0,0,4.5,0,0,0.554,0.2263"},
        {"NAR", "North American 1983, Continental US", "RF", "0,0,0"},
        {"NAS", "North American 1927, Continental US mean", "CC", "-8,160,176"},
        {"EUR", "European 1950, Western Europe mean", "IN", "-87,-98,-121"},
        {"EUT", "European Terrestrial Reference System 1989", "RF", "0,0,0"},
        {"OGB", "OSGB 1936, Ordnance Survey of Great Britain 1936", "AA", "446.448,-125.157,542.06,0.15,0.247,0.842,-20.489"},
        {"GDA", "Geocentric Datum of Australia 1994", "RF", "0,0,0"},
    };

    /**
     * The handle is ignored; every instance lists the same fixed table of datums.
     */
    public JNIDatumLibrary(long datumLibrary) {
    }

    public long getDatumCount() {
        return DATUMS.length;
    }

    public Info getDatumInfo(long index) throws CoordinateConversionException {
        if (index < 0 || index >= DATUMS.length) {
            throw new CoordinateConversionException("Invalid datum index " + index);
        }
        return new Info(DATUMS[(int) index][0], DATUMS[(int) index][1]);
    }

    /** The proj4 ellipsoid and shift of a datum code. */
    static String proj4Datum(String code) throws CoordinateConversionException {
        for (String[] datum : DATUMS) {
            if (datum[0].equals(code)) {
                return JNIEllipsoidLibrary.proj4Ellipsoid(datum[2]) + " +towgs84=" + datum[3];
            }
        }
        throw new CoordinateConversionException("Invalid datum code " + code);
    }
}
