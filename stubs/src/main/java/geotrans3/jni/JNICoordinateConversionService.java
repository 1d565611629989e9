/*
 * STAND-IN for the GEOTRANS 3 Java/JNI API (package geotrans3.*, native library jnimsp_ccs), which is
 * not available from Maven Central or Debian. Written from the calls in ArchaeoFusion
 * projection.Reprojector; only the called members exist. Conversions are done in pure Java by
 * org.locationtech.proj4j. Angles are in radians, lengths in metres, as in the original API.
 */
package geotrans3.jni;

import geotrans3.coordinates.Accuracy;
import geotrans3.coordinates.CartesianCoordinates;
import geotrans3.coordinates.ConvertResults;
import geotrans3.coordinates.CoordinateTuple;
import geotrans3.coordinates.GeodeticCoordinates;
import geotrans3.coordinates.MapProjectionCoordinates;
import geotrans3.exception.CoordinateConversionException;
import geotrans3.parameters.CoordinateSystemParameters;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Converts coordinates between a source (index 0) and a target (index 1) coordinate system, each
 * a datum code plus coordinate system parameters.
 */
public class JNICoordinateConversionService {
    private static final CRSFactory CRS_FACTORY = new CRSFactory();
    private static final CoordinateTransformFactory TRANSFORM_FACTORY = new CoordinateTransformFactory();

    private final String[] datums = new String[2];
    private final CoordinateSystemParameters[] coordinateSystems = new CoordinateSystemParameters[2];
    private final CoordinateTransform sourceToTarget;
    private final CoordinateTransform targetToSource;

    public JNICoordinateConversionService(String sourceDatum, CoordinateSystemParameters sourceParameters,
            String targetDatum, CoordinateSystemParameters targetParameters) throws CoordinateConversionException {
        datums[0] = sourceDatum;
        datums[1] = targetDatum;
        coordinateSystems[0] = sourceParameters;
        coordinateSystems[1] = targetParameters;
        CoordinateReferenceSystem source = createCRS(sourceDatum, sourceParameters);
        CoordinateReferenceSystem target = createCRS(targetDatum, targetParameters);
        try {
            sourceToTarget = TRANSFORM_FACTORY.createTransform(source, target);
            targetToSource = TRANSFORM_FACTORY.createTransform(target, source);
        } catch (RuntimeException exception) {
            throw new CoordinateConversionException(String.valueOf(exception.getMessage()));
        }
    }

    private static CoordinateReferenceSystem createCRS(String datum, CoordinateSystemParameters parameters)
            throws CoordinateConversionException {
        String definition = parameters.proj4Definition() + " " + JNIDatumLibrary.proj4Datum(datum) + " +no_defs";
        try {
            return CRS_FACTORY.createFromParameters(datum + ":" + parameters.getCoordinateType(), definition);
        } catch (RuntimeException exception) {
            throw new CoordinateConversionException("Cannot build " + definition + ": " + exception.getMessage());
        }
    }

    public String getDatum(int index) {
        return datums[index];
    }

    public CoordinateSystemParameters getCoordinateSystem(int index) {
        return coordinateSystems[index];
    }

    /** Nothing native to free. */
    public void destroy() {
    }

    /** Handle of the datum library (the stand-in's library is a fixed table). */
    public long getDatumLibrary() {
        return 1L;
    }

    public long getEllipsoidLibrary() {
        return 1L;
    }

    public ConvertResults convertSourceToTarget(CoordinateTuple sourceCoordinates, Accuracy sourceAccuracy,
            CoordinateTuple targetCoordinates, Accuracy targetAccuracy) throws CoordinateConversionException {
        // Only the input coordinates and targetAccuracy are used here; sourceAccuracy and
        // targetCoordinates are ignored, and targetAccuracy comes back unchanged in the result,
        // whereas GEOTRANS computes the output accuracy from the source accuracy.
        return convert(sourceToTarget, coordinateSystems[1], sourceCoordinates, targetAccuracy);
    }

    public ConvertResults convertTargetToSource(CoordinateTuple targetCoordinates, Accuracy targetAccuracy,
            CoordinateTuple sourceCoordinates, Accuracy sourceAccuracy) throws CoordinateConversionException {
        // As in the source-to-target direction, targetAccuracy and sourceCoordinates are ignored,
        // and sourceAccuracy is returned as given rather than computed from the input accuracy as
        // GEOTRANS does.
        return convert(targetToSource, coordinateSystems[0], targetCoordinates, sourceAccuracy);
    }

    private static ConvertResults convert(CoordinateTransform transform, CoordinateSystemParameters output,
            CoordinateTuple input, Accuracy accuracy) throws CoordinateConversionException {
        if (input == null) {
            throw new CoordinateConversionException("Input coordinates are missing or of an unsupported type");
        }
        ProjCoordinate in;
        if (input instanceof GeodeticCoordinates) {
            GeodeticCoordinates geodetic = (GeodeticCoordinates) input;
            in = new ProjCoordinate(Math.toDegrees(geodetic.getLongitude()), Math.toDegrees(geodetic.getLatitude()), geodetic.getHeight());
        } else if (input instanceof CartesianCoordinates) {
            CartesianCoordinates cartesian = (CartesianCoordinates) input;
            in = new ProjCoordinate(cartesian.getX(), cartesian.getY(), cartesian.getZ());
        } else {
            MapProjectionCoordinates map = (MapProjectionCoordinates) input;
            in = new ProjCoordinate(map.getEasting(), map.getNorthing(), 0.0);
        }
        ProjCoordinate out = new ProjCoordinate();
        try {
            transform.transform(in, out);
        } catch (RuntimeException exception) {
            throw new CoordinateConversionException("Conversion failed: " + exception.getMessage());
        }
        if (Double.isNaN(out.x) || Double.isNaN(out.y) || Double.isInfinite(out.x) || Double.isInfinite(out.y)) {
            throw new CoordinateConversionException("Coordinates are outside the valid range");
        }
        double z = Double.isNaN(out.z) ? 0.0 : out.z;
        int type = output.getCoordinateType();
        CoordinateTuple result;
        if (type == 10) {
            result = new GeodeticCoordinates(type, Math.toRadians(out.x), Math.toRadians(out.y), z);
        } else if (type == 9) {
            result = new CartesianCoordinates(type, out.x, out.y, z);
        } else {
            result = new MapProjectionCoordinates(type, out.x, out.y);
        }
        return new ConvertResults(result, accuracy);
    }
}
