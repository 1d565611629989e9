/*
 * Accumulates per-band minimum, maximum, sum, sum of squares and count from image arrays, derives
 * mean and population standard deviation from those running totals, and sorts values into per-band
 * histograms. The array update overloads pass each value to updateQuick and then recompute mean
 * and deviation once per band, while update(band, value) refreshes them after every value.
 * Histogram building reads the min and max already gathered, so the update calls must come first
 * for the bins to mean anything. The static factories walk a survey's tiles, optionally limited by
 * an operation's bounding box or tile selection, and a StatisticsPanel can be attached to display
 * the result.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

/**
 * Class for calculating mean and standard deviation for the
 * values in an array.
 */
public class Statistics
{
    /**
     * One row per band; the constructor gives each row 200 bins, and the buildSurvey methods
     * replace the whole array with numberOfPoints bins per band. Only buildImageHistogram fills
     * it; the update methods never touch it.
     */
    double[][] histogram = null;
    double [] mean;
    double [] min;
    double [] max;
    double [] sum;
    double [] sumSquares;
    double [] standardDeviation;
    /**
     * Counts only non-NaN values, so it can be lower than the number of array cells visited.
     */
    int [] numberOfDataPoints;
    int numberOfBands = 0;
    StatisticsPanel panel;

    public Statistics(int numberOfBands)
    {
        this.numberOfBands = numberOfBands;
        histogram = new double[numberOfBands][200];
        mean = new double[numberOfBands];
        min = new double[numberOfBands];
        max = new double[numberOfBands];
        standardDeviation = new double[numberOfBands];
        numberOfDataPoints = new int[numberOfBands];
        sum = new double[numberOfBands];
        sumSquares = new double[numberOfBands];

        // initialize min to avoid the initial value
        // being the min value
        for(int band=0; band<min.length; band++)
        {
            // Starting at positive infinity lets the first finite value replace it; until a value
            // arrives, min stays at positive infinity and max at negative infinity.
            min[band]=Double.POSITIVE_INFINITY;
        }

        // initialize max to avoid the initial value
        // being the max value
        for(int band=0; band<max.length; band++)
        {
            max[band]=Double.NEGATIVE_INFINITY;
        }
    }

    public int getNumberOfBands()
    {
        return numberOfBands;
    }

    public void setPanel(StatisticsPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Returns the attached panel if one is set; otherwise it builds a new one, whose constructor
     * calls setPanel(this), so later calls return that same panel.
     */
    public StatisticsPanel getStatisticsPanel()
    {
        if(panel == null)
        {
            return new StatisticsPanel(this);
        }
        return panel;
    }
    
    /**
     * Walks x, y, z and then band, ignoring bands at or beyond numberOfBands. The totals keep
     * growing across calls, so the results describe every value seen so far, not just this array.
     */
    public void update(float [][][][] data)
    {
        for(int x=0; x<data.length; x++)
        {
            for(int y=0; y<data[x].length; y++)
            {
                for(int z=0; z<data[x][y].length; z++)
                {
                    for(int band=0; band<data[x][y][z].length && band<min.length; band++)
                    {
                        updateQuick(band, data[x][y][z][band]);
                    }
                }
            }
        }

        // Recomputed from the running totals for every band as the population deviation sqrt(E[v²]
        // − mean²). For values 2 and 4, sum 6 and sumSquares 20 give mean 3 and sqrt(10 − 9) = 1.
        // A band with no values yet gets 0/0, so its mean and deviation are NaN.
        for(int band=0; band<numberOfBands; band++)
        {
            mean[band] = sum[band]/numberOfDataPoints[band];
            standardDeviation[band] = Math.sqrt(( sumSquares[band] / numberOfDataPoints[band]) - (mean[band]*mean[band]));
        }
    }

    /**
     * Same traversal and final recomputation as the float overload, for double data.
     */
    public void update(double [][][][] data)
    {
        for(int x=0; x<data.length; x++)
        {
            for(int y=0; y<data[x].length; y++)
            {
                for(int z=0; z<data[x][y].length; z++)
                {
                    for(int band=0; band<data[x][y][z].length && band<min.length; band++)
                    {
                        updateQuick(band, data[x][y][z][band]);
                    }
                }
            }
        }

        for(int band=0; band<numberOfBands; band++)
        {
            mean[band] = sum[band]/numberOfDataPoints[band];
            standardDeviation[band] = Math.sqrt(( sumSquares[band] / numberOfDataPoints[band]) - (mean[band]*mean[band]));
        }
    }

    /**
     * Treats the array as x by y with the band index last, the layout the survey factories below
     * pass in as each tile's current image.
     */
    public void update(double [][][] data)
    {
        for(int x=0; x<data.length; x++)
        {
            for(int y=0; y<data[x].length; y++)
            {
                for(int band=0; band<data[x][y].length && band<min.length; band++)
                {
                    updateQuick(band, data[x][y][band]);
                }
            }
        }

        // band is the 3rd dimension of the data array
        for(int band=0; band<numberOfBands; band++)
        {
            mean[band] = sum[band]/numberOfDataPoints[band];
            standardDeviation[band] = Math.sqrt(( sumSquares[band] / numberOfDataPoints[band]) - (mean[band]*mean[band]));
        }
    }

    public void update(double [][] data)
    {
        // a 2D array only fills band 0, which must exist
        if(min.length < 1)
        {
            return;
        }

        for(int x=0; x<data.length; x++)
        {
            for(int y=0; y<data[x].length; y++)
            {
                updateQuick(0, data[x][y]);
            }
        }
        // Only band 0 is refreshed here; other bands keep whatever mean and deviation they had.
        mean[0] = sum[0]/numberOfDataPoints[0];
        standardDeviation[0] = Math.sqrt(( sumSquares[0] / numberOfDataPoints[0]) - (mean[0]*mean[0]));
    }

    public void update(float [][][] data)
    {
        for(int x=0; x<data.length; x++)
        {
            for(int y=0; y<data[x].length; y++)
            {
                for(int band=0; band<data[x][y].length && band<min.length; band++)
                {
                    updateQuick(band, data[x][y][band]);
                }
            }
        }

        // band is the 3rd dimension of the data array
        for(int band=0; band<numberOfBands; band++)
        {
            mean[band] = sum[band]/numberOfDataPoints[band];
            standardDeviation[band] = Math.sqrt(( sumSquares[band] / numberOfDataPoints[band]) - (mean[band]*mean[band]));
        }
    }

    /**
     * Float counterpart of the 2D overload: every value goes to band 0, and nothing happens when
     * there are no bands.
     */
    public void update(float [][] data)
    {
        if(min.length < 1)
        {
            return;
        }

        for(int x=0; x<data.length; x++)
        {
            for(int y=0; y<data[x].length; y++)
            {
                updateQuick(0, data[x][y]);
            }
        }
        mean[0] = sum[0]/numberOfDataPoints[0];
        standardDeviation[0] = Math.sqrt(( sumSquares[0] / numberOfDataPoints[0]) - (mean[0]*mean[0]));
    }

    /**
     * Adds one value to a band and refreshes that band's mean and deviation at once, which costs a
     * division and a square root per value; the array overloads use updateQuick and recompute once
     * at the end instead. The band must be below numberOfBands or the array access throws.
     */
    public void update(int band, double value)
    {
        if(Double.isNaN(value))
        {
            return;
        }
        if(value < min[band]) {
            min[band] = value;
        }
        if(value > max[band]) {
            max[band] = value;
        }
        sum[band] += value;
        sumSquares[band] += (value*value);
        numberOfDataPoints[band]++;
        mean[band] = sum[band]/numberOfDataPoints[band];
        standardDeviation[band] = Math.sqrt(( sumSquares[band] / numberOfDataPoints[band]) - (mean[band]*mean[band]));
    }

    /**
     * Float variant of the single-value update, with the same NaN skip and immediate refresh.
     */
    public void update(int band, float value)
    {
        if(Float.isNaN(value))
        {
            return;
        }
        if(value < min[band]) {
            min[band] = value;
        }
        if(value > max[band]) {
            max[band] = value;
        }
        sum[band] += value;
        sumSquares[band] += (value*value);
        numberOfDataPoints[band]++;
        mean[band] = sum[band]/numberOfDataPoints[band];
        standardDeviation[band] = Math.sqrt(( sumSquares[band] / numberOfDataPoints[band]) - (mean[band]*mean[band]));
    }

    /**
     * Accumulates without recomputing mean or deviation, so callers must run the recomputation
     * loop afterwards. NaN marks missing data and is skipped entirely, including from the count.
     */
    private void updateQuick(int band, double value)
    {
        if(Double.isNaN(value))
        {
            return;
        }
        if(value < min[band]) {
            min[band] = value;
        }
        if(value > max[band]) {
            max[band] = value;
        }
        sum[band] += value;
        sumSquares[band] += (value*value);
        numberOfDataPoints[band]++;
    }

    private void updateQuick(int band, float value)
    {
        if(Float.isNaN(value))
        {
            return;
        }
        if(value < min[band]) {
            min[band] = value;
        }
        if(value > max[band]) {
            max[band] = value;
        }
        sum[band] += value;
        sumSquares[band] += (value*value);
        numberOfDataPoints[band]++;
    }

    /**
     * Returns the internal array itself, so later updates show through and writes by the caller
     * change these statistics.
     */
    public double [] getMean()
    {
        return mean;
    }

    public double [] getStandardDeviation()
    {
        return standardDeviation;
    }

    public double [][] getHistogram()
    {
        return histogram;
    }

    /**
     * With zero bands the histogram has no rows and null is returned; otherwise a band out of
     * range throws.
     */
    public double [] getHistogram(int band)
    {
        if(histogram.length == 0)
        {
            return null;
        }
        return histogram[band];
    }

    /**
     * This and the other single-band getters return NaN when there are no bands rather than
     * throwing.
     */
    public double getMax(int band)
    {
        if(max.length == 0)
        {
            // TODO: exception
            return Double.NaN;
        }
        return max[band];
    }

    public double getMean(int band)
    {
        if(mean.length == 0)
        {
            // TODO: exception
            return Double.NaN;
        }
        return mean[band];
    }

    public double getMin(int band)
    {
        if(min.length == 0)
        {
            // TODO: exception
            return Double.NaN;
        }
        return min[band];
    }


    public double getStandardDeviation(int band)
    {
        if(standardDeviation.length == 0)
        {
            // TODO: exception
            return Double.NaN;
        }
        return standardDeviation[band];
    }

    /**
     * Discards any earlier histogram and bins every pixel of every tile's current image. It uses
     * the min and max already accumulated, so the statistics must have been filled from the same
     * survey first.
     */
    public void buildSurveyHistogram(Survey survey, int numberOfPoints)
    {
        histogram = new double[survey.getNumberOfBands()][numberOfPoints];

        for(SurveyTile surveyTile : survey.getSurveyTileList())
        {
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            double [][][] image = surveyTileData.getCurrentImage();
            buildImageHistogram(image);
        }
    }

    /**
     * Like buildSurveyHistogram but counts only the pixels the operation selects, using the same
     * tile filtering as createSurveyFilterStatistics. A filter type other than the three handled
     * leaves the tile out.
     */
    public void buildSurveyFilterHistogram(Survey survey, Operation operation, int numberOfPoints)
    {
        histogram = new double[survey.getNumberOfBands()][numberOfPoints];

        for(SurveyTile surveyTile : survey.getSurveyTileList())
        {
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            double [][][] image = surveyTileData.getCurrentImage();
            int width = image.length;
            int height = image[0].length;

            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;

            if(operation.getFilterType() == Operation.FilterType.BOUNDING_BOX)
            {
                // Maps the boundary from survey coordinates to pixel indices: subtract the tile's
                // offset, divide by the tile size to get a fraction of the tile, then scale by the
                // pixel count. For a boundary from 5 to 8 with offset 0, tile size 10 and width
                // 100, minX is 50 + 1 = 51 and maxX is 80, so columns 51 through 79 are binned.
                minX = (int)(((operation.getBoundary().getMinX() - surveyTileData.getSurveyOffsetX())/surveyTileData.getTileSizeX()) * width)+1;
                minY = (int)(((operation.getBoundary().getMinY() - surveyTileData.getSurveyOffsetY())/surveyTileData.getTileSizeY()) * height)+1;
                maxX = (int)(((operation.getBoundary().getMaxX() - surveyTileData.getSurveyOffsetX())/surveyTileData.getTileSizeX()) * width);
                maxY = (int)(((operation.getBoundary().getMaxY() - surveyTileData.getSurveyOffsetY())/surveyTileData.getTileSizeY()) * height);
                // Clamping keeps the loops inside the image; the test that follows skips tiles the
                // box misses entirely.
                if(minX < 0)
                {
                    minX=0;
                }
                if(minY < 0)
                {
                    minY=0;
                }
                if(maxX > width)
                {
                    maxX = width;
                }
                if(maxY > height)
                {
                    maxY = height;
                }

                // bounding coordinates not inside tile we're looking at
                if( (maxX<0) | (maxY<0) | (minX>width) | (minY>height) | (minX>=maxX) | (minY>=maxY))
                {
                    continue;
                }

                buildImageHistogram(image, minX, maxX, minY, maxY);
            }
            else if(operation.getFilterType() == Operation.FilterType.SELECTED_TILES)
            {
                // SELECTED_TILES uses the whole image of each tile the operation covers.
                if(operation.isOperatesOn(surveyTile))
                {
                    buildImageHistogram(image);
                }
            }
            else if(operation.getFilterType() == Operation.FilterType.NONE)
            {
                buildImageHistogram(image);
            }
        }
    }

    /**
     * Covers every pixel; needs a non-empty image because image[0] supplies the height.
     */
    public void buildImageHistogram(double [][][] image)
    {
        buildImageHistogram(image, 0, image.length, 0, image[0].length);
    }

    /**
     * Bins pixels in the half-open ranges [minX, maxX) and [minY, maxY) for each band present in
     * both the image and these statistics.
     */
    public void buildImageHistogram(double [][][] image, int minX, int maxX, int minY, int maxY)
    {
        for(int x=minX; x<maxX; x++)
        {
            for(int y=minY; y<maxY; y++)
            {
                for(int band=0; band<image[0][0].length && band<min.length; band++)
                {
                    if(!Double.isNaN(image[x][y][band]))
                    {
                        // Scales the value's position between the band's min and max onto the bin
                        // count. With min 0, max 10 and 200 bins, 5 maps to bin 100 and 10 maps to
                        // 200, which the next step pulls back into the last bin. If min equals max
                        // the division gives 0/0 = NaN, which casts to index 0.
                        int histogramIndex = (int)(((image[x][y][band]-min[band])/(max[band]-min[band])) * histogram[band].length);
                        if(histogramIndex == histogram[band].length)
                        {
                            histogramIndex--;
                        }
                        // Values outside the recorded min and max fall here and are reported to
                        // standard error with a stack trace instead of being counted.
                        if(histogramIndex >= 0 && histogramIndex < histogram[band].length) {
                            histogram[band][histogramIndex]++;
                        } else {
                            System.err.println("ERROR ERROR ERROR!!!!!!!!!");
                            System.err.println("image[x][y][band] "+image[x][y][band]);
                            System.err.println("min[band] "+min[band]);
                            System.err.println("max[band] "+max[band]);
                            System.err.println("histogram[band].length "+histogram[band].length);
                            System.err.println("histogramIndex "+histogramIndex);
                            new Exception().printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds statistics over every pixel of every tile in the survey, one band per survey band;
     * the histogram is left at its 200 empty bins.
     */
    public static Statistics createSurveyStatistics(Survey survey)
    {
        Statistics statistics = new Statistics(survey.getNumberOfBands());

        for(SurveyTile surveyTile : survey.getSurveyTileList())
        {
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            double [][][] image = surveyTileData.getCurrentImage();
            statistics.update(image);
        }

        return statistics;
    }

    /**
     * Builds statistics over only the pixels an operation targets: a bounding box limits each tile
     * to a pixel rectangle, SELECTED_TILES keeps the whole tiles the operation covers, and NONE
     * keeps every tile. A null operation yields empty statistics.
     */
    public static Statistics createSurveyFilterStatistics(Survey survey, Operation operation)
    {
        Statistics statistics = new Statistics(survey.getNumberOfBands());

        // without an operation there is nothing to filter, return empty statistics
        if(operation == null)
        {
            return statistics;
        }

        for(SurveyTile surveyTile : survey.getSurveyTileList())
        {
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            double [][][] image = surveyTileData.getCurrentImage();
            int width = image.length;
            int height = image[0].length;

            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;

            if(operation.getFilterType() == Operation.FilterType.BOUNDING_BOX)
            {
                minX = (int)(((operation.getBoundary().getMinX() - surveyTileData.getSurveyOffsetX())/surveyTileData.getTileSizeX()) * width)+1;
                minY = (int)(((operation.getBoundary().getMinY() - surveyTileData.getSurveyOffsetY())/surveyTileData.getTileSizeY()) * height)+1;
                maxX = (int)(((operation.getBoundary().getMaxX() - surveyTileData.getSurveyOffsetX())/surveyTileData.getTileSizeX()) * width);
                maxY = (int)(((operation.getBoundary().getMaxY() - surveyTileData.getSurveyOffsetY())/surveyTileData.getTileSizeY()) * height);
                if(minX < 0)
                {
                    minX=0;
                }
                if(minY < 0)
                {
                    minY=0;
                }
                if(maxX > width)
                {
                    maxX = width;
                }
                if(maxY > height)
                {
                    maxY = height;
                }

                // bounding coordinates not inside tile we're looking at
                if( (maxX<0) | (maxY<0) | (minX>width) | (minY>height) | (minX>=maxX) | (minY>=maxY))
                {
                    continue;
                }

                // Bounding-box pixels go through update(band, value), which refreshes the mean
                // after every value, so no final recomputation loop is needed.
                for(int x=minX; x<maxX; x++)
                {
                    for(int y=minY; y<maxY; y++)
                    {
                        for(int band=0; band<image[x][y].length; band++)
                        {
                            statistics.update(band, image[x][y][band]);
                        }
                    }
                }
            }
            else if(operation.getFilterType() == Operation.FilterType.SELECTED_TILES)
            {
                if(operation.isOperatesOn(surveyTile))
                {
                    statistics.update(image);
                }
            }
            else if(operation.getFilterType() == Operation.FilterType.NONE)
            {
                statistics.update(image);
            }
        }

        return statistics;
    }

    /**
     * One line per band: the index, then min, max, mean and standard deviation separated by
     * commas.
     */
    public String toString()
    {
        String text = "";
        for(int i=0; i<mean.length; i++)
        {
            text=text+i+":   "+min[i]+", "+max[i]+", "+mean[i]+", "+standardDeviation[i]+"\n";
        }
        return text;
    }

}
