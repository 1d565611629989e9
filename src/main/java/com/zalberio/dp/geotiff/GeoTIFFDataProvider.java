package com.zalberio.dp.geotiff;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordSysFactory;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.grid.RasterDataProvider;
import com.zalberio.util.DoubleRect;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.stream.ImageInputStream;

/**
 * A data provider for a GeoTIFF image; the table name is the path of the .tif file. The table is
 * one raster feature placed by the model tie point (tag 33922) and the pixel scale (tag 33550);
 * its coordinate system comes from the EPSG code in the GeoKey directory (tag 34735), else from
 * the table description helper. Float samples are drawn as the values of a grid.
 */
public class GeoTIFFDataProvider extends RasterDataProvider
{
	private static final int TAG_PIXEL_SCALE = 33550;
	private static final int TAG_TIE_POINT = 33922;
	private static final int TAG_GEO_KEYS = 34735;
	private static final int KEY_MODEL_TYPE = 1024;
	private static final int KEY_RASTER_TYPE = 1025;
	private static final int KEY_GEOGRAPHIC_TYPE = 2048;
	private static final int KEY_PROJECTED_TYPE = 3072;
	private static final int RASTER_PIXEL_IS_POINT = 2;

	public GeoTIFFDataProvider()
	{
	}

	/**
	 * Reads the first image with the first ImageIO reader that accepts the stream, then places it
	 * by its georeference. Throws when the file is missing, no reader accepts it, or the tie point
	 * or pixel scale is absent.
	 */
	protected RasterTable load(TableDescHelper tdh) throws Exception
	{
		File file = new File(tdh.getTableName());
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		ImageInputStream in = ImageIO.createImageInputStream(file);
		try
		{
			Iterator readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				throw new Exception("Not a TIFF file: " + file);
			ImageReader reader = (ImageReader) readers.next();
			reader.setInput(in);
			RasterTable t = new RasterTable();
			t.image = reader.read(0);
			int sampleType = t.image.getRaster().getDataBuffer().getDataType();
			if (sampleType == DataBuffer.TYPE_FLOAT || sampleType == DataBuffer.TYPE_DOUBLE)
			{
				// float samples are the values of a grid (first band), drawn as a grid is
				Raster samples = t.image.getRaster();
				t.cells = new float[samples.getHeight()][samples.getWidth()];
				float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
				// NaN samples are left out of min and max. If every sample is NaN, paint gets min
				// as positive infinity and max as negative infinity.
				for (int row = 0; row < t.cells.length; row++)
				{
					for (int col = 0; col < t.cells[row].length; col++)
					{
						float v = t.cells[row][col] = samples.getSampleFloat(col, row, 0);
						if (!Float.isNaN(v))
						{
							min = Math.min(min, v);
							max = Math.max(max, v);
						}
					}
				}
				t.image = paint(t, min, max);
			}
			// The metadata must be read before the reader is disposed; the stream itself is closed
			// only in finally.
			TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
			reader.dispose();

			TIFFField scale = dir.getTIFFField(TAG_PIXEL_SCALE);
			TIFFField tie = dir.getTIFFField(TAG_TIE_POINT);
			if (scale == null || tie == null)
				throw new Exception("The TIFF file has no georeference (tags 33550 and 33922): " + file);
			double sx = scale.getAsDouble(0);
			double sy = scale.getAsDouble(1);
			double i = tie.getAsDouble(0);
			double j = tie.getAsDouble(1);
			double x = tie.getAsDouble(3);
			double y = tie.getAsDouble(4);

			int epsg = 0;
			int rasterType = 1;
			TIFFField keys = dir.getTIFFField(TAG_GEO_KEYS);
			if (keys != null)
			{
				// a header of four values, then (id, location, count, value) per key
				for (int k = 4; k + 3 < keys.getCount(); k += 4)
				{
					int id = keys.getAsInt(k);
					int value = keys.getAsInt(k + 3);
					// A location other than 0 means the value is held in another tag, so only
					// inline values are read.
					if (keys.getAsInt(k + 1) != 0)
						continue;
					// A projected code always wins over a geographic one; a geographic code is
					// kept only while no code has been found. Codes outside 1..32766 are ignored.
					if (id == KEY_RASTER_TYPE)
						rasterType = value;
					else if ((id == KEY_GEOGRAPHIC_TYPE || id == KEY_PROJECTED_TYPE) && value > 0 && value < 32767)
						epsg = (id == KEY_PROJECTED_TYPE || epsg == 0) ? value : epsg;
				}
			}
			// In GeoTIFF a raster type of 1, the default here, means pixel is area. Pixel is point
			// ties the point to a pixel centre, so the corner lies half a pixel further out.
			if (rasterType == RASTER_PIXEL_IS_POINT)
			{
				i += 0.5;
				j += 0.5;
			}
			// Rows grow downward while y grows upward, hence y + j * sy. With tie (0, 0) at
			// (500000, 4000000), scale 30 and a 100 by 200 image, the bounds are x 500000..503000
			// and y 3994000..4000000.
			double xmin = x - i * sx;
			double ymax = y + j * sy;
			t.bounds = new DoubleRect(xmin, ymax - t.image.getHeight() * sy, xmin + t.image.getWidth() * sx, ymax);

			// The coordinate system falls back from the EPSG code to the helper's, then to
			// datumless long/lat.
			CoordSys cs = null;
			if (epsg != 0)
				cs = CoordSysFactory.createCoordSys("EPSG:" + epsg);
			if (cs == null)
				cs = tdh.getCoordSys();
			if (cs == null)
				cs = CoordSys.longLatDatumless;
			t.coordSys = cs;
			// The raster table has no attribute columns and no key.
			t.tableInfo = new TableInfoImpl(tdh.getTableName(), cs, new String[0], new int[0], 0, null, true, t.bounds);
			return t;
		}
		finally
		{
			in.close();
		}
	}
}
