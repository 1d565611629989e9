/*
 * Holds a prime meridian's name, longitude and optional authority. Instances come either from the
 * public constructors or from createPrimeM, which parses a PRIMEM block of WKT text; toString
 * writes the object back in that form. Parsing moves one cursor through the string: first the tag,
 * then the quoted name, then the longitude, then a scan for an AUTHORITY child.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class PrimeM {

    String name;
    double longitude;
    Authority authority;

    public PrimeM(String name, double longitude, Authority authority) {
        this.name = name;
        this.longitude = longitude;
        this.authority = authority;
    }

    public PrimeM(String name, double longitude) {
        this(name, longitude, null);
    }

    private PrimeM() {
    }

    public static PrimeM createPrimeM(String primeMString) {
        PrimeM primeM = new PrimeM();
        int strLength = 0;
        // A one-element array, so the parser helpers can move the shared read position and the
        // loop below sees the new value.
        int[] index = new int[1];
        String nextToken;

        OGCWKTFileParser.getTagAt(primeMString, index);

        primeM.name = OGCWKTFileParser.getStringAt(primeMString, index);
        primeM.longitude = OGCWKTFileParser.getDoubleValueAt(primeMString, index);

        strLength = primeMString.length();
        
        // Characters are stepped over one at a time, so the first ']' reached outside a consumed
        // AUTHORITY block ends the scan. With no AUTHORITY present, authority stays null and
        // toString leaves it out.
        while (index[0] < strLength && primeMString.charAt(index[0]) != ']') {
            if (OGCWKTFileParser.isNextTagAt("AUTHORITY", primeMString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(primeMString, index);
                primeM.authority = Authority.createAuthority(nextToken);
            } else {
                index[0]++;
            }
        }

        return primeM;
    }

    public String toString() {
        String string = "PRIMEM[";

        string += "\"" + name + "\"";
        string += "," + longitude;
        if (authority != null) {
            string += "," + authority;
        }
        string += "]";

        return (string);
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
