/*
 * Opens the REG.tab test table from the classpath as a layer before each test and runs each kind
 * of layer search on it, reading names from column 1 of every feature found. A rectangle search is
 * also composed as a vector request, and only its element and box are checked. The second test
 * reads table info, then fetches column statistics from another table, S.tab. It feeds them to
 * Bucketer and LinearRenditionSpreader for theme breaks and colours, and checks raster detection
 * on a TAB file written into the temporary folder.
 */
package com.zalberio.mapj;

import static org.junit.Assert.*;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.Bucketer;
import com.zalberio.dp.util.LinearRenditionSpreader;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.TabFileUtilities;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.RoundOff;
import com.zalberio.xmlprot.labelxml.LayerVectorRequestComposer;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Searches on a layer (and the same search as a vector request), table info,
 * column statistics and the ranged-theme breaks and colours built from them.
 */
public class MapCoreSearchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MapJ map;
    private Layer layer;
    /**
     * Column list passed to every search; names reads index 1, so name must stay second.
     */
    private static final Vector COLUMNS = new Vector(Arrays.asList(new String[]{"id", "name"}));

    @Before
    public void openTable() throws Exception {
        // The data provider takes the directory, while the table file is named separately by the
        // description helper.
        String dir = new File(getClass().getResource("/mapcore/REG.tab").toURI()).getParent();
        map = new MapJ();
        layer = map.getLayers().add(new LocalDataProviderRef(new TABDataProviderHelper(dir)),
                new TABTableDescHelper("REG.tab"), "shapes");
    }

    private static List names(FeatureSet fs) throws Exception {
        List names = new ArrayList();
        // Reads until getNextFeature returns null, so the feature set is used up after one call.
        for (Feature f; (f = fs.getNextFeature()) != null; ) {
            names.add(f.getAttribute(1).getString());
        }
        return names;
    }

    @Test
    public void searches() throws Exception {
        // REG.tab holds three features, whose names square, road and multi are asserted below.
        assertEquals(3, names(layer.searchAll(COLUMNS, null)).size());
        assertEquals(Arrays.asList(new String[]{"multi"}),
                names(layer.searchWithinRectangle(COLUMNS, new DoubleRect(19, 19, 32, 32), null)));
        assertEquals(Arrays.asList(new String[]{"square"}), names(layer.searchAtPoint(COLUMNS, new DoublePoint(5, 5), null)));
        assertEquals(Arrays.asList(new String[]{"road"}),
                names(layer.searchByAttribute(COLUMNS, "name", new Attribute("road"), null)));
        assertEquals(Arrays.asList(new String[]{"multi"}), names(layer.searchByPrimaryKey(COLUMNS,
                new PrimaryKey[]{new PrimaryKey(new Attribute(3))}, null)));
        // A 100 km radius around (25, 25) finds nothing, unlike the rectangle search around the
        // same spot.
        assertTrue(names(layer.searchWithinRadius(COLUMNS, new DoublePoint(25, 25), 100, LinearUnit.kilometer, null)).isEmpty());

        Element request = LayerVectorRequestComposer.createSearchInRectangle(layer, COLUMNS,
                new DoubleRect(19, 19, 32, 32), map.getNumericCoordSys(), null).build();
        assertNotNull(request.getChild("MapVectorRequest"));
        assertTrue(new org.jdom.output.XMLOutputter().outputString(request).indexOf("<Box") != -1);
    }

    @Test
    public void tableInfoStatisticsAndThemeBreaks() throws Exception {
        TableInfo ti = layer.getTableInfo();
        assertEquals("name", ti.getColumnName(1));
        assertEquals(TableInfo.COLUMN_TYPE_STRING, ti.getColumnType(1));

        MapJ numbers = new MapJ();
        File dir = new File(getClass().getResource("/mapcore/S.tab").toURI()).getParentFile();
        Layer s = numbers.getLayers().add(new LocalDataProviderRef(new TABDataProviderHelper(dir.getPath())),
                new TABTableDescHelper("S.tab"), "s");
        // MI_PRINX runs from 1 to 4 over four rows.
        ColumnStatistics stats = s.fetchColumnStatistics("MI_PRINX");
        assertEquals(1, stats.getMin().getInt());
        assertEquals(4, stats.getMax().getInt());
        assertEquals(4, stats.getCount());

        // Equal ranges over min 1 and max 4 in 3 buckets are (4 − 1) / 3 = 1 wide, so the breaks
        // fall at 2, 3 and 4.
        Vector breaks = Bucketer.computeDistribution(3, stats, Bucketer.EQUAL_RANGES, new RoundOff(new Attribute(1)));
        assertEquals(3, breaks.size());
        assertEquals(2, ((Attribute) breaks.get(0)).getInt());
        assertEquals(4, ((Attribute) breaks.get(2)).getInt());
        Color[] ramp = LinearRenditionSpreader.spreadColor(3, Color.white, Color.black);
        // The middle of three colours from white to black lies half way, 127.5 per channel, which
        // comes out as 128.
        assertEquals(new Color(128, 128, 128), ramp[1]);

        assertFalse(TabFileUtilities.tabReferencesRaster(new File(dir, "S.tab").getPath()));
        // A minimal TAB definition declaring Type RASTER, written to a temporary file, is reported
        // as referencing a raster, while S.tab is not.
        File raster = tmp.newFile("IMG.TAB");
        FileWriter w = new FileWriter(raster);
        w.write("!table\n!version 300\n\nDefinition Table\n  File \"img.tif\"\n  Type \"RASTER\"\n");
        w.close();
        assertTrue(TabFileUtilities.tabReferencesRaster(raster.getPath()));
    }
}
