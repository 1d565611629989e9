/*
 * Describes a geodetic datum as a name, a spheroid, and an optional TOWGS84 part and authority.
 * createDatum reads a DATUM text block through a shared cursor. It takes the name first and then
 * the nested blocks in whatever order they appear. toString writes them back in a fixed order.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class Datum {
    
    String name ;
    Spheroid spheroid;
    ToWGS84 toWGS84 = null;
    Authority authority = null;
    
    public Datum (String name, Spheroid spheroid,
                           ToWGS84 toWGS84, Authority authority) {
        this.name = name;
        this.spheroid = spheroid;
        this.toWGS84 = toWGS84;
        this.authority = authority;
    }
    
    public Datum (String name, Spheroid spheroid) {
        this (name, spheroid, null, null);
    }
    
    public Datum (String name, Spheroid spheroid, ToWGS84 toWGS84) {
        this (name, spheroid, toWGS84, null);
    }
    
    public Datum (String name, Spheroid spheroid, Authority authority) {
        this (name, spheroid, null, authority);
    }

    /**
     * Leaves every field null until createDatum or the setters fill it in.
     */
    public Datum () {
    }

    public static Datum createDatum (String datumString) {
        Datum datum = new Datum ();

        int index [] = {0};

        OGCWKTFileParser.getTagAt(datumString, index);
        // Spaces in the name become underscores, so a name A B is stored as A_B. Parsed names
        // therefore contain no spaces, and the written text keeps the underscores.
        datum.name = OGCWKTFileParser.getStringAt(datumString, index).replace(' ', '_');

        int endIndex = datumString.length();

        // Scans until a ']' is under the cursor. Recognized blocks are consumed whole by
        // getBlockAt, other characters are stepped over one at a time, and a repeated tag
        // overwrites the earlier value.
        while ( index [0] < endIndex && datumString.charAt(index [0]) != ']' ) {

            if ( OGCWKTFileParser.isNextTagAt ("SPHEROID", datumString, index) ) {
                datum.spheroid = Spheroid.createSpheroid(OGCWKTFileParser.getBlockAt(datumString, index));
            } else if ( OGCWKTFileParser.isNextTagAt ("TOWGS84", datumString, index) ) {
                datum.toWGS84 = ToWGS84.createToWGS84(OGCWKTFileParser.getBlockAt(datumString, index));
            } else if ( OGCWKTFileParser.isNextTagAt ("AUTHORITY", datumString, index) ) {
                datum.authority = Authority.createAuthority(OGCWKTFileParser.getBlockAt(datumString, index));
            } else {
                index [0]++;
            }
        }

        return datum;
    }

    @Override
    public String toString () {
        String string = "DATUM[\"" + name + "\"";
        
        // The spheroid is always written. The TOWGS84 and authority parts follow only when they
        // are set, so the order is name, spheroid, TOWGS84, authority.
        string += "," + spheroid;
        
        if ( toWGS84 != null ) {
            string += "," + toWGS84;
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
    
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public Spheroid getSpheroid () {
        return spheroid;
    }
    
    public void setSpheroid (Spheroid spheroid) {
        this.spheroid = spheroid;
    }
    
    public ToWGS84 getToWGS84 () {
        return toWGS84;
    }
    
    public void setToWGS84 (ToWGS84 toWGS84) {
        this.toWGS84 = toWGS84;
    }
}
