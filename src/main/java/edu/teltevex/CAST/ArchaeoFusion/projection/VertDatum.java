/*
 * Holds a vertical datum's name, its integer datum type and an optional authority. createVertDatum
 * parses these from WKT, and toString writes them back as a VERT_DATUM block. Parsing moves a
 * shared one-element cursor through the OGCWKTFileParser helpers in this order: tag, quoted name,
 * number, then any AUTHORITY block.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

/****************************************************************************
 *
 * A vertical datum with its datum type, read from and written as an
 * OGC WKT VERT_DATUM block.
 *
 ****************************************************************************
 */
public class VertDatum {

    public VertDatum(String name, int datumType, Authority authority) {
        this.name = name;
        this.datumType = datumType;
        this.authority = authority;
    }

    public VertDatum(String name, int datumType) {
        this(name, datumType, null);
    }

    public VertDatum() {
    }

    public static VertDatum createVertDatum(String vertDatumString) {
        VertDatum v = new VertDatum();

        // the root index is the current index that we're working on in the root string (Vert_Datum string)
        int[] rootIndex = new int[1];
        rootIndex[0] = 0;

        OGCWKTFileParser.getTagAt(vertDatumString, rootIndex);
        String name = OGCWKTFileParser.getStringAt(vertDatumString, rootIndex);
        v.name = name;
        // The type is read as a double and cast, which truncates toward zero, so 2005.9 becomes
        // 2005.
        int datumType = (int) OGCWKTFileParser.getDoubleValueAt(vertDatumString, rootIndex);
        v.datumType = datumType;

        int vertDatumStringLength = vertDatumString.length();

        // Scans until a ']' is under the cursor or the text ends. It parses only AUTHORITY blocks,
        // with the last one winning, and steps over every other character.
        while ((rootIndex[0] < vertDatumStringLength) && (!(vertDatumString.charAt(rootIndex[0]) == ']'))) {
            if (OGCWKTFileParser.isNextTagAt("AUTHORITY", vertDatumString, rootIndex)) {
                v.authority = Authority.createAuthority(OGCWKTFileParser.getBlockAt(vertDatumString, rootIndex));
            } else {
                rootIndex[0]++;
            }
        }

        return v;

    }

    public String toString() {
        String prj_str = "VERT_DATUM[\"" + name + "\"";
        // Joined in as an int rather than a double, so name Ground with type 2005 and no authority
        // gives VERT_DATUM["Ground",2005].
        prj_str = prj_str + "," + datumType;

        if (authority != null) {
            prj_str = prj_str + "," + authority;
        }
        prj_str = prj_str + "]";
        return prj_str;
    }

    public edu.teltevex.CAST.ArchaeoFusion.projection.Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public int getDatumType() {
        return datumType;
    }

    public void setDatumType(int datumType) {
        this.datumType = datumType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;
    int datumType;
    Authority authority;
}
