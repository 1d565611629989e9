/*
 * Round-trips the XML that map rendering and map definitions use. ImageRequestComposer builds a
 * request envelope from a MapJ, and MapImageRequest reads it back. GeometryXmlCreator writes GML
 * geometries and boxes, and reads them back. A rendition is parsed from style text, and
 * LabelVisibility's zoom rules are checked. Theme and label theme lists are written by
 * MapCommonElements and read by the matching parsers. One test changes the static default
 * QueryParams, which every test in the JVM shares, and sets it back in a finally block.
 */
package com.zalberio.xmlprot.labelxml;

import static org.junit.Assert.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.jdbc.xy.XYTableDescHelper;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.XYLayerXMLHandler;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * The request composer every render starts from, and the GML and visibility rules that map
 * definitions rest on.
 */
public class MapCoreXmlTest {

    /**
     * Adds an annotation layer whose table and name are both the given name, holding one point at
     * (1, 1) with key 1. It returns the layer so callers can hide it or set its zoom range.
     */
    private static Layer addLayer(MapJ map, String name) throws Exception {
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper()),
                new AnnotationTableDescHelper(name), name);
        layer.addFeature(map.getFeatureFactory().createPoint(new DoublePoint(1, 1), null,
                new Attribute[]{new Attribute(1)}, new PrimaryKey(new Attribute(1))));
        return layer;
    }

    @Test
    public void imageRequestHoldsTheVisibleLayersInLevelOrder() throws Exception {
        MapJ map = new MapJ();
        // The 300 by 200 device bounds become the image width and height in the request.
        map.setDeviceBounds(new DoubleRect(0, 0, 300, 200));
        addLayer(map, "top");
        // A hidden layer is left out of the request.
        addLayer(map, "hidden").setVisible(false);
        Layer zoomed = addLayer(map, "zoomed");
        // With zoom limits 1 to 2, this layer is also left out at the map's zoom, as the count of
        // two layers below shows.
        zoomed.setZoomLayer(true);
        zoomed.setZoomMin(1);
        zoomed.setZoomMax(2);
        addLayer(map, "bottom");

        // Requests 256 colours, a white background and PNG. build returns the RequestEnvelope
        // root, whose MapImageRequest child is read back here.
        Element envelope = ImageRequestComposer.create(map, 256, Color.white, "image/png").build();
        assertEquals("RequestEnvelope", envelope.getName());
        MapImageRequest request = new MapImageRequest(envelope.getChild("MapImageRequest"));
        assertEquals(300, request.getImageWidth());
        assertEquals(200, request.getImageHeight());
        assertEquals("image/png", request.getImageFormat());
        assertEquals(256, request.getNumberOfColors());
        List layers = request.getMapLayerList();
        // Levels are 1-based positions in the whole layer list: top 1, hidden 2, zoomed 3, bottom
        // 4. The two layers left keep levels 1 and 4 rather than being renumbered 1 and 2.
        assertEquals(2, layers.size());
        assertEquals("1", ((Element) layers.get(0)).getAttributeValue("Level"));
        assertEquals("4", ((Element) layers.get(1)).getAttributeValue("Level"));
    }

    @Test
    public void gmlGeometriesReadBackAsWritten() throws Exception {
        // A type-3 geometry with two triangular rings, (0,0)(4,0)(4,3) and (10,10)(12,10)(12,12).
        // Together they span 0,0 to 12,12.
        VectorGeometryImpl region = new VectorGeometryImpl(3, null, new PointListImpl[]{
                new PointListImpl(new double[]{0, 0, 4, 0, 4, 3}), new PointListImpl(new double[]{10, 10, 12, 10, 12, 12})});
        // Two rings are written as a MultiPolygon element.
        Element multi = GeometryXmlCreator.createGeometryElement(region, null, null);
        assertEquals("MultiPolygon", multi.getName());
        GeometryImpl back = GeometryXmlCreator.createGeometry(multi, null);
        assertEquals(3, back.getType());
        // Read back, the geometry is type 3 again with both point lists.
        assertEquals(2, ((VectorGeometryImpl) back).getPointListCount());
        assertEquals(new DoubleRect(0, 0, 12, 12).toString(), back.getBounds().toString());
        // the closing point written for each ring is dropped again
        assertEquals(3, ((VectorGeometryImpl) back).getNextPointList().getPointCount());
        // a copy made after that read still takes both rings
        assertEquals(new DoubleRect(0, 0, 12, 12).toString(),
                new VectorGeometryImpl((VectorGeometry) back).getBounds().toString());

        // A box with negative corners must come back unchanged through createBox and parseBox.
        DoubleRect box = GeometryXmlCreator.parseBox(GeometryXmlCreator.createBox(new DoubleRect(-1, -2, 3, 4), null, null));
        assertEquals(new DoubleRect(-1, -2, 3, 4).toString(), box.toString());
    }

    @Test
    public void styleFillGivenByCssColourNameReadsBack() {
        // A fill given as the CSS colour name "blue" reads back as Color.blue.
        Rendition rend = RenditionXml.createRendition("<rendition><style fill=\"blue\"/></rendition>");
        assertEquals(Color.blue, rend.getValue(Rendition.FILL));
    }

    @Test
    public void visibilityNeedsEnabledAndZoomWithinLimits() {
        LinearUnit km = LinearUnit.kilometer;
        // Enabled, with zoom limits 10 km to 100 km. Both ends count as visible, while 100.5 km is
        // out, and so is 9999 m (9.999 km, below the minimum). With zoom limits off, any zoom is
        // visible; when disabled, none is.
        LabelVisibility v = new LabelVisibility(true, true, new Distance(10, km), new Distance(100, km));
        assertTrue(v.isVisible(10, km));
        assertTrue(v.isVisible(new Distance(100, km)));
        assertFalse(v.isVisible(100.5, km));
        assertFalse(v.isVisible(9999, LinearUnit.meter));
        assertTrue(new LabelVisibility(true, false, null, null).isVisible(1e9, km));
        assertFalse(new LabelVisibility(false, false, null, null).isVisible(1, km));
    }

    @Test
    public void themeListReadsBackEveryKindWithVisibility() throws Exception {
        // A two-column table, int "id" and string "kind", keyed on column 0. Themes are written
        // and parsed against it.
        TableInfoImpl ti = new TableInfoImpl("t", null, new String[]{"id", "kind"},
                new int[]{TableInfo.COLUMN_TYPE_INT, TableInfo.COLUMN_TYPE_STRING}, 2, new int[]{0}, false);
        Rendition red = new RenditionImpl();
        red.setValue(Rendition.FILL, Color.red);
        IndividualValueTheme byKind = new IndividualValueTheme("kind", "by kind");
        byKind.add(new Attribute("barrow"), red);
        // An override theme that sets only the line rendition, and is disabled with zoom limits 1
        // to 50 km. Each of these must survive the round trip.
        OverrideTheme lines = new OverrideTheme(null, red, null, "lines");
        lines.setZoom(true);
        lines.setZoomMin(new Distance(1, LinearUnit.kilometer));
        lines.setZoomMax(new Distance(50, LinearUnit.kilometer));
        lines.setEnabled(false);

        Element list = MapCommonElements.createFeatureThemeList(Arrays.asList(new Theme[]{byKind, lines}).iterator(), ti, true);
        // levels out of document order are read back in level order
        list.addContent(((Element) list.getChildren().get(0)).detach());
        ThemeList themes = ThemeXmlParser.createThemeList(list, ti);
        assertEquals(2, themes.size());
        IndividualValueTheme iv = (IndividualValueTheme) themes.elementAt(0);
        assertEquals(Color.red, iv.getRendition(new Attribute("barrow")).getColor(Rendition.FILL));
        OverrideTheme ot = (OverrideTheme) themes.elementAt(1);
        // The common and region renditions, which were written as null, read back as null.
        assertNull(ot.getCommonRendition());
        assertNull(ot.getRegionRendition());
        assertEquals(Color.red, ot.getLineRendition().getColor(Rendition.FILL));
        assertFalse(ot.isEnabled());
        assertTrue(ot.isZoom());
        assertEquals(50, ot.getZoomMax().getScalarValue(LinearUnit.kilometer), 1e-9);
    }

    @Test
    public void labelThemeLabelledByColumnIndexReadsBackThatColumnsName() throws Exception {
        TableInfoImpl ti = new TableInfoImpl("t", null, new String[]{"id", "kind"},
                new int[]{TableInfo.COLUMN_TYPE_INT, TableInfo.COLUMN_TYPE_STRING}, 2, new int[]{0}, false);
        LabelProperties byIndex = new LabelProperties();
        // Labels by column index 1, which the table names "kind". The parser must give back the
        // column's name, not its index.
        byIndex.setLabelColumn(1);
        IndividualValueLabelTheme byKind = new IndividualValueLabelTheme("kind", "by kind");
        byKind.add(new Attribute("barrow"), byIndex);
        List written = Arrays.asList(new LabelTheme[]{byKind});

        // Wraps the list in TextLabels, the element the parser reads the label themes from.
        Element labels = new Element("TextLabels").addContent(MapCommonElements.createLabelThemeList(written.iterator(), ti, true));
        LabelProperties back = ((IndividualValueLabelTheme) LabelThemeXmlParser.createLabelThemeList(labels, ti, false)
                .elementAt(0)).getLabelProperties(new Attribute("barrow"));
        // The expression read back is the column name followed by the column token type.
        assertEquals(Arrays.asList(new Object[]{"kind", ExpressionTokens.TOKEN_TYPE_COLUMN}), back.getLabelExpressionToks());

        // The same round trip goes through the labeltheme package's writer and parser, which must
        // give the same tokens.
        labels = new Element("TextLabels").addContent(com.zalberio.xmlprot.labeltheme.MapCommonElements.createLabelThemeList(written.iterator(), ti, true));
        back = ((IndividualValueLabelTheme) com.zalberio.xmlprot.labeltheme.LabelThemeParser.createLabelThemeList(labels, ti, false)
                .elementAt(0)).getLabelProperties(new Attribute("barrow"));
        assertEquals(Arrays.asList(new Object[]{"kind", ExpressionTokens.TOKEN_TYPE_COLUMN}), back.getLabelExpressionToks());
    }

    @Test
    public void requestForAKeyColumnLeavesTheDefaultQueryParams() throws Exception {
        // a program that asks for no primary keys by default
        QueryParams.m_defaultQP.setPrimaryKey(false);
        // The default is static and shared, so finally sets it back to true whether or not the
        // assertions pass.
        try {
            // An XY table SITES with X and Y coordinate columns, key column ID, in WGS84
            // longitude/latitude.
            XYTableDescHelper sites = new XYTableDescHelper("SITES", null, true, "X", "Y", null,
                    RenditionType.none, null, RenditionType.none, new String[]{"ID"}, CoordSys.longLatWGS84);
            Element connection = new Element("Connection").addContent(new Element("Url").setText("jdbc:db"));
            // Asks for ID and NAME, where ID is also the key column.
            Element request = com.zalberio.xmlprot.labeltheme.VectorRequestComposer.createSearchAll(new XYLayerXMLHandler(),
                    connection, null, sites, new ArrayList(Arrays.asList(new String[]{"ID", "NAME"})),
                    CoordSys.longLatWGS84, null).build();
            // the key is still asked for, once, in this request alone
            List names = request.getChild("MapVectorRequest").getChild("MapVectorRequestLayer")
                    .getChild("RequiredColumns").getChildren("AttName");
            // Two names with ID first: the key is asked for once, not added a second time. The
            // shared default still says false, so only this request changed.
            assertEquals(2, names.size());
            assertEquals("ID", ((Element) names.get(0)).getText());
            assertFalse(QueryParams.m_defaultQP.getPrimaryKey());
        } finally {
            QueryParams.m_defaultQP.setPrimaryKey(true);
        }
    }
}
