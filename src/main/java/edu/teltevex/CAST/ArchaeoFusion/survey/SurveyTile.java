package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceShard;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;

import java.nio.DoubleBuffer;
import java.util.HashMap;

/**
 * One tile of a survey as the program shows it: its data, its place in the survey frame and on
 * the earth, and its display state (texture, difference image, selection).
 */
public class SurveyTile {
    private final SurveyTileData surveyTileData;
    /**
     * -1 means no OpenGL texture has been assigned yet.
     */
    private int openGLImageName = -1;
    private final HashMap<SurfaceShard, DoubleBuffer> sParameterHash = new HashMap<SurfaceShard, DoubleBuffer>();
    private final HashMap<SurfaceShard, DoubleBuffer> tParameterHash = new HashMap<SurfaceShard, DoubleBuffer>();
    private double[][][] differenceImage;
    private boolean differenceShowing = false;
    private boolean selected = false;
    private Boundary boundaryInMeters;
    private Boundary boundaryInDegrees;

    public SurveyTile(SurveyTileData surveyTileData) {
        this.surveyTileData = surveyTileData;
    }

    public SurveyTileData getSurveyTileData() {
        return surveyTileData;
    }

    public int getNumberOfBands() {
        return surveyTileData.getNumberOfBands();
    }

    /**
     * The tile's name, unique in its survey: it names the tile's .tiledata file and keys the
     * operation filters. Two files of the same name can make two tiles of one survey, so the
     * tile ID (saved with the tile) is part of it.
     */
    public String getName() {
        String sourceFileName = surveyTileData.getSourceFileName();
        if (sourceFileName == null || sourceFileName.length() == 0) {
            sourceFileName = "Tile";
        }
        // For example, source file "survey.jpg" with ID 7 gives "survey.jpg_7", and a tile with no
        // source name gives "Tile_7".
        return sourceFileName + "_" + surveyTileData.getTileID();
    }

    public double getMinSurveyMetersX() {
        return surveyTileData.getSurveyOffsetX();
    }

    public double getMinSurveyMetersY() {
        return surveyTileData.getSurveyOffsetY();
    }

    /**
     * For example, an offset of 400 with a size of 400 gives a maximum of 800.
     */
    public double getMaxSurveyMetersX() {
        return surveyTileData.getSurveyOffsetX() + surveyTileData.getTileSizeX();
    }

    public double getMaxSurveyMetersY() {
        return surveyTileData.getSurveyOffsetY() + surveyTileData.getTileSizeY();
    }

    public Boundary getBoundaryInMeters() {
        // The boundary is computed once and kept until clearBoundary.
        if (boundaryInMeters == null) {
            boundaryInMeters = surveyTileData.getBoundaryInSurveyCoordinates();
        }
        return boundaryInMeters;
    }

    /** The longitude (x) and latitude (y) extent of the tile's four corners, in degrees. */
    public Boundary getBoundaryInDegrees(Survey survey) {
        // The boundary is cached from the first survey passed in. Later calls return it whatever
        // survey they pass, until clearBoundary.
        if (boundaryInDegrees == null) {
            double minLon = Double.POSITIVE_INFINITY;
            double minLat = Double.POSITIVE_INFINITY;
            double maxLon = Double.NEGATIVE_INFINITY;
            double maxLat = Double.NEGATIVE_INFINITY;
            // All four corners are converted, because with an azimuth the extreme longitude or
            // latitude can come from any corner.
            double[] xs = {getMinSurveyMetersX(), getMaxSurveyMetersX()};
            double[] ys = {getMinSurveyMetersY(), getMaxSurveyMetersY()};
            for (double x : xs) {
                for (double y : ys) {
                    Coordinate corner = survey.getCoordinate(x, y);
                    minLon = Math.min(minLon, corner.getGeodeticLongitude());
                    maxLon = Math.max(maxLon, corner.getGeodeticLongitude());
                    minLat = Math.min(minLat, corner.getGeodeticLatitude());
                    maxLat = Math.max(maxLat, corner.getGeodeticLatitude());
                }
            }
            boundaryInDegrees = new Boundary(minLon, minLat, maxLon, maxLat);
        }
        return boundaryInDegrees;
    }

    /** Drops the cached boundaries after the tile or its survey moved. */
    public void clearBoundary() {
        boundaryInMeters = null;
        boundaryInDegrees = null;
    }

    public int getOpenGLImageName() {
        return openGLImageName;
    }

    public void setOpenGLImageName(int openGLImageName) {
        this.openGLImageName = openGLImageName;
    }

    public HashMap<SurfaceShard, DoubleBuffer> getSParameterHash() {
        return sParameterHash;
    }

    public HashMap<SurfaceShard, DoubleBuffer> getTParameterHash() {
        return tParameterHash;
    }

    public double[][][] getDifferenceImage() {
        return differenceImage;
    }

    public void setDifferenceImage(double[][][] differenceImage) {
        this.differenceImage = differenceImage;
    }

    public boolean isDifferenceShowing() {
        return differenceShowing;
    }

    public void setDifferenceShowing(boolean differenceShowing) {
        this.differenceShowing = differenceShowing;
    }

    public double getDifferenceIntervalX() {
        // This needs a difference image to be set. For example, a tile size of 400 over 200
        // columns gives 2 per sample.
        return surveyTileData.getTileSizeX() / differenceImage.length;
    }

    public double getDifferenceIntervalY() {
        // Only the first column's length is read, so every column is taken to have the same
        // length.
        return surveyTileData.getTileSizeY() / differenceImage[0].length;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
