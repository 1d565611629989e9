/*
 * Reads a Surfer ASCII grid file into a one-band array of doubles indexed [x][y]. The constructor
 * reads strictly in file order: the four-byte tag, then the sample counts, the X and Y extents,
 * the data range and every sample. Each step resumes where the last one stopped in one shared
 * pushback stream. readWhiteSpace pushes back the first byte of each token so that readNumber
 * starts on it. updateParameters then hands the file name, the array, a tile size derived from the
 * extents and a fixed no-data value to SurveyTileData.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

import javax.swing.JOptionPane;

public class SurferASCIIGrid extends TileFileParser {

    String magicNumber;
    int samplesX;
    int samplesY;   //Size
    double minimumDistanceX;
    double maximumDistanceX; //DistanceX
    double minimumDistanceY;
    double maximumDistanceY; //DistanceY
    double minimumDataValue;
    double maximumDataValue; //Min and max
    double[][][] array;
    File file;

    /**
     * A wrong tag shows a dialog and returns normally, leaving the counts at zero and array null.
     * A malformed number throws NumberFormatException, and an impossible size throws IOException
     * out of the constructor.
     */
    public SurferASCIIGrid(File file) throws IOException {

        this.file = file;
        String fileName = file.getAbsolutePath();
        PushbackInputStream inputStream = null;

        try {
            inputStream = new PushbackInputStream(
                    new BufferedInputStream(new FileInputStream(fileName)));


            if (!readMagicNumber(inputStream)) {
                JOptionPane.showMessageDialog(null, "Not a Surfer ASCII Grid file.");
                return;
            }
            readSize(inputStream);
            readDistanceX(inputStream);
            readDistanceY(inputStream);
            readMinMax(inputStream);
            readData(inputStream);

        } finally {
            // The catch swallows any exception from close. That includes the NullPointerException
            // raised when FileInputStream failed and inputStream is still null, so the exception
            // from opening is the one that propagates.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * *************************************************************************
     * Input Stream
     * **************************************************************************
     */
    private void readWhiteSpace(PushbackInputStream inputStream) throws IOException {
        int byteCount;
        for (byteCount = inputStream.read();
                byteCount != -1;  //stops at the end of the stream
                byteCount = inputStream.read()) {
            if (byteCount == '\n' || byteCount == '\r' || byteCount == ' ') {
            } else {
                break;
            }
        }
        // The byte that ended the loop is the first byte of the next token, so it is pushed back
        // for the next read.
        inputStream.unread(byteCount);
    }

    /**
     * Input "  12.5\r\n" gives 12.5. The space or line-break byte that ends the token is consumed,
     * not pushed back. A token that is not a number makes parseDouble throw NumberFormatException.
     */
    private double readNumber(PushbackInputStream inputStream) throws IOException {
        readWhiteSpace(inputStream);
        StringBuilder numberString = new StringBuilder();
        for (int byteCount = inputStream.read();
                byteCount != -1;  //stops at the end of the stream
                byteCount = inputStream.read()) {
            if (byteCount == '\n' || byteCount == '\r' || byteCount == ' ') {
                break;
            }
            numberString.append((char) byteCount);
        }
        return Double.parseDouble(numberString.toString().trim());
    }

    /**
     * *************************************************************************
     * Read Methods
     * **************************************************************************
     */
    private boolean readMagicNumber(PushbackInputStream inputStream) throws IOException {
        byte[] magicNumberArray = new byte[4];
        // On a short file read can return fewer than four bytes; the rest of the array keeps its
        // initial zeros and the tag comparison below fails.
        inputStream.read(magicNumberArray);
        magicNumber = new String(magicNumberArray);
        readWhiteSpace(inputStream); //skips whitespace after the magic number
        if ("DSAA".equals(magicNumber)) {
            return true;
        } else {
            return false;
        }
    }

    private void readSize(PushbackInputStream inputStream) throws IOException {
        // Counts are parsed as doubles and truncated, so "10.9" becomes 10.
        samplesX = (int) readNumber(inputStream);
        samplesY = (int) readNumber(inputStream);
    }

    private void readDistanceX(PushbackInputStream inputStream) throws IOException {
        minimumDistanceX = readNumber(inputStream);
        maximumDistanceX = readNumber(inputStream);
    }

    private void readDistanceY(PushbackInputStream inputStream) throws IOException {
        minimumDistanceY = readNumber(inputStream);
        maximumDistanceY = readNumber(inputStream);
    }

    private void readMinMax(PushbackInputStream inputStream) throws IOException {
        minimumDataValue = readNumber(inputStream);
        maximumDataValue = readNumber(inputStream);
    }

    /**
     * Values are stored row by row with x varying fastest, so the loop order must stay y outer, x
     * inner.
     * The first row is the minimum-Y (southern) one; it stays at y index 0, where the north-up
     * [x][y] images of the other parsers keep their southern row.
     */
    private void readData(PushbackInputStream inputStream) throws IOException {
        // every sample takes at least one byte of the file
        if (samplesX <= 0 || samplesY <= 0
                || (long) samplesX * samplesY > file.length()) {
            // For example, 1000 x 1000 samples need at least 1,000,000 bytes. The long product
            // keeps 100000 x 100000 from wrapping around int.
            throw new IOException("Invalid grid size: " + samplesX + " x " + samplesY);
        }
        array = new double[samplesX][samplesY][1];
        for (int y = 0; y < samplesY; ++y) {
            for (int x = 0; x < samplesX; ++x) {
                array[x][y][0] = readNumber(inputStream);
            }
        }
    }

    /**
     * *************************************************************************
     * Get Methods
     * **************************************************************************
     */
    public double getSampleDistanceX() {
        // This divides by the sample count minus one, matching the spacing updateParameters
        // uses. For example, 0 to 10 over 11 samples gives 1.
        return (maximumDistanceX - minimumDistanceX) / (samplesX - 1);
    }

    /**
     * Same spacing rule for Y. With a single row the divisor is zero, so the double result is
     * Infinity or NaN rather than an exception.
     */
    public double getSampleDistanceY() {
        return (maximumDistanceY - minimumDistanceY) / (samplesY - 1);
    }

    @Override
    public double[][][] getTSData(SurveyTileData surveyTileData) {
        return null;
    }

    @Override
    public double[][][] getSurveyNorthUpXYData(SurveyTileData surveyTileData) {
        // Returns the stored array itself, not a copy, so caller changes show up here.
        return array;
    }

    @Override
    public void updateParameters(SurveyTileData surveyTileData) {
        surveyTileData.setSourceFileName(file.getName());
        surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));

        // Example: X from 0 to 10 over 11 samples gives interval 1 and tile size 11, one interval
        // more than the 10-unit extent.
        double intervalX = (maximumDistanceX - minimumDistanceX) / (samplesX - 1);
        double intervalY = (maximumDistanceY - minimumDistanceY) / (samplesY - 1);

        surveyTileData.setTileSizeX(intervalX * samplesX);
        surveyTileData.setTileSizeY(intervalY * samplesY);

        surveyTileData.setNoDataValue(1.70141E38);

    }
}
