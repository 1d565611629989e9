/*
 * Static helpers that set AWT component sizes and positions, write lines of text to a file, and
 * format doubles as short strings. The main helper builds per-band histograms of survey tile
 * images. It takes tiles and band count from the survey argument, but the pixel filter comes from
 * the last active operation of the current project's active survey. Every pixel value is clamped
 * to [0, 1] by threshhold before it picks one of 200 bins.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Util {
    /**
     * Passes the three pairs straight through as minimum, preferred and maximum sizes, in that
     * order.
     */
    public static void setSize(Component component,int minimumX,int minimumY,int preferredX,int preferredY,int maximumX,int maximumY) {
        component.setMinimumSize(new Dimension(minimumX,minimumY));
        component.setPreferredSize(new Dimension(preferredX,preferredY));
        component.setMaximumSize(new Dimension(maximumX,maximumY));
    }
    /**
     * Pins the component to one size by using x and y for all three size hints.
     */
    public static void setSize(Component component,int x,int y) {
        setSize(component,x,y,x,y,x,y);
    }
    /**
     * Offsets the child by half the size difference from the parent's on-screen corner: a parent
     * at (100,50) of 400x300 and a child of 200x100 place the child at (200,150). A child larger
     * than the parent gets a negative offset and overhangs it. getLocationOnScreen needs the
     * parent to be showing on screen.
     */
    public static void center(Component centerOnComponent, Component componentToCenter) {
        Point centerOnComponentUpperLeftCorner = centerOnComponent.getLocationOnScreen();
        Dimension parentDimension = centerOnComponent.getSize();
        Dimension childDimension = componentToCenter.getSize();
        int pointX = (int)(centerOnComponentUpperLeftCorner.getX() + ((parentDimension.getWidth() - childDimension.getWidth())/2));
        int pointY = (int)(centerOnComponentUpperLeftCorner.getY() + ((parentDimension.getHeight() - childDimension.getHeight())/2));
        componentToCenter.setLocation(pointX, pointY);
    }
    /**
     * Same arithmetic as the two-component version, with the whole screen as the parent and (0,0)
     * as its corner.
     */
    public static void center(Component componentToCenter) {
        Dimension parentDimension = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension childDimension = componentToCenter.getSize();
        int pointX = (int)((parentDimension.getWidth() - childDimension.getWidth())/2);
        int pointY = (int)((parentDimension.getHeight() - childDimension.getHeight())/2);
        componentToCenter.setLocation(pointX, pointY);
    }

    /**
     * Each string is followed by a newline. IOExceptions are logged, not thrown, and the finally
     * block closes the writer even after a failed write.
     */
    public static void writeToFile(String fileName, String[] data) {
        FileWriter fileWriter = null;
        try {
            // The file written is the one named by the fileName argument.
            fileWriter = new FileWriter(fileName);
            for (int i = 0; i < data.length; i++) {
                fileWriter.write(data[i]);
                fileWriter.write('\n');
            }
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Returns null when there is no project, active survey or operation list, and a zeroed
     * histogram when there is no last active operation. Bins are doubles indexed [band][bin]. NaN
     * pixels are skipped.
     */
    public static double[][] createHistograms(Survey survey) {
        if (Project.getCurrentProject()==null || Project.getCurrentProject().getActiveSurvey()==null || Project.getCurrentProject().getActiveSurvey().getOperationList() == null)
            return null;
        // With 200 bins the index is (int)(v * 199): 0 maps to bin 0, 0.5 to bin 99 (99.5
        // truncated), and 1 to bin 199.
        double [][] histogram = new double[survey.getNumberOfBands()][200];
        Operation operation = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastActiveOperation();
        if (operation == null) {
            return histogram;
        }
        for (SurveyTile surveyTile : survey.getSurveyTileList()) {
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            double[][][] image = surveyTileData.getCurrentImage();
            int width = image.length;
            int height = image[0].length;
            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;
            if (operation.getFilterType() == Operation.FilterType.BOUNDING_BOX) {
                // Maps the boundary to pixel indices as a fraction of the tile's extent. For an
                // offset of 10, size 20 and width 100, a minX of 15 gives (5/20)*100 + 1 = 26, and
                // a maxX of 25 gives 75, so columns 26 to 74 are counted.
                minX = (int) (((operation.getBoundary().getMinX() - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX()) * width) + 1;
                minY = (int) (((operation.getBoundary().getMinY() - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY()) * height) + 1;
                maxX = (int) (((operation.getBoundary().getMaxX() - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX()) * width);
                maxY = (int) (((operation.getBoundary().getMaxY() - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY()) * height);
                
                // Clamps the range to the image so the loops below stay inside the array.
                if (minX < 0) {
                    minX = 0;
                }
                if (minY < 0) {
                    minY = 0;
                }
                if (maxX > width) {
                    maxX = width;
                }
                if (maxY > height) {
                    maxY = height;
                }
                
                // A tile whose box is empty or lies outside the image adds nothing.
                if (maxX < 0 | maxY < 0 | minX > width | minY > height | minX >= maxX | minY >= maxY) {
                    continue;
                }
                
                
                for (int x = minX; x < maxX; x++) {
                    for (int y = minY; y < maxY; y++) {
                        // The band count is read from the first pixel, so every pixel is taken to
                        // hold the same number of bands.
                        for (int band = 0; band < image[0][0].length; band++) {
                            if (!Double.isNaN(image[x][y][band])) {
                                histogram[band][(int) (threshhold(image[x][y][band], 0, 1) * (histogram[band].length - 1))]++;
                            }
                        }
                    }
                } 
            } else if (operation.getFilterType() == Operation.FilterType.SELECTED_TILES && operation.isOperatesOn(surveyTile)) {
                // Under SELECTED_TILES, a tile the operation operates on adds its whole image and
                // any other tile adds nothing.
                for (int x = 0; x < image.length; x++) {
                    for (int y = 0; y < image[0].length; y++) {
                        for (int band = 0; band < image[0][0].length; band++) {
                            if (!Double.isNaN(image[x][y][band])) {
                                histogram[band][(int) (threshhold(image[x][y][band], 0, 1) * (histogram[band].length - 1))]++;
                            }
                        }
                    }
                }           
            } else if (operation.getFilterType() == Operation.FilterType.NONE) {
                // Under NONE, every pixel of every tile is counted. A filter type not handled
                // above adds nothing.
                for (int x = 0; x < image.length; x++) {
                    for (int y = 0; y < image[0].length; y++) {
                        for (int band = 0; band < image[0][0].length; band++) {
                            if (!Double.isNaN(image[x][y][band])) {
                                histogram[band][(int) (threshhold(image[x][y][band], 0, 1) * (histogram[band].length - 1))]++;
                            }
                        }
                    }
                }          
            }
        }
        return histogram;
    }
    
    /**
     * Comparisons with NaN are false, so a NaN value is returned unchanged.
     */
    public static double threshhold(double value, double min, double max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }
    
    /**
     * Rounds half up to the nearest multiple of 1/factor: 3.14159 with factor 100 gives
     * floor(314.659) / 100 = 3.14, shown as "3.14".
     */
    public static String shortenValue(double _value, double factor)
    {
        double temp = _value*factor + 0.5;
        temp = Math.floor(temp);
        temp = temp/factor;
        String subValue = String.valueOf(temp);
        // Keeps at most four digits after the decimal point, since String.valueOf of a double
        // always contains a '.'. An exponent part, if present, is kept whole.
        int expIndex = subValue.indexOf('E');
        String exponent = expIndex < 0 ? "" : subValue.substring(expIndex);
        // For "3.141593" the dot is at index 1, so the length is 6 and the result is "3.1415". For
        // "1.2345678E-5" the result is "1.2345" plus "E-5".
        int desiredLength = Math.min(expIndex < 0 ? subValue.length() : expIndex, subValue.indexOf(".")+5);
        subValue = subValue.substring(0, desiredLength) + exponent;
        return subValue;
    }

    /**
     * Prints the stack frame of the calling code.
     */
    public static void showMe() {
        // In this array, index 0 is getStackTrace itself and index 1 is showMe.
        System.out.println("I'm here: " + Thread.currentThread().getStackTrace()[2]);
    }
}
