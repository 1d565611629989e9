package edu.teltevex.CAST.ArchaeoFusion.projection;

/**
 * The TOWGS84[dx,dy,dz,ex,ey,ez,ppm] block of a datum: the seven parameters of the shift to WGS84.
 * Missing values are 0.
 */
public class ToWGS84 {

    double[] values = new double[7];

    private ToWGS84() {
    }

    /**
     * Parses a TOWGS84 block of up to seven numbers.
     */
    public static ToWGS84 createToWGS84(String toWGS84String) {
        ToWGS84 toWGS84 = new ToWGS84();
        // A one-element array, so each parser call can move the shared read position and the
        // caller sees it.
        int[] index = new int[1];
        int strLength = toWGS84String.length();

        OGCWKTFileParser.getTagAt(toWGS84String, index);

        // Stops after seven numbers or at the end of the text; any value not read stays 0.
        for (int i = 0; i < toWGS84.values.length && index[0] < strLength; i++) {
            toWGS84.values[i] = OGCWKTFileParser.getDoubleValueAt(toWGS84String, index);
        }

        return toWGS84;
    }

    public String toString() {
        String string = "TOWGS84[";
        for (int i = 0; i < values.length; i++) {
            string += ((i > 0) ? "," : "") + values[i];
        }
        string += "]";
        return string;
    }
}
