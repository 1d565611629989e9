package com.zalberio.coordsys;

import com.zalberio.io.LittleEndianDataInput;
import com.zalberio.io.LittleEndianDataInputStream;
import com.zalberio.unit.AngularUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Grid-shift transform between NAD27 and NAD83 using the NADCON region grids loaded by init;
 * points the grids cannot handle fall back to BursaWolfe.
 */
public class Nadcon extends GeographicTransform
{
    private static String[] regionNames = {"conus", "hawaii", "prvi", "stlrnc",
                                           "stgeorge", "stpaul", "alaska"};
    private static String[] suffixes = {".los", ".las"};
    /**
     * Shared by every Nadcon instance; null until init succeeds and again after terminate.
     */
    private static Region[] regions;

    private boolean isNad83;
    private BursaWolfe bursaWolfe;

    /**
     * One NADCON region: a pair of grid files, indexed by the suffix order, with the same 32-byte
     * header.
     */
    private static class Region
    {
        RandomAccessFile[] files = new RandomAccessFile[2];
        DataInput[] inputs = new DataInput[2];
        int columns;
        int rows;
        DoubleRect bounds = new DoubleRect();
        double cellWidth;
        double cellHeight;

        Region(File regionFolder, String regionName) throws Exception
        {
            byte[][] headers = new byte[2][32];
            // read in grid files and header information
            for (int i = 0; i < 2; i++)
            {
                // associate random access file and data file with region grid
                // file; we need the headers to check for consistency and we
                // keep the file open to avoid 'open' overhead during transforms
                File regionFile = new File(regionFolder, regionName +
                                                         getSuffixes()[i]);
                files[i] = new RandomAccessFile(regionFile, "r");
                inputs[i] = new LittleEndianDataInput(files[i]);
                // get the header information from file for this region
                files[i].seek(64);
                // The 32 header bytes start at byte 64 of each file and must match byte for byte
                // between the two files.
                files[i].readFully(headers[i]);
            }

            // header files for this datum should be identical; check
            for (int i = 0; i < 32; i++)
            {
                if (headers[0][i] != headers[1][i])
                {
                    throw new Exception("Inconsistent NADCON headers for " +
                                        regionName);
                }
            }

            // keep quick access to relevant header fields
            ByteArrayInputStream stream = new ByteArrayInputStream(headers[0]);
            // Header layout, little-endian: columns, rows, 4 skipped bytes, then xmin, cell width,
            // ymin and cell height as floats.
            DataInput input = new LittleEndianDataInputStream(stream);
            columns = input.readInt();
            rows = input.readInt();
            input.skipBytes(4); // unknown field in header

            // lower left corner and cell size of the grid
            bounds.xmin = input.readFloat();
            cellWidth = input.readFloat();
            bounds.ymin = input.readFloat();
            cellHeight = input.readFloat();

            // right and top edges
            bounds.xmax = bounds.xmin + (columns - 1)*cellWidth;
            bounds.ymax = bounds.ymin + (rows - 1)*cellHeight;
            // The edges above use the signed cell sizes; findRegion divides by these positive
            // values.
            cellWidth = Math.abs(cellWidth);
            cellHeight = Math.abs(cellHeight);
        }
    }

    private Region region;
    private Region lastRegion;
    private int lastRow;
    private int lastCol;
    // NADCON degrees of freedom; shift grid plane coefficients
    private double[] originValues = new double[2];
    private double[] xSlopes = new double[2];
    private double[] ySlopes = new double[2];
    private double[] crossTerms = new double[2];
    private double[] shiftBuffer = new double[2];
    private DoublePoint gridPoint = new DoublePoint();

    /**
    * Constructs a <code>Nadcon</code> object that represents a transformation
    * between two geographic coordinate systems.
    * To use a <code>Nadcon</code> object you must first <code>init</code>
    * the class.
    *
    * @param inputSystem The input coordinate system.
    * @param outputSystem The output coordinate system.
    *
    * @exception Exception If NADCON is unsuitable for the input and output
    * coordinate systems.
    */
    public Nadcon(GeographicCoordinateSystem inputSystem,
            GeographicCoordinateSystem outputSystem)
        throws Exception
    {
        super("NADCON", inputSystem, outputSystem);

        if (!isSuitable(inputSystem, outputSystem))
        {
            throw new Exception("NADCON is unsuitable for this transform.");
        }

        isNad83 = inputSystem.getHorizontalDatum().isNAD83();
        bursaWolfe = new BursaWolfe(inputSystem, outputSystem);
    }

    /**
    * Initializes the Nadcon transformation class.
    *
    * @param regionFolder Nadcon data files directory location.
    * @see #isSuitable
    * @see #terminate
    */
    public static synchronized void init(File regionFolder) throws Exception
    {
        if (regions == null)
        {
            // Regions are built into a local array and published only when all have loaded, so a
            // failure leaves isInitialized false.
            Region[] newRegions = new Region[regionNames.length];

            // A missing file or a header mismatch in any region throws out of init.
            for (int i = 0; i < regionNames.length; i++)
            {
                newRegions[i] = new Region(regionFolder, regionNames[i]);
            }

            regions = newRegions;
        }
    }

    /**
    * Frees resources held by the Nadcon transformation class.
    *
    * @exception IOException  On file I/O errors.
    * @see #isSuitable
    * @see #init
    */
    public static synchronized void terminate() throws IOException
    {
        if (regions != null)
        {
            for (int i = 0; i < regions.length; i++)
            {
                regions[i].files[0].close();
                regions[i].files[1].close();
            }

            regions = null;
        }
    }

    /**
    * Returns true if the Nadcon package is initialized.
    *
    * @return true if the Nadcon package is initialized.
    * @see #init
    */
    public static boolean isInitialized()
    {
        return regions != null;
    }

    /**
    * Returns <code>true</code> if the <code>GeographicTransform</code> produced
    * by the <code>Nadcon</code> package represents a transformation of points
    * in the input GeographicCoordinateSystem to points in the output
    * GeographicCoordinateSystem with an acceptable accuracy.
    *
    * @param inputSystem The input coordinate system.
    * @param outputSystem The output coordinate system.
    * @return <code>true</code> if the <code>GeographicTransform</code>
    * produces a suitable conversion for the given arguments.
    */
    public static boolean isSuitable(GeographicCoordinateSystem inputSystem,
                                    GeographicCoordinateSystem outputSystem)
    {
        if (inputSystem.getAngularUnit().equivalent(AngularUnit.degree) &&
            outputSystem.getAngularUnit().equivalent(AngularUnit.degree) &&
            inputSystem.getPrimeMeridian().equivalent(PrimeMeridian.greenwich) &&
            outputSystem.getPrimeMeridian().equivalent(PrimeMeridian.greenwich))
        {
            // save repeated method calls
            HorizontalDatum inputDatum = inputSystem.getHorizontalDatum();
            HorizontalDatum outputDatum = outputSystem.getHorizontalDatum();
            return inputDatum.isNAD27() && outputDatum.isNAD83() ||
                   inputDatum.isNAD83() && outputDatum.isNAD27();
        }
        else
        {
            return false;
        }
    }

    // see if the longitude and latitude lives in one of the regions
    // and store the grid position in gridPoint
    private boolean findRegion(double longitude, double latitude)
    {
        // the grids use negative longitudes, so positive ones are shifted
        // down by 360 degrees
        if (longitude > 0) longitude -= 360;

        for (int i = 0; i < regions.length; i++)
        {
            // The first region whose bounds contain the point wins, so the order of regionNames
            // decides overlaps.
            if (regions[i].bounds.contains(longitude, latitude, false))
            {
                // return region
                region = regions[i];
                // Grid positions are 1-based: a point on xmin gives x = 1.0; with xmin -131 and
                // cell width 0.25, longitude -130.5 gives 3.0.
                gridPoint.x = (longitude - region.bounds.xmin)/
                              region.cellWidth + 1.0;
                gridPoint.y = (latitude - region.bounds.ymin)/
                              region.cellHeight + 1.0;
                return true;
            }
        }

        return false;
    }

    /**
     * Requires init to have run, since findRegion reads regions without a null check. Returns
     * false when no region contains the point.
     */
    private boolean interpolateForward(double[] inputs, int inputOffset,
                        double[] outputs, int outputOffset) throws IOException
    {
        double longitude = inputs[inputOffset];
        double latitude = inputs[inputOffset + 1];

        // look for the region enclosing the point of interest
        if (!findRegion(longitude, latitude)) return false;

        // reuse the grid values of the last transformed cell when the point
        // falls in the same cell; otherwise reread the grid values
        int rowIndex = (int)gridPoint.y;
        int colIndex = (int)gridPoint.x;
        if (region != lastRegion ||
            rowIndex != lastRow ||
            colIndex != lastCol)
        {
            // invalidate the cached cell while the values are reread
            lastRegion = null;

            // get the grid values for eastward and northward displacements
            for (int i = 0; i < 2; i++)
            {
                // Each record holds columns+1 four-byte values and indices are 1-based, so record
                // 0 and the first value of each record are never read; with 273 columns, row 1
                // column 1 starts at byte 1100.
                int fileOffset =
                        (rowIndex*(region.columns + 1) + colIndex)*4;
                // synchronize on the file random access object
                RandomAccessFile raFile = region.files[i];
                DataInput di = region.inputs[i];
                float v0, v1, v2, v3;
                // The files are shared by all instances, so each seek and the reads after it must
                // not interleave with another thread.
                synchronized (raFile)
                {
                    raFile.seek(fileOffset);
                    v0 = di.readFloat();
                    v1 = di.readFloat();
                    fileOffset += (region.columns + 1) * 4;
                    raFile.seek(fileOffset);
                    v2 = di.readFloat();
                    v3 = di.readFloat();
                }
                // Bilinear coefficients from the cell corners: v0 lower left, v1 to its right, v2
                // above it, v3 diagonal.
                originValues[i] = v0;
                xSlopes[i] = v1 - v0;
                ySlopes[i] = v2 - v0;
                crossTerms[i] = v3 - v1 - v2 + v0;
            }

            // grid values are good for this point and the next
            lastRegion = region;
            lastRow = rowIndex;
            lastCol = colIndex;
        }

        // linear interpolation within a grid cell
        gridPoint.x -= colIndex;
        gridPoint.y -= rowIndex;

        // Uses the caller's longitude, not the 360-shifted one from findRegion.
        outputs[outputOffset] = longitude -
            (originValues[0] + xSlopes[0]*gridPoint.x +
            ySlopes[0]*gridPoint.y + crossTerms[0]*gridPoint.x*gridPoint.y)/
            3600; //seconds to degrees
        outputs[outputOffset + 1] = latitude +
            (originValues[1] + xSlopes[1]*gridPoint.x +
            ySlopes[1]*gridPoint.y + crossTerms[1]*gridPoint.x*gridPoint.y)/
            3600; //seconds to degrees

        return true;
    }

    /**
     * Solves the NAD83 to NAD27 direction by running the forward shift on a guess and moving the
     * guess by the residual.
     */
    private boolean iterateInverse(double[] inputs, int inputOffset,
                        double[] outputs, int outputOffset) throws IOException
    {
        // iteratively search for the grid values that correspond to the input
        // shift values for the supplied NAD83 grid
        double longitude = inputs[inputOffset];
        double latitude = inputs[inputOffset + 1];
        outputs[outputOffset] = longitude;
        outputs[outputOffset + 1] = latitude;
        // Despite its name, true means both residuals have met the tolerance.
        boolean needAdjustment = false;
        // allow a maximum number of trys...
        for (int i = 0; !needAdjustment && i < 10; i++)
        {
            if (!interpolateForward(outputs, outputOffset, shiftBuffer, 0))
                return false;

            double dLongitude = longitude - shiftBuffer[0];
            double dLatitude = latitude - shiftBuffer[1];
            needAdjustment = true;

            // iterate until accuracy targets are met
            // nadcon granularity is plenty accurate; we'll iterate to
            // within less than a thousandth of an arc second
            if (Math.abs(dLongitude) > 0.000000001)
            {
                outputs[outputOffset] += dLongitude;
                needAdjustment = false;
            }
            if (Math.abs(dLatitude) > 0.000000001)
            {
                outputs[outputOffset + 1] += dLatitude;
                needAdjustment = false;
            }
        }
        return needAdjustment;
    }

    public void forward(double[] inputs, int inputOffset,
                        double[] outputs, int outputOffset, int numCoords)
    {
        transform(inputs, inputOffset, outputs, outputOffset, numCoords,
                  true);
    }

    public void inverse(double[] inputs, int inputOffset,
                        double[] outputs, int outputOffset, int numCoords)
    {
        transform(inputs, inputOffset, outputs, outputOffset, numCoords,
                  false);
    }

    /**
     * Coordinates are interleaved longitude/latitude pairs; numCoords counts pairs, so offsets
     * advance by 2 per point.
     */
    public void transform(double[] inputs, int inputOffset,
                          double[] outputs, int outputOffset, int numCoords,
                          boolean forward)
    {
        boolean transformed = true;

        while (numCoords-- > 0)
        {
            // NAD27 to NAD83 is read directly from the grids;
            // NAD83 to NAD27 is solved iteratively
            try
            {
                // The grid is read directly when going from NAD27 to NAD83: forward from a NAD27
                // input, or inverse from a NAD83 input. The other two cases iterate.
                if (forward ^ isNad83)
                {
                    transformed = interpolateForward(inputs, inputOffset,
                                                        outputs, outputOffset);
                }
                else
                {
                    transformed = iterateInverse(inputs, inputOffset,
                                                        outputs, outputOffset);
                }
            }
            catch (IOException e)
            {
                transformed = false;
            }

            if (!transformed)
            {
                // fall back to BursaWolfe for points the grids can't handle
                bursaWolfe.transform(inputs, inputOffset, outputs, outputOffset,
                                 1, forward);
            }

            inputOffset += 2;
            outputOffset += 2;
        }
    }

	static String[] getSuffixes()
	{
		return suffixes;
	}
}
