/*
 * Holds one survey tile's collection settings, its placement and its sample grids, and hands out
 * unique tile IDs from a counter shared by every instance. A tile either takes an ID when
 * constructed or starts at -1 and takes one later through resetID() or setTileID(); setTileID()
 * also pushes the shared counter past any ID read in. clone() deep-copies both image arrays, so a
 * copy can be changed without touching the original, but the copy keeps the same ID until
 * resetID() is called. Sample counts, band count, sample intervals and the survey-frame boundary
 * are worked out on demand from the images and the tile size and offset.
 */
package edu.teltevex.CAST.ArchaeoFusion.data;

import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;

/**
 * One tile of survey data: how and with what it was collected, where it lies in the survey frame
 * (metres), and its images as double[x][y][band]. The source image is the data as read from the
 * file; the current image is the result of the operation stack. The constant order of every enum
 * equals the code written for it by ProjectOperations (FileFormat code 1 is not used).
 */
public class SurveyTileData implements Cloneable {

    public enum TypeOfData {
        OTHER, GPR, EM_MULTIBAND, MAGNETOMETRY, RESISTIVITY, CONDUCTIVITY, MAGNETIC_SUSCEPTIBILITY
    }

    public enum Instrument {
        OTHER, GSSI_SIR_10, GSSI_SIR_20, GSSI_SIR_2000, GSSI_SIR_3000, SS_NOGGIN, SS_PULSE_EKKO_PRO,
        GEONICS_EM38, GEONICS_EM38B, GEONICS_EM38DD, GEOSCAN_FM18, GEOSCAN_FM36, GEOSCAN_FM256,
        GEOSCAN_RM4, GEOSCAN_RM15, BARTINGTON_GRAD601, BARTINGTON_GRAD601_2, GEOMETRICS_G858, TRCIA,
        MALA_X3M
    }

    public enum FileFormat {
        OTHER, SURFER_7_BINARY, SURFER_ASCII, TIFF, XYZ_ASCII, Z_ONLY_ASCII, SPREADSHEET_ASCII,
        GEONICS_FORMAT, GEOPLOT, BARTINGTON_FORMAT, TRCIA_FORMAT, GEOMETRICS_FORMAT, GSSI_FORMAT,
        SS_FORMAT, SURFER_6_BINARY, MALA_FORMAT, ARCHAEOFUSION_ADC
    }

    public enum DataUnits {
        OTHER, NONE, NANO_TESLAS, OHMS, MILLISIEMENS_PER_METER, PARTS_PER_THOUSAND, DECIBELLS
    }

    public enum StartingCorner {
        OTHER, UPPER_RIGHT, UPPER_LEFT, LOWER_RIGHT, LOWER_LEFT
    }

    public enum DirectionOfFirstTraverse {
        OTHER, UP, DOWN, RIGHT, LEFT
    }

    public enum TraversePattern {
        OTHER, UNKNOWN, UNIDIRECTIONAL, ZIGZAG
    }

    /**
     * Next ID to hand out, shared by all tiles; it is read and written only inside a lock on the
     * class, so two calls to resetID() on different threads cannot draw the same number.
     */
    private static int nextTileID = 0;

    /**
     * -1 marks a tile built with takeNewID false that has not yet taken an ID.
     */
    private int tileID = -1;
    private TypeOfData dataType = TypeOfData.OTHER;
    private Instrument instrument = Instrument.OTHER;
    private FileFormat fileFormat = FileFormat.OTHER;
    private DataUnits dataUnits = DataUnits.OTHER;
    private StartingCorner startingCorner = StartingCorner.OTHER;
    private DirectionOfFirstTraverse directionOfFirstTraverse = DirectionOfFirstTraverse.OTHER;
    private TraversePattern traversePattern = TraversePattern.OTHER;
    private int numberOfSensors = 1;
    private double tileSizeX;
    private double tileSizeY;
    private double surveyOffsetX;
    private double surveyOffsetY;
    /**
     * NaN by default; NaN never equals itself, so a test for this marker must use Double.isNaN
     * rather than ==.
     */
    private double noDataValue = Double.NaN;
    private String sourceFileName;
    /**
     * Indexed [x][y][band]; the sample-count getters read the source and current images
     * separately, so each keeps its own size.
     */
    private double[][][] sourceImage;
    private double[][][] currentImage;

    public SurveyTileData() {
        this(true);
    }

    /**
     * @param takeNewID whether this tile takes a new unique ID now; metadata only used as a
     *                  template (FileLoader) takes one later through clone() and resetID().
     */
    public SurveyTileData(boolean takeNewID) {
        if (takeNewID) {
            resetID();
        }
    }

    /** Returns a copy that shares no arrays with this one. */
    public SurveyTileData clone() {
        try {
            // super.clone() copies every field, including tileID, the enum constants and the file
            // name string; only the arrays are replaced, as they are mutable and would otherwise
            // be shared between the two tiles.
            SurveyTileData copy = (SurveyTileData) super.clone();
            copy.sourceImage = copyImage(sourceImage);
            copy.currentImage = copyImage(currentImage);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; wrapping it in an
            // InternalError means clone() needs no throws clause.
            throw new InternalError(e.toString());
        }
    }

    /**
     * Copies all three levels: new outer and middle arrays and a clone of each band array, so
     * uneven row lengths carry over and a null image stays null.
     */
    private static double[][][] copyImage(double[][][] image) {
        if (image == null) {
            return null;
        }
        double[][][] copy = new double[image.length][][];
        for (int x = 0; x < image.length; x++) {
            copy[x] = new double[image[x].length][];
            for (int y = 0; y < image[x].length; y++) {
                copy[x][y] = image[x][y].clone();
            }
        }
        return copy;
    }

    /** Takes a new unique ID. */
    public void resetID() {
        // Post-increment hands out the current value, so the first tiles get 0, 1 and 2 in turn.
        synchronized (SurveyTileData.class) {
            tileID = nextTileID++;
        }
    }

    public int getTileID() {
        return tileID;
    }

    /**
     * The counter only ever rises: loading ID 7 while it is 3 sets it to 8, so the next new tile
     * gets 8, while loading ID 2 while it is 5 leaves it at 5.
     */
    public void setTileID(int tileID) {
        this.tileID = tileID;
        synchronized (SurveyTileData.class) {
            // IDs read from a project stay unique against new ones.
            if (tileID >= nextTileID) {
                nextTileID = tileID + 1;
            }
        }
    }

    public TypeOfData getDataType() {
        return dataType;
    }

    public void setDataType(TypeOfData dataType) {
        this.dataType = dataType;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public DataUnits getDataUnits() {
        return dataUnits;
    }

    public void setDataUnits(DataUnits dataUnits) {
        this.dataUnits = dataUnits;
    }

    public StartingCorner getStartingCorner() {
        return startingCorner;
    }

    public void setStartingCorner(StartingCorner startingCorner) {
        this.startingCorner = startingCorner;
    }

    public DirectionOfFirstTraverse getDirectionOfFirstTraverse() {
        return directionOfFirstTraverse;
    }

    public void setDirectionOfFirstTraverse(DirectionOfFirstTraverse directionOfFirstTraverse) {
        this.directionOfFirstTraverse = directionOfFirstTraverse;
    }

    public TraversePattern getTraversePattern() {
        return traversePattern;
    }

    public void setTraversePattern(TraversePattern traversePattern) {
        this.traversePattern = traversePattern;
    }

    public int getNumberOfSensors() {
        return numberOfSensors;
    }

    public void setNumberOfSensors(int numberOfSensors) {
        this.numberOfSensors = numberOfSensors;
    }

    public double getTileSizeX() {
        return tileSizeX;
    }

    public void setTileSizeX(double tileSizeX) {
        this.tileSizeX = tileSizeX;
    }

    public double getTileSizeY() {
        return tileSizeY;
    }

    public void setTileSizeY(double tileSizeY) {
        this.tileSizeY = tileSizeY;
    }

    public double getSurveyOffsetX() {
        return surveyOffsetX;
    }

    public void setSurveyOffsetX(double surveyOffsetX) {
        this.surveyOffsetX = surveyOffsetX;
    }

    public double getSurveyOffsetY() {
        return surveyOffsetY;
    }

    public void setSurveyOffsetY(double surveyOffsetY) {
        this.surveyOffsetY = surveyOffsetY;
    }

    public double getNoDataValue() {
        return noDataValue;
    }

    public void setNoDataValue(double noDataValue) {
        this.noDataValue = noDataValue;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public double[][][] getSourceImage() {
        return sourceImage;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes the caller makes to it show
     * through here.
     */
    public void setSourceImage(double[][][] sourceImage) {
        this.sourceImage = sourceImage;
    }

    public double[][][] getCurrentImage() {
        return currentImage;
    }

    public void setCurrentImage(double[][][] currentImage) {
        this.currentImage = currentImage;
    }

    /**
     * These counts need a rectangular grid with at least one column: X is the outer length and Y
     * is the length of column 0.
     */
    public int getSourceSamplesX() {
        return sourceImage.length;
    }

    public int getSourceSamplesY() {
        return sourceImage[0].length;
    }

    public int getCurrentSamplesX() {
        return currentImage.length;
    }

    public int getCurrentSamplesY() {
        return currentImage[0].length;
    }

    /**
     * Prefers the current image and falls back to the source; the band count is the length of
     * sample [0][0], so at least one image must be set and non-empty.
     */
    public int getNumberOfBands() {
        double[][][] image = (currentImage != null) ? currentImage : sourceImage;
        return image[0][0].length;
    }

    /** Metres per sample along x of the current image. */
    public double getCurrentIntervalX() {
        // Tile size stays fixed while the sample count follows the current image: a 20 m tile with
        // 40 samples gives 0.5 m, and the same tile with 80 samples gives 0.25 m.
        return tileSizeX / getCurrentSamplesX();
    }

    /** Metres per sample along y of the current image. */
    public double getCurrentIntervalY() {
        return tileSizeY / getCurrentSamplesY();
    }

    /** The tile's extent in survey metres: (offset, offset + size). */
    public Boundary getBoundaryInSurveyCoordinates() {
        // Offset (10, 30) with size 20 by 15 gives corners (10, 30) and (30, 45).
        return new Boundary(surveyOffsetX, surveyOffsetY, surveyOffsetX + tileSizeX, surveyOffsetY + tileSizeY);
    }
}
