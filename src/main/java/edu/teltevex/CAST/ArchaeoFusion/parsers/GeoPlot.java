/*
 * Adapts three sibling files that share a base name to the tile parser interface. The constructor
 * reads the GRD text header first, because its distances fix the grid size used to read the DAT
 * values, and it also loads the GRS file. getTSData hands out the DAT array as it is.
 * updateParameters copies the file name, tile size, source image and traverse pattern into the
 * given SurveyTileData.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.PopImage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class GeoPlot extends TileFileParser {

    GeoPlotGRD geoScanGRD;
    GeoPlotGRS geoScanGRS;
    GeoPlotDAT geoScanDAT;
    File file;

    //Loads the appropriate parser file.
    public GeoPlot(File file) throws IOException {
        this.file = file;
        // Example: /surveys/site_R12.DAT becomes /surveys/site_R12. Each sibling path is that base
        // plus '.' plus the extension looked up under GRD, GRS or DAT.
        String fileNamePart = file.getAbsolutePath();

        //Strip Extension
        if (fileNamePart.lastIndexOf('.') != -1) {
            fileNamePart = fileNamePart.substring(0, fileNamePart.lastIndexOf('.'));
        }

        HashMap fileExtensions = DataUtility.getFileExtensions(fileNamePart);

        geoScanGRD = new GeoPlotGRD(fileNamePart + "." + fileExtensions.get("GRD"));
        // The int cast truncates: 20 m at 0.5 m gives 40 stations, while 20 m at 0.3 m (66.67)
        // gives 66.
        int numberOfStations = (int) (geoScanGRD.getDataDistanceX() / geoScanGRD.getSampleDistanceX());
        int numberOfTraverses = (int) (geoScanGRD.getDataDistanceY() / geoScanGRD.getSampleDistanceY());
        geoScanGRS = new GeoPlotGRS(fileNamePart + "." + fileExtensions.get("GRS"));
        geoScanDAT = new GeoPlotDAT(fileNamePart + "." + fileExtensions.get("DAT"), numberOfTraverses, numberOfStations);
    }

    @Override
    public double[][][] getTSData(SurveyTileData surveyTileData) {
        // The argument is ignored; the array is indexed [traverse][station][0].
        return geoScanDAT.getDataArray();
    }

//Updates the parameters from the GRD file
    @Override
    public void updateParameters(SurveyTileData surveyTileData) {
        surveyTileData.setSourceFileName(file.getName());
        surveyTileData.setTileSizeX(geoScanGRD.getDataDistanceX());
        surveyTileData.setTileSizeY(geoScanGRD.getDataDistanceY());
        surveyTileData.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
        // The source image is built while the pattern is still UNIDIRECTIONAL; the GRD zig-zag
        // flag is applied only afterwards.
        surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));

        if (geoScanGRD.isZigZag()) {
            surveyTileData.setTraversePattern(SurveyTileData.TraversePattern.ZIGZAG);
        } else {
            surveyTileData.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
        }
    }

    /**
     * Demo that shows a sample tile. It passes null as the SurveyTileData and discards any
     * IOException.
     */
    public static void main(String[] args) {
        try {
            GeoPlot geoscan = new GeoPlot(new File("..\\FileSamples\\Sample_Geoplot\\geoscan_R12.DAT"));
            new PopImage().setImage("GeoScan", geoscan.getSurveyNorthUpXYData(null));
        } catch (IOException ex) {
        }
    }
}
