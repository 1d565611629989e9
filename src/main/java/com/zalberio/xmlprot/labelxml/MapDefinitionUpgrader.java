package com.zalberio.xmlprot.labelxml;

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

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MapDefinitionUpgrader {

	private static final String DTD_JAR_NAME = "mxjdtds.jar"; //$NON-NLS-1$
	private static final String ATT_INDEX_PREFIX = "AttIndex"; //$NON-NLS-1$

	protected SAXBuilder saxBuilder;
	

	public MapDefinitionUpgrader() {
		this.saxBuilder = XMLUtils.createSAXBuilder(true);
	}
	
	public Document getDocument(InputStream is, boolean validate) throws Exception {

		saxBuilder.setEntityResolver(new DtdEntityResolver(validate));
		Document doc = null;
		// Overriding close keeps the parser from closing the stream after each build, so the same
		// bytes can be reset and parsed again for the retry and the XSL pass.
		BufferedInputStream bis = new BufferedInputStream(is) {
			public void close() throws IOException {
				// ignore
			}
		};
		// The mark limit has no practical bound, so a later reset works however many bytes were
		// read since the mark.
		int currPosition = Integer.MAX_VALUE;
		bis.mark(currPosition);

		saxBuilder.setValidation(validate);

		try {
			doc = saxBuilder.build(bis);
			String rootName = doc.getRootElement().getName();
			// A 4.0 root is returned unchanged. Only the 3.0 root name continues to the upgrade
			// below, and any other root is rejected.
			if (rootName.equals("MapDefinition")) {
				return doc;
			} else if (!rootName.equals("map_definition")) {
				throw new Exception("map definition file has invalid root element: " + rootName);
			}
		} catch (JDOMException e) {
			// A validation failure may only mean the file is 3.0 and does not match the 4.0 DTD.
			// The retry parses without validation, and if the root is still not the 3.0 name the
			// original parse error is rethrown.
			if (!validate) {
				throw e;
			} else {
				// retry without validation and accept only a 3.0 root element
				saxBuilder.setValidation(false);
				// Rewind to the start and mark again, so the reset before the XSL pass still has a
				// valid mark.
				bis.reset();
				bis.mark(currPosition);
				doc = saxBuilder.build(bis);
				String rootName = doc.getRootElement().getName();
				if (!rootName.equals("map_definition")) {
					throw e;
				}
			}
		}

		// Rewind so the XSL reads the raw 3.0 bytes from the start, not the JDOM tree built above.
		bis.reset();
		bis.mark(currPosition);
		doc = applyXsl(bis, "MI_XML_Protocol_MapDefinitionImport_4_0.xsl", validate); //$NON-NLS-1$
		doc = transformDocument(doc, validate);
		return doc;
	}

	private Document applyXsl(BufferedInputStream bis, String xslRes, boolean validate) throws Exception {
		Document doc = null;
		InputStream xslStream = null;
		CharArrayWriter caw = new CharArrayWriter();
		try {
			xslStream = FileUtilities.getFileAsStream(xslRes);
			if (xslStream == null) {
				throw new Exception("Fail to find file " + xslRes + "\nTry adding " + DTD_JAR_NAME
						+ " to your class path");
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xslStream));
			StreamSource source = new StreamSource(bis);
			StreamResult result = new StreamResult(caw);
			transformer.transform(source, result);

		} catch (SecurityException e) {
			Logger
					.log(
							"Unable to load map definitions saved with a previous version of MapXtreme Java from within an APPLET.  "
									+ "You will need to convert the map definition to the current version of MapXtreme Java using another procedure.",
							Logger.LOG_LEVEL_ERROR);
		} finally {
			// close the stream
			if (xslStream != null) {
				xslStream.close();
			}
		}

		char[] caa = caw.toCharArray();
		CharArrayReader car = new CharArrayReader(caa);
		// The transformed output is parsed with the caller's validation setting, because
		// validation may have been turned off during the retry.
		saxBuilder.setValidation(validate);
		doc = saxBuilder.build(car);
		return doc;
	}

	private Document transformDocument(Document doc, boolean validate) throws Exception {

		// Order matters here. The coordinate system and unit rewrites must run before
		// normalizeCoordSysPair and convertZoomConstraintsToMeters, which read the rewritten 4.0
		// form back. wrapLayerList must run last, because every earlier step looks up MapLayerList
		// by name.
		Element root = doc.getRootElement();
		convertCoordSysReferences(root);
		rewriteBoundsSrsName(root);
		convertAnnotationLayers(root);
		convertLinearUnits(root);
		convertZoomConstraintsToMeters(root);
		resolveLabelAttIndexes(root);
		normalizeCoordSysPair(root);
		wrapLayerList(doc);

		// Validate the modified result
		if (validate) {
			// The upgraded tree is written out and parsed again only to validate it against the
			// DTD. The parsed result is discarded, and a validation error surfaces as an
			// exception.
			CharArrayWriter caw = new CharArrayWriter();
			new XMLOutputter().output(doc, caw);
			char[] caa = caw.toCharArray();
			CharArrayReader car = new CharArrayReader(caa);
			saxBuilder.setValidation(validate);
			saxBuilder.build(car);
		}

		return doc;
	}

	/**
	 * Rewrites the CoordinateReferenceSystem definitions found in tags from MI_XMLProtocol version 3.0 with 
	 * version 4.0-compatible definitions.
	 * 
	 * @param root root element
	 * @throws Exception
	 */
	private void convertCoordSysReferences(Element root) throws Exception {
		// convert the numeric coordinate system in a CoordinateReferenceSystem entity
		rewriteCoordSysElement(root.getChild("NumericCoordSys").getChild("CoordinateReferenceSystem"));
		// convert the display coordinate system in a CoordinateReferenceSystem entity
		rewriteCoordSysElement(root.getChild("DisplayCoordSys").getChild("CoordinateReferenceSystem"));

		Element mapLayerList = root.getChild("MapLayerList");
		// Each layer carries either a ServerQuery or a ClientQuery. A ServerQuery without
		// TableGeometry is left unchanged.
		for (Element layer: (List<Element>) mapLayerList.getChildren()) {
			// a layer has either a ServerQuery or a ClientQuery
			Element serverQuery;
			if ((serverQuery = layer.getChild("ServerQuery")) != null) {
				// found a regular layer (with a ServerQuery tag)
				Element tableGeom = serverQuery.getChild("TableGeometry");
				if (tableGeom != null) {
					// convert the table geometry coordinate system to a CoordinateReferenceSystem entity
					rewriteCoordSysElement(tableGeom.getChild("CoordinateReferenceSystem"));
				}
			} else if ((serverQuery = layer.getChild("ClientQuery")) != null) {
				// convert to a CoordinateReferenceSystem entity the query geometry coordinate system
				rewriteCoordSysElement(serverQuery.getChild("QueryGeometry").getChild("CoordinateReferenceSystem"));
			}
		}
	}
	
	/**
	 * A missing CoordinateReferenceSystem is skipped, but when one exists its Identifier/code must
	 * also exist.
	 */
	private void rewriteCoordSysElement(Element csElement) throws Exception {
		if (csElement == null) {
			return;
		}
		Element identifier = csElement.getChild("Identifier");
		String code = identifier.getChildText("code");
		CoordSys cs = CoordSysXMLCreator.createCSFrom30XML(code);
		Element replacement = CoordSysXMLCreator.createXML(cs);
		// replace children of the old coordinate reference system with children of converted entity
		csElement.setChildren(cloneElements(replacement.getChildren()));
	}

	/**
	 * Rewrites the srsName attribute in the Box element within the MapBounds to use a srs coordinate system name string.
	 * 
	 * @param root root element
	 * @throws Exception
	 */
	private void rewriteBoundsSrsName(Element root) throws Exception {
		Element boundsElement = root.getChild("MapBounds").getChild("Box");
		String epsgCode = boundsElement.getAttributeValue("srsName");
		CoordSys cs = CoordSysXMLCreator.createCSFrom30XML(epsgCode);
		String newSrsName = CoordSysXMLCreator.constructSrsName(cs);
		boundsElement.removeAttribute("srsName");
		boundsElement.setAttribute("srsName", newSrsName);
	}

	/**
	 * Normalizes paths of geotiff, migrid and nwgrid connections: the connection URL becomes the directory and
	 * the table becomes the file name.
	 * 
	 * @param root root element
	 * @throws Exception
	 */
	private void normalizeFilePaths(Element root) throws Exception {
		Element mapLayerList = root.getChild("MapLayerList");
		for (Element layer : (List<Element>) mapLayerList.getChildren()) {
			Element connectionElement;
			if ((connectionElement = layer.getChild("Connection")) != null) {
				
				String fullpath = connectionElement.getChildText("Url");
				// its just the directory, so we have to figure out the filename from the layer
				if (fullpath.startsWith("geotiff:") || fullpath.startsWith("migrid:") || fullpath.startsWith("nwgrid:")) {
					File dirFile = new File(fullpath);
					connectionElement.getChild("Url").setText(dirFile.getParent());//directory
	
					Element serverQuery = layer.getChild("ServerQuery");
					Element tableEl = serverQuery.getChild("Table");
					String tableName = tableEl.getText();
					File tableFile = new File(tableName);
					tableEl.setText(tableFile.getName()); //file name
				}
			}
		}
	}

	/**
	 * Converts annotation layers from MI_XML_Protocol version 3.0 to have an AnnotationFeatureSet in version 4.0
	 * 
	 * @param root the root element
	 * @throws Exception
	 */
	private void convertAnnotationLayers(Element root) throws Exception {

		Element layerList = root.getChild("MapLayerList");
		for (Element layer: (List<Element>) layerList.getChildren()) {
			if (layer.getChild("AnnLayer") != null) {
				// it's an annotation layer
				Element annEncodingElement = layer.getChild("AnnLayer").getChild("AnnEncoding");
				
				// keep only the text between the first and the last quote
				String annEncoding = annEncodingElement.getText();
				// The text must hold at least two double quotes. For example, x"abc"y gives abc.
				// With no quote the end index is -1, and with one quote the start passes the end,
				// so substring throws in both cases.
				String b64 = annEncoding.substring(annEncoding.indexOf('\"')+1, annEncoding.lastIndexOf('\"'));

				annEncodingElement.setText(b64);
				
				// read the annotation data provider from the encoding
				AnnotationDataProvider adp = AnnotationFeatureReader.createEncodedAnnotationDataProvider(annEncodingElement);
				
				// resolve an AttIndex label while the encoding is still present
				Element textLabels = layer.getChild("TextLabels");
				if (textLabels != null) {
					Element attName = textLabels.getChild("BaseLabelProperties").getChild(
							"LabelProperties").getChild("LabelTokenList").getChild(
									"LabelToken").getChild("AttName");
					if (attName.getText().startsWith(ATT_INDEX_PREFIX)) {
						resolveAttIndex(layer, attName);
					}
				}
				
				// remove the old encoding
				layer.getChild("AnnLayer").removeChild("AnnEncoding");
				
				// create the new annotation feature set
				Element afs = MapCommonElements.createAnnotationFeatureSet(adp);

				// add the afs to the layer
				layer.getChild("AnnLayer").addContent(afs);
			}
		}
	}

	/**
	 * Updates linear units from v3.0 format to v4.0 format
	 * 
	 * @param root root element
	 * @throws Exception
	 */
	private void convertLinearUnits(Element root) throws Exception {
		Element mapUnitsElement = root.getChild("MapUnits").getChild("LinearUnit");
		rewriteLinearUnit(mapUnitsElement);

		Element mapLayerList = root.getChild("MapLayerList");
		for (Element layer: (List<Element>) mapLayerList.getChildren()) {
			Element vc = layer.getChild("VisibilityConstraints");
			// Every layer must have VisibilityConstraints/ZoomConstraints/LinearUnit here. The
			// zoom conversion below, by contrast, tolerates a missing ZoomConstraints.
			Element linearUnitEl = vc.getChild("ZoomConstraints").getChild("LinearUnit");
			rewriteLinearUnit(linearUnitEl);

			// set child text labels
			if ((linearUnitEl = layer.getChild("TextLabels")) != null) {
				linearUnitEl = linearUnitEl.getChild("VisibilityConstraints").getChild(
						"ZoomConstraints").getChild("LinearUnit");
				rewriteLinearUnit(linearUnitEl);
			}
		}

	}

	private void rewriteLinearUnit(Element linearUnitElement) {
		Element identifier = linearUnitElement.getChild("Identifier");
		String code = identifier.getChildText("code");
		LinearUnit linearUnit = UnitFactory.createLinearUnit(code);
		Element elem = UnitXmlCreator.writeLinearUnit(linearUnit);
		// Cloned for the same reason: the created unit element still owns these children.
		linearUnitElement.setChildren(cloneElements(elem.getChildren()));
	}

	/**
	 * Rewrite all zoom constraints in the document to use meters, converting the Min and Max Zoom values from the
	 * map units. Nothing changes when the map units already are meters.
	 * 
	 * @param root root element
	 * @throws Exception
	 */
	private void convertZoomConstraintsToMeters(Element root) throws Exception {

		Element mapUnitsElement = root.getChild("MapUnits").getChild("LinearUnit");
		LinearUnit mapLinearUnit = UnitXmlCreator.createLinearUnit(mapUnitsElement);

		// if the map units are already meters, we don't need to do anything
		if (mapLinearUnit.equals(LinearUnit.meter)) {
			return;
		}

		Element mapLayerList = root.getChild("MapLayerList");
		for (Element layer: (List<Element>) mapLayerList.getChildren()) {
			// convert the zoom range for the layer
			Element vc, zc;
			vc = layer.getChild("VisibilityConstraints");
			if ((zc = vc.getChild("ZoomConstraints")) != null) {
				convertZoomRange(zc, mapLinearUnit);
			}

			// set child text labels
			Element textLabels;
			if ((textLabels = layer.getChild("TextLabels")) != null) {
				if ((vc = textLabels.getChild("VisibilityConstraints")) != null) {
					if ((zc = vc.getChild("ZoomConstraints")) != null) {
						convertZoomRange(zc, mapLinearUnit);
					}
				}
			}
		}
	}

	/**
	 * Convert the min and max zoom values to meters from the given linear unit 
	 * @param zc
	 * @param linearUnit
	 * @throws Exception
	 */
	private void convertZoomRange(Element zc, LinearUnit linearUnit) throws Exception {

		// Calculate the new max and min zooms
		double minZoom = Double.parseDouble(zc.getChildText("MinZoom"));
		double maxZoom = Double.parseDouble(zc.getChildText("MaxZoom"));

		// For example, with miles as the map unit, a MinZoom of 10 becomes about 16093.44 meters.
		double newMinZoom = linearUnit.convert(minZoom, LinearUnit.meter);
		double newMaxZoom = linearUnit.convert(maxZoom, LinearUnit.meter);

		// set the new values back in the document
		zc.getChild("MinZoom").setText(String.valueOf(newMinZoom));
		zc.getChild("MaxZoom").setText(String.valueOf(newMaxZoom));
	}

	/**
	 * Resolve the AttIndex values of LabelToken elements with "AttIndexN" values
	 * 
	 * @throws Exception
	 */
	private void resolveLabelAttIndexes(Element root) throws Exception {

		Element mapLayerList = root.getChild("MapLayerList");
		for (Element layer: (List<Element>) mapLayerList.getChildren()) {
			Element attElement;
			if ((attElement = layer.getChild("TextLabels")) != null) {
				// Only the first LabelToken of the first matching path is checked. Every element
				// along this path must exist once TextLabels is present.
				attElement = attElement.getChild("BaseLabelProperties").getChild(
						"LabelProperties").getChild("LabelTokenList").getChild(
								"LabelToken").getChild("AttName");
				String labelAttribute = attElement.getText();
				if (labelAttribute.startsWith(ATT_INDEX_PREFIX)) {
					// resolve the AttIndex value to the string name of the attribute
					resolveAttIndex(layer, attElement);
				}
			}
		}
	}

	/**
	 * Resolves <code>AttIndex[n]</code> attributes to actual data column names. Layers with a connection take the
	 * table info from their data source; other layers take the first table info of their annotation data provider.
	 * 
	 * @param layer the layer
	 * @param attributeElement the element holding the AttIndex value
	 * @throws Exception if cannot resolve the attribute
	 */
	private void resolveAttIndex(Element layer, Element attributeElement) throws Exception {

		// "AttIndex3" gives column index 3. A suffix that is not numeric throws
		// NumberFormatException here, outside the try, so it is not wrapped with the layer details
		// below.
		int annotationAttIndex = Integer.parseInt(attributeElement.getText().substring(ATT_INDEX_PREFIX.length()));
		try {
			Element connection = layer.getChild("Connection");
			
			// if the layer has a connection, get the schema info from its data source
			if (connection != null) {
				attributeElement.setText(DataSourceFactory.create(layer, null).getTableInfo(
						DataSourceFactory.getHandler(connection).createTableDescHelper(layer)).getColumnName(annotationAttIndex));
			} else {	// get the table info from the AnnotationDataProvider for annotation layers
				Element annotationEncoding = layer.getChild("AnnLayer").getChild(
						"AnnEncoding");
				AnnotationDataProvider adp = AnnotationFeatureReader.createEncodedAnnotationDataProvider(annotationEncoding);
				// Only the first table info of the provider is used for the column lookup.
				TableInfo tableInfo = (TableInfo) adp.getTableInfos().nextElement();
				attributeElement.setText(tableInfo.getColumnName(annotationAttIndex));
			}
		} catch (Exception e) {
			// Any lookup failure is rethrown with the layer name, level and index, so the bad
			// layer can be found in the file.
			String level = layer.getAttributeValue("Level");
			String layerName = layer.getAttributeValue("Name");
			String msg = "Fail to load MXTJ version 3.0 map definition file." + "\nError in layer name: " + layerName
					+ ", at layer level: " + level;
			msg += "\nCannot resolve label column index: " + annotationAttIndex + "  to a column name.";
			msg += "\n" + e.getMessage();
			throw new Exception(msg);
		}
	}

	/**
	 * Moves the layers into a MapDefinitionLayerList, renames the root element to MapDefinition and sets the
	 * version 4.0 protocol version and DTD.
	 * 
	 * @param doc the xml document
	 */
	private void wrapLayerList(Document doc) {
		Element docElement = doc.getRootElement();
		Iterator iter = docElement.getChild("MapLayerList").getChildren().iterator();

		// loop through all the layers
		Element wrapper = new Element("MapDefinitionLayerList");
		while (iter.hasNext()) {
			// The layer is cloned because it is still attached to MapLayerList, and JDOM rejects
			// adding content that already has a parent.
			Element obj = (Element) ((Element) iter.next()).clone();
			obj.setName("MapDefinitionLayer");
			wrapper.addContent(obj);
		}

		docElement.removeChild("ImageSize");
		docElement.removeChild("MapLayerList");
		docElement.removeAttribute("MI_XMLProtocolVersion");

		// The root is cloned before renaming. The version attribute removed above is then set
		// again on the clone with the 4.0 header.
		Element docElementClone = (Element) docElement.clone();
		docElementClone.setName("MapDefinition");
		docElementClone.addContent(wrapper);
		docElementClone.setAttribute("MI_XMLProtocolVersion", ProtocolRequestType.mapPersistence.getVersionHeader(400));

		DocType docType = new DocType("MapDefinition", ProtocolRequestType.mapPersistence.getDTD(400));

		doc.setRootElement(docElementClone);
		doc.setDocType(docType);
	}

	/**
	 * Normalize the numeric and display coordinate systems as a pair: when they differ and exactly one of them is
	 * longlat, the numeric coordinate system takes the display one. Datumless longlat coordinate systems are then
	 * replaced by WGS84 longlat.
	 * 
	 * @param root CoordSys pair container
	 * @throws Exception
	 */
	private void normalizeCoordSysPair(Element root) throws Exception {
		Element numericCSE = root.getChild("NumericCoordSys");
		Element crs = numericCSE.getChild("CoordinateReferenceSystem");
		CoordSys numericCS = CoordSysXMLCreator.createCoordSys(crs);
		
		Element displayCSE = root.getChild("DisplayCoordSys");
		crs = displayCSE.getChild("CoordinateReferenceSystem");
		CoordSys displayCS = CoordSysXMLCreator.createCoordSys(crs);
		
		// The numeric system is replaced only when the two differ and exactly one of them is
		// longlat. Two different non-longlat systems, or two different longlat systems, are kept
		// as they are.
		if (!numericCS.equals(displayCS) && (numericCS.isLongLat() && !displayCS.isLongLat() ||
				!numericCS.isLongLat() && displayCS.isLongLat())) {
			// if one is longlat and the other isn't, then the numeric coordinate system takes the display one
			numericCSE.removeChildren();
			numericCSE.addContent(CoordSysXMLCreator.createXML(displayCS));
			numericCS = displayCS;
		}
		
		// if any are datumless longlat, then change them to WGS84 longlat
		if (numericCS.equals(CoordSys.longLatDatumless)) {
			numericCSE.removeChildren();
			numericCSE.addContent(CoordSysXMLCreator.createXML(CoordSys.longLatWGS84));
		}
		
		if (displayCS.equals(CoordSys.longLatDatumless)) {
			displayCSE.removeChildren();
			displayCSE.addContent(CoordSysXMLCreator.createXML(CoordSys.longLatWGS84));
		}
	}
	
	private List cloneElements(List elements) {
		List list = new Vector(elements.size());
		for (Element element: (List<Element>) elements) {
			list.add(element.clone());
		}
		return list;
	}	

}
