/*
 * Models a projected coordinate system: its name, base geographic system, projection, ordered
 * parameters, linear unit, axes and authority. createProjCS builds one from PROJCS WKT text. It
 * reads the name, then dispatches on each child tag it meets and hands the child block to that
 * type's own factory. toString writes the same structure back in a fixed order. The parameter and
 * axis lists start null and are created by the add methods on first use; the constructors, the
 * parser and getParameter all rely on this.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class ProjCS extends HorzCS {

    String name;
    GeogCS geographicCS;
    Projection projection;
    Vector<Parameter> parameterList;
    Unit linearUnit;
    Vector<Axis> axisList;
    Authority authority;

    /**
     * Every other public constructor delegates here, passing null for the parts it lacks. The
     * given parameter vector is stored by reference, so later add(Parameter) calls also change the
     * caller's vector.
     */
    public ProjCS(String name, GeogCS geographicCS,
            Projection projection, Vector<Parameter> parameterList,
            Unit linearUnit, Axis axis1, Axis axis2, Authority authority) {

        this.name = name;
        this.geographicCS = geographicCS;
        this.projection = projection;
        this.parameterList = parameterList;
        this.linearUnit = linearUnit;
        // add creates the axis list on first use. A null axis1 or axis2 is not stored, so
        // constructors that pass null axes leave the list as it was.
        if (axis1 != null) { this.add(axis1); }
        if (axis2 != null) { this.add(axis2); }
        this.authority = authority;
    }

    public ProjCS(String name, GeogCS geographicCS,
            Projection projection, Unit linearUnit) {
        this(name, geographicCS, projection, null, linearUnit, null, null, null);
    }

    public ProjCS(String name, GeogCS geographicCS,
            Projection projection, Unit linearUnit,
            Authority authority) {
        this(name, geographicCS, projection, null, linearUnit, null, null, authority);
    }

    public ProjCS(String name, GeogCS geographicCS,
            Projection projection, Unit linearUnit,
            Axis axis1, Axis axis2) {
        this(name, geographicCS, projection, null, linearUnit, axis1, axis2, null);
    }

    public ProjCS(String name, GeogCS geographicCS,
            Projection projection, Unit linearUnit,
            Axis axis1, Axis axis2, Authority authority) {
        this(name, geographicCS, projection, null, linearUnit, axis1, axis2, authority);
    }

    public ProjCS(String name,
            GeogCS geographicCS, Projection projection,
            Vector<Parameter> parameterList, Unit linearUnit) {
        this(name, geographicCS, projection, parameterList, linearUnit, null, null, null);
    }

    public ProjCS(String name,
            GeogCS geographicCS, Projection projection,
            Vector<Parameter> parameterList, Unit linearUnit,
            Authority authority) {
        this(name, geographicCS, projection, parameterList, linearUnit, null, null, authority);
    }

    public ProjCS(String name,
            GeogCS geographicCS, Projection projection,
            Vector<Parameter> parameterList, Unit linearUnit,
            Axis axis1, Axis axis2) {
        this(name, geographicCS, projection, parameterList, linearUnit, axis1, axis2, null);
    }

    /**
     * Leaves every field at its default, so createProjCS fills in only what the text contains.
     */
    private ProjCS() {
    }

    public static ProjCS createProjCS(String projCSString) {
        ProjCS projCS = new ProjCS();
        int strLength = 0;
        int[] index = new int[1];
        String nextToken;

        strLength = projCSString.length();

        OGCWKTFileParser.getTagAt(projCSString, index);

        projCS.name = OGCWKTFileParser.getStringAt(projCSString, index);

        // Single-valued children (GEOGCS, PROJECTION, UNIT, AUTHORITY) overwrite their field, so
        // if one appears twice the later block wins. PARAMETER and AXIS blocks are appended in
        // text order. Any other character, including the start of an unrecognised tag, is skipped
        // one at a time, so that tag's own ']' ends the whole scan.
        while (index[0] < strLength && projCSString.charAt(index[0]) != ']') {

            if (OGCWKTFileParser.isNextTagAt("GEOGCS", projCSString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projCSString, index);
                projCS.geographicCS =
                GeogCS.createGeogCS(nextToken);
            } else if (OGCWKTFileParser.isNextTagAt("PROJECTION", projCSString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projCSString, index);
                projCS.projection = Projection.createProjection(nextToken);
            } else if (OGCWKTFileParser.isNextTagAt("PARAMETER", projCSString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projCSString, index);
                projCS.add(Parameter.createParameter(nextToken));
            } else if (OGCWKTFileParser.isNextTagAt("UNIT", projCSString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projCSString, index);
                projCS.linearUnit = Unit.createUnit(nextToken);
            } else if (OGCWKTFileParser.isNextTagAt("AXIS", projCSString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projCSString, index);
                projCS.add(Axis.createAxis(nextToken));
            } else if (OGCWKTFileParser.isNextTagAt("AUTHORITY", projCSString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(projCSString, index);
                projCS.authority = Authority.createAuthority(nextToken);
            } else {
                index[0]++;
            }
        }


        return projCS;
    }

    /**
     * Each AXIS is appended with a leading comma, like the other child blocks.
     */
    public String toString() {
        // An unset geographic CS, projection or unit is concatenated as the text "null". Null
        // parameter and axis lists and a null authority are simply left out.
        String string = "PROJCS[";

        string += "\"" + name + "\"";
        string += "," + geographicCS;
        string += "," + projection;

        if (parameterList != null) {
            for (Parameter parameter : parameterList) {
                string += "," + parameter;
            }
        }
        
        string += "," + linearUnit;

        if (axisList != null) {
            for (Axis axis : axisList) {
                string += "," + axis;
            }
        }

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

    /**
     * Returns the live list, or null if no axis was ever added, so callers must check for null
     * before iterating.
     */
    public Vector<Axis> getAxisList() {
        return axisList;
    }

    public void setAxisList(Vector<Axis> axisList) {
        this.axisList = axisList;
    }

    /**
     * Returns null both for a missing list and for an index past the end. A negative index goes on
     * to Vector.get, which throws ArrayIndexOutOfBoundsException.
     */
    public Axis getAxis(int index) {

        if (axisList == null || index >= axisList.size()) {
            return null;
        }
        return axisList.get(index);
    }

    /**
     * Creates the list on first use. Null and duplicate axes are stored as given.
     */
    public void add(Axis axis) {

        if (axisList == null) {
            axisList = new Vector<>();
        }

        axisList.add(axis);
    }

    public GeogCS getGeographicCS() {
        return geographicCS;
    }

    public void setGeographicCS(GeogCS geographicCS) {
        this.geographicCS = geographicCS;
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

    /**
     * Uses the same lazy creation as add(Axis). Parameters keep insertion order, and when two
     * share a name getParameter returns the first.
     */
    public void add(Parameter parameter) {

        if (parameterList == null) {
            parameterList = new Vector<>();
        }

        parameterList.add(parameter);
    }

    public Vector<Parameter> getParameterList() {
        return parameterList;
    }

    /**
     * Replaces the list by reference. Passing null makes the next add(Parameter) start a new list.
     */
    public void setParameterList(Vector<Parameter> parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * The name match ignores case. If no parameter has ever been added, the list is null and
     * ParameterNotFoundException is thrown.
     */
    public Parameter getParameter(String parameterName) throws ParameterNotFoundException {

        if (this.parameterList == null) { throw new ParameterNotFoundException(); }
        for (Parameter parameter : this.parameterList) {
            // parameterName is lower-cased before comparing, so a null name throws
            // NullPointerException rather than ParameterNotFoundException.
            if (parameterName.toLowerCase().equals(
                    parameter.getName().toLowerCase())) {
                return parameter;
            }
        }

        throw new ParameterNotFoundException();
    }

    /**
     * Delegates the lookup, so the same not-found exception propagates. For example, a PARAMETER
     * named "False_Easting" is found by getParameterValue("false_easting").
     */
    public double getParameterValue(String parameterName) throws ParameterNotFoundException {

        return getParameter(parameterName).getValue();
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }
}
