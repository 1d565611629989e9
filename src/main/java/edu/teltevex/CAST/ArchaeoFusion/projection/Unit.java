/*
 * Holds a unit name, a numeric conversion factor and an optional authority. The values come from
 * the constructors and setters, or createUnit parses them from WKT text, and toString writes them
 * back as WKT. createUnit moves one shared cursor through the text with the OGCWKTFileParser
 * helpers, so the tag, the quoted name and the number must come in that order, before any
 * AUTHORITY block.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

/****************************************************************************
 *
 * A unit of measure with its conversion factor, read from and written as
 * an OGC WKT UNIT block.
 *
 ****************************************************************************
 */
public class Unit {

    public Unit(String name, double conversionFactor, Authority authority) {
        this.name = name;
        this.conversionFactor = conversionFactor;
        this.authority = authority;
    }

    public Unit(String name, double conversionFactor) {
        this(name, conversionFactor, null);
    }

    public Unit() {
    }

    public static Unit createUnit(String unitString) {
        Unit u = new Unit();

        // the root index is the current index that we're working on in the root string (Unit string)
        int[] rootIndex = new int[1];
        // A one-element array lets each parser helper move the cursor forward, so the next call
        // picks up where the last one stopped.
        rootIndex[0] = 0;

        OGCWKTFileParser.getTagAt(unitString, rootIndex);
        String name = OGCWKTFileParser.getStringAt(unitString, rootIndex);
        u.name = name;
        double conversionFactor = OGCWKTFileParser.getDoubleValueAt(unitString, rootIndex);
        u.conversionFactor = conversionFactor;

        int unitStringLength = unitString.length();

        // Scans until a ']' is under the cursor or the text ends. Only an AUTHORITY tag is parsed,
        // and a later one replaces an earlier one; every other character is skipped one at a time.
        while ((rootIndex[0] < unitStringLength) && (!(unitString.charAt(rootIndex[0]) == ']'))) {
            if (OGCWKTFileParser.isNextTagAt("AUTHORITY", unitString, rootIndex)) {
                u.authority = Authority.createAuthority(OGCWKTFileParser.getBlockAt(unitString, rootIndex));
            } else {
                rootIndex[0]++;
            }
        }

        return u;

    }

    public String toString() {
        // The factor is joined in as a Java double, so a unit named metre with factor 1 and no
        // authority gives UNIT["metre",1.0], and an unfilled default Unit gives UNIT["null",0.0].
        String prj_str = "UNIT[\"" + name + "\"," + conversionFactor;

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

    public double getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(double conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;
    double conversionFactor;
    Authority authority;
}
