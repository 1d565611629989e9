/*
 * Holds a coordinate system built from a name, a LocalDatum, one unit, optional axes and an
 * optional authority, and converts it to and from WKT-style text. createLocalCS reads a LOCAL_CS
 * block through the shared OGCWKTFileParser cursor and delegates each child block to its own
 * factory. toString writes the parts back in a fixed order, and add and getAxis share the lazily
 * created axis Vector.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class LocalCS extends CoordinateSystem {
    String name;
    LocalDatum localDatum;
    Unit unit;
    Vector<Axis> axisList;
    Authority authority;
    
    /**
     * Keeps the given Vector itself rather than a copy, so add later appends to the caller's
     * Vector; a null list is allowed and toString then writes no axes.
     */
    public LocalCS( String name,
                    LocalDatum localDatum,
                    Unit unit,
                    Vector<Axis> axisList,
                    Authority authority ) {
        this.name = name;
        this.localDatum = localDatum;
        this.unit = unit;
        this.axisList = axisList;
        this.authority = authority;
    }
    public LocalCS( String name,
                    LocalDatum localDatum,
                    Unit unit,
                    Vector<Axis> axisList ) {
        this( name, localDatum, unit, axisList, null );
    }
    private LocalCS() {
    }
    
    /**
     * Needs the text of one LOCAL_CS block; the tag is skipped unchecked and the quoted name is
     * read first, leaving the cursor after the following comma.
     */
    public static LocalCS createLocalCS( String localCSString ) {
        LocalCS localCS = new LocalCS(  );
        
        int[] index = { 0 };
        OGCWKTFileParser.getTagAt( localCSString, index );
        localCS.name = OGCWKTFileParser.getStringAt( localCSString, index );
        
        int endIndex = localCSString.length();
        
        // Children may appear in any order: later LOCAL_DATUM, UNIT or AUTHORITY blocks replace
        // earlier ones, and each AXIS is appended. Because getBlockAt steps past each block's
        // separator, the cursor passes the final ']' after the last child and the loop ends at the
        // string's length.
        while ( index[ 0 ] < endIndex && localCSString.charAt( index[ 0 ] ) != ']' ) {
            if( OGCWKTFileParser.isNextTagAt( "LOCAL_DATUM", localCSString, index ) ) {
                localCS.localDatum = LocalDatum.createLocalDatum( OGCWKTFileParser.getBlockAt( localCSString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "UNIT", localCSString, index ) ) {
                localCS.unit = Unit.createUnit( OGCWKTFileParser.getBlockAt( localCSString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "AXIS", localCSString, index ) ) {
                localCS.add( Axis.createAxis( OGCWKTFileParser.getBlockAt( localCSString, index ) ) );
            } else if( OGCWKTFileParser.isNextTagAt( "AUTHORITY", localCSString, index ) ) {
                localCS.authority = Authority.createAuthority( OGCWKTFileParser.getBlockAt( localCSString, index ) );
            } else {
                // Unrecognised characters are skipped one by one; reaching a ']' this way ends the
                // loop.
                index[ 0 ]++;
            }
        }
        
        return localCS;
    }
    
    public String toString() {
        String string = "LOCAL_CS[\"" + name + "\"";
        
        // The datum, unit and axes are each preceded by a separating comma, so this output
        // reparses the way the input did.
        string += "," + localDatum;
        string += "," + unit;
        if( axisList != null ) {
            for( Axis axis : axisList ) {
                string += "," + axis;
            }
        }
        if( authority != null ) {
            string += "," + authority;
        }
        string += "]";
        
        return string;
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
    
    public void setAxisList( Vector<Axis> axisList ) {
        this.axisList = axisList;
    }
    
    /**
     * Null for a missing list or an index at or past the size; negative indexes reach Vector.get
     * and throw.
     */
    public Axis getAxis( int index ) {
        if( axisList == null || index >= axisList.size() ) {
            return null;
        }
        
        return axisList.get( index );
    }
    
    /**
     * The list is created on the first call, so a LocalCS parsed without AXIS children keeps a
     * null list and toString writes no axes.
     */
    public void add( Axis axis ) {
        if( axisList == null ) {
            axisList = new Vector<Axis>(  );
        }
        
        axisList.add( axis );
    }

    public LocalDatum getLocalDatum() {
        return localDatum;
    }

    public void setLocalDatum( LocalDatum localDatum ) {
        this.localDatum = localDatum;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit( Unit unit ) {
        this.unit = unit;
    }    
}
