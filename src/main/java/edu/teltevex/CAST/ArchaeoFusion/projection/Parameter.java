package edu.teltevex.CAST.ArchaeoFusion.projection;

/**
 * One PARAMETER["name",value] of a projected coordinate system or a math transform.
 */
public class Parameter {

    /**
     * The name keeps the case it was parsed with; ProjCS.getParameter compares names without case.
     */
    String name;
    double value;

    public Parameter(String name, double value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Leaves the name null and the value 0.0 until createParameter fills them in.
     */
    private Parameter() {
    }

    /**
     * Parses a PARAMETER block: the quoted name, then the value.
     */
    public static Parameter createParameter(String parameterString) {
        Parameter parameter = new Parameter();
        int[] index = new int[1];

        // The tag is read only to move index past it, so the next read starts at the quoted name.
        OGCWKTFileParser.getTagAt(parameterString, index);

        parameter.name = OGCWKTFileParser.getStringAt(parameterString, index);
        parameter.value = OGCWKTFileParser.getDoubleValueAt(parameterString, index);

        return parameter;
    }

    public String toString() {
        // The value goes through Double.toString, so 500000 prints as 500000.0.
        return "PARAMETER[\"" + name + "\"," + value + "]";
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
