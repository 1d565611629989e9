/*
 * Renders small in-memory maps through MapJ.render and LocalRenderer into 200-pixel images, then
 * checks pixel colours and counts of dark or gray pixels. map() fixes a 10-degree square at 20
 * pixels a degree. regions() and named() add annotation layers whose features come from the map's
 * feature factory, and at(), count() and firstDark() read the result back by degrees or by pixels.
 * Tests share no state beyond the SIZE constant. Besides fills and labels, they cover render
 * interruption, reusing a renderer at a new size, layer zoom ranges and label-theme lookups.
 */
package com.zalberio.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.labeltheme.LabelInfo;
import com.zalberio.labeltheme.RangedLabelTheme;
import com.zalberio.labeltheme.SimpleLabelTheme;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.theme.RangedTheme;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * Local map rendering: MapJ.render through LocalRenderer, with an annotation layer of
 * two regions and a ranged theme on their VALUE column, labelled by NAME.
 */
public class RenderLocalMapTest {

    /**
     * Serves as both the image side and the device extent; at() and the pixel ranges in the tests
     * assume 200, that is 20 pixels per degree over 10 degrees.
     */
    private static final int SIZE = 200;

    // A 10 x 10 degree map on a 200 x 200 image: 20 pixels per degree, y down.
    private static MapJ map() throws Exception {
        MapJ mapj = new MapJ();
        mapj.setDeviceBounds(new DoubleRect(0, 0, SIZE, SIZE));
        mapj.setBounds(new DoubleRect(0, 0, 10, 10));
        return mapj;
    }

    /**
     * Adds an annotation layer with two regions, Alpha with VALUE 5.0 and Beta with 50.0, each
     * keyed by its name. a and b are flat lon, lat pairs; the six values some tests pass for b
     * make a triangle at 20..30 degrees, off the map.
     */
    private static Layer regions(MapJ mapj, double[] a, double[] b) throws Exception {
        TableInfoImpl ti = new TableInfoImpl("regions", CoordSys.longLatWGS84,
                new String[]{"NAME", "VALUE"},
                new int[]{TableInfo.COLUMN_TYPE_STRING, TableInfo.COLUMN_TYPE_DOUBLE}, 2, new int[]{0}, false);
        Layer layer = mapj.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper(ti)),
                new AnnotationTableDescHelper("regions"), "regions");
        layer.addFeature(mapj.getFeatureFactory().createRegion(a, null,
                new Attribute[]{new Attribute("Alpha"), new Attribute(5.0)}, new PrimaryKey(new Attribute("Alpha"))));
        layer.addFeature(mapj.getFeatureFactory().createRegion(b, null,
                new Attribute[]{new Attribute("Beta"), new Attribute(50.0)}, new PrimaryKey(new Attribute("Beta"))));
        RenditionImpl red = new RenditionImpl();
        red.setValue(Rendition.FILL, Color.red);
        RenditionImpl blue = new RenditionImpl();
        blue.setValue(Rendition.FILL, Color.blue);
        // Breaks at 10 and 100 with red then blue fills; the tests expect Alpha (5.0) to come out
        // red and Beta (50.0) blue.
        layer.getThemeList().add(new RangedTheme("VALUE",
                Arrays.asList(new Attribute(10.0), new Attribute(100.0)), Arrays.asList(red, blue), "ranges"));
        return layer;
    }

    /**
     * The renderer draws into the image it was built on, so img must be that same image; returning
     * it only lets callers chain.
     */
    private static BufferedImage render(MapJ mapj, LocalRenderer renderer, BufferedImage img) throws Exception {
        mapj.render(renderer);
        return img;
    }

    /**
     * Converts degrees to pixels at 20 a degree with y flipped: at(1.5, 8.5) reads pixel 30, 30,
     * and at(8, 2) reads 160, 160.
     */
    private static Color at(BufferedImage img, double lon, double lat) {
        return new Color(img.getRGB((int) (lon * 20), (int) ((10 - lat) * 20)));
    }

    /**
     * Counts pixels in rows y0..y1-1 and columns x0..x1-1 (rows are given first) that are either
     * mid gray or dark, as chosen by the flag.
     */
    private static int count(BufferedImage img, int y0, int y1, int x0, int x1, boolean gray) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) {
                Color c = new Color(img.getRGB(x, y));
                // Gray means all three channels equal and between 101 and 219, dark means all
                // below 80; white and the pure red and blue fills match neither.
                boolean isGray = c.getRed() == c.getGreen() && c.getGreen() == c.getBlue() && c.getRed() > 100 && c.getRed() < 220;
                boolean isDark = c.getRed() < 80 && c.getGreen() < 80 && c.getBlue() < 80;
                if (gray ? isGray : isDark) n++;
            }
        return n;
    }

    @Test
    public void rendersFeaturesThemeColoursLabelsAndOverlay() throws Exception {
        MapJ mapj = map();
        // Alpha spans 1..4 by 6..9 degrees, pixels 20..80 both ways; Beta spans 6..9 by 6..9,
        // pixels 120..180 across and 20..80 down.
        Layer layer = regions(mapj, new double[]{1, 6, 4, 6, 4, 9, 1, 9}, new double[]{6, 6, 9, 6, 9, 9, 6, 9});
        layer.setAutoLabel(true);
        layer.getLabelProperties().setLabelColumn("NAME");
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        render(mapj, new LocalRenderer(img), img);

        assertEquals(Color.red, at(img, 1.5, 8.5));
        assertEquals(Color.blue, at(img, 8.5, 8.5));
        // Lon 5 falls between the two squares; a new TYPE_INT_RGB image starts black, so white
        // here means the render painted the background.
        assertEquals(Color.white, at(img, 5, 8));
        // labels: dark text inside each region, away from its outline
        assertTrue(count(img, 25, 75, 25, 75, false) > 10);
        assertTrue(count(img, 25, 75, 125, 175, false) > 10);
        // the overlay of an unregistered copy: gray text across the middle of the map
        assertTrue(count(img, 85, 115, 0, SIZE, true) > 20);

    }

    @Test
    public void lineLabelFollowsThePath() throws Exception {
        // dark[0] counts an unlabelled render and dark[1] a labelled one of the same line; only
        // setAutoLabel differs between the two passes, so the difference is the label alone.
        int[] dark = new int[2];
        for (int labelled = 0; labelled < 2; labelled++) {
            MapJ mapj = map();
            TableInfoImpl ti = new TableInfoImpl("lines", CoordSys.longLatWGS84, new String[]{"NAME"},
                    new int[]{TableInfo.COLUMN_TYPE_STRING}, 1, new int[]{0}, false);
            Layer layer = mapj.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper(ti)),
                    new AnnotationTableDescHelper("lines"), "lines");
            // a bent line that leaves the map at the upper right
            layer.addFeature(mapj.getFeatureFactory().createPolyLine(new double[]{1, 2, 4, 5, 6, 5, 9, 8, 12, 12}, null,
                    new Attribute[]{new Attribute("Long River Road")}, new PrimaryKey(new Attribute("road"))));
            layer.setAutoLabel(labelled == 1);
            layer.getLabelProperties().setLabelColumn("NAME");
            layer.getLabelProperties().setLabelFollowingPath(true);
            BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
            render(mapj, new LocalRenderer(img), img);
            dark[labelled] = count(img, 0, SIZE, 0, SIZE, false);
        }
        // the text laid along the line adds dark pixels to those of the line itself
        assertTrue(dark[1] > dark[0] + 50);
    }

    // One region over 1..5 x 5..9 degrees (pixels 20..100), labelled or not with its name.
    private static BufferedImage named(String name, boolean label, Integer multiLine, Integer align) throws Exception {
        MapJ mapj = map();
        TableInfoImpl ti = new TableInfoImpl("named", CoordSys.longLatWGS84, new String[]{"NAME"},
                new int[]{TableInfo.COLUMN_TYPE_STRING}, 1, new int[]{0}, false);
        Layer layer = mapj.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper(ti)),
                new AnnotationTableDescHelper("named"), "named");
        layer.addFeature(mapj.getFeatureFactory().createRegion(new double[]{1, 5, 5, 5, 5, 9, 1, 9}, null,
                new Attribute[]{new Attribute(name)}, new PrimaryKey(new Attribute("n"))));
        layer.setAutoLabel(label);
        layer.getLabelProperties().setLabelColumn("NAME");
        // Both values go straight to the label properties; the tests pass null for the alignment
        // when they leave it unset.
        layer.getLabelProperties().setMultiLineTextMode(multiLine);
        layer.getLabelProperties().setHorizontalAlignment(align);
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        return render(mapj, new LocalRenderer(img), img);
    }

    @Test
    public void multiLineLabelsAreDrawnAndAligned() throws Exception {
        // split at spaces into three lines; the long middle word once made the split fail
        String name = "Isidro Panamericana Interoceanica Grande";
        // The unlabelled render is the baseline; each labelled variant below must add more than 50
        // dark pixels to it.
        int plain = count(named(name, false, LabelProperties.MULTILINE_TEXT_COMPUTE, null), 0, SIZE, 0, SIZE, false);
        assertTrue(count(named(name, true, LabelProperties.MULTILINE_TEXT_COMPUTE, null), 0, SIZE, 0, SIZE, false) > plain + 50);
        // a blank line, right aligned
        BufferedImage img = named("North\n\nSouth", true, LabelProperties.MULTILINE_TEXT_ON, LabelProperties.HORIZ_ALIGN_RIGHT);
        assertTrue(count(img, 0, SIZE, 0, SIZE, false) > plain + 50);
        // centred lines: the first and the last, of equal width, start at the same x
        img = named("I\nWWWWW\nI", true, LabelProperties.MULTILINE_TEXT_ON, LabelProperties.HORIZ_ALIGN_CENTER);
        // top and bottom become the first and last rows from 22 to 97 holding a dark pixel, which
        // belong to the first and last text lines; the rows nearest the region's edges at 20 and
        // 100 are left out.
        int top = SIZE, bottom = 0;
        for (int y = 22; y < 98; y++)
            if (count(img, y, y + 1, 22, 98, false) > 0) { top = Math.min(top, y); bottom = y; }
        assertEquals(firstDark(img, top), firstDark(img, bottom), 1);
    }

    /**
     * Returns the leftmost column from 22 to 97 with a dark pixel on row y, or -1 if there is
     * none.
     */
    private static int firstDark(BufferedImage img, int y) {
        for (int x = 22; x < 98; x++)
            if (count(img, y, y + 1, x, x + 1, false) > 0) return x;
        return -1;
    }

    @Test
    public void interruptedRenderDrawsNoFeatures() throws Exception {
        MapJ mapj = map();
        // The second region lies off the map, so only the 1..9 square can colour at(2, 8), pixel
        // 40, 40.
        regions(mapj, new double[]{1, 1, 9, 1, 9, 9, 1, 9}, new double[]{20, 20, 30, 20, 30, 30});
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        final LocalRenderer renderer = new LocalRenderer(img);
        final RenderEvent[] end = new RenderEvent[1];
        // Interrupting from begin must stop the render before any feature is drawn; end keeps the
        // last event so the test can check the interrupted and error flags.
        renderer.addRenderListener(new RenderListener() {
            public void begin(RenderEvent e) {
                renderer.interrupt();
            }
            public void update(RenderEvent e) {
            }
            public void end(RenderEvent e) {
                end[0] = e;
            }
            public int getNotificationRate() {
                return 100;
            }
        });
        render(mapj, renderer, img);
        assertTrue(end[0].interrupted());
        assertFalse(end[0].errorOccurred());
        assertEquals(Color.white, at(img, 2, 8));
    }

    @Test
    public void rendererDrawsALaterLargerMapWhole() throws Exception {
        MapJ mapj = map();
        // The first render uses a 100 x 100 device area, so pixel 160, 160 lies outside it.
        mapj.setDeviceBounds(new DoubleRect(0, 0, SIZE / 2, SIZE / 2));
        regions(mapj, new double[]{1, 1, 9, 1, 9, 9, 1, 9}, new double[]{20, 20, 30, 20, 30, 30});
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        LocalRenderer renderer = new LocalRenderer(img);
        render(mapj, renderer, img);
        // the same renderer draws the map again at the full image size
        mapj.setDeviceBounds(new DoubleRect(0, 0, SIZE, SIZE));
        mapj.setBounds(new DoubleRect(0, 0, 10, 10));
        render(mapj, renderer, img);
        // at(8, 2) is pixel 160, 160, inside the 1..9 square at 20 pixels a degree, so red there
        // shows the second pass covered the whole 200-pixel image.
        assertEquals(Color.red, at(img, 8, 2));
    }

    @Test
    public void layerOutsideItsZoomRangeIsNotDrawn() throws Exception {
        MapJ mapj = map();
        Layer layer = regions(mapj, new double[]{1, 1, 9, 1, 9, 9, 1, 9}, new double[]{20, 20, 30, 20, 30, 30});
        // The map is about 690 miles wide; the layer shows from 1000 to 5000 miles only.
        layer.setZoomLayer(true);
        layer.setZoomMin(1000, LinearUnit.mile);
        layer.setZoomMax(5000, LinearUnit.mile);
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        render(mapj, new LocalRenderer(img), img);
        // Outside its zoom range the layer is skipped, so the square's pixel stays background
        // white.
        assertEquals(Color.white, at(img, 2, 8));

        layer.setZoomMax(10000, LinearUnit.mile);
        layer.setZoomMin(100, LinearUnit.mile);
        render(mapj, new LocalRenderer(img), img);
        // About 690 miles now lies within 100..10000, so the square is drawn red; a new renderer
        // is made over the same image.
        assertEquals(Color.red, at(img, 2, 8));
    }

    @Test
    public void labelThemesLabelAndRankByTheirEntries() throws Exception {
        TableInfoImpl ti = new TableInfoImpl("regions", CoordSys.longLatWGS84, new String[]{"NAME", "VALUE"},
                new int[]{TableInfo.COLUMN_TYPE_STRING, TableInfo.COLUMN_TYPE_DOUBLE}, 2, new int[]{0}, false);
        // The point comes from a throwaway map's feature factory; ti describes its attributes,
        // NAME as column 0 and VALUE as 5.0.
        Feature alpha = map().getFeatureFactory().createPoint(new DoublePoint(1, 1), null,
                new Attribute[]{new Attribute("Alpha"), new Attribute(5.0)}, new PrimaryKey(new Attribute("Alpha")));
        // an entry labelled by the index of its label column
        LabelProperties byIndex = new LabelProperties();
        // Column 0 is NAME, so lookups through this entry should label the point "Alpha".
        byIndex.setLabelColumn(0);
        IndividualValueLabelTheme byValue = new IndividualValueLabelTheme("VALUE", "by value");
        // An individual-value entry for exactly 5.0, Alpha's VALUE.
        byValue.add(new Attribute(5.0), byIndex);
        RangedLabelTheme ranged = new RangedLabelTheme("VALUE", "ranged");
        // A ranged entry at 10.0; Alpha's 5.0 is expected to fall under it.
        ranged.add(new Attribute(10.0), byIndex);
        assertEquals("Alpha", byValue.lookup(alpha, ti, LabelInfo.getDefaultLabelInfo(), Locale.US).getLabelString());
        assertEquals("Alpha", ranged.lookup(alpha, ti, LabelInfo.getDefaultLabelInfo(), Locale.US).getLabelString());
        // a group whose priorities add to those of the layer
        LabelProperties cumulative = new LabelProperties();
        cumulative.setPriorityCumulative(true);
        cumulative.setIntraGroupPriorityCumulative(true);
        // A second entry under the same 10.0; the lookup is expected to answer with its flags, and
        // the intra-group setting shows up through isIntraLayerPriorityCumulative.
        ranged.add(new Attribute(10.0), cumulative);
        LabelPriority priority = ranged.lookup(alpha, ti, LabelInfo.getDefaultLabelInfo(), Locale.US).getPriority();
        assertTrue(priority.isPriorityCumulative());
        assertTrue(priority.isIntraLayerPriorityCumulative());
    }

    @Test
    public void simpleLabelThemeAsksForTheColumnsOfItsExpression() {
        LabelProperties byExpression = new LabelProperties();
        // The string literal between the two column names contributes no column.
        byExpression.setLabelExpression("NAME + \" \" + VALUE");
        List columns = new ArrayList();
        for (Iterator i = new SimpleLabelTheme(byExpression).getColumnNames(); i.hasNext(); )
            columns.add(i.next());
        // Columns are expected back in the order they appear in the expression, each once.
        assertEquals(Arrays.asList(new String[]{"NAME", "VALUE"}), columns);
    }
}
