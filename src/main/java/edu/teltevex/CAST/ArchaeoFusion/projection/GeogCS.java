/*
 * Holds a coordinate system made of a name, datum, prime meridian, angular unit, optional axes and
 * an optional authority, and converts it to and from WKT-style text. createGeogCS walks a GEOGCS
 * block with the OGCWKTFileParser helpers, which all share one int[] cursor. It hands each
 * recognised child block to that child type's own factory. toString writes the parts back in a
 * fixed order, and add, getAxis and the constructors share one lazily created axis Vector.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class GeogCS extends HorzCS {
    String name;
    Datum datum;
    PrimeM primeMeridian;
    Unit angularUnit;
    /**
     * Stays null until the first add; getAxis and toString both check for that.
     */
    Vector<Axis> axisList;
    Authority authority;
    
    /**
     * Axes go through add only when at least one is given, so passing two null axes leaves the
     * list null.
     */
    public GeogCS( String name,
                   Datum datum,
                   PrimeM primeMeridian,
                   Unit angularUnit,
                   Axis axisOne,
                   Axis axisTwo,
                   Authority authority ) {
        this.name = name;
        this.datum = datum;
        this.primeMeridian = primeMeridian;
        this.angularUnit = angularUnit;
        // If only one axis is non-null, both are still added, so the list keeps a null entry in
        // the other slot and toString prints it as null.
        if( axisOne != null || axisTwo != null ) {
            add( axisOne );
            add( axisTwo );
        }
        this.authority = authority;
    }
    public GeogCS( String name,
                   Datum datum,
                   PrimeM primeMeridian,
                   Unit angularUnit ) {
        this( name, datum, primeMeridian, angularUnit, null, null, null );
    }
    public GeogCS( String name,
                   Datum datum,
                   PrimeM primeMeridian,
                   Unit angularUnit,
                   Axis axisOne,
                   Axis axisTwo ) {
        this( name, datum, primeMeridian, angularUnit, axisOne, axisTwo, null );
    }
    public GeogCS( String name,
                   Datum datum,
                   PrimeM primeMeridian,
                   Unit angularUnit,
                   Authority authority ) {
        this( name, datum, primeMeridian, angularUnit, null, null, authority );
    }
    private GeogCS() {
    }
    
    /**
     * Expects the text of one GEOGCS block. getTagAt moves the cursor past the first '[' without
     * checking the tag. getStringAt then reads the quoted name and steps past the comma after it.
     */
    public static GeogCS createGeogCS( String geogCSString ) {
        GeogCS geogCS = new GeogCS(  );
        
        int[] index = { 0 };
        OGCWKTFileParser.getTagAt( geogCSString, index );
        geogCS.name = OGCWKTFileParser.getStringAt( geogCSString, index );
        
        int endIndex = geogCSString.length();
        
        // Children may come in any order: a repeated DATUM, PRIMEM, UNIT or AUTHORITY replaces the
        // earlier one, while each AXIS is appended. getBlockAt leaves the cursor one character
        // past each block's separator, so after the last child it jumps over the closing ']' and
        // the loop ends by reaching the string's length.
        while ( index[ 0 ] < endIndex && geogCSString.charAt( index[ 0 ] ) != ']' ) {
            if( OGCWKTFileParser.isNextTagAt( "DATUM", geogCSString, index ) ) {
                geogCS.datum = Datum.createDatum( OGCWKTFileParser.getBlockAt( geogCSString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "PRIMEM", geogCSString, index ) ) {
                geogCS.primeMeridian = PrimeM.createPrimeM( OGCWKTFileParser.getBlockAt( geogCSString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "UNIT", geogCSString, index ) ) {
                geogCS.angularUnit = Unit.createUnit( OGCWKTFileParser.getBlockAt( geogCSString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "AXIS", geogCSString, index ) ) {
                geogCS.add( Axis.createAxis( OGCWKTFileParser.getBlockAt( geogCSString, index ) ) );
            } else if( OGCWKTFileParser.isNextTagAt( "AUTHORITY", geogCSString, index ) ) {
                geogCS.authority = Authority.createAuthority( OGCWKTFileParser.getBlockAt( geogCSString, index ) );
            } else {
                // Text that starts no recognised tag is passed one character at a time; a ']'
                // reached this way stops the loop, so children after an unrecognised block are not
                // read.
                index[ 0 ]++;
            }
        }
        
        return geogCS;
    }
    
    public String toString() {
        String string = "GEOGCS[\"" + name + "\"";
        
        // A missing datum, prime meridian or unit is concatenated as the text null rather than
        // left out, while axes and authority are written only when present.
        string += "," + datum;
        string += "," + primeMeridian;
        string += "," + angularUnit;
        if( axisList != null ) {
            for( Axis axis : axisList ) {
                // Axes are appended with a preceding comma, like the other parts.
                string += "," + axis;
            }
        }
        if( authority != null ) {
            string += "," + authority;
        }
        string += "]";
        
        return string;
    }

    public Unit getAngularUnit() {
        return angularUnit;
    }

    public void setAngularUnit( Unit angularUnit ) {
        this.angularUnit = angularUnit;
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority( Authority authority ) {
        this.authority = authority;
    }

    public Vector<Axis> getAxisList() {
        return axisList;
    }
    
    /**
     * Stores the caller's Vector itself, so later add calls also change that Vector.
     */
    public void setAxisList( Vector<Axis> axisList ) {
        this.axisList = axisList;
    }
    
    /**
     * Returns null for a missing list or an index at or past the end; a negative index is not
     * checked and Vector.get throws for it.
     */
    public Axis getAxis( int index ) {
        if( axisList == null || index >= axisList.size() ) {
            return null;
        }
        
        return axisList.get( index );
    }
    
    /**
     * Accepts null entries; axes keep the order they are added in, which is the order toString
     * writes them.
     */
    public void add( Axis axis ) {
        if( axisList == null ) {
            axisList = new Vector<Axis>(  );
        }
        
        axisList.add( axis );
    }

    public Datum getDatum() {
        return datum;
    }

    public void setDatum( Datum datum ) {
        this.datum = datum;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public PrimeM getPrimeMeridian() {
        return primeMeridian;
    }

    public void setPrimeMeridian( PrimeM primeMeridian ) {
        this.primeMeridian = primeMeridian;
    }
    
}
