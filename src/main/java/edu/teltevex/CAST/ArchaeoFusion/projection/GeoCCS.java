/*
 * Describes a geocentric coordinate system: a name, a datum, a prime meridian, a linear unit, an
 * optional list of axes and an optional authority. createGeoCCS reads a GEOCCS text block through
 * a shared cursor, taking the tag and the quoted name first and then the nested blocks in any
 * order, each built by its own type's parser. Axes accumulate through add, which creates the list
 * on first use. A system with no axes therefore keeps a null list, and both getAxis and toString
 * allow for that.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class GeoCCS extends CoordinateSystem {
    
    String name ;   // name of coordinate system
    Datum datum;
    PrimeM primeMeridian;
    Unit linearUnit;      // units for the coordinates of the coordinate system
    /**
     * Null until the first add; it holds the axes in the order they were added.
     */
    Vector<Axis> axisList;
    Authority authority;
    
    
    /**
     * Every axis argument is added, including nulls; the five-argument constructor clears the axis
     * list afterwards so that it holds no null axes.
     */
    public GeoCCS (String name, Datum datum, PrimeM primeMeridian,
                               Unit linearUnit, Axis axisOne, Axis axisTwo,
                               Axis axisThree, Authority authority) {
        this.name = name;
        this.datum = datum;
        this.primeMeridian = primeMeridian;
        this.linearUnit = linearUnit;
        this.add (axisOne);
        this.add (axisTwo);
        this.add (axisThree);
        this.authority = authority;
    }
    
    /**
     * The seven-argument form leaves the authority unset.
     */
    public GeoCCS (String name, Datum datum, PrimeM primeMeridian,
                               Unit linearUnit, Axis axisOne, Axis axisTwo,
                               Axis axisThree) {
        this (name, datum, primeMeridian, linearUnit, axisOne, axisTwo, axisThree, null);
    }
    
    public GeoCCS (String name, Datum datum, PrimeM primeMeridian,
                               Unit linearUnit,  Authority authority) {
        this (name, datum, primeMeridian, linearUnit, null, null, null, authority);
        this.axisList = null;
    }
    
    private GeoCCS () {
    }
    
    public static GeoCCS createGeoCCS (String geoCCSString) {
        GeoCCS geoCCS = new GeoCCS (); 

        int index [] = {0};

        OGCWKTFileParser.getTagAt(geoCCSString, index);
        geoCCS.name = OGCWKTFileParser.getStringAt(geoCCSString, index);

        int endIndex = geoCCSString.length();

        // Scans until a ']' is under the cursor, stepping over unrecognized characters one at a
        // time. A repeated DATUM, PRIMEM, UNIT or AUTHORITY block replaces the earlier one, while
        // each AXIS block is appended.
        while ( index [0] < endIndex && geoCCSString.charAt(index [0]) != ']' ) {

            if ( OGCWKTFileParser.isNextTagAt ("DATUM", geoCCSString, index) ) {
                geoCCS.datum = Datum.createDatum(OGCWKTFileParser.getBlockAt(geoCCSString, index));
            } else if ( OGCWKTFileParser.isNextTagAt ("PRIMEM", geoCCSString, index) ) {
                geoCCS.primeMeridian = PrimeM.createPrimeM(OGCWKTFileParser.getBlockAt(geoCCSString, index));
            } else if ( OGCWKTFileParser.isNextTagAt ("UNIT", geoCCSString, index) ) {
                geoCCS.linearUnit = Unit.createUnit(OGCWKTFileParser.getBlockAt(geoCCSString, index));
            } else if ( OGCWKTFileParser.isNextTagAt ("AXIS", geoCCSString, index) ) {
                // Axes keep the order in which they appear in the text, so the first AXIS block is
                // index 0 for getAxis.
                geoCCS.add (Axis.createAxis(OGCWKTFileParser.getBlockAt(geoCCSString, index)));
            } else if ( OGCWKTFileParser.isNextTagAt ("AUTHORITY", geoCCSString, index) ) {
                geoCCS.authority = Authority.createAuthority(OGCWKTFileParser.getBlockAt(geoCCSString, index));
            } else {
                index [0]++;
            }
        }

        return geoCCS;
    }

    @Override
    public String toString () {
        // The output starts with the tag GEOCCS, so it parses back through
        // createCoordinateSystem as a GEOCCS.
        String string = "GEOCCS[\"" + name + "\"";
        
        // The datum, prime meridian and unit are always written; axes and the authority appear
        // only when present.
        string += "," + datum;
        string += "," + primeMeridian;
        string += "," + linearUnit;
    
        // A null list, as left by the five-argument constructor or by a parse with no AXIS blocks,
        // writes no axes.
        if ( axisList != null ) {
            for (Axis axis : axisList) {
                string += "," + axis;
            }
        }

        if ( authority != null ) {
            string += "," + authority;
        }
        
        string += "]";
        
        return string;
    }
    
    public Authority getAuthority () {
        return authority;
    }
    
    public void setAuthority (Authority authority) {
        this.authority = authority;
    }
    
    public Vector<Axis> getAxisList () {
        return axisList;
    }
    
    /**
     * Replaces the list outright, and a later add appends to the Vector passed in here.
     */
    public void setAxisList (Vector<Axis> axisList) {
        this.axisList = axisList;
    }

    public Axis getAxis (int index) {
        
        // Returns null instead of throwing when the list was never created or the index is at or
        // past its end. For example, with two axes, getAxis(2) returns null.
        if ( axisList == null || index >= axisList.size() ) {
            return null;
        }
        
        return axisList.get(index);
    }
    
    public void add (Axis axis) {
        
        // The list is created lazily, so systems without axes keep it null.
        if ( axisList == null ) {
            axisList = new Vector<Axis>();
        }
        
        axisList.add(axis);
    }
    
    public Datum getDatum () {
        return datum;
    }
    
    public void setDatum (Datum datum) {
        this.datum = datum;
    }
    
    public Unit getLinearUnit () {
        return linearUnit;
    }
    
    public void setLinearUnit (Unit linearUnit) {
        this.linearUnit = linearUnit;
    }
    
    @Override
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public PrimeM getPrimeMeridian () {
        return primeMeridian;
    }
    
    public void setPrimeMeridian (PrimeM primeMeridian) {
        this.primeMeridian = primeMeridian;
    }
}
