/*
 * Reads a grid of values stored one after another, traverse by traverse and station by station,
 * into a [traverse][station][1] double array. The constructor checks the requested size against
 * the file length before allocating, and the getters expose the array and its dimensions.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.util.Converter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// Data points are 4 byte floats in little endian order.
public class GeoPlotDAT {

    double[][][] array;

    public GeoPlotDAT(double[][][] array) {
        this.array = array;
    }

    public GeoPlotDAT(String datFileName, int numberOfTraverses, int numberOfStations) throws IOException {
        if (numberOfTraverses < 0 || numberOfStations < 0) {
            throw new IOException("Invalid grid size: " + numberOfTraverses + " x " + numberOfStations);
        }
        // Each point takes 4 bytes, so file length over 4 bounds the grid. Comparing by division
        // keeps the product from overflowing: 1,000 bytes give 250 points, so with 40 stations at
        // most 6 traverses pass (250 / 40 in integer division). With zero stations the check is
        // skipped.
        long availablePoints = new File(datFileName).length() / 4;
        if (numberOfStations > 0 && numberOfTraverses > availablePoints / numberOfStations) {
            throw new IOException("Grid size " + numberOfTraverses + " x " + numberOfStations
                    + " exceeds the data in " + datFileName);
        }
        array = new double[numberOfTraverses][numberOfStations][1];
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(datFileName));
            byte array4[] = new byte[4];
            int dataPointInt;
            for (int traverse = 0; traverse < numberOfTraverses; traverse++) {
                for (int station = 0; station < numberOfStations; station++) {
                    inputStream.read(array4);
                    dataPointInt = Converter.littleEndianArray4ToInt(array4);
                    // The 4 bytes are assembled into an int, reinterpreted as IEEE float bits,
                    // then widened to double.
                    array[traverse][station][0] = Float.intBitsToFloat(dataPointInt);
                }
            }
        } finally {
            try {
                // The catch also absorbs the null stream left when opening failed, so the original
                // exception still propagates.
                inputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    public double[][][] getDataArray() {
        return array;
    }

    public void setDataArray(double[][][] array) {
        this.array = array;
    }

    /**
     * Width is the traverse count and height the station count; getHeight throws when there are no
     * traverses.
     */
    public int getWidth() {
        return array.length;
    }

    public int getHeight() {
        return array[0].length;
    }
}
