/*
 * Reads a line-oriented text header in which each line carries its value in double quotes, and
 * picks settings by line position. Each readParameter call consumes exactly one line, so the
 * constructor's sequence of calls maps line numbers to fields and skips the rest. Values are kept
 * as text. getNumber strips units and other characters when a numeric getter asks for a distance,
 * and isZigZag compares the scan method.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GeoPlotGRD {

    /**
     * Raw quoted text from the header; the distance fields are parsed only when getNumber is
     * called.
     */
    String date;
    String time;
    String dataDistanceX;
    String dataDistanceY;
    String scanMethod;              //unidirectional or zig-zag
    String sampleDistanceX;
    String sampleDistanceY;
    String setup;
    String instrument;
    String model;
    String measurementResolution;
    String baud;
    String units;

    /**
     * Leaves every field null, so the numeric getters throw until values are set.
     */
    public GeoPlotGRD() {
    }

    public GeoPlotGRD(String grdFileName) throws IOException {
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(grdFileName));
            readParameter(inputStream);
            readParameter(inputStream);
            date = readParameter(inputStream);
            time = readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            dataDistanceX = readParameter(inputStream);
            dataDistanceY = readParameter(inputStream);
            scanMethod = readParameter(inputStream);
            sampleDistanceY = readParameter(inputStream);
            sampleDistanceX = readParameter(inputStream);
            setup = readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            instrument = readParameter(inputStream);
            model = readParameter(inputStream);
            measurementResolution = readParameter(inputStream);
            readParameter(inputStream);
            baud = readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            readParameter(inputStream);
            units = readParameter(inputStream);

            // The finally block closes the stream again. A second close of a BufferedInputStream
            // has no effect, and the catch there also covers a null stream when opening failed.
            inputStream.close();
        } finally {
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    // Returns the first quoted value on the next line.
    private String readParameter(BufferedInputStream inputStream) {
        // Each byte is cast straight to char, and read's -1 becomes 0xFFFF, which is what the
        // (char) -1 comparisons detect as end of input.
        StringBuilder string = new StringBuilder();
        boolean haveParameter = false;
        char character = '0';
        try {
            character = (char) inputStream.read();
            while (character != '\n' && character != (char) -1) {
                // Only the first quoted span is kept; later quotes are skipped up to the newline.
                // Example: Method="Zig-zag" "x" returns Zig-zag, and a line with no quotes returns
                // an empty string.
                if (character == '"' && !haveParameter) {
                    character = (char) inputStream.read();
                    while (character != '"' && character != (char) -1) {
                        string.append(character);
                        character = (char) inputStream.read();
                    }
                    haveParameter = true;
                    // An unclosed quote at end of input stops the scan and returns the text
                    // collected so far.
                    if (character == (char) -1) {
                        break;
                    }
                }
                character = (char) inputStream.read();
            }
        } catch (IOException ex) {
        }

        return string.toString();
    }

    public double getDataDistanceX() {
        return getNumber(dataDistanceX);
    }

    public double getDataDistanceY() {
        return getNumber(dataDistanceY);
    }

    public double getSampleDistanceX() {
        return getNumber(sampleDistanceX);
    }

    public double getSampleDistanceY() {
        return getNumber(sampleDistanceY);
    }

    /**
     * Case-sensitive: only the exact text Zig-zag counts.
     */
    public boolean isZigZag() {
        if ("Zig-zag".equals(scanMethod)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps only characters '-' through '9' (minus, dot, slash and digits) and those from 255 up;
     * all others become spaces before the trim. Example: "20m" becomes "20 " and parses as 20.0. A
     * value left with an inner space, such as "1,5" becoming "1 5", or an empty result throws
     * NumberFormatException, and null throws NullPointerException.
     */
    public double getNumber(String number) {
        for (char character = (char) 0; character < '-'; character++) {
            number = number.replace(character, ' ');
        }
        for (char character = ':'; character < (char) 255; character++) {
            number = number.replace(character, ' ');
        }
        return Double.parseDouble(number.trim());
    }

    /**
     * Demo that prints the distances and the grid counts derived from a sample header.
     */
    public static void main(String[] args) {
        try {
            GeoPlotGRD geoScanGRD = new GeoPlotGRD("..\\FileSamples\\Sample_Geoscan\\geoscan_M1.GRD");
            System.out.println(geoScanGRD.getDataDistanceX());
            System.out.println(geoScanGRD.getSampleDistanceX());
            System.out.println(geoScanGRD.getDataDistanceY());
            System.out.println(geoScanGRD.getSampleDistanceY());
            System.out.println(geoScanGRD.getDataDistanceX() / geoScanGRD.getSampleDistanceX());
            System.out.println(geoScanGRD.getDataDistanceY() / geoScanGRD.getSampleDistanceY());
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }
}
