package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;

abstract public class MIProProjection extends Projection
{
    public MIProProjection(String name)
    {
        super(name);
    }

    abstract public int getType();
    abstract public double[] getParamArray( AngularUnit angunit, LinearUnit linunit);

    protected static boolean pointsEqual(DoublePoint p1, DoublePoint p2)
    {
        // Each axis must differ by strictly less than the absolute tolerance 1.0E-12, whatever the
        // unit. For example, x differing by 5e-13 and y by 0 counts as equal, but a difference of
        // exactly 1e-12 does not.
        double x = p1.x - p2.x;
        double y = p1.y - p2.y;
        double TOL = 1.0E-12;
        if ((Math.abs(x) < TOL) && (Math.abs(y) < TOL))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isValidType(int type)
    {
        // Valid types are the contiguous range 0 (NonEarth) to 25 (Swiss). A new type appended
        // after Swiss also needs this upper bound moved.
        return (type >= TYPE_NONEARTH) && (type <= TYPE_SWISS);
    }
    
    public static final short TYPE_NONEARTH = 0;                    // NonEarth projection type
    public static final short TYPE_LL = 1;                          // Longitude/Lat projection type
    public static final short TYPE_CEA = 2;                         // Cylindrical Equal Area projection type
    public static final short TYPE_LAMBERT_CC = 3;                  // Lambert Conformal conic projection type
    public static final short TYPE_LAMBERT_AEA  = 4;                // Lambert Azimuthal Equal Area projection type
    public static final short TYPE_AZIMUTHAL = 5;                   // Azimuthal projection type
    public static final short TYPE_CONIC = 6;                       // Conic projection type
    public static final short TYPE_HOTINE = 7;                      // Hotine projection type
    public static final short TYPE_TM = 8;                          // Transverse Mercator projection type
    public static final short TYPE_ALBERS = 9;                      // Albers Equal Area projection type
    public static final short TYPE_MERCATOR = 10;                   // Mercator projection type
    public static final short TYPE_MILLER = 11;                     // Miller Pseudo Cylindrical projection type
    public static final short TYPE_ROBINSON = 12;                   // Robinson Pseudo Cylindrical projection type
    public static final short TYPE_MOLLWEIDE = 13;                  // Molleweide Pseudo Cylindrical projection type
    public static final short TYPE_ECKERT4  = 14;                   // Eckert4 Pseudo Cylindrical projection type
    public static final short TYPE_ECKERT6   = 15;                  // Eckert6 Pseudo Cylindrical projection type
    public static final short TYPE_SINUSOIDAL = 16;                 // Sinusoidal projection type
    public static final short TYPE_GALL = 17;                       // Gall projection type
    public static final short TYPE_NZMG = 18;                       // New Zealand Map Grid type
    public static final short TYPE_LAMBERT_BELGIUM72  = 19;         // Belgium Lambert 72 projection type
    public static final short TYPE_STEREOGRAPHIC = 20;              // Stereographic projection type
    public static final short TYPE_TM_DENMARK_S34J   = 21;          // Internal Denmark S34J
    public static final short TYPE_TM_DENMARK_S34S = 22;            // Internal Denmark S34S
    public static final short TYPE_TM_DENMARK_S45B  = 23;           // Internal Denmark S45B
    public static final short TYPE_TM_FINLAND = 24;                 // Internal FINLAND
    public static final short TYPE_SWISS = 25;                      // Internal Projection used for SWITZERLAND

    public static int getParamCount(int type)
    {
        // There is no range check, so an invalid type throws ArrayIndexOutOfBoundsException;
        // isValidType guards against this. For example, TYPE_TM (8) gives 5, TYPE_LAMBERT_CC (3)
        // gives 6 and TYPE_MERCATOR (10) gives 1.
        return paramCounts[type]; // types are sorted and sequential
    }

    /**
     * There is one entry per type code from 0 through 25 (26 in all), in type order. A new type
     * needs an entry at its own position.
     */
    private final static int[] paramCounts = {
        0,  0,  2,  6,  3,  3,  6,
        6,  5,  6,  1,  1,  1,  1,
        1,  1,  1,  1,  4,  6,  5,
        5,  5,  5,  5,  4
    };
}
