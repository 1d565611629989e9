/*
 * Writes grids as plain TIFF images through the JAI codec. A float grid is copied into a one-band
 * cube with its second index reversed and handed to Matrix.normalizeInPlace. Any cube is turned
 * into an image by GeoTIFF.createImageRenderedOp and encoded with default TIFF parameters.
 */
package edu.teltevex.CAST.ArchaeoFusion.output;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;

import edu.teltevex.CAST.ArchaeoFusion.util.Matrix;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.RenderedOp;

public class TIFF {

    public static void writeTIFFImage(String fileName, float[][] dataArray) {
        double[][][] doubleDataArray = new double[dataArray.length][dataArray[0].length][1];
        for (int i = 0; i < dataArray.length; i++) {
            for (int j = 0; j < dataArray[i].length; j++) {
                // Reverses the second index, so for rows of length 3 the value at j = 0 lands at
                // index 2.
                doubleDataArray[i][dataArray[i].length - 1 - j][0] = dataArray[i][j];
            }
        }
        Matrix.normalizeInPlace(doubleDataArray);
        writeTIFFImage(fileName, doubleDataArray);
    }

    public static void writeTIFFImage(String fileName, double[][][] normalizedImageArray) {
        RenderedOp allBands = GeoTIFF.createImageRenderedOp(normalizedImageArray);
        TIFFEncodeParam tiffEncodeParam = new TIFFEncodeParam();
        BufferedOutputStream bufferedOutputStream = null;
        // A caught IOException is only logged, and the close below still runs afterwards.
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileName));
            ImageEncoder imageEncoder = ImageCodec.createImageEncoder("tiff", bufferedOutputStream, tiffEncodeParam);
            imageEncoder.encode(allBands);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        try {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }
}
