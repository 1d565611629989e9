package edu.teltevex.CAST.ArchaeoFusion.data;

/**
 * Where a survey lies on the earth: the geodetic longitude and latitude of its reference point
 * (the survey frame's origin) and the azimuth of its Y axis, all in degrees, plus the false
 * easting and northing of the survey frame in metres.
 */
public class SurveyData {
    /**
     * The setters store any double as given, with no range or NaN check, so a latitude outside
     * -90..90 is kept unchanged.
     */
    private double geodeticLongitude;
    private double geodeticLatitude;
    private double azimuth;
    /**
     * False easting and northing are metres in the survey frame, while the three fields above are
     * degrees.
     */
    private double falseEasting;
    private double falseNorthing;

    public double getGeodeticLongitude() {
        return geodeticLongitude;
    }

    public void setGeodeticLongitude(double geodeticLongitude) {
        this.geodeticLongitude = geodeticLongitude;
    }

    public double getGeodeticLatitude() {
        return geodeticLatitude;
    }

    public void setGeodeticLatitude(double geodeticLatitude) {
        this.geodeticLatitude = geodeticLatitude;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getFalseEasting() {
        return falseEasting;
    }

    public void setFalseEasting(double falseEasting) {
        this.falseEasting = falseEasting;
    }

    public double getFalseNorthing() {
        return falseNorthing;
    }

    public void setFalseNorthing(double falseNorthing) {
        this.falseNorthing = falseNorthing;
    }
}
