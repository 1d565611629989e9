/*
 * Builds an AnnotationDataProvider from a layer XML element, either by reading explicit AnnFeature
 * elements or by decoding a base64 payload. createAnnotationDataProvider picks the path. When an
 * AnnFeatureSet exists, it asks createTableInfo for the table description, turns each AnnFeature
 * into a Feature through createAnnotationFeature, and adds it to the provider. When there is none,
 * it hands the AnnEncoding element to createEncodedAnnotationDataProvider. Column types read from
 * AttNameTypedTuple decide how each AttValue is parsed, and the KeyColumns indices pick which
 * parsed attributes form each feature's primary key.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.util.Base64;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Annotation feature/table reader.
 */

final class AnnotationFeatureReader {

    /**
     * Generate a AnnotationDataProvider for a given layer xml element
     * <AnnLayer>
     */
    static final AnnotationDataProvider createAnnotationDataProvider(Element mapLayer,
                                                                     String mapCoordSysStr) throws Exception {
        // The layer must hold an AnnLayer child; DataSourceFactory.create only calls this method
        // after finding one.
        Element annLayer = mapLayer.getChild("AnnLayer");

        Element annFeatureSet = annLayer.getChild("AnnFeatureSet");
        // no feature set, so try to do encoded version
        if (annFeatureSet==null)
            return createEncodedAnnotationDataProvider(annLayer.getChild("AnnEncoding"));

        // we have an annotation layer, create the table info
        TableInfoImpl info = createTableInfo(annFeatureSet);

        // The provider is created before the coordinate system check, so a feature set without a
        // coordinate system yields an empty provider rather than null.
        AnnotationDataProvider provider = new AnnotationDataProvider();

        // table info is null when the feature set has no coordinate system

        if (info != null) {
            // Below, the coordinate system, column types and key indices are read again from the
            // same children createTableInfo used, so the table description and every feature's
            // attributes agree.
            provider.createTable( info);

            List children = annFeatureSet.getChildren("AnnFeature");
            Iterator enumeration = children.iterator();

            // Every feature geometry in this layer is built in this one coordinate system.
            CoordSys coordSys = CoordSysXMLCreator.createCoordSys(annFeatureSet.getChild("CoordinateReferenceSystem"));

            Element attsNode = annFeatureSet.getChild("AttNameTypedTuple");
            ColumnTypeReader ctr = new ColumnTypeReader(attsNode);

            String[] columnNames = ctr.getColumnNames();
            int[] columnTypes = ctr.getColumnTypes();
            // Key indices are positions in columnNames and later index each feature's attribute
            // array, so AttValue order must follow AttNameTyped order.
            int[] keyIndices = AttTypeNames.getPrimaryKeyIndices(annFeatureSet.getChild("KeyColumns"), columnNames);

            String table = annFeatureSet.getChildText("name");
            // A missing name gives the helper an empty table name, while createTableInfo passes
            // the raw name to TableInfoImpl unchanged.
            if (table==null) {
                table = "";
            }
            AnnotationTableDescHelper helper = new AnnotationTableDescHelper(table);
            while (enumeration.hasNext())
            {
                // A runtime exception while parsing any one feature propagates out of this loop,
                // and no provider is returned.
                Feature f = AnnotationFeatureReader.createAnnotationFeature( (Element) enumeration.next(),
                                                                             coordSys,
                                                                             columnTypes,
                                                                             keyIndices );
                provider.addFeature(helper, f);
            }

        }

        return provider;
    }

    /**
     * create annotation feature set 'descriptor'
     */
    static final TableInfoImpl createTableInfo(Element annFeatureSet) throws Exception{
        Element csysElement = annFeatureSet.getChild("CoordinateReferenceSystem");
        // no coordinate system, no table info
        if (csysElement == null)
            return null;

        CoordSys coordSys = CoordSysXMLCreator.createCoordSys(csysElement);

        Element attsNode = annFeatureSet.getChild("AttNameTypedTuple");
        ColumnTypeReader ctr = new ColumnTypeReader(attsNode);
        String[] colNames = ctr.getColumnNames();
        int[] colTypes = ctr.getColumnTypes();


        int[] keys = AttTypeNames.getPrimaryKeyIndices(annFeatureSet.getChild("KeyColumns"), colNames);

        String tableName = annFeatureSet.getChildText("name");

        // ncols comes from the type array length, which equals the name array length because
        // ColumnTypeReader sizes both from the same child list.
        TableInfoImpl tableInfo = new TableInfoImpl(
                tableName,   // table name
                coordSys,    // coordinate system of the annotation layer
                colNames,          // column names
                colTypes,          // column types
                colTypes.length,     // ncols
                keys,              // primary index
                false );

        return tableInfo;
    }

    /**
     * create a com.zalberio.dp.Feature from the annotationfeature
     */
    static final Feature createAnnotationFeature(Element annotationFeature,
                                                 CoordSys coordSys,
                                                 int[] colTypes,
                                                 int keyIndices[])
    {
        // create the geometry
        Element geometry = annotationFeature.getChild("Point");
        // Geometry children are tried in a fixed order: Point, LineString, MultiLineString,
        // Polygon, MultiPolygon. The first one present wins, so a feature carrying several keeps
        // only the earliest in this list.
        if (geometry == null)
            geometry = annotationFeature.getChild("LineString");
        if (geometry == null)
            geometry = annotationFeature.getChild("MultiLineString");
        if (geometry == null)
            geometry = annotationFeature.getChild("Polygon");
        if (geometry == null)
            geometry = annotationFeature.getChild("MultiPolygon");

        GeometryImpl mio_geometry = GeometryXmlCreator.createGeometry( geometry, coordSys);

        // create attributes
        Attribute[] attributes = null;
        // Both attributes and key stay null when the feature has no AttValueTuple, and FeatureImpl
        // then receives null for both.
        PrimaryKey primeKey = null;

        Element attsNode = annotationFeature.getChild("AttValueTuple");
        if (attsNode != null)
        {
            List children = attsNode.getChildren ("AttValue");
            attributes = new Attribute[children.size()];

            Iterator enumeration = children.iterator();
            // AttValue elements are matched to column types by position: with two columns, the
            // second AttValue is parsed using colTypes[1].
            int count = 0;
            while (enumeration.hasNext())
            {
                Element attvalueElement = (Element) enumeration.next();
                Attribute att = AttTypeNames.createAttribute( attvalueElement, colTypes[count]);
                attributes[count++] = att;
            }
            // Key attributes are taken from the already parsed array, so the key shares Attribute
            // objects with the feature's attributes. With keyIndices [2, 0], the key is
            // attributes[2] followed by attributes[0].
            if (keyIndices!= null) {
                int l = keyIndices.length;
                Attribute[] p  = new Attribute[l];
                for (int i = 0; i < l; i++)
                {
                    p[i] = attributes[keyIndices[i]];
                }

                primeKey = new PrimaryKey(p);
            }
        }


        // now the style element
        Element featureStyle = annotationFeature.getChild("AnnFeatureStyle");

        // Feature style and label style are optional and independent; each rendition stays null
        // when its element is absent.
        Rendition r = null;
        if (featureStyle != null)
            r = RenditionXml.createRenditionFromParent( featureStyle );


        // now the label style element
        Element labelStyle = annotationFeature.getChild("AnnLabelStyle");
        Rendition labelStyleRendition = null;
        if (labelStyle != null)
            labelStyleRendition = RenditionXml.createRenditionFromParent( labelStyle );


        // so return the feature
        return new FeatureImpl(primeKey, mio_geometry, attributes, r, labelStyleRendition, null );
    }

    /**
     * Creates an AnnotationDataProvider from a base64 encoded annotation layer
     */
    static final AnnotationDataProvider createEncodedAnnotationDataProvider(Element annEncoding)
        throws Exception
    {
        String type = annEncoding.getAttributeValue("Type");
        // Only the exact value base64 is accepted; a missing Type attribute also throws, with null
        // shown in the message.
        if (type == null || !type.equals("base64"))
            throw new IllegalArgumentException("Unsupported transport encoding: " + type);

        String base64Str = annEncoding.getText();
        // The whole payload is decoded into memory first, so the provider's init reads a byte
        // stream rather than XML elements.
        byte[] data = Base64.decode(base64Str);

        AnnotationDataProvider provider = new AnnotationDataProvider();
        provider.init(new ByteArrayInputStream(data) );
        return provider;
    }
}
