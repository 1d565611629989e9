/*
 * Decodes TIFF files with the JAI codec and turns the first image into a north-up [x][y][band]
 * array. load opens a seekable stream, and parse decodes the first directory, copies its tags into
 * this object's fields through parseTIFFDirectory and keeps a copy of its pixels in raster. parse
 * then follows each next-directory offset; it parses that directory into a separate TIFF and keeps
 * its pixels as maskRaster when it is flagged as a transparency mask. getTIFFImageDataInXYFormat
 * flips the rows so y index 0 is the bottom row and writes NaN wherever the mask is zero, and
 * updateParameters passes that array and the file name to SurveyTileData. printTIFFDirectory walks
 * the same chain of directories but only prints their fields.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;
import com.sun.media.jai.codec.TIFFDirectory;
import com.sun.media.jai.codec.TIFFField;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class TIFF extends TileFileParser {

    /**
     * ********************** TIFF Header ********************
     */
    int xSize;
    /**
     * xSize and ySize come from the width (256) and height (257) tags and stay 0 when a tag is
     * missing. The pixel array is sized from raster, not from these.
     */
    int ySize;
    int bitsPerSample;
    Compression compression;
    PhotometricInterpretation photometricInterpretation;
    int stripOffsets;
    int samplesPerPixel;
    /**
     * NaN marks a resolution tag that was never read; toString relies on this to decide whether to
     * print it.
     */
    double xResolution = Double.NaN;
    double yResolution = Double.NaN;
    ResolutionUnit resolutionUnit;
    /**
     * Positions stay NaN unless tags 286 and 287 are present.
     */
    double xPosition = Double.NaN;
    double yPosition = Double.NaN;
    /**
     * Flags from the NewSubfileType tag (254); only the bit with value 4 is ever tested.
     */
    long subfileType;
    /**
     * A copy of the first directory's pixels, made by getData in parse. It is null until load
     * runs, and getTIFFImageDataInXYFormat needs it set.
     */
    Raster raster;
    /**
     * ********************** Transparency mask from a later directory ********************
     */
    Raster maskRaster = null;
    /**
     * Only the File constructor sets this. The separate instances built in parse leave it null,
     * and updateParameters needs it for the file name.
     */
    File file;

    /**
     * ********************** TIFF Constructor ********************
     */
    TIFF() {
    }

    /**
     * load runs inside the constructor, so an IOException from opening the file propagates out of
     * it.
     */
    TIFF(File file) throws IOException {
        this.file = file;
        load(file);
    }

    /**
     * *************************************************************************
     * Get and Set Methods
     * **************************************************************************
     */
    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setSamplesPerPixel(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    public int getStripOffsets() {
        return stripOffsets;
    }

    public void setStripOffsets(int stripOffsets) {
        this.stripOffsets = stripOffsets;
    }

    public double getXPosition() {
        return xPosition;
    }

    public void setXPosition(double xPosition) {
        this.xPosition = xPosition;
    }

    public int getXSize() {
        return xSize;
    }

    public void setXSize(int xSize) {
        this.xSize = xSize;
    }

    public double getYPosition() {
        return yPosition;
    }

    public void setYPosition(double yPosition) {
        this.yPosition = yPosition;
    }

    public double getXResolution() {
        return xResolution;
    }

    public void setXResolution(double xResolution) {
        this.xResolution = xResolution;
    }

    public double getYResolution() {
        return yResolution;
    }

    public void setYResolution(double yResolution) {
        this.yResolution = yResolution;
    }

    public int getYSize() {
        return ySize;
    }

    public void setYSize(int ySize) {
        this.ySize = ySize;
    }

    public void setResolutionUnit(ResolutionUnit resolutionUnit) {
        this.resolutionUnit = resolutionUnit;
    }

    /**
     * The int overloads map a numeric tag code through the enum lookup. A code with no constant,
     * such as 4 for the resolution unit, stores null.
     */
    public void setResolutionUnit(int code) {
        this.resolutionUnit = ResolutionUnit.get(code);
    }

    public ResolutionUnit getResolutionUnit() {
        return resolutionUnit;
    }

    public void setCompression(Compression compression) {
        this.compression = compression;
    }

    /**
     * Likewise Compression.get(5) has no match and stores null.
     */
    public void setCompression(int code) {
        this.compression = Compression.get(code);
    }

    public Compression getCompression() {
        return compression;
    }

    public void setPhotometricInterpretation(PhotometricInterpretation photometricInterpretation) {
        this.photometricInterpretation = photometricInterpretation;
    }

    public void setPhotometricInterpretation(int code) {
        this.photometricInterpretation = PhotometricInterpretation.get(code);
    }

    public PhotometricInterpretation getPhotometricInterpretation() {
        return photometricInterpretation;
    }

    /**
     * Example: subfileType 5 has the 4 bit set and gives true; 1 or 2 give false.
     */
    public boolean isSubfileTypeTransparencyMask() {
        if ((subfileType & 4) == 4) {
            return true;
        }
        return false;
    }

    /**
     * No data is offered through this method for TIFF input; callers get null.
     */
    @Override
    public double[][][] getTSData(SurveyTileData surveyTileData) {
        return null;
    }

    @Override
    public double[][][] getSurveyNorthUpXYData(SurveyTileData surveyTileData) {
        // Builds a fresh array from raster on each call, so every call costs a full pass over the
        // image.
        return getTIFFImageDataInXYFormat();
    }

    /**
     * Needs file set, which only the File constructor does. Unlike the Surfer grid parser, this
     * sets no tile size or no-data value.
     */
    @Override
    public void updateParameters(SurveyTileData surveyTileData) {
        surveyTileData.setSourceFileName(file.getName());
        surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));
    }

    /**
     * *************************************************************************
     * TIFF Enumerations
     * **************************************************************************
     */
    //enumeration for the ResolutionUnit
    public enum ResolutionUnit {
        /**
         * The constants exist before the static block fills the map, so every constant is
         * registered. get returns null for any other code.
         */
        None(1), Inch(2), Centimeter(3);
        private static final Map<Integer, ResolutionUnit> lookup
                = new HashMap<Integer, ResolutionUnit>();

        static {
            for (ResolutionUnit s : EnumSet.allOf(ResolutionUnit.class)) {
                lookup.put(s.getCode(), s);
            }
        }

        ResolutionUnit(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static ResolutionUnit get(int code) {
            return lookup.get(code);
        }

        private int code;
    }

    // enumeration for the compression types
    public enum Compression {

        /**
         * Only these three codes are known, so get(5) returns null.
         */
        None(1), CCITT(2), PackBits(32773);

        private static final Map<Integer, Compression> lookup = new HashMap<Integer, Compression>();

        static {
            for (Compression s : EnumSet.allOf(Compression.class)) {
                lookup.put(s.getCode(), s);
            }
        }

        Compression(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static Compression get(int code) {
            return lookup.get(code);
        }
        private int code;
    }

    //enumeration for the PhotometricInterpretation
    public enum PhotometricInterpretation {
        /**
         * Code 4 is the value parse checks when looking for a mask directory.
         */
        WhiteIsZero(0), BlackIsZero(1), RGB(2), PaletteColor(3), TransparencyMask(4);
        private static final Map<Integer, PhotometricInterpretation> lookup
                = new HashMap<Integer, PhotometricInterpretation>();

        static {
            for (PhotometricInterpretation s : EnumSet.allOf(PhotometricInterpretation.class)) {
                lookup.put(s.getCode(), s);
            }
        }

        PhotometricInterpretation(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static PhotometricInterpretation get(int code) {
            return lookup.get(code);
        }
        private int code;
    }

    /**
     * *************************************************************************
     * Print TIFF Methods
     * **************************************************************************
     */
    public static void printTIFFDirectory(FileSeekableStream seakableStream) {

        // A failure to count the directories is logged, and the dump still goes on.
        try {
            System.out.println("Number of Directories " + TIFFDirectory.getNumDirectories(seakableStream));//prints the number of tif directories
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
        // The block holds tiffDecodeParam by reference. Changing its IFD offset later therefore
        // makes the next JAI.create on the same block decode a different directory.
        ParameterBlock parameterBlock = new ParameterBlock();
        parameterBlock.add(seakableStream);
        TIFFDecodeParam tiffDecodeParam = new TIFFDecodeParam();
        /**
         * *********************** Sets the properties from file stream and
         * decode param to put them in read image ************************
         */
        parameterBlock.add(tiffDecodeParam);
        // An offset of zero marks the last directory and ends the loop.
        long nextOffset = 0;
        do {

            // Each pass creates a new operation, whose tiff_directory property is the directory at
            // the offset currently set on tiffDecodeParam.
            RenderedOp op = JAI.create("tiff", parameterBlock);//create image with rendered op which got its params from above runs each time one per dir

            System.out.println("directory");
            TIFFDirectory tiffDirectory = (TIFFDirectory) op.getProperty("tiff_directory");//gets the tiff directory of the image

            TIFFField[] tiffField = tiffDirectory.getFields();//creates an array of the tiff directory objects/fields

            for (int i = 0; i < tiffField.length; i++) {//iterate through the number of fields in the tiff
                System.out.print("    " + tiffField[i].getTag() + " " + tiffField[i].getCount() + " " + tiffField[i].getType() + ":");//print out the tag, count and type of the field

                if (tiffField[i].getType() == TIFFField.TIFF_ASCII) {//Printing string from the ASCII record in the TIFF field
                    System.out.println("ASCII");
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + tiffField[i].getAsString(j));
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_BYTE) {//Printing byte interger from the Byte record in the TIFF field
                    System.out.println("BYTE");
                    byte[] bytes = tiffField[i].getAsBytes();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + bytes[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_DOUBLE) {//Printing double from the Double record in the TIFF field
                    System.out.println("DOUBLE");
                    double[] doubles = tiffField[i].getAsDoubles();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + doubles[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_FLOAT) {//Printing float from the Float record in the TIFF field
                    System.out.println("FLOAT");
                    float[] floats = tiffField[i].getAsFloats();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + floats[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_LONG) {//Printing long from the Long record in the TIFF field
                    System.out.println("LONG");
                    long[] longs = tiffField[i].getAsLongs();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + longs[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_RATIONAL) {//Printing numerator/denominator from the Rational record in the TIFF field
                    System.out.println("RATIONAL");
                    long[][] longs = tiffField[i].getAsRationals();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + longs[j][0] + "/" + longs[j][1]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_SBYTE) {//Printing byte from the SByte record in the TIFF field
                    System.out.println("SBYTE");
                    byte[] bytes = tiffField[i].getAsBytes();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + bytes[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_SHORT) {//Printing char from the Short record in the TIFF field
                    System.out.println("SHORT");
                    // SHORT values are unsigned 16-bit, so they are read as chars and printed
                    // through int; 65535 prints as 65535 rather than -1.
                    char[] chars = tiffField[i].getAsChars();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + (int) chars[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_SLONG) {//Printing long from the SLong record in the TIFF field
                    System.out.println("SLONG");
                    long[] longs = tiffField[i].getAsLongs();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + longs[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_SRATIONAL) {//Printing numerator/denominator from the SRational record in the TIFF field
                    System.out.println("SRATIONAL");
                    int[][] ints = tiffField[i].getAsSRationals();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + ints[j][0] + "/" + ints[j][1]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_SSHORT) {//Printing Short from the SShort record in the TIFF field
                    System.out.println("SSHORT");
                    short[] shorts = tiffField[i].getAsShorts();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + shorts[j]);
                    }
                } else if (tiffField[i].getType() == TIFFField.TIFF_UNDEFINED) {//Printing byte from the undefined record in the TIFF field
                    System.out.println("UNDEFINED");
                    byte[] bytes = tiffField[i].getAsBytes();
                    for (int j = 0; j < tiffField[i].getCount(); j++) {
                        System.out.println("        " + j + ": " + bytes[j]);
                    }
                }
            }
            nextOffset = tiffDirectory.getNextIFDOffset();

            // Until an offset is set the decoder reads the first directory; after each pass it
            // moves to the offset just read.
            if (nextOffset != 0) {
                tiffDecodeParam.setIFDOffset(nextOffset);
            }
        } while (nextOffset != 0);
    }

    /**
     * Returns the value at index, boxed by field type as Short, Integer, Long, Float or Double;
     * callers here use intValue, so the box type does not matter to them. SHORT goes through
     * chars, so 40000 stays 40000 instead of turning negative. Types not listed, such as ASCII or
     * RATIONAL, fall through to Integer 0.
     */
    public static Number getTIFFFieldValue(TIFFField tiffField, int index) {
        if (tiffField.getType() == TIFFField.TIFF_BYTE) {
            return tiffField.getAsShorts()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_SHORT) {
            return (int) tiffField.getAsChars()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_LONG) {
            return tiffField.getAsLongs()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_SBYTE) {
            return tiffField.getAsShorts()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_SSHORT) {
            return tiffField.getAsShorts()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_SLONG) {
            return tiffField.getAsLongs()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_FLOAT) {
            return tiffField.getAsFloats()[index];
        } else if (tiffField.getType() == TIFFField.TIFF_DOUBLE) {
            return tiffField.getAsDoubles()[index];
        }

        return 0;
    }

    /**
     * Each tag found overwrites its field. A tag that is absent leaves its field as it was, so the
     * defaults (0, NaN, null) show which tags were missing.
     */
    public void parseTIFFDirectory(TIFFDirectory tiffDirectory) {

        TIFFField[] tiffField = tiffDirectory.getFields();//array of fields of the directory

        for (int i = 0; i < tiffField.length; i++) {//iterates through this array to do various stuff based on the tag for this iteration


            // Only the first value is kept; isSubfileTypeTransparencyMask tests its 4 bit.
            if (tiffField[i].getTag() == 254) {//if there is a NewSubfileType tag
                long[] data = tiffField[i].getAsLongs();
                subfileType = data[0];//keeps the NewSubfileType flags, used for masking
            }
            if (tiffField[i].getTag() == 256) {//if there is a Width tag
                xSize = getTIFFFieldValue(tiffField[i], 0).intValue();//make the int 
            }
            if (tiffField[i].getTag() == 257) {//if there is a Height tag
                ySize = getTIFFFieldValue(tiffField[i], 0).intValue();//make the int

            }

            if (tiffField[i].getTag() == 262) {//if there is a PhotoMetric Interpration
                char[] data = tiffField[i].getAsChars();
                // The char widens to int, so the int overload is chosen and the code goes through
                // PhotometricInterpretation.get; unknown codes store null.
                setPhotometricInterpretation(data[0]);
            }
            if (tiffField[i].getTag() == 282) {//if there is a xResolution
                long[][] data = tiffField[i].getAsRationals();
                // Rationals come as numerator and denominator. The cast makes the division
                // floating point, so 300/1 gives 300.0 and 1/3 gives 0.333 rather than 0.
                setXResolution((double) data[0][0] / data[0][1]);
            }
            if (tiffField[i].getTag() == 283) {//if there is a yResolution
                long[][] data = tiffField[i].getAsRationals();
                setYResolution((double) data[0][0] / data[0][1]);
            }
            if (tiffField[i].getTag() == 296) {//if there is a resoution unit

                char[] data = tiffField[i].getAsChars();
                // Same widening as for the photometric code: a unit code outside 1 to 3 stores
                // null.
                setResolutionUnit(data[0]);
            }

            if (tiffField[i].getTag() == 286) {//if there is a xPos     
                // Tags 286 and 287 are read through getAsDouble, which converts rational and
                // other numeric field types to a double.
                setXPosition(tiffField[i].getAsDouble(0));
            }
            if (tiffField[i].getTag() == 287) {//if there is a yPos
                setYPosition(tiffField[i].getAsDouble(0));
            }
        }
    }

    /**
     * *************************************************************************
     * Get Image Methods
     * **************************************************************************
     */
    public Raster getRaster() {
        return raster;
    }

    /**
     * Requires raster to have been set by parse. Example with height 100: raster row 0 lands at y
     * index 99 and row 99 at index 0, so index 0 holds the bottom row.
     */
    public double[][][] getTIFFImageDataInXYFormat() {
        int width = raster.getWidth();
        int height = raster.getHeight();
        int bands = raster.getNumBands();
        double[][][] array = new double[width][height][bands];

        // Float rasters are read with getSampleDouble to keep fractions; other types go through
        // getSample, which returns an int.
        if (raster.getDataBuffer().getDataType() == DataBuffer.TYPE_FLOAT) {
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    for (int s = 0; s < bands; ++s) {
                        array[x][height - 1 - y][s] = raster.getSampleDouble(x, y, s);
                    }
                }
            }
        } else {
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    for (int s = 0; s < bands; ++s) {
                        array[x][height - 1 - y][s] = raster.getSample(x, y, s);
                    }
                }
            }
        }

        // Here y is the output index, so the mask is read at the raster row it came from,
        // height-1-y. The mask must be at least as large as the image, or getSample throws. A zero
        // in the mask's first band sets every band at that point to NaN.
        if (maskRaster != null) {
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    if (maskRaster.getSample(x, height - 1 - y, 0) == 0) {
                        for (int s = 0; s < bands; ++s) {
                            array[x][y][s] = Double.NaN;
                        }
                    }
                }
            }
        }
        return array;
    }

    /**
     * *************************************************************************
     * Load and Parser Methods
     * **************************************************************************
     */
    public void load(String fileName) throws FileNotFoundException, IOException {
        // parse copies the pixels with getData before it returns, so closing the stream afterwards
        // leaves raster and maskRaster usable.
        FileSeekableStream seakableStream = new FileSeekableStream(fileName);
        parse(seakableStream);//goes to the paser method
        seakableStream.close();
    }

    public void load(File file) throws FileNotFoundException, IOException {
        FileSeekableStream seakableStream = new FileSeekableStream(file);
        parse(seakableStream);//goes to the paser method
        seakableStream.close();
    }

    /**
     * The first directory decoded supplies this object's fields and raster; later directories only
     * matter if they are masks.
     */
    public void parse(FileSeekableStream seakableStream) {

        TIFFDecodeParam tiffDecodeParam = new TIFFDecodeParam();
        ParameterBlock parameterBlock = new ParameterBlock();
        parameterBlock.add(seakableStream);
        parameterBlock.add(tiffDecodeParam);
        RenderedOp image = JAI.create("tiff", parameterBlock);

        TIFFDirectory tiffDirectory = (TIFFDirectory) image.getProperty("tiff_directory");

        parseTIFFDirectory(tiffDirectory);
        // getData copies the whole decoded image into a single raster that no longer depends on
        // the stream.
        raster = image.getData();

        long nextOffset = tiffDirectory.getNextIFDOffset();
        while (nextOffset != 0) {
            // Changing the offset on the param already held by parameterBlock makes this create
            // call decode the next directory.
            tiffDecodeParam.setIFDOffset(nextOffset);
            RenderedOp image2 = JAI.create("tiff", parameterBlock);

            TIFFDirectory tiffDirectory2 = (TIFFDirectory) image2.getProperty("tiff_directory");

            // A separate TIFF is parsed so the later directory's tags do not overwrite this
            // object's size, resolution and position fields.
            TIFF tiff = new TIFF();
            tiff.parseTIFFDirectory(tiffDirectory2);
            // Either photometric code 4 or the 4 bit of NewSubfileType marks a mask. If several
            // directories qualify, the last one's pixels are kept.
            if (tiff.getPhotometricInterpretation() == PhotometricInterpretation.TransparencyMask
                    || tiff.isSubfileTypeTransparencyMask()) {
                maskRaster = image2.getData();
            }
            nextOffset = tiffDirectory2.getNextIFDOffset();
        }
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        if (getXSize() == 0) {
            string.append("XSize: " + getXSize() + "\n");
        }
        if (getYSize() == 0) {
            string.append("YSize: " + getYSize() + "\n");
        }
        if (getCompression() == null) {
            string.append("Compression: " + getCompression() + "\n");
        }
        if (getPhotometricInterpretation() != null) {
            string.append("PhotometricInterpretation: " + getPhotometricInterpretation() + "\n");
        }
        if (getStripOffsets() == 0) {
            string.append("StripOffsets: " + getStripOffsets() + "\n");
        }
        if (getSamplesPerPixel() == 0) {
            string.append("SamplesPerPixel: " + getSamplesPerPixel() + "\n");
        }
        // NaN means the resolution tag was absent, so only values actually read from the file are
        // printed.
        if (!Double.isNaN(getXResolution())) {
            string.append("XResolution: " + getXResolution() + "\n");
        }
        if (!Double.isNaN(getYResolution())) {
            string.append("YResolution: " + getYResolution() + "\n");
        }
        if (getResolutionUnit() != null) {
            string.append("ResolutionUnit: " + getResolutionUnit() + "\n");
        }
        if (getXPosition() == 0) {
            string.append("XPosition: " + getXPosition() + "\n");
        }
        if (getYPosition() == 0) {
            string.append("YPosition: " + getYPosition() + "\n");
        }
        return string.toString();
    }

    public static void main(String args[]) {
        String fileName = "C:\\Documents and Settings\\user.EXAMPLE\\Desktop\\ArchaeoFusionProjects\\test2\\38.tif";


        // Prints every directory of the file, then parses it again into a new TIFF; an IOException
        // from either is logged rather than thrown.
        try {
            TIFF.printTIFFDirectory(new FileSeekableStream(fileName));

            TIFF tiff = new TIFF();
            tiff.load(fileName);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }
}
