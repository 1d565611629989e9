package com.zalberio.dp.nwgrid;

import static org.junit.Assert.*;

import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.GridTableInfoImpl;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

/**
 * A grid layer: grid.grd is a 4 x 3 grid of the values 1..12 (top row 1 2 3 4), cells of 10
 * units, lower left corner 100, 200, written by gdal_translate -of NWT_GRD; grid.tab beside it
 * gives its CoordSys.
 */
public class DataProviderNWGridTest {

    private static String path(String name) {
        return new File("src/test/resources/providers", name).getAbsolutePath();
    }

    @Test
    public void gridLayerGivesTheCellValueAtAPoint() throws Exception {
        MapJ map = new MapJ();
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new NWGridDataProviderHelper()),
                new NWGridTableDescHelper(path("grid.grd")), "grid");
        TableInfo ti = layer.getTableInfo();
        assertTrue(ti instanceof GridTableInfoImpl);
        assertEquals("GridCellValue", ti.getColumnName(0));
        assertEquals(100, ti.getBounds().xmin, 1e-9);
        // ymax is 200 plus 3 rows of 10 units. The same rule gives xmax as 100 plus 4 columns,
        // that is 140.
        assertEquals(230, ti.getBounds().ymax, 1e-9);
        assertTrue(ti.getCoordSys().isLongLat());

        // The probes are given in the grid's own units, so the map takes the table's CoordSys for
        // numbers.
        map.setNumericCoordSys(ti.getCoordSys());
        Vector cols = new Vector();
        cols.add("GridCellValue");
        // upper left cell, lower right cell, second row second column
        double[][] probes = { { 105, 225, 1 }, { 135, 205, 12 }, { 115, 215, 6 } };
        // For example, 115, 215 lies in column 2 of the middle row, whose values are 5..8, so the
        // value is 6.
        for (double[] p : probes) {
            Feature f = layer.searchAtPoint(cols, new DoublePoint(p[0], p[1]), null).getNextFeature();
            assertEquals(p[2], f.getAttribute(0).getDouble(), 1e-3);
        }
        // outside the grid
        assertNull(layer.searchAtPoint(cols, new DoublePoint(50, 50), null).getNextFeature());
        // the statistics of the cell values, for a ranged theme
        ColumnStatistics stats = layer.fetchColumnStatistics("GridCellValue");
        assertEquals(12, stats.getCount());
        assertEquals(1, stats.getMin().getDouble(), 1e-3);
        assertEquals(12, stats.getMax().getDouble(), 1e-3);
        // 1..12 sum to 78, and 78 / 12 = 6.5.
        assertEquals(6.5, stats.getMean(), 1e-3);
    }

    @Test
    public void fileWithoutGridHeaderIsRefused() throws Exception {
        try {
            // grid.tab is the companion table, not a grid file. It must be refused with an
            // IOException whose message carries HGPC.
            new NWGridDataProvider().getTableInfo(new NWGridTableDescHelper(path("grid.tab")));
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().indexOf("HGPC") >= 0);
        }
    }
}
