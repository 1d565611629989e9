/*
 * Serves each raster table as at most one feature. Subclasses only implement load; getTable reads
 * a table on its first request and caches the RasterTable under its name until dispose. Every
 * query funnels into result, which builds a feature from the table's bounds region, its image and
 * the cell value under a point. Key and attribute queries always come back empty. Bounds and cells
 * stay in the table's own coordinate system; query coordinates are converted to and from it at
 * each use.
 */
package com.zalberio.dp.util.grid;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.Histogram;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.BruteForceColumnStatistics;
import com.zalberio.dp.util.ColumnStatisticsImpl;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryUtils;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The base of the providers whose table is one georeferenced image or grid (GeoTIFF, grids, raster
 * TAB tables). A table yields one feature: its raster, a region geometry of its bounds, and, for
 * grids, the cell value under the searched point in the table's columns. Tables are read once
 * and kept by name.
 */
public abstract class RasterDataProvider implements DataProvider
{
	/** A table read from its file. */
	protected static class RasterTable
	{
		public TableInfo tableInfo;
		public BufferedImage image;
		public DoubleRect bounds;
		public CoordSys coordSys;
		/** Grid cell values by row (top row first), or null for an image. */
		public float[][] cells;
		/**
		 * A cell equal to noData is skipped like NaN. The separate isNaN checks are needed because
		 * v == NaN is false, so the default NaN marker on its own never matches.
		 */
		public float noData = Float.NaN;

		public RasterTable()
		{
		}
	}

	/**
	 * Maps table name to RasterTable; both getTable and dispose use it.
	 */
	private Hashtable tables = new Hashtable();

	/** Reads the table the helper names. */
	protected abstract RasterTable load(TableDescHelper tdh) throws Exception;

	/**
	 * load must return a non-null table, because Hashtable.put throws NullPointerException on a
	 * null value.
	 */
	protected RasterTable getTable(TableDescHelper tdh) throws Exception
	{
		String name = tdh.getTableName();
		RasterTable t = (RasterTable) tables.get(name);
		if (t == null)
		{
			t = load(tdh);
			tables.put(name, t);
		}
		return t;
	}

	public void dispose() throws Exception
	{
		// The tables are only dropped here, so the next query reads its table from its file again.
		tables.clear();
	}

	public TableInfo getTableInfo(TableDescHelper tableDesc) throws Exception
	{
		return getTable(tableDesc).tableInfo;
	}

	public FeatureSet queryAll(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                           QueryParams queryParams) throws Exception
	{
		// The table always matches. No point is given, so every attribute comes out null.
		return result(getTable(tableDesc), storageCoordSys, true, null, queryParams);
	}

	public FeatureSet queryInRect(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                              DoubleRect doubleRect, QueryParams queryParams) throws Exception
	{
		RasterTable t = getTable(tableDesc);
		// Only the table's bounding box, taken into storageCoordSys, is tested against the
		// rectangle.
		return result(t, storageCoordSys, boundsIn(t, storageCoordSys).intersects(doubleRect), null, queryParams);
	}

	public FeatureSet queryInRadius(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                DoublePoint centerPoint, double radius, Unit units, QueryParams queryParams)
		throws Exception
	{
		// The circle becomes a region, and queryInRegion then tests only that region's bounding
		// rectangle.
		return queryInRegion(tableDesc, attributeCols, storageCoordSys,
		                     GeometryUtils.CreateCircularRegion(storageCoordSys, centerPoint, radius, units), queryParams);
	}

	public FeatureSet queryInRegion(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                Geometry polygon, QueryParams queryParams) throws Exception
	{
		RasterTable t = getTable(tableDesc);
		return result(t, storageCoordSys, boundsIn(t, storageCoordSys).intersects(polygon.getBounds()), null, queryParams);
	}

	public FeatureSet queryAtPoint(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                               DoublePoint point, CoordSys pointCoordSys, QueryParams queryParams) throws Exception
	{
		RasterTable t = getTable(tableDesc);
		DoublePoint p = point;
		// The point is taken to be in storageCoordSys and is moved into the table's coordinates,
		// where bounds and cells live.
		if (storageCoordSys != null && t.coordSys != null && !storageCoordSys.equals(t.coordSys))
			p = new PointGeometryImpl(new PointGeometryImpl(point, storageCoordSys), t.coordSys).getPoint(null);
		// The converted point is both the hit test and the place whose cell value fills the
		// attributes.
		return result(t, storageCoordSys, t.bounds.contains(p), p, queryParams);
	}

	public FeatureSet queryByPrimaryKey(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                    PrimaryKey[] pk, QueryParams queryParams) throws Exception
	{
		// found is false, so the set is empty but still carries the table info.
		return result(getTable(tableDesc), storageCoordSys, false, null, queryParams);
	}

	public FeatureSet queryByAttribute(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
	                                   Attribute attribute, String attOperator, QueryParams queryParams)
		throws Exception
	{
		return result(getTable(tableDesc), storageCoordSys, false, null, queryParams);
	}

	public FeatureSet queryByAttributes(TableDescHelper tableDesc, CoordSys storageCoordSys, List attributeCols,
	                                    List attributeValue, List attOperatorList, List logicalOps,
	                                    QueryParams queryParams) throws Exception
	{
		return result(getTable(tableDesc), storageCoordSys, false, null, queryParams);
	}

	/** For a grid, the statistics of its cell values; otherwise those of its features. */
	public ColumnStatistics queryForColumnStatistics(TableDescHelper tableDesc, String attCol, QueryParams queryParams)
		throws Exception
	{
		RasterTable t = getTable(tableDesc);
		// Images have no cells, so their statistics come from reading the features.
		if (t.cells == null)
			return new BruteForceColumnStatistics(this, tableDesc, attCol, queryParams);
		// The column only needs to exist; every column of a grid holds the same cell value.
		if (t.tableInfo.getColumnIndex(attCol) < 0)
			throw new Exception("No column " + attCol + " in " + tableDesc.getTableName());
		// First pass: min, max, sum and sum of squares over the valid cells.
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, sum = 0, sumSq = 0;
		int count = 0;
		for (int r = 0; r < t.cells.length; r++)
		{
			for (int c = 0; c < t.cells[r].length; c++)
			{
				float v = t.cells[r][c];
				if (Float.isNaN(v) || v == t.noData)
					continue;
				min = Math.min(min, v);
				max = Math.max(max, v);
				sum += v;
				sumSq += (double) v * v;
				count++;
			}
		}
		// Without this check min and max would stay infinite and the mean would divide by zero.
		if (count == 0)
			throw new Exception("The grid has no values: " + tableDesc.getTableName());
		// A second pass is needed because the histogram's range comes from the min and max found
		// above.
		Histogram histogram = new Histogram(new Attribute(min), new Attribute(max));
		for (int r = 0; r < t.cells.length; r++)
			for (int c = 0; c < t.cells[r].length; c++)
				if (!Float.isNaN(t.cells[r][c]) && t.cells[r][c] != t.noData)
					histogram.addValue(new Attribute((double) t.cells[r][c]));
		// This is the sample standard deviation from the running sums. For values 1, 2 and 3: sum
		// 6, sumSq 14, (14 - 36/3) / 2 = 1, so sd is 1. A single value gives 0.
		double sd = count > 1 ? Math.sqrt((sumSq - sum * sum / count) / (count - 1)) : 0;
		return new ColumnStatisticsImpl(new Attribute(min), new Attribute(max), count, sum / count, sd, histogram);
	}

	/** The cells drawn grey, from black at zMin to white at zMax; no-data cells stay clear. */
	protected static BufferedImage paint(RasterTable t, float zMin, float zMax)
	{
		// This assumes a grid with at least one row, and every row as wide as row 0.
		int ny = t.cells.length;
		int nx = t.cells[0].length;
		BufferedImage img = new BufferedImage(nx, ny, BufferedImage.TYPE_INT_ARGB);
		for (int r = 0; r < ny; r++)
		{
			for (int c = 0; c < nx; c++)
			{
				float v = t.cells[r][c];
				if (Float.isNaN(v) || v == t.noData)
					continue;
				// With zMin 0, zMax 100 and v 25, f is 0.25 and g is round(63.75) = 64. Values out
				// of range are clamped, and a flat range (zMax <= zMin) paints black.
				float f = zMax > zMin ? (v - zMin) / (zMax - zMin) : 0f;
				int g = Math.round(Math.max(0f, Math.min(1f, f)) * 255);
				// Skipped pixels keep the zero, fully transparent, value of a new ARGB image.
				img.setRGB(c, r, new Color(g, g, g).getRGB());
			}
		}
		return img;
	}

	/** The cell value at p (table coordinates), or NaN outside the grid or on a no-data cell. */
	protected static double cellValue(RasterTable t, DoublePoint p)
	{
		if (t.cells == null || !t.bounds.contains(p))
			return Double.NaN;
		int rows = t.cells.length;
		int cols = t.cells[0].length;
		// Row 0 is the top, so columns count from xmin and rows from ymax. Bounds 0..100 with 10
		// columns put x = 35 in column 3; y = 100 with ymax 100 falls in row 0.
		int c = (int) Math.floor((p.x - t.bounds.xmin) / t.bounds.width() * cols);
		int r = (int) Math.floor((t.bounds.ymax - p.y) / t.bounds.height() * rows);
		// A point on the xmax or ymin edge computes index cols or rows; clamping keeps it in the
		// last cell.
		c = Math.min(Math.max(c, 0), cols - 1);
		r = Math.min(Math.max(r, 0), rows - 1);
		float v = t.cells[r][c];
		return (Float.isNaN(v) || v == t.noData) ? Double.NaN : v;
	}

	private static DoubleRect boundsIn(RasterTable t, CoordSys cs) throws Exception
	{
		return region(t, cs).getBounds();
	}

	private static VectorGeometryImpl region(RasterTable t, CoordSys cs) throws Exception
	{
		// The ring is built as five points, closed by repeating the first. It is made in the
		// table's system and reprojected only when cs differs.
		DoubleRect b = t.bounds;
		PointListImpl[] pl = { new PointListImpl(new double[] { b.xmin, b.ymin, b.xmax, b.ymin, b.xmax, b.ymax,
		                                                         b.xmin, b.ymax, b.xmin, b.ymin }) };
		VectorGeometryImpl g = new VectorGeometryImpl(Geometry.TYPE_REGION, t.coordSys, pl);
		if (cs != null && t.coordSys != null && !cs.equals(t.coordSys))
			g = new VectorGeometryImpl(g, cs);
		return g;
	}

	private FeatureSet result(RasterTable t, CoordSys cs, boolean found, DoublePoint at, QueryParams qp)
		throws Exception
	{
		List features = new ArrayList();
		if (found)
		{
			int n = t.tableInfo.getColumnCount();
			Attribute[] atts = new Attribute[n];
			for (int i = 0; i < n; i++)
			{
				// Each column gets the same value. It is null when no point was given or the cell
				// is no-data.
				double v = (at != null) ? cellValue(t, at) : Double.NaN;
				atts[i] = new Attribute(Double.isNaN(v) ? (Double) null : Double.valueOf(v));
			}
			VectorGeometryImpl geom = region(t, cs);
			// Without QueryParams the raster is included.
			boolean raster = qp == null || qp.getRaster();
			DoubleRect b = t.bounds;
			// The image's top row maps to ymax: the corners passed are (xmin,ymax), (xmax,ymax)
			// and (xmin,ymin), each taken into cs.
			features.add(new FeatureImpl(null, geom, atts, null, raster
				? new ImageRaster(t.image, corner(t, cs, b.xmin, b.ymax), corner(t, cs, b.xmax, b.ymax),
				                  corner(t, cs, b.xmin, b.ymin)) : null));
		}
		// When nothing was found, the list is empty and the set yields null at once.
		return new SimpleFeatureSet(t.tableInfo, features);
	}

	/** A corner of the table's bounds in cs. */
	private static DoublePoint corner(RasterTable t, CoordSys cs, double x, double y) throws Exception
	{
		DoublePoint p = new DoublePoint(x, y);
		// This is the same conversion as queryAtPoint, in the opposite direction: from the table
		// into cs.
		if (cs != null && t.coordSys != null && !cs.equals(t.coordSys))
			p = new PointGeometryImpl(new PointGeometryImpl(p, t.coordSys), cs).getPoint(null);
		return p;
	}

	/**
	 * An image drawn in the coordinates the Graphics2D draws in (the coordinates of the search
	 * that returned it): its top left, top right and bottom left corners are given there.
	 */
	public static class ImageRaster implements MIRaster
	{
		private BufferedImage image;
		private AffineTransform placement;
		private DoublePoint[] corners;

		public ImageRaster(BufferedImage image, DoublePoint topLeft, DoublePoint topRight, DoublePoint bottomLeft)
		{
			this.image = image;
			corners = new DoublePoint[] { topLeft, topRight, bottomLeft };
			double w = image.getWidth(), h = image.getHeight();
			// Maps pixel (0,0) to topLeft, (w,0) to topRight and (0,h) to bottomLeft. With w 100,
			// topLeft (10,20) and topRight (210,20), each pixel column advances x by 2.
			placement = new AffineTransform((topRight.x - topLeft.x) / w, (topRight.y - topLeft.y) / w,
			                                (bottomLeft.x - topLeft.x) / h, (bottomLeft.y - topLeft.y) / h,
			                                topLeft.x, topLeft.y);
		}

		/** The same image with its corners taken from the coordinate system from into to. */
		public ImageRaster in(CoordSys from, CoordSys to) throws Exception
		{
			// Corners are moved one by one, so the image stays a parallelogram even under a curved
			// projection.
			if (from == null || to == null || from.equals(to))
				return this;
			DoublePoint[] c = new DoublePoint[corners.length];
			for (int i = 0; i < c.length; i++)
				c[i] = new PointGeometryImpl(new PointGeometryImpl(corners[i], from), to).getPoint(null);
			return new ImageRaster(image, c[0], c[1], c[2]);
		}

		public void draw(Graphics2D graphics)
		{
			// The placement is applied on top of whatever transform the Graphics2D already has.
			graphics.drawImage(image, placement, null);
		}

		public void draw(BufferedImage target)
		{
			// The Graphics2D is created for this one draw and disposed of straight after.
			Graphics2D g = target.createGraphics();
			draw(g);
			g.dispose();
		}
	}

	private static class SimpleFeatureSet implements FeatureSet
	{
		private TableInfo tableInfo;
		private List features;
		private int next = 0;

		SimpleFeatureSet(TableInfo tableInfo, List features)
		{
			this.tableInfo = tableInfo;
			this.features = features;
		}

		public void dispose()
		{
		}

		public Feature getNextFeature()
		{
			// Features are returned in list order, then null; rewind starts again from the first.
			return next < features.size() ? (Feature) features.get(next++) : null;
		}

		public Rendition getRendition()
		{
			return null;
		}

		public TableInfo getTableInfo()
		{
			return tableInfo;
		}

		public boolean isRewindable()
		{
			return true;
		}

		public void rewind()
		{
			next = 0;
		}
	}
}
