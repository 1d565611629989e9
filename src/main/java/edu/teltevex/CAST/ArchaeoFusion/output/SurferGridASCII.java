/*
 * Reads and writes grids in the DSAA ASCII text layout: a four-character tag, the column and row
 * counts, the X range, the Y range, the data minimum and maximum, then one text line of values per
 * row. The instance fields hold one grid at a time. read fills them in file order, while the
 * static helpers fill them from one band of a cube plus a Boundary and then call write, which
 * emits the same sequence. Cells live in array indexed [x][y], and reading, writing and printing
 * all walk rows in the outer loop and columns in the inner loop.
 */
package edu.teltevex.CAST.ArchaeoFusion.output;

import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SurferGridASCII {

    /**
     * Holds the four characters last read as the tag; write always emits DSAA whatever this field
     * holds.
     */
    String magicNumber;
    /**
     * sizeX is the column count and the first index of array, and sizeY is the row count; read,
     * write, getData and print all rely on array being exactly sizeX by sizeY.
     */
    int sizeX;
    int sizeY;
    double minimumX;
    double maximumX;
    double minimumY;
    double maximumY;
    /**
     * Data range written in the header; setData and setDataFromImage compute it from non-NaN cells
     * only, so it stays at positive and negative infinity when every cell is NaN.
     */
    double minimumDataValue;
    double maximumDataValue;
    double[][] array;

    /**
     * decimalFormat1 is used for magnitudes below one and drops the leading zero, so 0.5 formats
     * as .5; decimalFormat2 keeps integer digits, so 12.0 formats as 12 and 3.14159 as 3.14159;
     * both keep at most eight fraction digits.
     */
    DecimalFormat decimalFormat1 = new DecimalFormat(".########");
    DecimalFormat decimalFormat2 = new DecimalFormat("#.########");

    /* Writes in Surfer Grid format using the data in the given band of
     * the given imageArray. */
    public static void writeSurferGridFromImage(String fileName,
            double[][][] imageArray,
            int band, double NaN,
            Boundary boundary) {
        // The cells and data range are set from the band first, then the bounds from boundary;
        // write has to run last because it emits every header field.
        SurferGridASCII surferGrid = new SurferGridASCII();
        surferGrid.setDataFromImage(imageArray, band, NaN);
        surferGrid.minimumX = boundary.getMinX();
        surferGrid.maximumX = boundary.getMaxX();
        surferGrid.minimumY = boundary.getMinY();
        surferGrid.maximumY = boundary.getMaxY();
        surferGrid.write(fileName);
    }

    /**
     * Same as writeSurferGridFromImage except that setData is used, so any fourth channel is
     * ignored rather than treated as transparency.
     */
    public static void writeSurferGridFromData(String fileName,
            double[][][] dataArray,
            int band, double NaN,
            Boundary boundary) {
        SurferGridASCII surferGrid = new SurferGridASCII();
        surferGrid.setData(dataArray, band, NaN);
        surferGrid.minimumX = boundary.getMinX();
        surferGrid.maximumX = boundary.getMaxX();
        surferGrid.minimumY = boundary.getMinY();
        surferGrid.maximumY = boundary.getMaxY();
        surferGrid.write(fileName);
    }

    /**
     * Creates or overwrites the file and emits the header sections and then the data, in the order
     * read consumes them. An IOException is logged rather than thrown, so a caller gets no signal
     * that the file may be incomplete.
     */
    public void write(String fileName) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(fileName);
            writeMagicNumber(fileWriter);
            writeSize(fileWriter);
            writeDistanceX(fileWriter);
            writeDistanceY(fileWriter);
            writeMinMax(fileWriter);
            writeData(fileWriter);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                fileWriter.close();
            } catch (Exception e) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * A missing file or an I/O error is logged; any failure, including a wrong tag, leaves the
     * fields partly filled and the array possibly null.
     */
    public void read(String fileName) {
        PushbackInputStream inputStream = null;
        try {
            // The pushback layer is what lets readWhiteSpace hand back the one byte it looked at
            // past the whitespace.
            inputStream = new PushbackInputStream(new BufferedInputStream(new FileInputStream(fileName)));
            if(!readMagicNumber(inputStream)) {
                System.out.println("Not a Surfer Grid file.");
                return;
            }
            // Each step consumes its tokens in turn, so this sequence must stay in step with the
            // header order that write produces.
            readSize(inputStream);
            readDistanceX(inputStream);
            readDistanceY(inputStream);
            readMinMax(inputStream);
            readData(inputStream);
        } catch (FileNotFoundException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Consumes a run of newlines, carriage returns and spaces, then pushes back the first other
     * byte so the next read starts on it; tabs are not treated as separators.
     */
    private void readWhiteSpace(PushbackInputStream inputStream) throws IOException {
        int inByte = inputStream.read();
        while (!(inByte == -1)
                && (inByte == (int)'\n'
                || inByte == (int)'\r'
                || inByte == (int)' ')) {

            inByte = inputStream.read();

        }
        inputStream.unread(inByte);
    }

    private void writeNewline(FileWriter fileWriter) throws IOException {
        fileWriter.write("\r\n");
    }

    /**
     * Skips leading whitespace, gathers bytes up to the next separator or end of stream, and
     * parses them; the separator that ends the token is consumed. A malformed token throws
     * NumberFormatException, which read does not catch.
     */
    private double readNumber(PushbackInputStream inputStream) throws IOException {
        readWhiteSpace(inputStream); // remove white space infront of number
        StringBuilder numberString = new StringBuilder();
        int inByte = inputStream.read();
        while (!(inByte == -1) &&
               !(inByte == (int)'\n' ||
                 inByte == (int)'\r' ||
                 inByte == (int)' ')) {
            numberString.append((char)inByte);
            inByte = inputStream.read();
        }
        return Double.parseDouble(numberString.toString().trim());
    }

    /**
     * Picks a format by sign and size: NaN becomes the literal 1.70141E+038 and zero becomes 0.
     * Non-negative values get a leading space, while negative ones let the minus sign take that
     * place. For example, -0.25 writes -.25, 0.5 writes .5 after a space, and -3.5 writes -3.5.
     */
    private void writeNumber(FileWriter fileWriter, double number) throws IOException {
        if (Double.isNaN(number)){
            fileWriter.write(" 1.70141E+038 ");
        } else if (number <= -1) {
            fileWriter.write("" + decimalFormat2.format(number) + " ");
        } else if (number < 0) {
            fileWriter.write("" + decimalFormat1.format(number) + " ");
        } else if (number == 0) {
            fileWriter.write(" 0 ");
        } else if (number < 1) {
            fileWriter.write(" " + decimalFormat1.format(number) + " ");
        } else {
            fileWriter.write(" " + decimalFormat2.format(number) + " ");
        }
    }

    /**
     * Reads four bytes as the tag and skips the whitespace after it before comparing, so the next
     * token read is the column count.
     */
    private boolean readMagicNumber(PushbackInputStream inputStream) throws IOException {
        byte[] magicNumberArray = new byte[4];
        inputStream.read(magicNumberArray);
        magicNumber = new String(magicNumberArray);
        readWhiteSpace(inputStream);
        if ("DSAA".equals(magicNumber)) {
            return true;
        } else {
            return false;
        }
    }

    private void writeMagicNumber(FileWriter fileWriter) throws IOException {
        fileWriter.write("DSAA");
        writeNewline(fileWriter);
    }

    /**
     * Counts are parsed as doubles and then truncated to int, so a token of 10.7 gives 10.
     */
    private void readSize(PushbackInputStream inputStream) throws IOException {
        sizeX = (int)readNumber(inputStream);
        sizeY = (int)readNumber(inputStream);
    }

    private void writeSize(FileWriter fileWriter) throws IOException {
        writeNumber(fileWriter, sizeX);
        writeNumber(fileWriter, sizeY);
        writeNewline(fileWriter);
    }

    private void readDistanceX(PushbackInputStream inputStream) throws IOException {
        minimumX = readNumber(inputStream);
        maximumX = readNumber(inputStream);
    }

    private void writeDistanceX(FileWriter fileWriter) throws IOException {
        writeNumber(fileWriter, minimumX);
        writeNumber(fileWriter, maximumX);
        writeNewline(fileWriter);
    }

    private void readDistanceY(PushbackInputStream inputStream) throws IOException {
        minimumY = readNumber(inputStream);
        maximumY = readNumber(inputStream);
    }

    private void writeDistanceY(FileWriter fileWriter) throws IOException {
        writeNumber(fileWriter, minimumY);
        writeNumber(fileWriter, maximumY);
        writeNewline(fileWriter);
    }

    private void readMinMax(PushbackInputStream inputStream) throws IOException {
        minimumDataValue = readNumber(inputStream);
        maximumDataValue = readNumber(inputStream);
    }

    private void writeMinMax(FileWriter fileWriter) throws IOException {
        writeNumber(fileWriter, minimumDataValue);
        writeNumber(fileWriter, maximumDataValue);
        writeNewline(fileWriter);
    }

    /**
     * Allocates sizeX by sizeY and fills one row at a time, matching the order of writeData; for a
     * 3 by 2 grid, the first three tokens go to array[0][0], array[1][0] and array[2][0].
     */
    private void readData(PushbackInputStream inputStream) throws IOException {
        array = new double[sizeX][sizeY];
        for (int j = 0; j < sizeY; j++) {
            for (int i = 0; i < sizeX; i++) {
                array[i][j] = readNumber(inputStream);
            }
        }
    }

    /**
     * Each row of sizeX values ends with CRLF, so a 3 by 2 grid produces two data lines of three
     * numbers each.
     */
    private void writeData(FileWriter fileWriter) throws IOException {
        for (int j = 0; j < sizeY; j++) {
            for (int i = 0; i < sizeX; i++) {
                writeNumber(fileWriter, array[i][j]);
            }
            writeNewline(fileWriter);
        }
    }

    /**
     * Copies the grid into a single-band cube, data[i][j][0], keeping the same [x][y] indexing.
     */
    public double[][][] getData() {
        double[][][] data = new double[sizeX][sizeY][1];
        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                data[i][j][0] = array[i][j];
            }
        }
        return data;
    }

    /**
     * Copies one band into array and records its range. A pixel with at least four channels whose
     * channel 3 is exactly 0 becomes NaN, and because comparisons with NaN are false, such cells
     * never move the range. For cells [10, alpha 255] and [20, alpha 0] in band 0, array holds 10
     * and NaN, and both the minimum and maximum are 10. The sizes come from element [0], so the
     * cube must be non-empty and rectangular.
     */
    public void setDataFromImage(double[][][] imageArray, int band, double NaN) {
        minimumDataValue = Double.POSITIVE_INFINITY;
        maximumDataValue = Double.NEGATIVE_INFINITY;
        sizeX = imageArray.length;
        sizeY = imageArray[0].length;
        array = new double[imageArray.length][imageArray[0].length];
        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                array[i][j] = imageArray[i][j][band];
                
                // transparency = 0, remove from model map.
                if (imageArray[i][j].length >= 4 && imageArray[i][j][3] == 0.0) {
                    array[i][j] = Double.NaN;
                }
                if (!Double.isNaN(imageArray[i][j][band])) {
                    if (array[i][j] < minimumDataValue) {
                        minimumDataValue = array[i][j];
                    }
                    if (array[i][j] > maximumDataValue) {
                        maximumDataValue = array[i][j];
                    }
                }
            }
        }
    }

    /**
     * Like setDataFromImage, but it copies every band value as is with no alpha check; NaN cells
     * are skipped only when computing the range.
     */
    public void setData(double[][][] dataArray, int band, double NaN) {
        minimumDataValue = Double.POSITIVE_INFINITY;
        maximumDataValue = Double.NEGATIVE_INFINITY;
        sizeX = dataArray.length;
        sizeY = dataArray[0].length;
        array = new double[sizeX][sizeY];
        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeY; j++) {
                array[i][j] = dataArray[i][j][band];
                if (!Double.isNaN(dataArray[i][j][band])) {
                    if (array[i][j] < minimumDataValue) {
                        minimumDataValue = array[i][j];
                    }
                    if (array[i][j] > maximumDataValue) {
                        maximumDataValue = array[i][j];
                    }
                }
            }
        }
    }

    /**
     * Anchors the grid at the origin, so only the upper X and Y limits are given.
     */
    public void setBounds(double MaxX, double MaxY) {
        minimumX = 0;
        maximumX = MaxX;
        minimumY = 0;
        maximumY = MaxY;
    }

    public void setBounds(double MinX, double MaxX, double MinY, double MaxY) {
        minimumX = MinX;
        maximumX = MaxX;
        minimumY = MinY;
        maximumY = MaxY;
    }

    /**
     * Dumps the header and cells to standard output in the file's row order.
     */
    public void print() {
        System.out.println(magicNumber);
        System.out.println(sizeX + " " + sizeY);
        System.out.println(minimumX + " " + maximumX);
        System.out.println(minimumY + " " + maximumY);
        System.out.println(minimumDataValue + " " + maximumDataValue);
        for (int j = 0; j < sizeY; j++) {
            for (int i = 0; i < sizeX; i++) {
                System.out.print(array[i][j] + " ");
            }
            System.out.println("\n");
        }
    }

    public double[][] getDataArray() {
        return array;
    }

    /**
     * Reads a grid, prints it and writes it to a second file, which exercises read and write as a
     * round trip.
     */
    public static void main(String args[]) {
        SurferGridASCII asciiGrid = new SurferGridASCII();
        asciiGrid.read("Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples\\Sample_SurferGrid\\delete.GRD");
        asciiGrid.print();
        asciiGrid.write("Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples\\Sample_SurferGrid\\delete2.GRD");
    }
}
