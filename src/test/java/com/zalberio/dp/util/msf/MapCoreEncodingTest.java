/*
 * Builds an in-memory annotation layer of a point, a line and a region, then encodes a search of
 * all its features in two ways. One is MSF bytes read back by MsfStreamReader; the other is GML
 * from GmlWriter, parsed back with JDOM. A last test writes one feature whose first attribute is
 * null with both GmlWriter and GMLWriter, and checks that the name keeps its slot. pointLineRegion
 * builds a new layer on each call, so the tests share no features.
 */
package com.zalberio.dp.util.msf;

import static org.junit.Assert.*;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.FeatureFactory;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.xml.GMLWriter;
import com.zalberio.xml.GmlWriter;
import com.zalberio.xml.XMLWriter;
import com.zalberio.xmlprot.labelxml.GeometryXmlCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * Feature sets encoded as MSF and read back, and written as GML.
 */
public class MapCoreEncodingTest {

    /**
     * Each feature's attributes are an integer and a name, in that order, so the name is attribute
     * 1 of the results.
     */
    private static final Vector COLUMNS = new Vector(java.util.Arrays.asList(new String[]{"Col0", "Col1"}));

    private static Layer pointLineRegion() throws Exception {
        MapJ map = new MapJ();
        FeatureFactory ff = map.getFeatureFactory();
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper()),
                new AnnotationTableDescHelper("mixed"), "mixed");
        // Each feature's first attribute repeats its primary key value, 1 to 3.
        layer.addFeature(ff.createPoint(new DoublePoint(-3.5, 51.25), null,
                new Attribute[]{new Attribute(1), new Attribute("well")}, new PrimaryKey(new Attribute(1))));
        layer.addFeature(ff.createPolyLine(new double[]{0, 0, 1, 1, 2, 0}, null,
                new Attribute[]{new Attribute(2), new Attribute("road")}, new PrimaryKey(new Attribute(2))));
        // Four corners of a square from 0 to 5; its xmax and ymax of 5 are checked after each
        // encoding.
        layer.addFeature(ff.createRegion(new double[]{0, 0, 5, 0, 5, 5, 0, 5}, null,
                new Attribute[]{new Attribute(3), new Attribute("field")}, new PrimaryKey(new Attribute(3))));
        return layer;
    }

    @Test
    public void msfRoundTrip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FeatureSetWriter.writeFeatureSet(out, pointLineRegion().searchAll(COLUMNS, null));

        // The column count and all three features must survive the round trip.
        FeatureSet fs = new MsfStreamReader(new ByteArrayInputStream(out.toByteArray())).getFeatureSet();
        assertEquals(2, fs.getTableInfo().getColumnCount());
        Map byName = new HashMap();
        for (Feature f; (f = fs.getNextFeature()) != null; ) {
            // Features are kept by name, each in a FeatureImpl built from it, so the checks below
            // do not rely on reading order.
            byName.put(f.getAttribute(1).getString(), new FeatureImpl(f));
        }
        assertEquals(3, byName.size());
        Feature well = (Feature) byName.get("well");
        // The test expects geometry type 1 for the point, 2 for the line and 3 for the region.
        assertEquals(1, well.getGeometry().getType());
        assertEquals(-3.5, well.getGeometry().getBounds().xmin, 1e-6);
        assertEquals(51.25, well.getGeometry().getBounds().ymin, 1e-6);
        assertEquals(2, ((Feature) byName.get("road")).getGeometry().getType());
        Feature field = (Feature) byName.get("field");
        assertEquals(3, field.getGeometry().getType());
        assertEquals(5, field.getGeometry().getBounds().xmax, 1e-6);
        // The region's key, 3, comes back as well as its geometry.
        assertEquals(3, field.getPrimaryKey().getAttribute(0).getInt());
    }

    @Test
    public void gmlFeatureSet() throws Exception {
        StringWriter sw = new StringWriter();
        GmlWriter gml = new GmlWriter(new XMLWriter(sw));
        gml.writeFeatureSet(pointLineRegion().searchAll(COLUMNS, null));
        gml.close();

        Element set = new SAXBuilder().build(new StringReader(sw.toString())).getRootElement();
        assertEquals("MIFeatureSet", set.getName());
        int polygons = 0;
        // Only the region is expected to have a Polygon child; the point and line are not counted.
        for (Object o : set.getChildren("MIFeature")) {
            Element polygon = ((Element) o).getChild("Polygon");
            if (polygon != null) {
                polygons++;
                // The Polygon element is turned back into a geometry to check that it keeps the
                // square's top at 5.
                assertEquals(5, GeometryXmlCreator.createGeometry(polygon, null).getBounds().ymax, 1e-9);
            }
        }
        assertEquals(1, polygons);
    }

    @Test
    public void gmlFeatureKeepsANullAttributeSlot() throws Exception {
        // The first attribute slot is null and the name sits second.
        Feature well = new MapJ().getFeatureFactory().createPoint(new DoublePoint(1, 2), null,
                new Attribute[]{null, new Attribute("well")}, new PrimaryKey(new Attribute(1)));
        StringWriter sw = new StringWriter();
        GmlWriter gml = new GmlWriter(new XMLWriter(sw));
        gml.writeFeature(well, null);
        gml.close();
        StringWriter sw2 = new StringWriter();
        GMLWriter gml2 = new GMLWriter(new XMLWriter(sw2));
        gml2.writeFeature(well, null);
        gml2.close();
        // one AttValue for each slot, so the name stays in the second column
        for (String xml : new String[]{sw.toString(), sw2.toString()}) {
            Element tuple = new SAXBuilder().build(new StringReader(xml)).getRootElement().getChild("AttValueTuple");
            assertEquals("well", ((Element) tuple.getChildren("AttValue").get(1)).getText());
        }
    }
}
