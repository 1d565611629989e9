/*
 * Converts a point between latitude and longitude in degrees and UTM easting, northing and zone on
 * a named ellipsoid, and keeps both forms in the object at once. Constructors and setters write
 * one side and then call the matching conversion. toUTM fills the UTM fields from the latitude and
 * longitude models, while toLL derives latitude and longitude and then calls toUTM, so every
 * change ends with the UTM side recomputed from latitude and longitude. Each conversion builds an
 * Ellipsoid from the stored name to get its radius and eccentricity. The zone letter is derived
 * separately, only when UTMzoneLetter is called.
 */
package edu.teltevex.CAST.GeoSurf.util;

/**
 * <p>Title: Coordinate</p>
 *
 * <p>Description: Converts between Latitude/Longitude pairs and UTM coordinates</p>
 */
public class Coordinate {
    /**
     * The range models get their minimum and maximum from the constructors. Both stay null until a
     * latitude/longitude constructor or toLL creates them, so the getters and latitude setters
     * need one of those to have run first.
     */
    DoubleBoundedRangeModel latitude = null;   //latitude in degrees
    DoubleBoundedRangeModel longitude = null;  //longitude in degrees
    /**
     * The UTM side of the point. toUTM rewrites all four fields, so after any conversion they
     * match the current latitude and longitude.
     */
    double easting;
    double northing;
    int zone;
    boolean southernHemisphere;

    /**
     * Written only by UTMzoneLetter. Until that runs it holds the char default, and no setter
     * refreshes it.
     */
    char zoneLetter;

    /**
     * deg2rad multiplies degrees into radians, and rad2deg does the reverse; both are derived from
     * this PI value.
     */
    double PI = 3.14159265;
    double FOURTHPI = PI / 4;
    double deg2rad = PI / 180;
    double rad2deg = 180.0 / PI;

    /**
     * The name handed to Ellipsoid on every conversion to look up the equatorial radius and
     * eccentricity squared.
     */
    static final String defaultEllipsoid = "WGS-72";
    String ellipsoid = defaultEllipsoid;

    static final double defaultLatMin = -90.0;
    static final double defaultLatMax = 90.0;
    static final double defaultLonMin = -180.0;
    static final double defaultLonMax = 180.0;

    /*
     *******************************************************************************
     * Constructor(s)
     *******************************************************************************
     */

    public Coordinate(double easting, double northing, int zone, boolean southernHemisphere, String ellipsoid) {
        // The latitude and longitude models are still null at this point. toLL therefore creates
        // default models bounded to -90..90 and -180..180 before storing its results in them.
        this.easting = easting;
        this.northing = northing;
        this.zone = zone;
        this.southernHemisphere = southernHemisphere;
        this.ellipsoid = ellipsoid;
        toLL();
    }

    public Coordinate(double easting, double northing, int zone, boolean southernHemisphere) {
        this(easting, northing, zone, southernHemisphere, defaultEllipsoid);
    }

    public Coordinate(double latitude,
                      double longitude,
                      String ellipsoid,
                      double latMin,
                      double latMax,
                      double lonMin,
                      double lonMax) {

        // The second argument is the extent, kept at 0 because a point has no span. The last two
        // arguments are the bounds given by the caller.
        this.latitude = new DefaultDoubleBoundedRangeModel(latitude,0,latMin,latMax);
        this.longitude = new DefaultDoubleBoundedRangeModel(longitude,0,lonMin,lonMax);
        this.ellipsoid = ellipsoid;
        // Fills easting, northing, zone and southernHemisphere from the new latitude and
        // longitude.
        toUTM();
    }

    public Coordinate(double latitude,
                      double longitude,
                      double latMin,
                      double latMax,
                      double lonMin,
                      double lonMax) {

        this(latitude,longitude,defaultEllipsoid,latMin,latMax,lonMin,lonMax);
    }

    public Coordinate(double latitude,
                      double longitude,
                      String ellipsoid) {

        this(latitude,longitude,ellipsoid,defaultLatMin,defaultLatMax,defaultLonMin,defaultLonMax);
    }

    public Coordinate(double latitude, double longitude) {
        this(latitude,longitude,defaultEllipsoid,defaultLatMin,defaultLatMax,defaultLonMin,defaultLonMax);
    }

    /*
     *******************************************************************************
     * Method(s)
     *******************************************************************************
     */

    private void toUTM() {
        /*Earth has the form of an ellipsoid, so we will use the
         * radiuses of the target ellipsoid and the eccentricity.
         * Then we will be able to get accurate UTM coordinates.*/
        Ellipsoid ellipsoid = new Ellipsoid(this.ellipsoid);
        double latitude = this.latitude.getValue();
        double longitude = this.longitude.getValue();
        double equatorialRadius = ellipsoid.equatorialRadius;
        double eccentricitySquared = ellipsoid.eccentricitySquared;
        // UTM central scale factor. Easting and northing are multiplied by it here, and toLL
        // divides it back out.
        double k0 = 0.9996;

        double latitudeRad = latitude * deg2rad;
        double longitudeRad = longitude * deg2rad;

        double longitudeOrigin;
        // Points from -6 up to 0 degrees get central meridian -3, and points above 0 and below 6
        // get 3. This handles longitudes near the prime meridian separately from the general
        // formula below.
        if (longitude > -6 && longitude <= 0) { //point lies just west of the prime meridian
            longitudeOrigin = -3;
        } else if (longitude < 6 && longitude > 0) { //point lies just east of the prime meridian
            longitudeOrigin = 3;
        } else { //other points
            // Rounds down to the zone's western edge, then adds 3. For 15 degrees: floor(2.5) = 2,
            // so 12 + 3 = 15. For -15: floor(-2.5) = -3, so -18 + 3 = -15.
            longitudeOrigin = Math.floor(longitude / 6) * 6 + 3;
        }
        //convert the central meridian to radians
        longitudeOrigin *= deg2rad;
        //Compute zone number
        zone = (int) ( (longitude + 180) / 6) + 1;

        //eccentricity prime squared
        double eccentricityPrimeSquared = eccentricitySquared /
                (1 - eccentricitySquared);

        //assignment of N
        double N = equatorialRadius /
                Math.sqrt(1 - eccentricitySquared * Math.sin(latitudeRad) *
                          Math.sin(latitudeRad));

        //assignment of T
        double T = Math.tan(latitudeRad) * Math.tan(latitudeRad);

        //assignment of c
        double C = eccentricityPrimeSquared * Math.cos(latitudeRad) *
                Math.cos(latitudeRad);

        //assignment of A
        double A = Math.cos(latitudeRad) * (longitudeRad - longitudeOrigin);

        //assignment of M
        double M = equatorialRadius *
                ( ( (1 - eccentricitySquared / 4 - 3 * eccentricitySquared *
                    eccentricitySquared / 64 - 5 * eccentricitySquared *
                    eccentricitySquared * eccentricitySquared / 256) * latitudeRad) -
                  ( (3 * eccentricitySquared / 8 + 3 * eccentricitySquared *
                     eccentricitySquared / 32 + 45 * eccentricitySquared *
                     eccentricitySquared * eccentricitySquared / 1024) *
                    Math.sin(2 * latitudeRad)) +
                  ( (15 * eccentricitySquared * eccentricitySquared / 256 +
                     45 * eccentricitySquared * eccentricitySquared *
                     eccentricitySquared / 1024) * Math.sin(4 * latitudeRad)) -
                  ( (35 * eccentricitySquared * eccentricitySquared *
                     eccentricitySquared / 3072) * Math.sin(6 * latitudeRad)));

        // The series in A adds the 500000 false easting, so a point on its zone's central
        // meridian, where A is 0, gets exactly 500000. For longitude -75 the zone is (int)(105/6)
        // + 1 = 18 and the origin is floor(-12.5)*6 + 3 = -75, which gives that case.
        easting = (k0 * N * (A + (1 - T + C) * A * A * A / 6 +
                             (5 - 18 * T + T * T + 72 * C - 58 * eccentricityPrimeSquared) *
                             A * A * A * A * A / 120) + (double) 500000);

        // Northing is the meridian arc M plus a correction that grows with A, all scaled by k0. At
        // latitude 0, both M and tan(latitude) are 0, so northing is 0 before the hemisphere
        // check.
        northing = (k0 * (M + N * Math.tan(latitudeRad) *
                          (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * A * A * A * A / 24 +
                           (61 - 58 * T + T * T + 600 * C - 330 * eccentricityPrimeSquared) *
                           A * A * A * A * A * A / 720)));

        // Southern points get a 10000000 m false northing, and toLL takes it off again when
        // southernHemisphere is set. This method sets southernHemisphere from the latitude.
        southernHemisphere = latitude < 0;
        // Latitude 0 is not below zero, so a point on the equator counts as northern and keeps
        // northing 0.
        if (southernHemisphere) northing += 10000000.0;
    }

    /**
     * Inverse of toUTM. It removes the false easting, and for a southern point the false northing,
     * then finds the footpoint latitude phi1Rad from the meridian arc. It corrects that latitude
     * and the longitude offset with series in D. Because it ends by calling toUTM, the UTM fields
     * are replaced by those of the derived point.
     */
    private void toLL() {
        //Defaults longitude and latitude to limits if not set already
        if (latitude == null || longitude == null) {
            // Both models start at their minimum and take the full default bounds; their values
            // are replaced below.
            latitude = new DefaultDoubleBoundedRangeModel(defaultLatMin,0,defaultLatMin,defaultLatMax);
            longitude = new DefaultDoubleBoundedRangeModel(defaultLonMin,0,defaultLonMin,defaultLonMax);
        }

        Ellipsoid ellipsoid = new Ellipsoid(this.ellipsoid);
        double k0 = 0.9996;
        double equatorialRadius = ellipsoid.equatorialRadius;
        double eccentricitySquared = ellipsoid.eccentricitySquared;
        // Built from sqrt(1 - eccentricitySquared), this term drives the series that turns mu into
        // the footpoint latitude phi1Rad.
        double eccentricityC = (1 - Math.sqrt(1 - eccentricitySquared)) /
                (1 + Math.sqrt(1 - eccentricitySquared));

        // Removing the false easting makes x the signed distance from the central meridian, so an
        // easting of 500000 becomes 0.
        double x = easting - (double) 500000;
        double y = northing;
        // The 10000000 offset is removed only when the flag is set, so southernHemisphere must
        // already match the northing before this method runs.
        if (southernHemisphere) y -= 10000000.0;

        //center longitude used in calculation
        double longitudeOrigin = (zone - 1) * 6 - 180 + 3;

        //eccentricity prime squared
        double eccentricityPrimeSquared = (eccentricitySquared) /
                (1 - eccentricitySquared);

        //assignment of M
        double M = y / k0;

        //assignment of mu
        double mu = M /
                (equatorialRadius *
                 (1 - eccentricitySquared / 4 - 3 * eccentricitySquared *
                  eccentricitySquared / 64 - 5 * eccentricitySquared *
                  eccentricitySquared * eccentricitySquared / 256));

        //assignment of phi1
        double phi1Rad = mu + (3 * eccentricityC / 2 - 27 * eccentricityC *
                               eccentricityC * eccentricityC / 32) *
                Math.sin(2 * mu) +
                (21 * eccentricityC * eccentricityC / 16 - 55 * eccentricityC *
                 eccentricityC * eccentricityC * eccentricityC / 32) *
                Math.sin(4 * mu) +
                (151 * eccentricityC * eccentricityC * eccentricityC / 96) *
                Math.sin(6 * mu);
        double phi1 = phi1Rad * rad2deg;

        //assignment of N
        double N1 = equatorialRadius /
                Math.sqrt(1 - eccentricitySquared * Math.sin(phi1Rad) *
                          Math.sin(phi1Rad));

        //assignment of T1
        double T1 = Math.tan(phi1Rad) * Math.tan(phi1Rad);

        //assignment of C1
        double C1 = eccentricityPrimeSquared * Math.cos(phi1Rad) *
                Math.cos(phi1Rad);

        //assignment of R1
        double R1 = equatorialRadius * (1 - eccentricitySquared) /
                Math.pow( (1 - eccentricitySquared * Math.sin(phi1Rad) *
                           Math.sin(phi1Rad)), 1.5);

        //assignment of D
        double D = x / (N1 * k0);

        //assignment of latitude in radians
        double latitude = phi1Rad - (N1 * Math.tan(phi1Rad) / R1) *
                          (D * D / 2 - (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9 * eccentricityPrimeSquared) *
                           D * D * D * D / 24 + (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 -
                                                 252 * eccentricityPrimeSquared - 3 * C1 * C1) *
                           D * D * D * D * D * D / 720);

        // The corrected latitude is in radians and is turned into degrees before the model stores
        // it.
        latitude *= rad2deg; //latitide
        this.latitude.setValue(latitude);

        // D is x divided by the scaled radius N1. Dividing this series by cos(phi1Rad) turns the
        // distance into a longitude offset in radians.
        double longitude = (D - (1 + 2 * T1 + C1) * D * D * D / 6 +
                            (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8 * eccentricityPrimeSquared + 24 * T1 * T1) *
                            D * D * D * D * D / 120) / Math.cos(phi1Rad);

        // Adds the zone's central meridian. Zone 18 gives (18 - 1)*6 - 180 + 3 = -75 degrees, so x
        // = 0 returns longitude -75.
        longitude = longitudeOrigin + longitude * rad2deg; //longitude
        this.longitude.setValue(longitude);
        // Recomputes the UTM side from the derived point, which also resets zone and
        // southernHemisphere from it.
        toUTM();
    }

    /**
     * Each latitude or longitude setter runs a full toUTM, so the UTM fields never lag behind the
     * models.
     */
    public void setLatitude(double latitude) {
        this.latitude.setValue(latitude);
        toUTM();
    }

    public void setLongitude(double longitude) {
        this.longitude.setValue(longitude);
        toUTM();
    }

    /**
     * UTM setters go through toLL, which then calls toUTM. southernHemisphere has no setter, so
     * its current value decides how the northing is read.
     */
    public void setEasting(double easting) {
        this.easting = easting;
        toLL();
    }

    public void setNorthing(double northing) {
        this.northing = northing;
        toLL();
    }

    public void setZone(int zone) {
        this.zone = zone;
        toLL();
    }

    /**
     * Both values are stored before a single toUTM, so a half-updated point is never converted.
     */
    public void setPoint(double latitude, double longitude) {
        this.latitude.setValue(latitude);
        this.longitude.setValue(longitude);
        toUTM();
    }

    /**
     * The hemisphere is not a parameter here: the existing southernHemisphere flag decides whether
     * the false northing is taken off.
     */
    public void setPoint(double easting, double northing, int zone) {
        this.northing = northing;
        this.easting = easting;
        this.zone = zone;
        toLL();
    }

    public void UTMzoneLetter() {
        double latitude = this.latitude.getValue();
        double longitude = this.longitude.getValue();
        //Region C-X
        if (80 >= latitude && latitude > 72) {
            this.zoneLetter = 'X';
        } else if (72 >= latitude && latitude > 64) {
            this.zoneLetter = 'W';
        } else if (64 >= latitude && latitude > 56) {
            this.zoneLetter = 'V';
        } else if (56 >= latitude && latitude > 48) {
            this.zoneLetter = 'U';
        } else if (48 >= latitude && latitude > 40) {
            this.zoneLetter = 'T';
        } else if (40 >= latitude && latitude > 32) {
            this.zoneLetter = 'S';
        } else if (32 >= latitude && latitude > 24) {
            this.zoneLetter = 'R';
        } else if (24 >= latitude && latitude > 16) {
            this.zoneLetter = 'Q';
        } else if (16 >= latitude && latitude > 8) {
            this.zoneLetter = 'P';
        } else if (8 >= latitude && latitude > 0) {
            this.zoneLetter = 'N';
        } else if (0 >= latitude && latitude > -8) {
            this.zoneLetter = 'M';
        } else if ( -8 >= latitude && latitude > -16) {
            this.zoneLetter = 'L';
        } else if ( -16 >= latitude && latitude > -24) {
            this.zoneLetter = 'K';
        } else if ( -24 >= latitude && latitude > -32) {
            this.zoneLetter = 'J';
        } else if ( -32 >= latitude && latitude > -40) {
            this.zoneLetter = 'H';
        } else if ( -40 >= latitude && latitude > -48) {
            this.zoneLetter = 'G';
        } else if ( -48 >= latitude && latitude > -56) {
            this.zoneLetter = 'F';
        } else if ( -56 >= latitude && latitude > -64) {
            this.zoneLetter = 'E';
        } else if ( -64 >= latitude && latitude > -72) {
            this.zoneLetter = 'D';
        } else if ( -72 >= latitude && latitude > -80) {
            this.zoneLetter = 'C';
        }
        //Region Z
        else {
            this.zoneLetter = 'Z';
        }
    }

    /*
     *******************************************************************************
     * Getter(s)
     *******************************************************************************
     */

    public double getLatitude() {
        return this.latitude.getValue();
    }

    public double getLongitude() {
        return this.longitude.getValue();
    }

    public double getEasting() {
        return easting;
    }

    public double getNorthing() {
        return northing;
    }

    public int getZone() {
        return zone;
    }

    public String getEllipsoid() {
        // Returns a new String with the same characters instead of the stored reference.
        return new String(this.ellipsoid);
    }
}
