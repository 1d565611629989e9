/*
 * Represents the projection method named in a PROJECTION block, with an optional authority.
 * createProjection parses the block and toString writes it back.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class Projection {

    String name;
    Authority authority;

    public Projection(String name, Authority authority) {
        this.name = name;
        this.authority = authority;
    }

    public Projection(String name) {
        this(name, null);
    }

    private Projection() {
    }

    public static Projection createProjection(String projectionString) {
        Projection projection = new Projection();
        int strLength = 0;
        int[] index = new int[1];
        String nextToken;

        OGCWKTFileParser.getTagAt(projectionString, index);

        projection.name = OGCWKTFileParser.getStringAt(projectionString, index);
        // Spaces become underscores only on this parse path, so "Transverse Mercator" in the text
        // is stored and printed as "Transverse_Mercator". Names given to the constructors or to
        // setName are kept as passed.
        projection.name=projection.name.replace(' ', '_');
        
        strLength = projectionString.length();
        // Only AUTHORITY children are picked up. Any other character is skipped, and the first ']'
        // reached ends the scan, leaving authority null if none was seen.
        while (index[0] < strLength && projectionString.charAt(index[0]) != ']') {

            if (OGCWKTFileParser.isNextTagAt("AUTHORITY", projectionString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projectionString, index);
                projection.authority = Authority.createAuthority(nextToken);
            } else {
                index[0]++;
            }
        }
        return projection;
    }

    public String toString() {
        String string = "PROJECTION[";
        string += "\"" + name + "\"";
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
}
