package edu.teltevex.CAST.ArchaeoFusion.data;

/**
 * The earth ellipsoid used throughout the program: WGS84, in metres.
 */
public class World {
    public static final double majorAxis = 6378137.0;
    public static final double flatteningRatio = 1.0 / 298.257223563;
    /**
     * About 6356752.3 m. The eccentricity squared, f(2 - f), comes to about 0.00669.
     */
    public static final double minorAxis = majorAxis * (1.0 - flatteningRatio);
    public static final double ecentricitySquared = flatteningRatio * (2.0 - flatteningRatio);
}
