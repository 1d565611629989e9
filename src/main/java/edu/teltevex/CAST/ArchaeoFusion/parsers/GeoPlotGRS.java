/*
 * Loads a binary file as a flat list of little-endian 4-byte floats and serves statistics from
 * fixed positions in that list. The reading constructor decodes the whole file, while the other
 * constructor takes a given list as it is. getMean, getMinimum, getMaximum and getNoDataValue read
 * indexes 0, 3, 4 and 9, and getHistogram copies the last 31 values.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GeoPlotGRS {

    Vector<Double> data = new Vector<Double>();

    public GeoPlotGRS(Vector<Double> data) {
        this.data = data;
    }

    public GeoPlotGRS(String fileName) throws IOException {
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(fileName));

            byte number[] = new byte[4];
            int numberInt;
            while (inputStream.read(number) != -1) {
                //Little endian 4 byte float
                numberInt = (number[3] & 0xFF) << 24 | (number[2] & 0xFF) << 16 | (number[1] & 0xFF) << 8 | (number[0] & 0xFF) << 0;
                // Example: bytes 00 00 80 3F assemble to 0x3F800000, whose float bits are 1.0.
                // Values are widened to Double and appended in file order.
                data.add(new Double(Float.intBitsToFloat(numberInt)));
            }
        } finally {
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * These fixed-index getters throw ArrayIndexOutOfBoundsException when the file held too few
     * values.
     */
    public double getMean() {
        return data.get(0);
    }

    public double getMinimum() {
        return data.get(3);
    }

    public double getMaximum() {
        return data.get(4);
    }

    public double getNoDataValue() {
        return data.get(9);
    }

    public Vector<Double> getData() {
        return data;
    }

    public void print() {
        for (Double dataPoint : data) {
            System.out.println(dataPoint);
        }
    }

    public double[] getHistogram() {
        // Takes the last 31 values: with 100 values it copies indexes 69 through 99. With fewer
        // than 31 values the first index is negative and the call throws.
        int histogramSize = 31;
        double[] histogram = new double[histogramSize];
        for (int index = 0; index < histogramSize; index++) {
            histogram[index] = data.get(data.size() - histogramSize + index);
        }
        return histogram;
    }

    public static void main(String[] args) {
        try {
            GeoPlotGRS geoscangrs = new GeoPlotGRS("..\\FileSamples\\Sample_Geoscan\\geoscan_R1.GRS");
            geoscangrs.getHistogram();
            geoscangrs.print();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }
}
