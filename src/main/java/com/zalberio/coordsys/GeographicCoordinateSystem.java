package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;

/**
 * A Geographic Coordinate System includes an Angular Unit of measure,
 * a Horizontal Datum and a Prime Meridian.  A Geographic Coordinate   
 * system must be associated with a HorizontalDatum.                        
 */
public class GeographicCoordinateSystem extends GeodeticSpatialReferenceSystem
{
    /**
     * Constructs a GeographicCoordinateSystem instance.
     * @param name The name of the Geographic Coord. Sys.
     * @param datum The Horizontal Datum for the Geographic Coord. Sys.    
     * @param unit The Angular Unit of measure.                                
     * @param meridian The Prime Meridian.                                    
     */
    public GeographicCoordinateSystem(String name, HorizontalDatum datum, AngularUnit unit, PrimeMeridian meridian)
    {
        // The datum, unit and meridian are stored without checks. getWellKnownText, equals and
        // equivalent dereference the datum and meridian, so these need to be non-null for those
        // calls.
        super(name);
        horizontalDatum = datum;
        angularUnit     = unit;
        primeMeridian   = meridian;
    }
    
    /**             
     * Constructs a GeographicCoordinateSystem instance                    
     * with a name "".
     */
    public GeographicCoordinateSystem(HorizontalDatum datum, AngularUnit unit, PrimeMeridian meridian)
    {
        this("",datum,unit,meridian);
    }
 
    /** Construct a GeographicCoordinateSystem named <code>""</code>
    * with a standard angular unit of degree,
    * and standard prime meridian Greenwich. */
    public GeographicCoordinateSystem(HorizontalDatum datum)
    {
        this(datum, AngularUnit.degree, PrimeMeridian.greenwich);
    }
    
    /** Construct a GeographicCoordinateSystem named <code>""</code>
    * with a standard horizontal datum of {@link HorizontalDatum#none}    
    * a standard angular unit of degree,                                   
    * and standard prime meridian Greenwich.                              */
    public GeographicCoordinateSystem()
    {
        this(HorizontalDatum.none);
    }

    public GeographicCoordinateSystem getGeographicCoordinateSystem()
    {
        return this;
    }

    public HorizontalDatum getHorizontalDatum()
    {
        return horizontalDatum;
    }
    public AngularUnit getAngularUnit()
    {
        return angularUnit;
    }
    /**
     * A geographic system measures in angles only, so callers must expect null here and use
     * getAngularUnit.
     */
    public LinearUnit getLinearUnit()
    {
        return null;
    }
    public PrimeMeridian getPrimeMeridian()
    {
        return primeMeridian;
    }
    
    public String getWellKnownText()
    {
        // The WKT order is name, datum, prime meridian, then angular unit, each part rendered by
        // its own getWellKnownText.
        return new StringBuffer().append("GEOGCS[\"").append(name).append("\",").append(
                horizontalDatum.getWellKnownText()).append(",").append(
                primeMeridian.getWellKnownText()).append(",").append(
                angularUnit.getWellKnownText()).append("]").toString();
    }
    
    public boolean equals(Object o)
    {
        if (o instanceof GeographicCoordinateSystem)
        {
            return equals((GeographicCoordinateSystem) o);
        }
        else
        {
            return false;
        }
    }    
    
    /**
     * Two GeographicCoordinateSystems are equal if their horizontal datums,
     * prime meridians, names, codes and code spaces are equal.
     * @param other The GeographicCoordinateSystem to compare to.
     * @return If equal
     */
    public boolean equals(GeographicCoordinateSystem other)
    {
        if (this == other) {
            return true;
        }
        
        // With the identity check done above, this test only rejects a null argument, which then
        // returns false.
        if (other instanceof GeographicCoordinateSystem)
        {
            // The angular unit is not compared. Two systems that differ only in unit are equal.
            return (     horizontalDatum.equals(other.horizontalDatum)
                      && primeMeridian.equals(other.primeMeridian)
                      && name.equals(other.getName())
                      && code.equals(other.getCode())
                      && codeSpace.equals(other.getCodeSpace())
                    );
        }
        else
        {
            return false;
        }
    }

    public boolean equivalent(GeographicCoordinateSystem other)
    {
        // Equivalence ignores name, codes and angular unit, and depends only on datum and prime
        // meridian equivalence.
        return 
        (   horizontalDatum.equivalent(other.horizontalDatum)
            &&
            (primeMeridian.equivalent(other.primeMeridian)));
    }

    public boolean equivalent(SpatialReferenceSystem o)
    {
        // Any non-geographic reference system is never equivalent to a geographic one.
        if (o instanceof GeographicCoordinateSystem)
        {
            return equivalent((GeographicCoordinateSystem)o);
        }
        else
        {
            return false;
        }                              
    }

    protected HorizontalDatum horizontalDatum;
    protected AngularUnit     angularUnit;
    protected PrimeMeridian   primeMeridian;

    /** Global constant for referencing Spatial Reference System Info */
    static public final GeographicCoordinateSystem datumless= new GeographicCoordinateSystem(HorizontalDatum.none);

    /** Global constant for referencing Spatial Reference System Info */
    static public final GeographicCoordinateSystem NAD27  = new GeographicCoordinateSystem(HorizontalDatum.NAD27);
    /** Global constant for referencing Spatial Reference System Info */
    static public final GeographicCoordinateSystem NAD83  = new GeographicCoordinateSystem(HorizontalDatum.NAD83);
    /** Global constant for referencing Spatial Reference System Info */
    static public final GeographicCoordinateSystem WGS84  = new GeographicCoordinateSystem(HorizontalDatum.WGS84);
}
