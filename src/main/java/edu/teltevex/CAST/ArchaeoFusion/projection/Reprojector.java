/*
 * Converts coordinate points in place between a source and a target coordinate system through one
 * geotrans3 JNI conversion service. GeogCS and ProjCS descriptions become a datum code, by
 * matching names against the native datum library, and a parameter object chosen by projection
 * name; the setters build a new service from these and destroy the old one. reproject scales a
 * point into service units using the recorded source or target CoordinateSystem, wraps it in a
 * tuple chosen by coordinate type code, converts it and scales the result back. A side with no
 * recorded CoordinateSystem is read and written as degrees.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;

import geotrans3.coordinates.Accuracy;
import geotrans3.coordinates.CartesianCoordinates;
import geotrans3.coordinates.ConvertResults;
import geotrans3.coordinates.CoordinateTuple;
import geotrans3.coordinates.GeodeticCoordinates;
import geotrans3.coordinates.MapProjectionCoordinates;
import geotrans3.exception.CoordinateConversionException;
import geotrans3.jni.JNICoordinateConversionService;
import geotrans3.jni.JNIDatumLibrary;
import geotrans3.jni.JNIEllipsoidLibrary;
import geotrans3.misc.Info;
import geotrans3.parameters.CoordinateSystemParameters;
import geotrans3.parameters.EquidistantCylindricalParameters;
import geotrans3.parameters.GeodeticParameters;
import geotrans3.parameters.MapProjection3Parameters;
import geotrans3.parameters.MapProjection4Parameters;
import geotrans3.parameters.MapProjection5Parameters;
import geotrans3.parameters.MapProjection6Parameters;
import geotrans3.parameters.MercatorScaleFactorParameters;
import geotrans3.parameters.ObliqueMercatorParameters;
import geotrans3.parameters.PolarStereographicStandardParallelParameters;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reprojector wraps a geotrans3 JNICoordinateConversionService. It adds
 * methods such as reprojectSourceToTarget(double [][][]) and
 * reprojectTargetToSource(double [][][]) that take the three dimensional
 * double array that holds all of the elevation points, and then convert
 * them to/from the source/target projection using the conversion service.
 *
 * The service starts as a "WGE" geodetic to "WGE" geodetic conversion
 * until a new source or target coordinate system is set.
 *
 */
public class Reprojector {

    /**
     * Degree-to-radian factor, with its inverse on the next line; for example 45 * d2r is about
     * 0.7854 and 0.7854 * r2d is about 45. Angles read from a ProjCS and points on a side without
     * a recorded CoordinateSystem pass through these two factors.
     */
    private static double d2r = Math.PI/180.0;
    private static double r2d = 180.0/Math.PI;

    /**
     * The current conversion service. A new service is built for each
     * pairing of a source datum and projection with a target datum and
     * projection.
     *
     * Source and target CoordinateSystem, used for unit conversion.
     *
     */
    public JNICoordinateConversionService service=null;
    /**
     * CoordinateSystem recorded for the source side. Within this class only
     * setNewSourceCoordinateSystem(CoordinateSystem) assigns it, and reproject reads it to scale
     * points into or out of the service's units. While it is null, that side's x and y are treated
     * as degrees.
     */
    CoordinateSystem sourceCoordinateSystem=null;
    /**
     * Target-side counterpart of the field above, assigned by
     * setNewTargetCoordinateSystem(CoordinateSystem). The String-and-parameters setters and
     * setNewCoordinateConversionService leave both fields as they are, so after those calls the
     * recorded systems may no longer describe the service.
     */
    CoordinateSystem targetCoordinateSystem=null;

    /**
     * The constructor initializes a geodetic to geodetic service because
     * there is not yet a source or target datum or projection.
     *
     */
    public Reprojector(){
        try {
            // Both sides start on the same datum code and the same GeodeticParameters values. The
            // setters later copy the side they keep from this service through getDatum and
            // getCoordinateSystem, so this first service seeds whichever side is not replaced.
            service = new JNICoordinateConversionService(
                    "WGE", new GeodeticParameters(10, 0),
                    "WGE", new GeodeticParameters(10, 0));
        } catch (Exception ex) {
            // A failure here is only logged and leaves service null; methods that dereference it
            // outside a catch, such as reproject and the setters, then throw NullPointerException.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Traverses the library of datums from GeoTIFF linkage and compares it to the
     * library from the libmsp geotrans linkage.
     *
     * @param coordinateSystem
     * @return
     * @throws DatumNotFoundException
     */
    public String getDatumCode(CoordinateSystem coordinateSystem) throws DatumNotFoundException{
        // Only a HorzCS can yield a datum name here; any other CoordinateSystem is rejected before
        // the native library is consulted.
        if ( ! (coordinateSystem instanceof HorzCS ) )
            throw new DatumNotFoundException();
        String datumName="";
        if ( coordinateSystem instanceof GeogCS ){
            datumName=((GeogCS)coordinateSystem).getDatum().getName();
        }
        // A ProjCS keeps its datum on the geographic coordinate system it is based on, so the name
        // is read one level deeper than for a GeogCS.
        if ( coordinateSystem instanceof ProjCS ){
            datumName=((ProjCS)coordinateSystem).getGeographicCS().getDatum().getName();
        }
        // Delegates to the name-based lookup, which tries an exact match first and then falls back
        // to the token search in findDatumCode.
        return getDatumCode(datumName);
    }

    /**
     * Traverses the library of datums from GeoTIFF linkage and compares it to the
     * library from the libmsp geotrans linkage.
     *
     * @param datumName
     * @return
     * @throws DatumNotFoundException
     */
    public String getDatumCode(String datumName) throws DatumNotFoundException{
        // map the short WGS names to the full names used by geotrans
        if ( "WGS_1984".equals(datumName) )
            datumName="World Geodetic System 1984";
        if ( "WGS_1972".equals(datumName) )
            datumName="World Geodetic System 1972";
        // clean up the datum name coming in to find a match...
        datumName=datumName.trim().replace(' ', '_').toLowerCase();
        // Worked example: "WGS_1984" is first mapped to "World Geodetic System 1984", then
        // trimmed, given underscores and lowercased to "world_geodetic_system_1984". A name such
        // as "Example Datum 1950" becomes "example_datum_1950" and then "example_1950" here,
        // because the word datum is dropped when it sits between underscores. A null name throws
        // NullPointerException at the trim call.
        datumName=datumName.replace("_datum_", "_");

        // get the total number of datums available from the geotrans library
        JNIDatumLibrary datumLibrary=null;
        long datumCount=0;
        // Any failure reaching the native datum library, including a null service, is logged and
        // reported as DatumNotFoundException, so callers see one exception type both for an
        // unreachable library and for an unknown datum.
        try {
            datumLibrary = new JNIDatumLibrary(service.getDatumLibrary());
            datumCount=datumLibrary.getDatumCount();
        } catch (Exception ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            throw new DatumNotFoundException();
        }
        // loop through all available datums...
        for (int datumIndex=0; datumIndex < datumCount; datumIndex++){
            // A CoordinateConversionException for one index is logged and the loop moves on to the
            // next entry instead of ending the search.
            try {
                // get the current datum information from the library at an index
                Info datumInfo = datumLibrary.getDatumInfo(datumIndex);
                // The library name gets the same trimming, lowercasing and underscores as the
                // incoming name, but not the _datum_ removal, and anything from its first comma on
                // is cut off. For example a library name "Example 1950, Region" becomes
                // "example_1950", which equals the cleaned incoming name from above.
                String mspDatumName=datumInfo.getName();
                // only compare the part of the name before a comma
                if ( mspDatumName.indexOf(',')==-1 )
                    mspDatumName=mspDatumName
                            .trim()
                            .toLowerCase()
                            .replace(' ','_');
                else
                    mspDatumName=mspDatumName
                                .substring(0, mspDatumName.indexOf(','))
                                .trim()
                                .toLowerCase()
                                .replace(' ','_');

                // The comparison is exact after normalization, and the first library entry that
                // matches is returned, so library order decides between entries that normalize to
                // the same string.
                if ( ! datumName.equals(mspDatumName) ) // if the datums don't match, continue;
                    continue;
                return datumInfo.getCode(); // otherwise we have a match so return it.
            } catch (CoordinateConversionException ex) {
                Logger.getLogger(Reprojector.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // otherwise we didn't find the correct datum, attempt to find one that is close enough...
        return findDatumCode(datumName);
    }

    /**
     * Traverses the library of datums from GeoTIFF linkage and compares it to the
     * library from the libmsp geotrans linkage, but this time with leniency in the string
     * comparison.
     *
     * @param datumName
     * @return
     * @throws DatumNotFoundException
     */
    public String findDatumCode(String datumName) throws DatumNotFoundException{
        // The normalized name datum_73 is rejected here without searching the library.
        if ( "datum_73".equals(datumName) )
            throw new DatumNotFoundException();
        // get the total number of datums available from the geotrans library
        JNIDatumLibrary datumLibrary=null;
        long datumCount=0;
        try {
            datumLibrary = new JNIDatumLibrary(service.getDatumLibrary());
            datumCount=datumLibrary.getDatumCount();
        } catch (Exception ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            throw new DatumNotFoundException();
        }

        // Splits the normalized name on underscores into tokens and drops every token equal to
        // datum. Worked example: "north_american_1983" gives the tokens north, american and 1983,
        // and a name beginning with "datum_" loses that first token as well.
        Vector<CharSequence> tokenList = new Vector();
        // create a token list for less string matching problems
        String token=null;
        int index=0;
        // Each pass takes the text from index up to the next underscore, or to the end of the
        // string when no underscore is left, which is the first branch.
        do {
            if ( datumName.indexOf('_',index)==-1 ){
                // last token
                token=datumName.substring(index,datumName.length());
                if ( ! "datum".equals(token) ) {
                    tokenList.add(datumName.subSequence(index,datumName.length()));
                }
            } else {
                token=datumName.substring(index,datumName.indexOf('_',index));
                if ( ! "datum".equals(token)) {
                    tokenList.add(datumName.subSequence(index,datumName.indexOf('_',index)));
                }
            }
            // After the last token indexOf returns -1, so index becomes 0 and the do-while ends;
            // for "north_american_1983" index goes 0, 6, 15 and then 0. A name without underscores
            // yields a single token in one pass.
            index=datumName.indexOf('_',index)+1;
        } while ( index!=0 );

        // loop through the geotrans datums, but this time match every
        //   token and return the coded datum.
        for (int datumIndex=0; datumIndex < datumCount; datumIndex++){
            try {
                // get the current datum information from the library at an index
                Info datumInfo = datumLibrary.getDatumInfo(datumIndex);
                // Library names are only cut at the comma here and keep their spaces; because the
                // tokens hold no underscores, containment still works against space-separated
                // words.
                String mspDatumName=datumInfo.getName();
                // only compare the part of the name before a comma
                if ( mspDatumName.indexOf(',')!=-1 )
                    mspDatumName=mspDatumName
                                .substring(0, mspDatumName.indexOf(','));
                // check current token list for a match
                Iterator itr = tokenList.iterator();
                CharSequence curToken=null;
                // An entry matches only if its lowercased name contains every token as a
                // substring, so token order and any surrounding text do not matter.
                boolean allMatch=true;
                while ( itr.hasNext() ){
                    curToken=(CharSequence)itr.next();
                    if ( ! mspDatumName.toLowerCase().contains(curToken) ) {
                        allMatch=false;
                        break;
                    }
                }
                // Returns the code of the first entry, in library index order, whose name contains
                // all tokens; failing entries are logged and skipped as in the exact search.
                if ( allMatch )
                    return datumInfo.getCode();
            } catch (CoordinateConversionException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
        // Reached when no entry contains every token; when called from getDatumCode the exact
        // search has already failed as well.
        throw new DatumNotFoundException();
    }

    /**
     * A call to get the geotrans library of projections, and to find a match...
     *
     * @param coordinateSystem
     * @return
     * @throws CoordinateConversionException
     * @throws ParameterNotFoundException
     * @throws CoordinateSystemParametersNotFoundException
     */
    public CoordinateSystemParameters getCoordinateSystemParameters(CoordinateSystem coordinateSystem) throws CoordinateConversionException, ParameterNotFoundException, CoordinateSystemParametersNotFoundException{

        // Any GeogCS maps to GeodeticParameters(10, 0), the values the constructor uses, whatever
        // its datum; the datum goes separately through getDatumCode and the angular unit is
        // applied later in reproject.
        if ( coordinateSystem instanceof GeogCS ){
            return new GeodeticParameters(10, 0);
        }

        if ( coordinateSystem instanceof ProjCS ){
            ProjCS projCS=(ProjCS)coordinateSystem;
            String projectionName;
            // A ProjCS without a projection cannot be described, so it is rejected before any of
            // the name checks.
            if ( projCS.getProjection()==null )
                throw new CoordinateSystemParametersNotFoundException();
            else
                projectionName=((ProjCS)coordinateSystem).getProjection().getName();

            // Each branch reads named parameters from the ProjCS, treats angles as degrees and
            // turns them into radians with d2r, and passes false easting, false northing and scale
            // factors unchanged; the leading integer goes to the geotrans parameter constructor as
            // it stands. Names are compared exactly and case-sensitively, and the first branch
            // that returns wins.
            if ( "Albers_Conic_Equal_Area".equals(projectionName) ) {
                return new MapProjection6Parameters(
                        0,
                        projCS.getParameterValue("longitude_of_center")*d2r,
                        projCS.getParameterValue("latitude_of_center")*d2r,
                        projCS.getParameterValue("standard_parallel_1")*d2r,
                        projCS.getParameterValue("standard_parallel_2")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // Azimuthal_Equidistant reads its centre from longitude_of_center and
            // latitude_of_center, not from central_meridian and latitude_of_origin.
            if ( "Azimuthal_Equidistant".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        1,
                        projCS.getParameterValue("longitude_of_center")*d2r,
                        projCS.getParameterValue("latitude_of_center")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // Bonne uses standard_parallel_1 as its second angle where Cassini uses
            // latitude_of_origin.
            if ( "Bonne".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        2,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("standard_parallel_1")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // Cylindrical_Equal_Area uses central_meridian and standard_parallel_1 as its two
            // angles.
            if ( "Cylindrical_Equal_Area".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        5,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("standard_parallel_1")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Cassini".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        4,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Cassini_Soldner".equals(projectionName) ) {
            }

            // The three-value form carries only the central meridian and the false origin;
            // Eckert_VI, Miller_Cylindrical, Mollweide, Sinusoidal and Van der Grinten use the
            // same shape.
            if ( "Eckert_IV".equals(projectionName) ) {
                return new MapProjection3Parameters(
                        6,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Eckert_VI".equals(projectionName) ) {
                return new MapProjection3Parameters(
                        7,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Equidistant_Conic".equals(projectionName) ) {
            }

            // Equirectangular has its own parameter class but is fed the same four values, in the
            // same order, as the MapProjection4Parameters branches.
            if ( "Equirectangular".equals(projectionName) ) {
                return new EquidistantCylindricalParameters(
                        8,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Gall_Stereographic".equals(projectionName) ) {
            }

            if ( "GEOS".equals(projectionName) ) {
            }

            // Gnomonic, Orthographic, Polyconic, Stereographic and Cassini all read
            // central_meridian and latitude_of_origin into MapProjection4Parameters and differ
            // only by their leading code.
            if ( "Gnomonic".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        13,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // The oblique branches describe the central line by two points: the centre, and a
            // second point reached by moving 100000.0 from it along the azimuth.
            // Coordinate.destination is given degrees, so the centre is turned back from radians
            // with r2d and its result is turned into radians again.
            if ( "Hotine_Oblique_Mercator".equals(projectionName) ) {
                double latitude1=projCS.getParameterValue("latitude_of_center")*d2r;
                double longitude1=projCS.getParameterValue("longitude_of_center")*d2r;
                // The azimuth stays in degrees because in this branch it goes only to
                // Coordinate.destination, never to the parameter object.
                double azimuth=projCS.getParameterValue("azimuth");
                // move from center 100,000 in the azimuth direction
                double [] lonlat=Coordinate.destination(longitude1*r2d, latitude1*r2d, azimuth,
                        100000.0);
                // Worked example: a centre at longitude 10 and latitude 45 degrees is held as
                // about 0.1745 and 0.7854 radians, passed to destination as 10 and 45, and the
                // returned longitude and latitude are multiplied by d2r here.
                double longitude2=lonlat[0]*d2r;
                double latitude2=lonlat[1]*d2r;
                // The centre latitude is passed once on its own and again as the first point's
                // latitude, followed by the false origin and scale_factor as read.
                return new ObliqueMercatorParameters(
                        24,
                        projCS.getParameterValue("latitude_of_center")*d2r, // lat
                        longitude1, latitude1, longitude2, latitude2,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing"),
                        projCS.getParameterValue("scale_factor")
                        );
            }

            if ( "Krovak".equals(projectionName) ) {
            }

            // Laborde_Oblique_Mercator builds the same two-point parameters as
            // Hotine_Oblique_Mercator from the same named values.
            if ( "Laborde_Oblique_Mercator".equals(projectionName) ) {
                double latitude1=projCS.getParameterValue("latitude_of_center")*d2r;
                double longitude1=projCS.getParameterValue("longitude_of_center")*d2r;
                double azimuth=projCS.getParameterValue("azimuth");
                // assumes departure angle==azimuth
                // move from center 100,000 in the azimuth direction
                double [] lonlat=Coordinate.destination(longitude1*r2d, latitude1*r2d, azimuth,
                        100000.0);
                double longitude2=lonlat[0]*d2r;
                double latitude2=lonlat[1]*d2r;
                projCS.getParameterValue("rectified_grid_angle");
                return new ObliqueMercatorParameters(
                        24,
                        projCS.getParameterValue("latitude_of_center")*d2r, // lat
                        longitude1, latitude1, longitude2, latitude2,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing"),
                        projCS.getParameterValue("scale_factor")
                        );
            }

            if ( "Lambert_Azimuthal_Equal_Area".equals(projectionName) ) {
            }

            // The 1SP form carries one latitude plus a scale factor, while the 2SP form below
            // carries two standard parallels and no scale factor.
            if ( "Lambert_Conformal_Conic_1SP".equals(projectionName) ) {
                return new MapProjection5Parameters(
                        14,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("scale_factor"),
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Lambert_Conformal_Conic_2SP".equals(projectionName) ) {
                return new MapProjection6Parameters(
                        15,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("standard_parallel_1")*d2r,
                        projCS.getParameterValue("standard_parallel_2")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Lambert_Conformal_Conic_2SP_Belgium".equals(projectionName) ) {
            }

            if ( "Lambert_Conformal_Conic_2SP_Belgium".equals(projectionName) ) {
            }

            if ( "Cylindrical_Equal_Area".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        5,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("standard_parallel_1")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // Mercator_1SP gets no latitude, only the central meridian, the scale factor and the
            // false origin.
            if ( "Mercator_1SP".equals(projectionName) ) {
                return new MercatorScaleFactorParameters(
                        18,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("scale_factor"),
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Mercator_2SP".equals(projectionName) ) {
            }

            // Miller_Cylindrical reads longitude_of_center where the other three-value branches
            // read central_meridian.
            if ( "Miller_Cylindrical".equals(projectionName) ) {
                return new MapProjection3Parameters(
                        20,
                        projCS.getParameterValue("longitude_of_center")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Mollweide".equals(projectionName) ) {
                return new MapProjection3Parameters(
                        21,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // New_Zealand_Map_Grid takes no values from the ProjCS; the bare
            // CoordinateSystemParameters carries only its code.
            if ( "New_Zealand_Map_Grid".equals(projectionName) ) {
                return new CoordinateSystemParameters(22);
            }

            // Same two-point construction as the Hotine branch, with the azimuth kept in degrees
            // for Coordinate.destination.
            if ( "Oblique_Mercator".equals(projectionName) ) {
                double latitude1=projCS.getParameterValue("latitude_of_center")*d2r;
                double longitude1=projCS.getParameterValue("longitude_of_center")*d2r;
                double azimuth=projCS.getParameterValue("azimuth");
                // assumes departure angle==azimuth
                // move from center 100,000 in the azimuth direction
                double [] lonlat=Coordinate.destination(longitude1*r2d, latitude1*r2d, azimuth,
                        100000.0);
                double longitude2=lonlat[0]*d2r;
                double latitude2=lonlat[1]*d2r;
                return new ObliqueMercatorParameters(
                        24,
                        projCS.getParameterValue("latitude_of_center")*d2r,
                        longitude1, latitude1, longitude2, latitude2,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing"),
                        projCS.getParameterValue("scale_factor")
                        );
            }

            if ( "Oblique_Stereographic".equals(projectionName) ) {
            }

            if ( "Orthographic".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        25,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // Polar_Stereographic fills PolarStereographicStandardParallelParameters from
            // central_meridian and latitude_of_origin, both in radians.
            if ( "Polar_Stereographic".equals(projectionName) ) {
                return new PolarStereographicStandardParallelParameters(
                        26,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Polyconic".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        28,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Robinson".equals(projectionName) ) {
            }

            if ( "Sinusoidal".equals(projectionName) ) {
                return new MapProjection3Parameters(
                        29,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // The Swiss grid is expressed as an oblique Mercator centred on latitude_of_origin and
            // central_meridian.
            if ( "Swiss_Oblique_Cylindrical".equals(projectionName) ) {
                double latitude1=projCS.getParameterValue("latitude_of_origin")*d2r;
                double longitude1=projCS.getParameterValue("central_meridian")*d2r;
                // The azimuth is fixed at 90 degrees, so the second point lies 100000.0 from the
                // centre along azimuth 90, and the scale factor below is fixed at 1.0 instead of
                // being read from the ProjCS.
                double azimuth=90;
                // move from center 100,000 in the azimuth direction
                double [] lonlat=Coordinate.destination(longitude1*r2d, latitude1*r2d, azimuth,
                        100000.0);
                double longitude2=lonlat[0]*d2r;
                double latitude2=lonlat[1]*d2r;
                return new ObliqueMercatorParameters(
                        24,
                        projCS.getParameterValue("latitude_of_origin")*d2r, // lat
                        longitude1, latitude1, longitude2, latitude2,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing"),
                        1.0
                        );
            }

            if ( "Stereographic".equals(projectionName) ) {
                return new MapProjection4Parameters(
                        30,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            // Transverse_Mercator uses the same five-value shape as Lambert_Conformal_Conic_1SP,
            // with its own leading code.
            if ( "Transverse_Mercator".equals(projectionName) ) {
                return new MapProjection5Parameters(
                        32,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("latitude_of_origin")*d2r,
                        projCS.getParameterValue("scale_factor"),
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }

            if ( "Transverse_Mercator_South_Orientated".equals(projectionName) ) {
            }

            if ( "Tunisia_Mining_Grid".equals(projectionName) ) {
            }

            // Both spellings of the Van der Grinten name select this branch.
            if ( "VanDerGrinten".equals(projectionName)
                    || "Van_der_Grinten_I".equals(projectionName) ) {
                return new MapProjection3Parameters(
                        36,
                        projCS.getParameterValue("central_meridian")*d2r,
                        projCS.getParameterValue("false_easting"),
                        projCS.getParameterValue("false_northing")
                        );
            }
        }
        // Reached for any CoordinateSystem that is neither GeogCS nor ProjCS, and for any
        // projection name that no branch returns for.
        throw new CoordinateSystemParametersNotFoundException();
    }

    /**
     * GeoTrans Projections.
     *
     * @return
     */
    public Vector<String> getGeoTransProjections(){
        // Returns a fixed list of 37 display names, built afresh on each call; it is not read from
        // the native library and the projection matching above does not consult it.
        Vector<String> projections = new Vector();
        projections.add("Albers Equal Area Conic");
        projections.add("Azimuthal Equidistant (S)");
        projections.add("British National Grid");
        projections.add("Bonne");
        projections.add("Cassini");
        projections.add("Eckert IV (S)");
        projections.add("Eckert VI (S)");
        projections.add("Equidistant Cylindrical (S)");
        projections.add("F-16 Grid Reference System");
        projections.add("Global Area Reference System (GARS)");
        projections.add("Geocentric");
        projections.add("Geodetic");
        projections.add("GEOREF");
        projections.add("Gnomonic (S)");
        projections.add("Van der Grinten");
        projections.add("Lambert Conformal Conic (1 Standard Parallel)");
        projections.add("Lambert Conformal Conic (2 Standard Parallel)");
        projections.add("Local Cartesian");
        projections.add("Mercator (Scale Factor)");
        projections.add("Mercator (Standard Parallel)");
        projections.add("Military Grid Reference System (MGRS)");
        projections.add("Miller Cylindrical (S)");
        projections.add("Mollweide (S)");
        projections.add("Ney's (Modified Lambert Conformal Conic)");
        projections.add("New Zealand Map Grid");
        projections.add("Oblique Mercator");
        projections.add("Orthographic (S)");
        projections.add("Polar Stereographic (Scale Factor)");
        projections.add("Polar Stereographic (Standard Parallel)");
        projections.add("Polyconic");
        projections.add("Sinusoidal");
        projections.add("Stereographic (S)");
        projections.add("Transverse Mercator");
        projections.add("Transverse Cylindrical Equal Area");
        projections.add("Universal Polar Stereographic (UPS)");
        projections.add("United States National Grid (USNG)");
        projections.add("Universal Transverse Mercator (UTM)");
        return projections;
    }

    /**
     * GeoTrans Datums.
     * @return
     */
    public Vector<String> getGeoTransDatums(){
        // Lists datum names in library index order, read straight from the native library, unlike
        // the fixed projection list.
        Vector<String> datums = new Vector();
        // get the total number of datums available from the geotrans library
        JNIDatumLibrary datumLibrary=null;
        long datumCount=0;
        try {
            datumLibrary = new JNIDatumLibrary(service.getDatumLibrary());
            datumCount=datumLibrary.getDatumCount();
        } catch (Exception ex) {
            // If the library cannot be reached the failure is logged and the count stays 0, so an
            // empty list is returned instead of an exception.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        // loop through all available datums...
        for (long datumIndex=0; datumIndex < datumCount; datumIndex++){
            try {
                // An entry that fails is logged with its index and left out, so after a failure
                // positions in the returned list no longer line up with library indices.
                datums.add( datumLibrary.getDatumInfo(datumIndex).getName() );
            } catch (CoordinateConversionException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE,"datum index = "+datumIndex );
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE,null,ex);
            }
        }
        return datums;
    }

    // GeoTrans Ellipsoids
    public Vector<String> getGeoTransEllipsoids(){
        // Same pattern as getGeoTransDatums, for ellipsoids: an unreachable library gives an empty
        // list, and failing entries are logged and left out.
        Vector<String> ellipsoids = new Vector();
        // get the total number of ellipsoids available from the geotrans library
        JNIEllipsoidLibrary ellipsoidLibrary=null;
        long ellipsoidCount=0;
        try {
            ellipsoidLibrary = new JNIEllipsoidLibrary(service.getEllipsoidLibrary());
            ellipsoidCount=ellipsoidLibrary.getEllipsoidCount();
        } catch (Exception ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        // loop through all available ellipsoids...
        for (long ellipsoidIndex=0; ellipsoidIndex < ellipsoidCount; ellipsoidIndex++){
            try {
                ellipsoids.add( ellipsoidLibrary.getEllipsoidInfo(ellipsoidIndex).getName() );
            } catch (CoordinateConversionException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
        return ellipsoids;
    }

    /**
     * Calls the setNewTargetCoordinateSystem(String,CoordinateSystemParameters)
     * method by retrieving the information from the GeoTIFF linked programmatic
     * CoordinateSystem.
     *
     * @param coordinateSystem
     * @throws Exception
     */
    public void setNewTargetCoordinateSystem( CoordinateSystem coordinateSystem ) throws Exception {
        // Both lookups run before the service is touched; if getDatumCode or
        // getCoordinateSystemParameters throws, neither the service nor targetCoordinateSystem
        // changes. For example a ProjCS whose projection name has no branch leaves the previous
        // target in place.
        setNewTargetCoordinateSystem(getDatumCode(coordinateSystem),getCoordinateSystemParameters(coordinateSystem));
        // If the above didn't throw an exception, set the target coordinate system here...
        targetCoordinateSystem=coordinateSystem;
    }

    /**
     * A new coordinate conversion service has to be launched every time
     * an incoming datum or projection changes.  This method replaces just
     * the target coordinate information and builds a new conversion service.
     *
     * @param targetDatumCode
     * @param targetProjectionParameters
     * @throws Exception
     */
    public void setNewTargetCoordinateSystem( String targetDatumCode, CoordinateSystemParameters targetProjectionParameters ) throws Exception {
        // Index 0 is the source side of the current service and index 1 the target side, the same
        // numbering reproject uses, so the source half is carried over unchanged.
        String  sourceDataCode=service.getDatum(0);
        CoordinateSystemParameters sourceProjectionParameters=service.getCoordinateSystem(0);
        // The replacement is made before the native service is released. If the new constructor
        // throws, the old service stays in place.
        JNICoordinateConversionService newService = new JNICoordinateConversionService(
                    sourceDataCode,
                    sourceProjectionParameters,
                    targetDatumCode,
                    targetProjectionParameters
                    );
        service.destroy();
        // Only this field is updated, so code that kept a reference to the previous service now
        // holds a destroyed one.
        service = newService;
    }

    /**
     * Calls the setNewSourceCoordinateSystem(String,CoordinateSystemParameters)
     * method by retrieving the information from the GeoTIFF linked programmatic
     * CoordinateSystem.
     *
     * @param coordinateSystem
     * @throws Exception
     */
    public void setNewSourceCoordinateSystem( CoordinateSystem coordinateSystem ) throws Exception {
        // Mirror of the target setter: the service is rebuilt first and sourceCoordinateSystem is
        // recorded only after that succeeds.
        setNewSourceCoordinateSystem(getDatumCode(coordinateSystem),getCoordinateSystemParameters(coordinateSystem));
        // If the above didn't throw an exception, set the source coordinate system here...
        sourceCoordinateSystem=coordinateSystem;
    }

    /**
     * A new coordinate conversion service has to be launched every time
     * an incoming datum or projection changes.  This method replaces just
     * the source coordinate information and builds a new conversion service.
     *
     * @param sourceDataCode
     * @param sourceProjectionParameters
     * @throws Exception
     */
    public void setNewSourceCoordinateSystem( String sourceDataCode, CoordinateSystemParameters sourceProjectionParameters ) throws Exception {
        // Keeps the current target half, read from index 1, and replaces only the source.
        String  targetDatumCode=service.getDatum(1);
        CoordinateSystemParameters targetProjectionParameters=service.getCoordinateSystem(1);
        JNICoordinateConversionService newService = new JNICoordinateConversionService(
                    sourceDataCode,
                    sourceProjectionParameters,
                    targetDatumCode,
                    targetProjectionParameters
                    );
        service.destroy();
        service = newService;
    }

    /**
     * Generic call to building the new coordinate conversion service.
     *
     * @param sourceDataCode
     * @param sourceProjectionParameters
     * @param targetDatumCode
     * @param targetProjectionParameters
     * @throws Exception
     */
    public void setNewCoordinateConversionService(String sourceDataCode, CoordinateSystemParameters sourceProjectionParameters, String targetDatumCode, CoordinateSystemParameters targetProjectionParameters) throws Exception {
        // Replaces both halves at once from the arguments alone, without reading the current
        // service; sourceCoordinateSystem and targetCoordinateSystem are left untouched, so
        // reproject keeps scaling with whatever systems were recorded before.
        JNICoordinateConversionService newService = new JNICoordinateConversionService(
                    sourceDataCode,
                    sourceProjectionParameters,
                    targetDatumCode,
                    targetProjectionParameters
                    );
        service.destroy();
        service = newService;
    }

    /**
     * The MSP libraries natively converts using double values.
     *
     * @param points
     * @throws geotrans3.exception.CoordinateConversionException
     */
    public void reprojectSourceToTarget(double [][][] points)
            throws CoordinateConversionException{
        // Walks every row and column and converts each innermost point array in place; rows may
        // differ in length. If a point throws, the points before it are already converted and the
        // rest are not.
        for (int x = 0; x < points.length; x += 1) {
            for (int y = 0; y < points[x].length; y += 1) {
                reprojectSourceToTarget(points[x][y]);
            }
        }
    } // end reprojectSourceToTarget(double [][][])

    /**
     * The MSP libraries natively converts using double values.
     *
     * @param points
     * @throws geotrans3.exception.CoordinateConversionException
     */
    public void reprojectSourceToTarget(double [][] points)
            throws CoordinateConversionException{
        // Converts each point of the list in place, with the same partial update when an exception
        // stops the loop.
        for (int x = 0; x < points.length; x += 1) {
            reprojectSourceToTarget(points[x]);
        }
    } // end reprojectSourceToTarget(double [][])

    /**
     * The MSP libraries natively converts using double values.
     *
     * @param point
     * @throws geotrans3.exception.CoordinateConversionException
     */
    public void reprojectSourceToTarget(double [] point)
            throws CoordinateConversionException{
        // Direction 0 makes reproject read the service's source side as input and its target side
        // as output.
        reproject(point,0);
    } // end reprojectSourceToTarget(double [])

    /**
     * The MSP libraries natively converts using double values.
     *
     * @param points
     * @throws geotrans3.exception.CoordinateConversionException
     */
    public void reprojectTargetToSource(double [][][] points)
            throws CoordinateConversionException{
        // Same traversal as the source-to-target version, converting each point back from target
        // to source.
        for (int x = 0; x < points.length; x += 1) {
            for (int y = 0; y < points[x].length; y += 1) {
                reprojectTargetToSource(points[x][y]);
            }
        }
    } // end of reprojectTargetToSource( double [][][] )

    /**
     * The MSP libraries natively converts using double values.
     *
     * @param points
     * @throws geotrans3.exception.CoordinateConversionException
     */
    public void reprojectTargetToSource(double [][] points)
            throws CoordinateConversionException{
        // Two-dimensional form of the backward conversion, each row being one point.
        for (int x = 0; x < points.length; x += 1) {
            reprojectTargetToSource(points[x]);
        }
    } // end of reprojectTargetToSource( double [][] )

    /**
     * The MSP libraries natively converts using double values.
     *
     * @param point
     * @throws geotrans3.exception.CoordinateConversionException
     */
    public void reprojectTargetToSource(double [] point)
            throws CoordinateConversionException{
        // Direction 1 swaps the sides; reproject treats every value other than 0 the same way.
        reproject(point,1);
    } // end of reprojectTargetToSource( double [] )

    /**
     *  @param sourceOrTarget 0 for sourceToTarget, 1 for targetToSource
     *
     */
    public void reproject(double [] point, int sourceOrTarget)
            throws CoordinateConversionException{
        // Input and output parameters come from the live service rather than from the recorded
        // CoordinateSystem fields, so the tuple types follow whatever service the last setter
        // built.
        CoordinateSystemParameters
                inputProjection = (sourceOrTarget==0) ?
                                service.getCoordinateSystem(0) :
                                service.getCoordinateSystem(1);
        CoordinateSystemParameters
                outputProjection = (sourceOrTarget==0) ?
                                service.getCoordinateSystem(1) :
                                service.getCoordinateSystem(0);

        // The recorded CoordinateSystem of each side supplies only the unit factors applied before
        // and after the conversion.
        CoordinateSystem
                inputCoordinateSystem = (sourceOrTarget==0) ?
                                sourceCoordinateSystem :
                                targetCoordinateSystem;
        CoordinateSystem
                outputCoordinateSystem = (sourceOrTarget==0) ?
                                targetCoordinateSystem :
                                sourceCoordinateSystem;

        // Puts the incoming values into the units the service works in; the factor multiplies here
        // and divides on the way out, so a round trip through the same systems restores the
        // original units.
        if ( inputCoordinateSystem != null ){
            if ( inputCoordinateSystem instanceof ProjCS ){
                // Worked example: with a linear conversion factor of 0.5, an easting of 1000
                // becomes 500 before conversion. For a ProjCS the third value is left alone.
                double u2m = ((ProjCS)inputCoordinateSystem).getLinearUnit().getConversionFactor();
                point[0]*=u2m;
                point[1]*=u2m;
            }
            if ( inputCoordinateSystem instanceof GeogCS ){
                // For a GeogCS the angular unit factor scales longitude and latitude; a height in
                // point[2] is not scaled.
                double u2r = ((GeogCS)inputCoordinateSystem).getAngularUnit().getConversionFactor();
                point[0]*=u2r;
                point[1]*=u2r;
            }
            // A geocentric system scales all three axes, so the point needs at least three
            // elements.
            if ( inputCoordinateSystem instanceof GeoCCS ){
                double u2m = ((GeoCCS)inputCoordinateSystem).getLinearUnit().getConversionFactor();
                point[0]*=u2m;
                point[1]*=u2m;
                point[2]*=u2m;
            }
        } else {
            // With no recorded system the input is taken to be degrees; for example 45 becomes
            // about 0.7854.
            point[0]*=d2r;
            point[1]*=d2r;
        }

        // build the input tuple from the GeoTrans coordinate type code
        CoordinateTuple coordTupleIn=null;
        Accuracy accuracyIn = new Accuracy(-1,-1,-1);
        // The type code from the input parameters picks the tuple class: Cartesian for 9, geodetic
        // for 10, and map projection easting and northing for the codes with a
        // MapProjectionCoordinates branch. The tuple receives the already scaled point values.
        int coordTypeIn=inputProjection.getCoordinateType();
        if ( coordTypeIn == 0 ){
            coordTupleIn = new MapProjectionCoordinates(0,point[0],point[1]);
        } else if ( coordTypeIn == 1 ){
            coordTupleIn = new MapProjectionCoordinates(1,point[0],point[1]);
        } else if ( coordTypeIn == 3 ){
        } else if ( coordTypeIn == 2 ){
            coordTupleIn = new MapProjectionCoordinates(2,point[0],point[1]);
        } else if ( coordTypeIn == 4 ){
            coordTupleIn = new MapProjectionCoordinates(4,point[0],point[1]);
        } else if ( coordTypeIn == 5 ){
            coordTupleIn = new MapProjectionCoordinates(5,point[0],point[1]);
        } else if ( coordTypeIn == 6 ){
            coordTupleIn = new MapProjectionCoordinates(6,point[0],point[1]);
        } else if ( coordTypeIn == 7 ){
            coordTupleIn = new MapProjectionCoordinates(7,point[0],point[1]);
        } else if ( coordTypeIn == 8 ){
            coordTupleIn = new MapProjectionCoordinates(8,point[0],point[1]);
        } else if ( coordTypeIn == 37 || coordTypeIn == 12 ){
        } else if ( coordTypeIn == 9 ){
            // Codes 9 and 10 read point[2] as well, so a point of length two fails here with
            // ArrayIndexOutOfBoundsException.
            coordTupleIn = new CartesianCoordinates(9,point[0],point[1],point[2]);
        } else if ( coordTypeIn == 10 ){
            coordTupleIn = new GeodeticCoordinates(10,point[0],point[1],point[2]);
        } else if ( coordTypeIn == 11 ){
        } else if ( coordTypeIn == 13 ){
            coordTupleIn = new MapProjectionCoordinates(13,point[0],point[1]);
        } else if ( coordTypeIn == 36 ){
            coordTupleIn = new MapProjectionCoordinates(36,point[0],point[1]);
        } else if ( coordTypeIn == 14 ){
            coordTupleIn = new MapProjectionCoordinates(14,point[0],point[1]);
        } else if ( coordTypeIn == 15 ){
            coordTupleIn = new MapProjectionCoordinates(15,point[0],point[1]);
        } else if ( coordTypeIn == 16 ){
            coordTupleIn = new MapProjectionCoordinates(16,point[0],point[1]);
        } else if ( coordTypeIn == 18 ){
            coordTupleIn = new MapProjectionCoordinates(18,point[0],point[1]);
        } else if ( coordTypeIn == 17 ){
            coordTupleIn = new MapProjectionCoordinates(17,point[0],point[1]);
        } else if ( coordTypeIn == 19 ){
        } else if ( coordTypeIn == 20 ){
            coordTupleIn = new MapProjectionCoordinates(20,point[0],point[1]);
        } else if ( coordTypeIn == 21 ){
            coordTupleIn = new MapProjectionCoordinates(21,point[0],point[1]);
        } else if ( coordTypeIn == 23 ){
            coordTupleIn = new MapProjectionCoordinates(23,point[0],point[1]);
        } else if ( coordTypeIn == 22 ){
            coordTupleIn = new MapProjectionCoordinates(22,point[0],point[1]);
        } else if ( coordTypeIn == 24 ){
            coordTupleIn = new MapProjectionCoordinates(24,point[0],point[1]);
        } else if ( coordTypeIn == 25 ){
            coordTupleIn = new MapProjectionCoordinates(25,point[0],point[1]);
        } else if ( coordTypeIn == 27 ){
            coordTupleIn = new MapProjectionCoordinates(27,point[0],point[1]);
        } else if ( coordTypeIn == 26 ){
            coordTupleIn = new MapProjectionCoordinates(26,point[0],point[1]);
        } else if ( coordTypeIn == 28 ){
            coordTupleIn = new MapProjectionCoordinates(28,point[0],point[1]);
        } else if ( coordTypeIn == 29 ){
            coordTupleIn = new MapProjectionCoordinates(29,point[0],point[1]);
        } else if ( coordTypeIn == 30 ){
            coordTupleIn = new MapProjectionCoordinates(30,point[0],point[1]);
        } else if ( coordTypeIn == 32 ){
            coordTupleIn = new MapProjectionCoordinates(32,point[0],point[1]);
        } else if ( coordTypeIn == 31 ){
            coordTupleIn = new MapProjectionCoordinates(31,point[0],point[1]);
        }

        // build the output tuple from the GeoTrans coordinate type code
        CoordinateTuple coordTupleOut=null;
        Accuracy accuracyOut = new Accuracy(-1,-1,-1);
        // The output tuple is built the same way from the output type code and the current point
        // values; the converted values are read back from the ConvertResults below, not from this
        // tuple.
        int coordTypeOut=outputProjection.getCoordinateType();
        if ( coordTypeOut == 0 ){
            coordTupleOut = new MapProjectionCoordinates(0,point[0],point[1]);
        } else if ( coordTypeOut == 1 ){
            coordTupleOut = new MapProjectionCoordinates(1,point[0],point[1]);
        } else if ( coordTypeOut == 3 ){
        } else if ( coordTypeOut == 2 ){
            coordTupleOut = new MapProjectionCoordinates(2,point[0],point[1]);
        } else if ( coordTypeOut == 4 ){
            coordTupleOut = new MapProjectionCoordinates(4,point[0],point[1]);
        } else if ( coordTypeOut == 5 ){
            coordTupleOut = new MapProjectionCoordinates(5,point[0],point[1]);
        } else if ( coordTypeOut == 6 ){
            coordTupleOut = new MapProjectionCoordinates(6,point[0],point[1]);
        } else if ( coordTypeOut == 7 ){
            coordTupleOut = new MapProjectionCoordinates(7,point[0],point[1]);
        } else if ( coordTypeOut == 8 ){
            coordTupleOut = new MapProjectionCoordinates(8,point[0],point[1]);
        } else if ( coordTypeOut == 37 || coordTypeOut == 12 ){
        } else if ( coordTypeOut == 9 ){
            coordTupleOut = new CartesianCoordinates(9,point[0],point[1],point[2]);
        } else if ( coordTypeOut == 10 ){
            coordTupleOut = new GeodeticCoordinates(10,point[0],point[1],point[2]);
        } else if ( coordTypeOut == 11 ){
        } else if ( coordTypeOut == 13 ){
            coordTupleOut = new MapProjectionCoordinates(13,point[0],point[1]);
        } else if ( coordTypeOut == 36 ){
            coordTupleOut = new MapProjectionCoordinates(36,point[0],point[1]);
        } else if ( coordTypeOut == 14 ){
            coordTupleOut = new MapProjectionCoordinates(14,point[0],point[1]);
        } else if ( coordTypeOut == 15 ){
            coordTupleOut = new MapProjectionCoordinates(15,point[0],point[1]);
        } else if ( coordTypeOut == 16 ){
            coordTupleOut = new MapProjectionCoordinates(16,point[0],point[1]);
        } else if ( coordTypeOut == 18 ){
            coordTupleOut = new MapProjectionCoordinates(18,point[0],point[1]);
        } else if ( coordTypeOut == 17 ){
            coordTupleOut = new MapProjectionCoordinates(17,point[0],point[1]);
        } else if ( coordTypeOut == 19 ){
        } else if ( coordTypeOut == 20 ){
            coordTupleOut = new MapProjectionCoordinates(20,point[0],point[1]);
        } else if ( coordTypeOut == 21 ){
            coordTupleOut = new MapProjectionCoordinates(21,point[0],point[1]);
        } else if ( coordTypeOut == 23 ){
            coordTupleOut = new MapProjectionCoordinates(23,point[0],point[1]);
        } else if ( coordTypeOut == 22 ){
            coordTupleOut = new MapProjectionCoordinates(22,point[0],point[1]);
        } else if ( coordTypeOut == 24 ){
            coordTupleOut = new MapProjectionCoordinates(24,point[0],point[1]);
        } else if ( coordTypeOut == 25 ){
            coordTupleOut = new MapProjectionCoordinates(25,point[0],point[1]);
        } else if ( coordTypeOut == 27 ){
            coordTupleOut = new MapProjectionCoordinates(27,point[0],point[1]);
        } else if ( coordTypeOut == 26 ){
            coordTupleOut = new MapProjectionCoordinates(26,point[0],point[1]);
        } else if ( coordTypeOut == 28 ){
            coordTupleOut = new MapProjectionCoordinates(28,point[0],point[1]);
        } else if ( coordTypeOut == 29 ){
            coordTupleOut = new MapProjectionCoordinates(29,point[0],point[1]);
        } else if ( coordTypeOut == 30 ){
            coordTupleOut = new MapProjectionCoordinates(30,point[0],point[1]);
        } else if ( coordTypeOut == 32 ){
            coordTupleOut = new MapProjectionCoordinates(32,point[0],point[1]);
        } else if ( coordTypeOut == 31 ){
            coordTupleOut = new MapProjectionCoordinates(31,point[0],point[1]);
        }

        ConvertResults convert=null;
        // Direction 0 calls convertSourceToTarget and any other value convertTargetToSource,
        // matching the side swap above.
        if ( sourceOrTarget==0 )
            convert=service.convertSourceToTarget(coordTupleIn, accuracyIn, coordTupleOut, accuracyOut);
        else
            convert=service.convertTargetToSource(coordTupleIn, accuracyIn, coordTupleOut, accuracyOut);

        if ( coordTypeOut == 0 ){
            // Projected results write easting into point[0] and northing into point[1] and leave
            // point[2] as it was after input scaling. The cast has to match the tuple class the
            // service returns for this type code.
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 1 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 3 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 2 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 4 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 5 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 6 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 7 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 8 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 37 || coordTypeOut == 12 ){
        } else if ( coordTypeOut == 9 ){
            // A Cartesian result fills all three elements.
            CartesianCoordinates coord=(CartesianCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getX();
            point[1]=coord.getY();
            point[2]=coord.getZ();
        } else if ( coordTypeOut == 10 ){
            // Geodetic results put longitude in point[0] and latitude in point[1], the same slots
            // easting and northing use. The cast below relies on a geodetic output coming with
            // GeodeticParameters, as the constructor and getCoordinateSystemParameters produce.
            GeodeticCoordinates coord=(GeodeticCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getLongitude();
            point[1]=coord.getLatitude();
            // height type 1 carries an ellipsoid height
            if ( ((GeodeticParameters)outputProjection).getHeightType()==1 )
                point[2]=coord.getHeight();
            else
                point[2]=0.0;
        } else if ( coordTypeOut == 11 ){
        } else if ( coordTypeOut == 13 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 36 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 14 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 15 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 16 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 18 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 17 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 19 ){
        } else if ( coordTypeOut == 20 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 21 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 23 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 22 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 24 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 25 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 27 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 26 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 28 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 29 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 30 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 32 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        } else if ( coordTypeOut == 31 ){
            MapProjectionCoordinates coord=(MapProjectionCoordinates)convert.getCoordinateTuple();
            point[0]=coord.getEasting();
            point[1]=coord.getNorthing();
        }
        // Converts the service result into the output side's units by dividing by the same factors
        // used on input.
        if ( outputCoordinateSystem != null ){
            if ( outputCoordinateSystem instanceof ProjCS ){
                // Worked example: a result of 304.8 with a linear conversion factor of 0.3048
                // becomes 1000 in the output unit.
                double m2u = 1.0/((ProjCS)outputCoordinateSystem).getLinearUnit().getConversionFactor();
                point[0]*=m2u;
                point[1]*=m2u;
            }
            if ( outputCoordinateSystem instanceof GeogCS ){
                // Angular results are divided by the GeogCS angular factor; point[2] keeps its
                // height.
                double r2u = 1.0/((GeogCS)outputCoordinateSystem).getAngularUnit().getConversionFactor();
                point[0]*=r2u;
                point[1]*=r2u;
            }
            if ( outputCoordinateSystem instanceof GeoCCS ){
                // A geocentric output scales all three axes back, mirroring the input step.
                double m2u = 1.0/((GeoCCS)outputCoordinateSystem).getLinearUnit().getConversionFactor();
                point[0]*=m2u;
                point[1]*=m2u;
                point[2]*=m2u;
            }
        } else {
            // With no recorded output system the result is returned in degrees; 0.7854 radians
            // becomes about 45.
            point[0]*=r2d;
            point[1]*=r2d;
        }
    } // end of reproject()

    /**
     * Scales by the meters-per-unit value from UnitsPreferences, read on each call; with 0.3048
     * meters per unit, 10 units become 3.048 meters. Unlike reproject, this uses no recorded
     * CoordinateSystem.
     */
    public double linearUnitsToMeters(double linearUnits){
        return linearUnits*UnitsPreferences.getMetersPerLinearUnit();
    }

    /**
     * Inverse of linearUnitsToMeters: 3.048 meters at 0.3048 meters per unit gives 10. A factor of
     * 0 gives an infinite or NaN result under floating-point division rather than an exception.
     */
    public double metersToLinearUnits(double meters){
        return meters/UnitsPreferences.getMetersPerLinearUnit();
    }

}
