/*
 * Holds a reference ellipsoid as a name, a semi-major axis length, an inverse flattening and an
 * optional authority. createSpheroid reads a SPHEROID block by position. After the tag it expects
 * the quoted name, then the semi-major axis, then the inverse flattening, and only then scans for
 * an AUTHORITY child. toString writes the fields back in that same order.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class Spheroid {

    String name;
    double semiMajorAxisLength;
    double inverseFlatteningRatio;
    Authority authority;

    public Spheroid(String name, double semiMajorAxiLength,
            double inverseFlatteningRatio, Authority authority) {

        this.name = name;
        this.semiMajorAxisLength = semiMajorAxiLength;
        this.inverseFlatteningRatio = inverseFlatteningRatio;
        this.authority = authority;
    }

    public Spheroid(String name, double semiMajorAxiLength,
            double inverseFlatteningRatio) {
        this(name, semiMajorAxiLength, inverseFlatteningRatio, null);
    }

    private Spheroid() {
    }

    public static Spheroid createSpheroid(String spheroidString) {
        Spheroid spheroid = new Spheroid();
        int strLength = 0;
        int[] index = new int[1];
        String nextToken;

        OGCWKTFileParser.getTagAt(spheroidString, index);

        spheroid.name = OGCWKTFileParser.getStringAt(spheroidString, index);
        // Turns spaces into underscores as Projection does, so "International 1924" becomes
        // "International_1924". The constructors leave names untouched.
        spheroid.name=spheroid.name.replace(' ', '_');

        // These two reads must follow the name in this order; swapping them would store the axis
        // length as the flattening and the flattening as the axis length.
        spheroid.semiMajorAxisLength = OGCWKTFileParser.getDoubleValueAt(spheroidString, index);
        spheroid.inverseFlatteningRatio = OGCWKTFileParser.getDoubleValueAt(spheroidString, index);

        strLength = spheroidString.length();
        while (index[0] < strLength && spheroidString.charAt(index[0]) != ']') {

            if (OGCWKTFileParser.isNextTagAt("AUTHORITY", spheroidString, index)) {
                nextToken = OGCWKTFileParser.getBlockAt(spheroidString, index);
                spheroid.authority = Authority.createAuthority(nextToken);
            } else {
                index[0]++;
            }
        }

        return spheroid;
    }

    public String toString() {
        String string = "SPHEROID[";

        string += "\"" + name + "\"";
        // Doubles use Java's default formatting, so 6378137 is written as 6378137.0, and very
        // large or very small values may appear in exponent form.
        string += "," + semiMajorAxisLength;
        string += "," + inverseFlatteningRatio;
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

    public double getInverseFlatteningRatio() {
        return inverseFlatteningRatio;
    }

    public void setInverseFlatteningRatio(double inverseFlatteningRatio) {
        this.inverseFlatteningRatio = inverseFlatteningRatio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSemiMajorAxisLength() {
        return semiMajorAxisLength;
    }

    public void setSemiMajorAxisLength(double semiMajorAxisLength) {
        this.semiMajorAxisLength = semiMajorAxisLength;
    }
}
