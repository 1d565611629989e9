package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.operation.OperationList;
import edu.teltevex.CAST.ArchaeoFusion.parsers.GeoTIFF;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystem;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystemList;
import edu.teltevex.CAST.ArchaeoFusion.projection.Reprojector;
import edu.teltevex.CAST.ArchaeoFusion.surface.Surface;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * A survey: named tiles placed in one local frame (metres, X to the right of the azimuth, Y along
 * it) whose origin lies at the survey data's longitude and latitude, with its band names, its
 * operation stack, GPR slice information and the panel that shows it in the survey list.
 */
public class Survey {
    private String name;
    private SurveyData surveyData = new SurveyData();
    private String[] bandNames;
    private Vector<SurveyTile> surveyTileList = new Vector<SurveyTile>();
    private OperationList operationList = new OperationList();
    private Vector<GPRSliceInfo> gprSliceInfoList = new Vector<GPRSliceInfo>();
    private Vector<SurveyTile> selectedSurveyTiles = new Vector<SurveyTile>();
    private SurveyPanel surveyPanel;
    private boolean markedForLoading = true;
    private boolean markedForUnloading = false;
    private double alpha = 1.0;
    private Statistics currentImageStatistics;
    private Statistics differenceImageStatistics;
    private Boundary surveyBoundaryInMeters;
    private Boundary surveyBoundaryInDegrees;
    private Coordinate surveyReferenceCoordinate;

    public Survey(String name) {
        this.name = name;
        surveyPanel = new SurveyPanel(this);
    }

    /**
     * Wraps each tile data in a SurveyTile. A tile without a current image starts with a copy of
     * its source image.
     */
    public Survey(String name, SurveyData surveyData, Vector<SurveyTileData> surveyTileDataList) {
        this.name = name;
        this.surveyData = surveyData;
        for (SurveyTileData surveyTileData : surveyTileDataList) {
            // A current image is made only where it is missing and a source image exists. It is
            // taken from a clone of the tile data, not from the source array itself.
            if (surveyTileData.getCurrentImage() == null && surveyTileData.getSourceImage() != null) {
                surveyTileData.setCurrentImage(surveyTileData.clone().getSourceImage());
            }
            surveyTileList.add(new SurveyTile(surveyTileData));
        }
        // The panel is built after the tile list is filled.
        surveyPanel = new SurveyPanel(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        if (surveyPanel != null) {
            surveyPanel.refresh();
        }
    }

    public String toString() {
        return name;
    }

    public SurveyData getSurveyData() {
        return surveyData;
    }

    public void setSurveyData(SurveyData surveyData) {
        this.surveyData = surveyData;
        // A new longitude, latitude or azimuth moves every tile in degrees, so the cached
        // boundaries of the survey and of its tiles are dropped.
        clearBoundary();
    }

    public String[] getBandNames() {
        return bandNames;
    }

    public void setBandNames(String[] bandNames) {
        this.bandNames = bandNames;
        if (surveyPanel != null) {
            surveyPanel.refresh();
        }
    }

    public Vector<SurveyTile> getSurveyTileList() {
        return surveyTileList;
    }

    /** Sets the tiles; the panel gets one set of band controls per band. */
    public void setSurveyTileList(Vector<SurveyTile> surveyTileList) {
        this.surveyTileList = surveyTileList;
        // The bounds and both statistics are dropped and rebuilt lazily from the new tiles on next
        // use.
        clearBoundary();
        currentImageStatistics = null;
        differenceImageStatistics = null;
        surveyPanel.refresh();
    }

    public OperationList getOperationList() {
        return operationList;
    }

    public void setOperationList(OperationList operationList) {
        this.operationList = operationList;
        UniversalMessenger.post("operationListChanged");
    }

    public Vector<GPRSliceInfo> getGPRSliceInfoList() {
        return gprSliceInfoList;
    }

    public void setGPRSliceInfoList(Vector<GPRSliceInfo> gprSliceInfoList) {
        this.gprSliceInfoList = gprSliceInfoList;
    }

    public SurveyPanel getSurveyPanel() {
        return surveyPanel;
    }

    /** The number of bands of the tiles (0 without tiles). */
    public int getNumberOfBands() {
        if (surveyTileList == null || surveyTileList.isEmpty()) {
            return 0;
        }
        // Only the first tile is asked, so all tiles are taken to hold the same number of bands.
        return surveyTileList.get(0).getNumberOfBands();
    }

    public boolean isMarkedForLoading() {
        return markedForLoading;
    }

    public void setMarkedForLoading(boolean markedForLoading) {
        this.markedForLoading = markedForLoading;
    }

    public boolean isMarkedForUnloading() {
        return markedForUnloading;
    }

    public void setMarkedForUnloading(boolean markedForUnloading) {
        this.markedForUnloading = markedForUnloading;
    }

    public boolean isSelected() {
        return surveyPanel.isSelected();
    }

    public boolean isViewed() {
        return surveyPanel.isActive();
    }

    public boolean isSummed() {
        return surveyPanel.isSummed();
    }

    /** Opacity of the survey's textures, 0 to 1. */
    public double getAlpha() {
        return alpha;
    }

    public SurveyTile getSurveyTileByTileIndex(int index) {
        return surveyTileList.get(index);
    }

    /** The tile of that name, or null. */
    public SurveyTile getSurveyTileByTileName(String tileName) {
        for (SurveyTile surveyTile : surveyTileList) {
            if (surveyTile.getName().equals(tileName)) {
                return surveyTile;
            }
        }
        return null;
    }

    /** The tiles covering the survey point (x,y) in metres, edges included. */
    public Vector<SurveyTile> getSurveyTilesAtMeters(double x, double y) {
        Vector<SurveyTile> tiles = new Vector<SurveyTile>();
        for (SurveyTile surveyTile : surveyTileList) {
            // The bounds are inclusive, so a point on an edge shared by two tiles returns both.
            if (x >= surveyTile.getMinSurveyMetersX() && x <= surveyTile.getMaxSurveyMetersX()
                    && y >= surveyTile.getMinSurveyMetersY() && y <= surveyTile.getMaxSurveyMetersY()) {
                tiles.add(surveyTile);
            }
        }
        return tiles;
    }

    public Vector<SurveyTile> getSelectedSurveyTiles() {
        return selectedSurveyTiles;
    }

    /**
     * Selects the given tiles. While the open operation filters by tile, the given tiles are
     * toggled in its tile filter and the selection shows the operation's tiles.
     */
    public void setSelectedSurveyTiles(Vector<SurveyTile> selectedSurveyTiles) {
        Operation openOperation = getOpenOperation();
        // While the open operation filters by selected tiles, clicking a tile already in its
        // filter removes it. The selection then becomes all of the operation's tiles.
        if (openOperation != null && openOperation.getFilterType() == Operation.FilterType.SELECTED_TILES) {
            for (SurveyTile surveyTile : selectedSurveyTiles) {
                openOperation.toggleOperatedTile(surveyTile);
            }
            selectedSurveyTiles = new Vector<SurveyTile>(openOperation.getOperatedTiles());
        }
        // This resets the selectedSurveyTiles field, so the new selection is assigned after it.
        deselectAllTiles();
        this.selectedSurveyTiles = selectedSurveyTiles;
        for (SurveyTile surveyTile : selectedSurveyTiles) {
            surveyTile.setSelected(true);
        }
    }

    public void deselectAllTiles() {
        for (SurveyTile surveyTile : surveyTileList) {
            surveyTile.setSelected(false);
        }
        selectedSurveyTiles = new Vector<SurveyTile>();
    }

    /** The current image value of the tile covering survey metres (x,y), NaN where no tile is. */
    public double getCurrentImageNearestPixel(double x, double y, int band) {
        // Only the first covering tile in list order is used, even if its current image is null.
        for (SurveyTile surveyTile : getSurveyTilesAtMeters(x, y)) {
            return nearestPixel(surveyTile, surveyTile.getSurveyTileData().getCurrentImage(), x, y, band);
        }
        return Double.NaN;
    }

    /** The difference image value of the tile covering survey metres (x,y), NaN where none is. */
    public double getDifferenceImageNearestPixel(double x, double y, int band) {
        // Unlike the current image, tiles without a difference image are skipped and the next
        // covering tile is tried.
        for (SurveyTile surveyTile : getSurveyTilesAtMeters(x, y)) {
            if (surveyTile.getDifferenceImage() != null) {
                return nearestPixel(surveyTile, surveyTile.getDifferenceImage(), x, y, band);
            }
        }
        return Double.NaN;
    }

    private static double nearestPixel(SurveyTile surveyTile, double[][][] image, double x, double y, int band) {
        if (image == null) {
            return Double.NaN;
        }
        SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
        // Metres are mapped to a pixel index. For example, offset 0, tile 10 m wide and 200
        // pixels: x = 2.5 gives 50, and x = 10 gives 200, which is clamped to 199.
        int px = (int) ((x - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX() * image.length);
        int py = (int) ((y - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY() * image[0].length);
        // The far edges belong to the last pixel.
        px = Math.max(0, Math.min(image.length - 1, px));
        py = Math.max(0, Math.min(image[0].length - 1, py));
        // A band outside the pixel gives NaN rather than an exception.
        if (band < 0 || band >= image[px][py].length) {
            return Double.NaN;
        }
        return image[px][py][band];
    }

    public Statistics getCurrentImageStatistics() {
        // Null means not yet computed or invalidated. rebuildStatistics recomputes both at once
        // instead.
        if (currentImageStatistics == null) {
            currentImageStatistics = Statistics.createSurveyStatistics(this);
        }
        return currentImageStatistics;
    }

    public Statistics getDifferenceImageStatistics() {
        if (differenceImageStatistics == null) {
            differenceImageStatistics = createDifferenceStatistics();
        }
        return differenceImageStatistics;
    }

    private Statistics createDifferenceStatistics() {
        Statistics statistics = new Statistics(getNumberOfBands());
        for (SurveyTile surveyTile : surveyTileList) {
            if (surveyTile.getDifferenceImage() != null) {
                statistics.update(surveyTile.getDifferenceImage());
            }
        }
        return statistics;
    }

    public void rebuildStatistics() {
        currentImageStatistics = Statistics.createSurveyStatistics(this);
        differenceImageStatistics = createDifferenceStatistics();
    }

    /** The union of the tiles' extents in survey metres. */
    public Boundary getSurveyBoundaryInMeters() {
        if (surveyBoundaryInMeters == null) {
            // Cached until clearBoundary. With no tiles the result has infinite, inverted bounds.
            double minX = Double.POSITIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            for (SurveyTile surveyTile : surveyTileList) {
                minX = Math.min(minX, surveyTile.getMinSurveyMetersX());
                minY = Math.min(minY, surveyTile.getMinSurveyMetersY());
                maxX = Math.max(maxX, surveyTile.getMaxSurveyMetersX());
                maxY = Math.max(maxY, surveyTile.getMaxSurveyMetersY());
            }
            surveyBoundaryInMeters = new Boundary(minX, minY, maxX, maxY);
        }
        return surveyBoundaryInMeters;
    }

    /** The union of the tiles' longitude (x) and latitude (y) extents in degrees. */
    public Boundary getSurveyBoundaryInDegrees() {
        if (surveyBoundaryInDegrees == null) {
            double minLon = Double.POSITIVE_INFINITY;
            double minLat = Double.POSITIVE_INFINITY;
            double maxLon = Double.NEGATIVE_INFINITY;
            double maxLat = Double.NEGATIVE_INFINITY;
            for (SurveyTile surveyTile : surveyTileList) {
                // A tile's degree extent depends on this survey's reference point and azimuth.
                Boundary boundary = surveyTile.getBoundaryInDegrees(this);
                minLon = Math.min(minLon, boundary.getMinX());
                minLat = Math.min(minLat, boundary.getMinY());
                maxLon = Math.max(maxLon, boundary.getMaxX());
                maxLat = Math.max(maxLat, boundary.getMaxY());
            }
            surveyBoundaryInDegrees = new Boundary(minLon, minLat, maxLon, maxLat);
        }
        return surveyBoundaryInDegrees;
    }

    public void clearBoundary() {
        surveyBoundaryInMeters = null;
        surveyBoundaryInDegrees = null;
        if (surveyTileList != null) {
            for (SurveyTile surveyTile : surveyTileList) {
                surveyTile.clearBoundary();
            }
        }
    }

    /**
     * The earth coordinate of survey point (x,y) in metres: the point of the survey's tangent
     * plane at its reference point, the inverse of Coordinate.setSurveyCoordinates, which is set
     * on the result.
     */
    public Coordinate getCoordinate(double x, double y) {
        final double d2r = Math.PI / 180.0;
        final double a = World.majorAxis;
        final double b = World.minorAxis;
        // e2 is the squared eccentricity of the ellipsoid.
        final double e2 = 1.0 - (b * b) / (a * a);
        final double longitude = surveyData.getGeodeticLongitude() * d2r;
        final double latitude = surveyData.getGeodeticLatitude() * d2r;
        final double azimuth = surveyData.getAzimuth() * d2r;
        final double c1 = Math.cos(longitude), s1 = Math.sin(longitude);
        final double c2 = Math.cos(latitude), s2 = Math.sin(latitude);
        final double c3 = Math.cos(azimuth), s3 = Math.sin(azimuth);
        // The prime vertical radius of curvature at the reference latitude.
        final double nt = a / Math.sqrt(1.0 - e2 * s2 * s2);
        // The distance along z between the ellipsoid centre and the point where the normal at the
        // reference point crosses the polar axis. It is 0 at the equator.
        final double tz = s2 * nt * e2;
        // Survey X and Y axes in earth-centred coordinates (the rows used by setSurveyCoordinates).
        final double[] xAxis = {-c3 * s1 + s3 * s2 * c1, c3 * c1 + s3 * s2 * s1, -s3 * c2};
        final double[] yAxis = {-s3 * s1 - c3 * s2 * c1, s3 * c1 - c3 * s2 * s1, c3 * c2};
        // The reference point, measured from (0,0,-tz), lies at nt along the vertical.
        final double px = nt * c2 * c1 + x * xAxis[0] + y * yAxis[0];
        final double py = nt * c2 * s1 + x * xAxis[1] + y * yAxis[1];
        // nt * s2 - tz equals nt * (1 - e2) * sin(latitude), the earth-centred z of a point at
        // height 0.
        final double pz = nt * s2 + x * xAxis[2] + y * yAxis[2] - tz;
        Coordinate coordinate = Coordinate.createCoordinateXYZ(px, py, pz);
        // Fills the result's survey X and Y from this survey, so they should come back as x and y.
        coordinate.setSurveyCoordinates(this);
        return coordinate;
    }

    /** The reference point, once findSurveyReferenceEarthIntercept has placed it (else null). */
    public Coordinate getSurveyReferenceCoordinate() {
        return surveyReferenceCoordinate;
    }

    /** Places the reference point on the earth ellipsoid at the survey's longitude and latitude. */
    public void findSurveyReferenceEarthIntercept() {
        // At height 0, on the ellipsoid surface.
        surveyReferenceCoordinate = Coordinate.createCoordinateGeodeticLLA(
                surveyData.getGeodeticLongitude(), surveyData.getGeodeticLatitude(), 0.0);
    }

    public Operation getOpenOperation() {
        // The last open operation in the list, or null.
        return operationList.getLastOpenOperation();
    }

    /** Sets the open operation's box from two clicked points (while an operation is open). */
    public void setOperationBounds(Coordinate first, Coordinate second) {
        Operation operation = getOpenOperation();
        // Clicks do nothing unless an operation is open and both points exist.
        if (operation == null || first == null || second == null) {
            return;
        }
        operation.setBoundaryIfOpen(first.getSurveyX(), first.getSurveyY(), second.getSurveyX(), second.getSurveyY());
    }

    /** Orders the open operation's box so that min is below max, as the filters read it. */
    public void finalizeFilterSelection() {
        Operation operation = getOpenOperation();
        if (operation == null || operation.getBoundary() == null) {
            return;
        }
        Boundary box = operation.getBoundary();
        // For example, a box from (5,2) to (1,8) becomes (1,2) to (5,8).
        operation.setBoundaryIfOpen(Math.min(box.getMinX(), box.getMaxX()), Math.min(box.getMinY(), box.getMaxY()),
                Math.max(box.getMinX(), box.getMaxX()), Math.max(box.getMinY(), box.getMaxY()));
    }

    public void createSurface(double scale) {
        // Requires a current project.
        Project.getCurrentProject().addSurface(Surface.createSurface(this, scale));
    }

    public void createSurfaceOnSurface(double scale) {
        Project.getCurrentProject().addSurface(Surface.createSurfaceOnSurface(this, scale));
    }

    /** Adds an ellipsoid surface over the survey's longitude/latitude extent. */
    public void createEllipsoidSurface(String surfaceName) {
        Boundary degrees = getSurveyBoundaryInDegrees();
        Project.getCurrentProject().addSurface(Surface.createEllipsiodShardSurface(surfaceName,
                World.majorAxis, World.minorAxis, degrees.getMinX(), degrees.getMaxX(), 10,
                degrees.getMinY(), degrees.getMaxY(), 10));
    }

    public void goTo() {
        UniversalMessenger.post("setViewPoint", Double.valueOf(surveyData.getGeodeticLongitude()),
                Double.valueOf(surveyData.getGeodeticLatitude()));
    }

    /**
     * Loads a GeoTIFF (with an optional .tfw world file) as a survey of one tile: the tile holds
     * the raster, the survey's reference point is the image's lower left corner and its azimuth
     * and size follow the image's left and lower edges. The survey is added to the project.
     */
    public static Survey loadGeoTIFFAsSurvey(String fileName) throws IOException {
        GeoTIFF geoTIFF = new GeoTIFF();
        geoTIFF.load(fileName);
        // Files lacking a model type or a transform are rejected before any reprojection.
        if (geoTIFF.getModelType() == null || geoTIFF.getTransform() == null) {
            throw new IOException("No geographic model in " + fileName);
        }
        CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(geoTIFF);
        if (coordinateSystem == null) {
            throw new IOException("Unknown coordinate system in " + fileName);
        }
        double[] lowerLeft = geoTIFF.getLowerLeftCoordinate();
        double[] upperLeft = geoTIFF.getUpperLeftCoordinate();
        double[] lowerRight = geoTIFF.getLowerRightCoordinate();
        double[][] corners = {
            {lowerLeft[0], lowerLeft[1], 0.0},
            {upperLeft[0], upperLeft[1], 0.0},
            {lowerRight[0], lowerRight[1], 0.0}};
        Reprojector reprojector = new Reprojector();
        try {
            reprojector.setNewSourceCoordinateSystem(coordinateSystem);
            // The corners are reprojected in place. Their first two values are then read as
            // longitude and latitude.
            reprojector.reprojectSourceToTarget(corners);
        } catch (Exception exception) {
            // Every reprojection failure is raised as an IOException that keeps the cause.
            throw new IOException("Cannot reproject " + fileName + ": " + exception.getMessage(), exception);
        }

        // Measure the upper left and lower right corners in a north-up frame at the lower left.
        SurveyData surveyData = new SurveyData();
        surveyData.setGeodeticLongitude(corners[0][0]);
        surveyData.setGeodeticLatitude(corners[0][1]);
        Coordinate up = Coordinate.createCoordinateGeodeticLLA(corners[1][0], corners[1][1], 0.0);
        up.setSurveyCoordinates(corners[0][0], corners[0][1], 0.0);
        Coordinate right = Coordinate.createCoordinateGeodeticLLA(corners[2][0], corners[2][1], 0.0);
        right.setSurveyCoordinates(corners[0][0], corners[0][1], 0.0);
        // This is the angle of the image's left edge, measured from north towards east. An upper
        // left corner due north of the lower left gives 0, and one due east gives 90.
        surveyData.setAzimuth(Math.atan2(up.getSurveyX(), up.getSurveyY()) * 180.0 / Math.PI);

        SurveyTileData surveyTileData = new SurveyTileData();
        surveyTileData.setFileFormat(SurveyTileData.FileFormat.TIFF);
        surveyTileData.setSourceFileName(new File(fileName).getName());
        // The tile sizes are the lengths of the lower and left edges in metres, whatever the
        // azimuth.
        surveyTileData.setTileSizeX(Math.hypot(right.getSurveyX(), right.getSurveyY()));
        surveyTileData.setTileSizeY(Math.hypot(up.getSurveyX(), up.getSurveyY()));
        double[][][] image = geoTIFF.getTIFFImageDataInXYFormat();
        surveyTileData.setSourceImage(image);
        // The sensor count is the number of values in the first pixel.
        surveyTileData.setNumberOfSensors(image[0][0].length);

        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        tiles.add(surveyTileData);
        String surveyName = new File(fileName).getName();
        // Only an extension after a non-leading dot is cut: "a.b.tif" gives "a.b", while ".tif"
        // stays ".tif".
        if (surveyName.lastIndexOf('.') > 0) {
            surveyName = surveyName.substring(0, surveyName.lastIndexOf('.'));
        }
        Survey survey = new Survey(surveyName, surveyData, tiles);
        // Requires a current project. The survey is added to it before being returned.
        Project.getCurrentProject().addSurvey(survey);
        return survey;
    }
}
