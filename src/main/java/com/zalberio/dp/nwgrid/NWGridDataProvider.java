package com.zalberio.dp.nwgrid;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.GridTableInfoImpl;
import com.zalberio.dp.util.grid.InflectionTable;
import com.zalberio.dp.util.grid.RasterDataProvider;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamList;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A data provider for a numeric grid file (.grd, 1024-byte header "HGPC1" with 16-bit cells, or
 * "HGPC8" with 32-bit float cells); the table name is the path of the file. The table has one
 * column, GridCellValue; a search at a point returns the value of the cell under it. The grid is
 * drawn with the colour ramp of its inflection table. The coordinate system comes from the
 * CoordSys line of a raster .TAB of the same name beside the grid, else from the helper.
 */
public class NWGridDataProvider extends RasterDataProvider
{
	private static final int HEADER_SIZE = 1024;
	private static final String COLUMN = "GridCellValue";

	public NWGridDataProvider()
	{
	}

	protected RasterTable load(TableDescHelper tdh) throws Exception
	{
		File file = new File(tdh.getTableName());
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		byte[] data;
		try
		{
			// The whole file is read into memory at once; the header fields and the cells are then
			// read by absolute byte offset.
			data = new byte[(int) raf.length()];
			raf.readFully(data);
		}
		finally
		{
			raf.close();
		}
		// Every header field and every cell is little-endian.
		ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		String magic = new String(data, 0, 5, "ISO-8859-1");
		boolean floatCells = magic.equals("HGPC8");
		if (!magic.equals("HGPC1") && !floatCells)
			throw new IOException("Not a grid file (no HGPC header): " + file);
		// Both counts are unsigned 16-bit values, so each axis can have up to 65535 cells.
		int nx = bb.getShort(9) & 0xffff;
		int ny = bb.getShort(11) & 0xffff;
		// the extents are those of the first and last cell centres
		double minX = bb.getDouble(13);
		double maxX = bb.getDouble(21);
		double minY = bb.getDouble(29);
		double maxY = bb.getDouble(37);
		float zMin = bb.getFloat(45);
		float zMax = bb.getFloat(49);
		// This is the cell spacing, measured between cell centres. For example, minX 0, maxX 100
		// and nx 11 give cw 10. With a single column or row the spacing is 1.
		double cw = nx > 1 ? (maxX - minX) / (nx - 1) : 1;
		double ch = ny > 1 ? (maxY - minY) / (ny - 1) : 1;

		RasterTable t = new RasterTable();
		// The bounds are widened by half a cell on each side, so they cover the outer cell edges.
		// With cw 10 the x range 0..100 becomes -5..105.
		t.bounds = new DoubleRect(minX - cw / 2, minY - ch / 2, maxX + cw / 2, maxY + ch / 2);
		t.cells = new float[ny][nx];
		int cellSize = floatCells ? 4 : 2;
		if (data.length < HEADER_SIZE + nx * ny * cellSize)
			throw new IOException("The grid file is truncated: " + file);
		for (int r = 0; r < ny; r++)
		{
			for (int c = 0; c < nx; c++)
			{
				// Rows are stored one after another. For example, with nx 100, r 2, c 3 and 16-bit
				// cells, pos is 1024 + 203 * 2 = 1430.
				int pos = HEADER_SIZE + (r * nx + c) * cellSize;
				if (floatCells)
				{
					t.cells[r][c] = bb.getFloat(pos);
				}
				else
				{
					// 0 marks no data; 1..65535 spread over zMin..zMax
					int raw = bb.getShort(pos) & 0xffff;
					// A raw value of 1 gives zMin and 65535 gives zMax. With zMin 0 and zMax
					// 65534, each step is 1.
					t.cells[r][c] = raw == 0 ? Float.NaN : zMin + (raw - 1) * (zMax - zMin) / 65534f;
				}
			}
		}
		// Float grids mark missing cells with -1e37. In 16-bit grids the missing cells were
		// already set to NaN above.
		t.noData = floatCells ? -1e37f : Float.NaN;

		InflectionTable ramp = new InflectionTable(defaultRamp(zMin, zMax));
		t.image = paint(t, zMin, zMax);

		// The coordinate system is taken from the companion .TAB first, then from the helper, then
		// long/lat without a datum.
		CoordSys cs = companionCoordSys(file);
		if (cs == null)
			cs = tdh.getCoordSys();
		if (cs == null)
			cs = CoordSys.longLatDatumless;
		t.coordSys = cs;
		t.tableInfo = new GridTableInfoImpl(tdh.getTableName(), cs, new String[] { COLUMN },
		                                    new int[] { TableInfo.COLUMN_TYPE_DOUBLE }, 1, null, true, t.bounds, ramp);
		return t;
	}

	/** Two inflections, low values dark and high values light. */
	private static ParamList defaultRamp(float zMin, float zMax)
	{
		ParamList pl = new ParamList();
		pl.put("count", 2);
		pl.put("value.0", (double) zMin);
		pl.put("color.0", Color.black.getRGB());
		pl.put("value.1", (double) zMax);
		pl.put("color.1", Color.white.getRGB());
		return pl;
	}

	/** The CoordSys line of a .TAB file of the same name beside the grid, or null. */
	static CoordSys companionCoordSys(File grid) throws Exception
	{
		String base = grid.getName();
		int dot = base.lastIndexOf('.');
		// A name without a dot is used whole as the base.
		if (dot >= 0)
			base = base.substring(0, dot);
		File dir = grid.getAbsoluteFile().getParentFile();
		// The directory is listed so that the .tab name matches regardless of case. If it cannot
		// be listed, files is null and the method returns null.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (!files[i].getName().equalsIgnoreCase(base + ".tab"))
				continue;
			BufferedReader in = new BufferedReader(new FileReader(files[i]));
			try
			{
				String line;
				while ((line = in.readLine()) != null)
				{
					line = line.trim();
					// The first CoordSys line of the first matching file wins.
					if (line.regionMatches(true, 0, "CoordSys", 0, 8))
						return CoordSys.createFromMapBasic(line);
				}
			}
			finally
			{
				in.close();
			}
		}
		return null;
	}
}
