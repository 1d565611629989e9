/*
 * Models a vertical coordinate system as a name, a datum, a prime meridian, a linear unit, a list
 * of axes and an optional authority. It is built by the constructors or by createVertCS from WKT
 * text, and toString writes it back as a VERT_CS block. createVertCS moves one shared cursor
 * through the text with the OGCWKTFileParser helpers and hands each sub-block it recognizes to the
 * matching create method of Datum, PrimeM, Unit, Axis or Authority. The axis list stays null until
 * add stores the first axis.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

/****************************************************************************
 *
 * A vertical coordinate system, read from an OGC WKT block and written back
 * as WKT by toString().
 *
 ****************************************************************************
 */
public class VertCS extends CoordinateSystem {

    /**
     * The other public constructors all end here. A null axis is not added, so axisList then stays
     * null.
     */
    public VertCS(String name, Datum datum, PrimeM primeMeridian, Unit linearUnit, Axis axis, Authority authority) {
        this.name = name;
        this.datum = datum;
        this.primeMeridian = primeMeridian;
        this.linearUnit = linearUnit;
        if (axis != null) {
            this.add(axis);
        }
        this.authority = authority;
    }

    public VertCS(String name, Datum datum, PrimeM primeMeridian, Unit linearUnit) {
        this(name, datum, primeMeridian, linearUnit, null, null);
    }

    public VertCS(String name, Datum datum, PrimeM primeMeridian, Unit linearUnit, Axis axis) {
        this(name, datum, primeMeridian, linearUnit, axis, null);
    }

    public VertCS(String name, Datum datum, PrimeM primeMeridian, Unit linearUnit, Authority authority) {
        this(name, datum, primeMeridian, linearUnit, null, authority);
    }

    /**
     * Private, so within this class only createVertCS uses it; that method then fills the fields
     * directly.
     */
    private VertCS() {
    }

    public static edu.teltevex.CAST.ArchaeoFusion.projection.VertCS createVertCS(String vertCSString) {
        edu.teltevex.CAST.ArchaeoFusion.projection.VertCS vCS = new edu.teltevex.CAST.ArchaeoFusion.projection.VertCS();

        // the root index is the current index that we're working on in the root string (VertCS string)
        int[] rootIndex = new int[1];
        rootIndex[0] = 0;

        // The leading tag is read and dropped, then the first quoted string becomes the name.
        OGCWKTFileParser.getTagAt(vertCSString, rootIndex);
        String name = OGCWKTFileParser.getStringAt(vertCSString, rootIndex);
        vCS.name = name;

        int vertCSStringLength = vertCSString.length();

        // Runs until a ']' is under the cursor or the text ends. A repeated DATUM, PRIMEM, UNIT or
        // AUTHORITY replaces the earlier value, each AXIS is appended in order, and any other
        // character is skipped one by one.
        while ((rootIndex[0] < vertCSStringLength) && (!(vertCSString.charAt(rootIndex[0]) == ']'))) {
            if (OGCWKTFileParser.isNextTagAt("DATUM", vertCSString, rootIndex)) {
                vCS.datum = Datum.createDatum(OGCWKTFileParser.getBlockAt(vertCSString, rootIndex));
            } else if (OGCWKTFileParser.isNextTagAt("PRIMEM", vertCSString, rootIndex)) {
                vCS.primeMeridian = PrimeM.createPrimeM(OGCWKTFileParser.getBlockAt(vertCSString, rootIndex));
            } else if (OGCWKTFileParser.isNextTagAt("UNIT", vertCSString, rootIndex)) {
                vCS.linearUnit = Unit.createUnit(OGCWKTFileParser.getBlockAt(vertCSString, rootIndex));
            } else if (OGCWKTFileParser.isNextTagAt("AXIS", vertCSString, rootIndex)) {
                vCS.add((Axis.createAxis(OGCWKTFileParser.getBlockAt(vertCSString, rootIndex))));
            } else if (OGCWKTFileParser.isNextTagAt("AUTHORITY", vertCSString, rootIndex)) {
                vCS.authority = Authority.createAuthority(OGCWKTFileParser.getBlockAt(vertCSString, rootIndex));
            } else {
                rootIndex[0]++;
            }
        }

        return vCS;
    }

    public String toString() {
        // Datum, prime meridian and unit are always written, so a missing one appears as the text
        // null, as in VERT_CS["h",null,null,null]. Axes follow in list order, then the authority
        // if one is set.
        String prj_str = "VERT_CS[\"" + name + "\"";
        prj_str = prj_str + "," + datum;
        prj_str = prj_str + "," + primeMeridian;
        prj_str = prj_str + "," + linearUnit;

        if (axisList != null) {
            for (Axis a : axisList) {
                prj_str = prj_str + "," + a;
            }
        }
        if (authority != null) {
            prj_str = prj_str + "," + authority;
        }
        prj_str = prj_str + "]";
        return prj_str;
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public Vector<Axis> getAxisList() {
        // Returns the stored list itself, so changes made through it also show up in toString.
        return axisList;
    }

    public void setAxisList(Vector<Axis> axisList) {
        this.axisList = axisList;
    }

    public Axis getAxis(int index) {
        // Returns null when no axis has been added or the index is past the end. A negative index
        // still reaches Vector.get, which throws.
        if (axisList == null || index >= this.axisList.size()) return null;
        return axisList.get(index);
    }

    public void add(Axis axis) {
        // Creates the list on first use, which covers the null left by the constructors and by
        // createVertCS.
        if (axisList == null) {
            axisList = new Vector<Axis>();
        }
        axisList.add(axis);
    }

    public Datum getDatum() {
        return datum;
    }

    public void setDatum(Datum datum) {
        this.datum = datum;
    }

    public Unit getLinearUnit() {
        return linearUnit;
    }

    public void setLinearUnit(Unit linearUnit) {
        this.linearUnit = linearUnit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PrimeM getPrimeMeridian() {
        return primeMeridian;
    }

    public void setPrimeMeridian(PrimeM primeMeridian) {
        this.primeMeridian = primeMeridian;
    }

    String name;
    Datum datum;
    PrimeM primeMeridian;
    Unit linearUnit;
    /**
     * Null until the first axis is added; toString and getAxis both check for that.
     */
    Vector<Axis> axisList;
    Authority authority;
}
