package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.Logger;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.io.BufferedInputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.transform.JDOMSource;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Converter class to convert MapXtreme Java 3.0 and earlier version map definition files
 * to version 4.
 */
public class MapDefinitionConverter {


    private static final String dtdJarName = "mxjdtds.jar";

    private static final String attIndexPrefix = "AttIndex";

    // save the SAX Builder for reuse
    protected SAXBuilder saxBuilder = XMLUtils.createSAXBuilder(true);

    /**
     * Returns a current-format MapDefinition document as is; a map_definition document is run
     * through the import stylesheet and then converted. Any other root element fails with an
     * exception.
     */
    public Document getDocument(InputStream in, boolean validate) throws Exception {

        // set entity resolver
        saxBuilder.setEntityResolver(new DtdEntityResolver(validate));
        // External general and parameter entities are disabled, so only what DtdEntityResolver
        // supplies can be pulled into the parse.
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = null;

        // set up to read from the InputStream using a BufferedInputStream
        // that ignores close() so the stream can be reset and read again
        BufferedInputStream bis = new BufferedInputStream(in) {
            public void close() throws IOException {
                // don't do anything
            }
        };
        int bufsize = bis.available();
        // The mark limit is sized from available() plus a margin; if the stream delivers more than
        // that before reset(), the mark is lost and reset() throws IOException.
        bis.mark(bufsize + 64);

        saxBuilder.setValidation(validate);
        try {
            doc = saxBuilder.build(bis);
            Element rootElement = doc.getRootElement();
            String rootName = rootElement.getName();
            if (rootName.equals("MapDefinition")) {
                return doc;  // normally you will get here
            } else if (!rootName.equals("map_definition")) {
                throw new Exception("map definition file has invalid root element: " + rootName);
            }
            // the saved file uses the obsolete map_definition root element,
            // which may or may not need validation
        } catch (JDOMException e) {
            if (!validate) {
                throw e;
            }
            // the doc needs validation, but it fails -- attempt again assuming
            // obsolete map_definition root element
            saxBuilder.setValidation(false);
            // A failed validating parse may still be an obsolete map_definition file, whose
            // grammar differs; it is reread without validation to check the root name before
            // giving up.
            bis.reset();
            bis.mark(bufsize + 64);
            doc = saxBuilder.build(bis);
            Element rootElement = doc.getRootElement();
            String rootName = rootElement.getName();
            if (!rootName.equals("map_definition")) {
                // The original validation error is rethrown rather than the root-name mismatch, so
                // the caller sees why the current-format parse failed.
                throw e;
            }
        }
        // convert the obsolete format through the stylesheet
        bis.reset();
        bis.mark(bufsize + 64);  // turn on the mark in case this needs to be reset
        doc = transformToDocument(bis, "MI_XML_Protocol_MapDefinitionImport_4_0.xsl", validate);
        return convertToCurrentFormat(doc, validate);
    }

    /**
     * Creates the document by executing an xslt transformation on an
     * old XML Protocol map definition stream.
     */
    private Document transformToDocument(BufferedInputStream bis, String resourceName, boolean validate) throws Exception {
        InputStream styleStream = null;
        CharArrayWriter buf = new CharArrayWriter();
        try {
            styleStream = FileUtilities.getFileAsStream(resourceName);
            if (styleStream == null) {
                throw new Exception("Fail to find file " + resourceName + "\n"
                        + "Try adding " + dtdJarName + " to your class path");
            }
            // The source is parsed without validation because it is in the obsolete format;
            // validation is restored only for the transformed output.
            saxBuilder.setValidation(false);
            Document source = saxBuilder.build(bis);
            TransformerFactory.newInstance()
                    .newTransformer(new StreamSource(styleStream))
                    .transform(new JDOMSource(source), new StreamResult(buf));
        } catch (SecurityException e) {
            // an applet cannot load a map written by a previous MXJ version;
            // in those cases the map def must be converted using a different process.
            Logger.log("Unable to load map definitions saved with a previous version of" +
                  " MapXtreme Java from within an APPLET.  You will need to convert the" +
                  " map definition to the current version of MapXtreme Java using another" +
                  " procedure.", Logger.LOG_LEVEL_ERROR);
        } finally {
            if (styleStream != null) {
                styleStream.close();
            }
        }

        // The transformed text is reparsed so the result can be validated against the current DTD
        // when requested.
        CharArrayReader in = new CharArrayReader(buf.toCharArray());
        saxBuilder.setValidation(validate);
        return saxBuilder.build(in);
    }

    /*
    * Make the transformed XML document suitable for use internal to this version of MapXtreme Java
    */
    private Document convertToCurrentFormat(Document doc, boolean validate) throws Exception {

        Element rootElem = doc.getRootElement();

        // Order matters: coordinate systems are rewritten before fixCoordSystems reads them back,
        // and units are rewritten before scaleZoomConstraints reads the map unit in the new form.
        convertCoordSystems(rootElem);
        convertBoundsSrsName(rootElem);

        convertAnnotationLayers(rootElem);

        convertUnits(rootElem);
        scaleZoomConstraints(rootElem);
        convertLabelIndices(rootElem);

        // workaround for coordsys problems in mapload round-trip
        fixCoordSystems(rootElem);

        // Restructuring runs last because every step above looks up layers under MapLayerList,
        // which this removes.
        restructureLayers(doc);

        // Validation works by serializing the in-memory document and reparsing it; only the
        // exception matters, the rebuilt document is discarded.
        if (validate) {
            // check for validity by building a static doc
            CharArrayWriter arrayWriter = new CharArrayWriter();
            new XMLOutputter().output(doc, arrayWriter);
            CharArrayReader reader = new CharArrayReader(arrayWriter.toCharArray());
            saxBuilder.setValidation(validate);
            saxBuilder.build(reader);
        }
        return doc;
    }

    /**
     * Converts the coordinate systems for each layer and coordsyss
     *
     */
    private void convertCoordSystems(Element mapDef) throws Exception {
        // modify numeric coordsys
        Element numCSElem = mapDef.getChild("NumericCoordSys").getChild("CoordinateReferenceSystem");
        convertCoordSystem(numCSElem);

        // modify display coordsys
        Element dispCSElem = mapDef.getChild("DisplayCoordSys").getChild("CoordinateReferenceSystem");
        convertCoordSystem(dispCSElem);

        // modify layer coordsyss
        Element layerListElem = mapDef.getChild("MapLayerList");
        for (Iterator it = layerListElem.getChildren().iterator(); it.hasNext();) {
            Element layerElem = (Element) it.next();
            Element dpElem;

            // server query case
            if ((dpElem = layerElem.getChild("ServerQuery")) != null) {
                Element tableGeomElem;
                if ((tableGeomElem = dpElem.getChild("TableGeometry")) != null)
                    convertCoordSystem(tableGeomElem.getChild("CoordinateReferenceSystem"));
            }
            // client query case
            else if ((dpElem = layerElem.getChild("ClientQuery")) != null) {
                convertCoordSystem(dpElem.getChild("QueryGeometry").getChild("CoordinateReferenceSystem"));
            }
        }
    }

    /**
     * Replaces the 3.0 coordinate system description under the given element
     * with the current one; does nothing if the element is absent.
     */
    private void convertCoordSystem(Element parentCSElem) throws Exception {
        // if no coordsys is present then do nothing
        if (parentCSElem == null)
            return;

        Element identifierElem = parentCSElem.getChild("Identifier");
        List csElems = CoordSysXMLCreator.createXML(
                CoordSysXMLCreator.createCSFrom30XML(identifierElem.getChildText("code"))
        ).getChildren();
        // The new children come from a separate document, so they are cloned before being attached
        // here.
        parentCSElem.setChildren(cloneElements(csElems));
    }

    private void convertBoundsSrsName(Element rootElem) throws Exception {
        Element bounds = rootElem.getChild("MapBounds").getChild("Box");
        CoordSys srs = CoordSysXMLCreator.createCSFrom30XML(bounds.getAttributeValue("srsName"));
        String newSrsName = CoordSysXMLCreator.constructSrsName(srs);
        bounds.removeAttribute("srsName");
        bounds.setAttribute("srsName", newSrsName);
    }

    /**
     * Rewrites raster connections (geotiff, migrid, nwgrid) so Url holds only the parent directory
     * and the table name holds only the file name; for "a/b/c.tif" Url becomes "a/b" and a table
     * "x/c.tif" becomes "c.tif".
     */
    private void convertConnectionPaths(Element rootElem) throws Exception {
        Element layerList = rootElem.getChild("MapLayerList");

        for (Iterator it = layerList.getChildren().iterator(); it.hasNext();) {
            Element layer = (Element) it.next();
            Element connection;
            if ((connection = layer.getChild("Connection")) != null) {
                String url = connection.getChildText("Url");
                if (url.startsWith("geotiff:") ||
                    url.startsWith("migrid:") ||
                    url.startsWith("nwgrid:")) {
                    File f = new File(url);
                    connection.getChild("Url").setText(f.getParent());

                    // set the Table Name in the ServerQuery to the file name (with ext)
                    Element serverQuery = layer.getChild("ServerQuery");
                    Element tableElem = serverQuery.getChild("Table");
                    String tableName = tableElem.getText();
                    tableElem.setText((new File(tableName)).getName());
                }
            }
        }
    }

    private void convertAnnotationLayers(Element rootElem) throws Exception {

        Element layerList = rootElem.getChild("MapLayerList");

        for (Iterator it = layerList.getChildren().iterator(); it.hasNext();) {
            Element layer = (Element) it.next();

            if (layer.getChild("AnnLayer") != null) {
                Element annElem = layer.getChild("AnnLayer").getChild("AnnEncoding");
                String encStr = annElem.getText();
                // Keeps only the text between the first and last double quote; for "x\"abc\"y" the
                // encoding becomes "abc". Text with no quote makes substring throw.
                encStr = encStr.substring(encStr.indexOf('"') + 1, encStr.lastIndexOf('"'));
                annElem.setText(encStr);

                AnnotationDataProvider dp = AnnotationFeatureReader.createDataProvider(annElem);

                // positional label columns are resolved from the encoding, so do it before it is removed
                Element textLabels = layer.getChild("TextLabels");
                if (textLabels != null) {
                    Element attNameElem = textLabels.getChild("BaseLabelProperties")
                            .getChild("LabelProperties").getChild("LabelTokenList")
                            .getChild("LabelToken").getChild("AttName");
                    if (attNameElem.getText().startsWith(attIndexPrefix)) {
                        resolveLabelColumn(layer, attNameElem);
                    }
                }

                //remove old encoding
                layer.getChild("AnnLayer").removeChild("AnnEncoding");

                //add the new feature set element
                Element dpXML = MapCommonElements.createAnnotationFeatureSet(dp);
                layer.getChild("AnnLayer").addContent(dpXML);
            }
        }
    }

    private void convertUnits(Element rootElem) throws Exception {

        // convert map units
        Element mapUnitsElem = rootElem.getChild("MapUnits").getChild("LinearUnit");
        convertLinearUnit(mapUnitsElem);

        Element layerListElem = rootElem.getChild("MapLayerList");
        for (Iterator it = layerListElem.getChildren().iterator(); it.hasNext();) {
            Element layerElem = (Element) it.next();

            // convert visibility constraints units
            Element zoomUnitElem = layerElem.getChild("VisibilityConstraints")
                    .getChild("ZoomConstraints")
                    .getChild("LinearUnit");
            convertLinearUnit(zoomUnitElem);

            // convert text labels visibility constraints units (if there)
            Element textLabels = layerElem.getChild("TextLabels");
            if (textLabels != null) {
                zoomUnitElem = textLabels.getChild("VisibilityConstraints")
                        .getChild("ZoomConstraints")
                        .getChild("LinearUnit");
                convertLinearUnit(zoomUnitElem);
            }
        }
    }

    private void convertLinearUnit(Element linearUnit3_0) {
        String identifier = linearUnit3_0.getChild("Identifier").getChildText("code");
        LinearUnit unit = UnitFactory.createLinearUnit(identifier);
        Element children = UnitXmlCreator.writeLinearUnit(unit);
        linearUnit3_0.setChildren(cloneElements(children.getChildren()));
    }

    private void scaleZoomConstraints(Element rootElem) throws Exception {

        // determine units of map
        LinearUnit mapUnit = UnitXmlCreator.createLinearUnit(
                rootElem.getChild("MapUnits").getChild("LinearUnit"));

        // Zoom limits are stored in meters in the current format, so for a map in meters they are
        // left unchanged.
        if (mapUnit.equals(LinearUnit.meter))
            // map units are already meters, no need to scale
            return;

        Element layerList = rootElem.getChild("MapLayerList");
        for (Iterator it = layerList.getChildren().iterator(); it.hasNext();) {
            Element layerElem = (Element) it.next();

            // layer visibility constraints
            Element zoomConstraintsElem = layerElem.getChild("VisibilityConstraints")
                    .getChild("ZoomConstraints");
            if (zoomConstraintsElem != null) {
                scaleZoomRange(zoomConstraintsElem, mapUnit);
            }

            // text labels visibility constraints
            Element textLabelsElem = layerElem.getChild("TextLabels");
            if (textLabelsElem != null) {
                Element labelConstraintsElem = textLabelsElem.getChild("VisibilityConstraints");
                if (labelConstraintsElem != null) {
                    zoomConstraintsElem = labelConstraintsElem.getChild("ZoomConstraints");
                    if (zoomConstraintsElem != null)
                        scaleZoomRange(zoomConstraintsElem, mapUnit);
                }
            }
        }
    }

    private void scaleZoomRange(Element zoomConstraintsElem, LinearUnit mapUnit) throws Exception {

        // get min/max from 3.0 element
        double min_v3_0 = Double.parseDouble(zoomConstraintsElem.getChildText("MinZoom"));
        double max_v3_0 = Double.parseDouble(zoomConstraintsElem.getChildText("MaxZoom"));

        // use map units to convert min/max to meters
        double min_v4 = mapUnit.convert(min_v3_0, LinearUnit.meter);
        double max_v4 = mapUnit.convert(max_v3_0, LinearUnit.meter);

        // set in 4.x element
        zoomConstraintsElem.getChild("MinZoom").setText(String.valueOf(min_v4));
        zoomConstraintsElem.getChild("MaxZoom").setText(String.valueOf(max_v4));
    }

    private void convertLabelIndices(Element rootElem) throws Exception {
        Element layerList = rootElem.getChild("MapLayerList");

        for (Iterator it = layerList.getChildren().iterator(); it.hasNext();) {
            Element layer = (Element) it.next();

            Element textLabels = layer.getChild("TextLabels");
            if (textLabels != null) {
                Element baseLabelProperties = textLabels.getChild("BaseLabelProperties");
                Element labelProperties = baseLabelProperties.getChild("LabelProperties");
                Element labelTokenList = labelProperties.getChild("LabelTokenList");
                Element labelToken = labelTokenList.getChild("LabelToken");
                Element attNameElem = labelToken.getChild("AttName");
                // Only label names of the form AttIndex<n>, such as "AttIndex3", are positional;
                // they are replaced with the name of column 3 of the layer's table. Other names
                // are kept.
                if (attNameElem.getText().startsWith(attIndexPrefix)) {
                    resolveLabelColumn(layer, attNameElem);
                }
            }
        }
    }

    private void resolveLabelColumn(Element layer, Element attNameElem) throws Exception {
        // A suffix that is not an integer makes parseInt throw before the try block, so it escapes
        // without the layer details added below.
        String strAttIndex = attNameElem.getText().substring(attIndexPrefix.length());
        int attIndex = Integer.parseInt(strAttIndex);
        Element connection = layer.getChild("Connection");
        try {
            // Layers with a Connection resolve the column through their data provider; layers
            // without one are assumed to be annotation layers, and only the first table of the
            // annotation provider is consulted.
            if (connection != null) {
                attNameElem.setText(DataSourceFactory.create(layer, null)
                        .getTableInfo(DataSourceFactory.getHandler(connection).createTableDescHelper(layer))
                        .getColumnName(attIndex));
            } else {
                // resolve labels from an annotation layer
                AnnotationDataProvider dp = AnnotationFeatureReader.createDataProvider(
                        layer.getChild("AnnLayer").getChild("AnnEncoding"));
                TableInfo ti = (TableInfo) dp.getTableInfos().nextElement();
                attNameElem.setText(ti.getColumnName(attIndex));
            }
        } catch (Exception e) {

            String layerErr = "Fail to load MXTJ version 3.0 map definition file.";
            layerErr += "\nError in layer name: " + layer.getAttributeValue("Name")
                    + ", at layer level: " + layer.getAttributeValue("Level");

            String attNameErr = "\nCannot resolve label column index: " +
                    attIndex + "  to a column name.";

            String noDataProvError = "\n" + e.getMessage();

            String msg = layerErr + attNameErr + noDataProvError;
            throw new Exception(msg);
        }
    }

    /**
     * Restructure the MapDefinition by making MapDefinitionLayerList that encloses
     * the list of MapDefinitionLayer elements.  This is required by the new DTD.
     * Also, change the name of root Element to MapDefinition.
     */
    private void restructureLayers(Document doc) {
        Element rootElem = doc.getRootElement();

        // add the layer list child
        List layerList = rootElem.getChild("MapLayerList").getChildren();
        Iterator it = layerList.iterator();
        Element layerListElem = new Element("MapDefinitionLayerList");
        while (it.hasNext()) {
            Element layer = (Element) it.next();
            // Layers are cloned because the originals still belong to MapLayerList, and JDOM does
            // not allow an element under two parents.
            Element mdlayer = (Element) layer.clone();
            mdlayer.setName("MapDefinitionLayer");
            layerListElem.addContent(mdlayer);
        }
        // remove ImageSize, MapLayerList, MI_XMLProtocolVersion
        rootElem.removeChild("ImageSize");
        rootElem.removeChild("MapLayerList");
        rootElem.removeAttribute("MI_XMLProtocolVersion");

        // switch the root element to a clone w/name MapDefinition
        Element mapDefElem = (Element) rootElem.clone();
        mapDefElem.setName("MapDefinition");

        // add the layer list child to MapDefinition root
        mapDefElem.addContent(layerListElem);

        // The protocol version and DTD are both set to the 400 level of map persistence to match
        // the converted structure.
        mapDefElem.setAttribute("MI_XMLProtocolVersion",
                ProtocolRequestType.mapPersistence.getVersionHeader(400));

        DocType docType = new DocType("MapDefinition", ProtocolRequestType.mapPersistence.getDTD(400));
        doc.setRootElement(mapDefElem);
        doc.setDocType(docType);
    }

    /**
     * If the NumericCoordSys and DisplayCoordSys differ and only one of them is
     * longitude/latitude, the NumericCoordSys is replaced with the DisplayCoordSys.
     * A datum-less longitude/latitude NumericCoordSys or DisplayCoordSys is then
     * replaced with a longitude-latitude (WGS84) coordsys.
     */
    private void fixCoordSystems(Element rootElement) throws Exception {

        CoordSys numCoordSys = CoordSysXMLCreator.createCoordSys(
                rootElement.getChild("NumericCoordSys")
                    .getChild("CoordinateReferenceSystem")
        );

        CoordSys dispCoordSys = CoordSysXMLCreator.createCoordSys(
                rootElement.getChild("DisplayCoordSys")
                    .getChild("CoordinateReferenceSystem")
        );

        // When exactly one of the two systems is longitude/latitude, the display system also
        // becomes the numeric one.
        if (!numCoordSys.equals(dispCoordSys)) {
            if (numCoordSys.isLongLat() && !dispCoordSys.isLongLat()
                    || !numCoordSys.isLongLat() && dispCoordSys.isLongLat()) {

                Element numCoordSysElem = rootElement.getChild("NumericCoordSys");
                numCoordSysElem.removeChildren();
                numCoordSysElem.addContent(CoordSysXMLCreator.createXML(dispCoordSys));

                numCoordSys = dispCoordSys;
            }
        }
        // A datum-less longitude/latitude system is replaced with WGS84 in both places; the
        // numeric check sees the display system if it was copied above.
        if (numCoordSys.equals(CoordSys.longLatDatumless)){
            Element numCoordSysElem = rootElement.getChild("NumericCoordSys");
            numCoordSysElem.removeChildren();
            numCoordSysElem.addContent(CoordSysXMLCreator.createXML(CoordSys.longLatWGS84));
        }
        if (dispCoordSys.equals(CoordSys.longLatDatumless)){
            Element dispCoordSysElem = rootElement.getChild("DisplayCoordSys");
            dispCoordSysElem.removeChildren();
            dispCoordSysElem.addContent(CoordSysXMLCreator.createXML(CoordSys.longLatWGS84));
        }
    }

    // JDOM elements must be cloned before they can be added under another parent
    private List cloneElements(List elements) {
        List cloneList = new Vector(elements.size());
        for (Iterator it = elements.iterator(); it.hasNext();) {
            Element elem = (Element) it.next();
            cloneList.add(elem.clone());
        }
        return cloneList;
    }

}
