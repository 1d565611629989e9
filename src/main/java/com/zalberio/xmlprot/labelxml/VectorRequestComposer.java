/*
 * Builds a RequestEnvelope element asking for the vector features of one layer. Static factories
 * turn a search kind (all, rectangle, radius, region, point, attribute, attributes, primary keys)
 * into an attribute condition or a geometry, and the constructor wraps a geometry into a spatial
 * condition. build adds the coordinate system, the request layer and the response constraints. The
 * query element from the LayerXMLHandler decides the layer content. A ClientQuery gets only data
 * and style; any other query also gets the filter, the required columns, and the feature style and
 * labels that QueryParams asks for. Building trims primary key columns from the shared attribute
 * list for database tables and sets flags on the instance.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.util.GeometryUtils;
import com.zalberio.dp.util.msf.MsfStreamReader;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.StringUtil;
import com.zalberio.xml.GmlWriter;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerImpl;

import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Element;

/**
 * Builds a Vector Xml Request 
 */ 
public class VectorRequestComposer extends JDOMComposer {

    /**
     * The DocType is created once when the class loads; getDocType returns clones, so callers
     * never change this shared instance.
     */
    private static final DocType docType = new DocType("RequestEnvelope", ProtocolRequestType.mapVector.getCurrentDTD());    

    private LayerXMLHandler layerXmlHandler = null;
    private Element queryElement = null;
    /**
     * dataElement stays as given, while clonedDataElement is a detached copy that has its remote
     * Url stripped and is attached to the request. Without the clone, the caller's element would
     * lose its remote part, and as a JDOM element that already has a parent it could not be added
     * to the request.
     */
    private Element dataElement = null,clonedDataElement = null;
    private Element filterElement = null, styleElement = null;
    private TableDescHelper descHelper = null;
    private TableInfo tableInfo = null;
    /**
     * This is the caller's own list, not a copy; excludePrimaryKeyColumns removes entries from it
     * directly.
     */
    private List attributeNames = null;
    private CoordSys coordSys = null;
    private QueryParams queryParams = null;
    /**
     * true requests MSF output and false requests GML; every static factory in this class passes
     * true.
     */
    private boolean msfFormat = false;
    /**
     * Set when key columns were removed from attributeNames, so createRequiredColumns still asks
     * for the key columns.
     */
    private boolean primaryKeyExcluded = false;

    VectorRequestComposer() {
    }

	/**
	 * @param dataElement A Data Element in an Xml Map definition file
	 */
    protected VectorRequestComposer(LayerXMLHandler layerXmlHandler, 
                                    Element dataElement, 
                                    Element filterElement,
                                    Element spatialFilterElement,
                                    Element styleElement,
                                    TableDescHelper tableDescHelper, List attNames, 
                                    CoordSys coordSys,
                                    QueryParams queryParams,
                                    boolean msfFormat) throws Exception {
        this.layerXmlHandler = layerXmlHandler;
        if (layerXmlHandler!= null){
            // The kind of query element the handler returns, ClientQuery or another, later decides
            // which parts the request layer gets.
            this.queryElement = layerXmlHandler.createQueryElement(tableDescHelper);
        }
        this.dataElement = dataElement;
        if (dataElement != null) {
            this.clonedDataElement = (Element)dataElement.clone();
        }
        this.styleElement = styleElement;
        this.descHelper = tableDescHelper;
        this.attributeNames = attNames;
        this.coordSys = coordSys;
        // A null QueryParams falls back to the shared default instance, which
        // excludePrimaryKeyColumns never modifies.
        this.queryParams = queryParams==null?QueryParams.m_defaultQP:queryParams;
        this.msfFormat = msfFormat;
        // An attribute filter takes precedence: a spatial geometry becomes the filter only when no
        // attribute filter was given.
        if ((filterElement == null) && (spatialFilterElement != null)) {
            this.filterElement = createSpatialCondition(spatialFilterElement);
        }
        else {
            this.filterElement = filterElement;
        }
    }
    
    protected Element getFilterElement(){
        return this.filterElement;
    }

    protected Element createStyleElement(){
        return this.styleElement;
    }

	/**
	 * Create a VectorRequestComposer for Searching entire table
	 */
    public static final VectorRequestComposer createSearchAll(LayerXMLHandler layerXmlHandler, 
                                                              Element dataElement,
                                                              Element styleElement,                                                              
                                                              TableDescHelper tableDescHelper,
                                                              List attNames,
                                                              CoordSys coordSys,
                                                              QueryParams queryParams) throws Exception{
        // Search-all passes neither a filter nor a spatial condition, so the request layer gets no
        // filter element.
        return new VectorRequestComposer(layerXmlHandler, dataElement, null, 
                                         null, styleElement, tableDescHelper,
                                         attNames, coordSys, queryParams,
                                         true);
    }                                          

	/**
	 * Create a VectorRequestComposer for Searching in a rectangle
	 */
    public static final VectorRequestComposer createSearchInRectangle(LayerXMLHandler layerXmlHandler, 
                                                                      Element dataElement,
                                                                      Element styleElement,                                                                      
                                                                      TableDescHelper tableDescHelper,
                                                                      List attNames,
                                                                      DoubleRect rect,
                                                                      CoordSys coordSys,
                                                                      QueryParams queryParams) throws Exception{
        // The rectangle becomes a box geometry in coordSys, which the constructor then wraps into
        // a spatial condition.
        Element spatialCond = VectorRequestComposer.createBoxCondition(rect, coordSys);
        return new VectorRequestComposer(layerXmlHandler, dataElement, null, spatialCond, styleElement, 
                                         tableDescHelper, attNames,coordSys, queryParams,
                                         true);
    }                                          
	
	/**
	 * Create a VectorRequestComposer for Searching in a radius within an area centered at a point
	 */
    public static final VectorRequestComposer createSearchInRadius(LayerXMLHandler layerXmlHandler, 
                                                                   Element dataElement,
                                                                   Element styleElement,                                                                   
                                                                   TableDescHelper tableDescHelper,
                                                                   List attNames,
                                                                   DoublePoint point,
                                                                   double radius,
                                                                   Unit unit,
                                                                   CoordSys coordSys,
                                                                   QueryParams queryParams) throws Exception{
        // The radius search is turned into a region geometry, so the server receives a region
        // condition rather than a point and a distance.
        Element spatialCond = VectorRequestComposer.createRadiusCondition(point, radius, unit, coordSys);
        return new VectorRequestComposer(layerXmlHandler, dataElement, null, spatialCond, styleElement, 
                                         tableDescHelper, attNames,coordSys, queryParams,
                                         true);
    }                                          
	
	/**
	 * Create a VectorRequestComposer for Searching in a region
	 */
	public static final VectorRequestComposer createSearchInRegion(LayerXMLHandler layerXmlHandler, 
                                                                   Element dataElement, 
                                                                   Element styleElement,                                                                   
                                                                   TableDescHelper tableDescHelper,
                                                                   List attNames,
                                                                   VectorGeometry geom,
                                                                   CoordSys coordSys,
                                                                   QueryParams queryParams) throws Exception{
        // The region is written with no coordinate system argument; only the geometry itself is
        // passed.
        Element spatialCond = VectorRequestComposer.createRegionCondition(geom);
        return new VectorRequestComposer(layerXmlHandler, dataElement, null, spatialCond,styleElement, 
                                         tableDescHelper, attNames,coordSys, queryParams,
                                         true);
    }                                          
	
	/**
	 * Create a VectorRequestComposer for Searching at a Point
	 */
    public static final VectorRequestComposer createSearchAtPoint(LayerXMLHandler layerXmlHandler, 
                                                                  Element dataElement, 
                                                                  Element styleElement,                                                                  
                                                                  TableDescHelper tableDescHelper,
                                                                  List attNames,
                                                                  CoordSys sourceCoordSys,
                                                                  DoublePoint point,
                                                                  CoordSys coordSys,
                                                                  QueryParams queryParams) throws Exception{
        // The point is written in sourceCoordSys, which can differ from the coordSys used for the
        // request's MapCoordSys.
        Element spatialCond = VectorRequestComposer.createPointCondition(point, sourceCoordSys);
        return new VectorRequestComposer(layerXmlHandler, dataElement, null, spatialCond,styleElement, 
                                         tableDescHelper, attNames,coordSys, queryParams,
                                         true);
    }                                          
	
	/**
	 * Create a VectorRequestComposer for Searching by Attribute
	 */
    public static final VectorRequestComposer createSearchByAttribute(LayerXMLHandler layerXmlHandler, 
                                                                      Element dataElement, 
                                                                      Element styleElement,                                                                      
                                                                      TableDescHelper tableDescHelper,
                                                                      List attNames,
                                                                      String attName,
                                                                      Attribute value,
                                                                      CoordSys coordSys,
                                                                      QueryParams queryParams) throws Exception {
        // An attribute search goes in directly as the filter element, with no spatial condition.
        Element attCond = MapCommonElements.createAttributeConditionElt(value,attName);
        return new VectorRequestComposer(layerXmlHandler, dataElement, attCond, null, styleElement,
                                         tableDescHelper, attNames,coordSys, queryParams,
                                         true);
    }                                          

	/**
	 * Create a VectorRequestComposer for Searching by Attributes
	 */
    public static final VectorRequestComposer createSearchByAttributes(LayerXMLHandler layerXmlHandler, 
                                                                       Element dataElement, 
                                                                       Element styleElement,                                                                       
                                                                       TableDescHelper tableDescHelper,
                                                                       List attNames,
                                                                       List listLogOp,
                                                                       List attNamesList,
                                                                       List algebraicOps,
                                                                       CoordSys coordSys,
                                                                       QueryParams queryParams) throws Exception{                                                                
        Element attCond = MapCommonElements.createAttributeTupleConditionElt(listLogOp,attNamesList,algebraicOps);
        return new VectorRequestComposer(layerXmlHandler, dataElement, attCond, null, styleElement,
                                         tableDescHelper, attNames,coordSys, queryParams,
                                         true);
    }                                          

	/** 
	 * @param keys    An array of primary keys of the features to be considered.
	 */
	public static final VectorRequestComposer createSearchByPrimaryKey(LayerXMLHandler layerXmlHandler, 
                                                                       Element dataElement, 
                                                                       Element styleElement,                                                                      
                                                                       TableDescHelper tableDescHelper,
                                                                       List attNames,
                                                                       PrimaryKey[] keys, 
                                                                       CoordSys coordSys,
                                                                       QueryParams queryParams) throws Exception {
        // All given keys go into a single attribute condition, which becomes the request's filter.
        Element attCond = MapCommonElements.createAttributeConditionElt(keys);
        return new VectorRequestComposer(layerXmlHandler, dataElement, attCond, null,  styleElement,
                                        tableDescHelper, attNames,coordSys, 
                                        queryParams,
                                        true);
    }                                          

    public Element build() throws Exception{
        Element result = new Element("MapVectorRequest");

        // add in the coord sys
        Element csysElt = new Element("MapCoordSys");
        // The map coordinate system comes first, then the request layer, then the response
        // constraints.
        csysElt.addContent(CoordSysXMLCreator.createXML(this.coordSys));
        result.addContent(csysElt);
        result.addContent(createMapVectorRequestLayer());
        result.addContent(createResponseConstraints());

        // The MapVectorRequest is wrapped in a RequestEnvelope, whose name matches the root
        // declared by the DocType from getDocType.
        Element requestEnv = new Element("RequestEnvelope");
        requestEnv.addContent(result);

        return requestEnv;
    }

    protected Element createMapVectorRequestLayer() throws Exception {
        Element mapVectorRequestLayerElt = new Element("MapVectorRequestLayer");        
        // Only the clone is stripped, so the caller's data element keeps its remote part.
        LayerXMLHandlerImpl.stripOffRemoteUrl(this.clonedDataElement);
        // For a ClientQuery the children are query, data and then style; filter, required columns,
        // feature style and labels are never added on this path.
        if (this.queryElement.getName().equals("ClientQuery")) {
            mapVectorRequestLayerElt.addContent(this.queryElement);
            mapVectorRequestLayerElt.addContent(this.clonedDataElement);
            if (this.styleElement != null) {
                mapVectorRequestLayerElt.addContent(this.styleElement);
            }
        }
        else {
            // Key exclusion must run before createRequiredColumns, which reads primaryKeyExcluded
            // and the trimmed attribute list.
            excludePrimaryKeyColumnsIfDb();
            mapVectorRequestLayerElt.addContent(this.queryElement);
            if (this.filterElement != null) {
                mapVectorRequestLayerElt.addContent(this.filterElement);
            }
            Element requiredColumns = createRequiredColumns();
            if (requiredColumns != null) {
                mapVectorRequestLayerElt.addContent(requiredColumns);
            }
            mapVectorRequestLayerElt.addContent(this.clonedDataElement);
            // Feature style and text labels are appended only when QueryParams asks for the
            // rendition and the label rendition.
            if (queryParams.getRendition()) {
                mapVectorRequestLayerElt.addContent(createFeatureStyle());
            }
            if (queryParams.getLabelRendition()) {
                mapVectorRequestLayerElt.addContent(createTextLabels());
            }
        }
        return mapVectorRequestLayerElt;
    }

    public DocType getDocType() {
        return (DocType)VectorRequestComposer.docType.clone();
    }

    protected Element createRequiredColumns() throws Exception {
        Element requiredColumns = new Element ("RequiredColumns");
        if (queryParams.getGeometry()) {
            requiredColumns.setAttribute ("FeatureGeometry", "true");
        }
        if (queryParams.getRendition()) {            
            requiredColumns.setAttribute ("FeatureStyle", "true");
        }
        // Key columns are requested either when QueryParams asks for them or when they were
        // removed from the attribute list. With keys ID and REGION and attributes [NAME, ID],
        // exclusion removes ID, and the names sent are ID, REGION, NAME. When the description
        // knows no key columns, the single name DISCOVER_PRIM_KEY_COL is sent instead.
        if (queryParams.getPrimaryKey() || this.primaryKeyExcluded) {
            if (this.descHelper.getPrimaryKeyColumns() != null){
                String[] keys = descHelper.getPrimaryKeyColumns();
                for (int i = 0; i < keys.length; i++) {
                    requiredColumns.addContent(new Element("AttName").addContent(keys[i]));
                }
            }
            else {
                requiredColumns.addContent(new Element("AttName").addContent("DISCOVER_PRIM_KEY_COL"));
            }
        }

        if (queryParams.getLabelPoint()) {
            requiredColumns.setAttribute ("LabelGeometry", "true");
        }
        if (queryParams.getRaster()) {
            requiredColumns.setAttribute ("Raster","true");
        }
        if (queryParams.getLabelRendition()) {
            requiredColumns.setAttribute ("LabelStyle", "true");
        }
        if (this.attributeNames != null && this.attributeNames.size()>0) {
            for (int i = 0; i < this.attributeNames.size(); i++) {
                requiredColumns.addContent(
                    MapCommonElements.createAttName((String)this.attributeNames.get(i)));
            }
        }
        // This implementation returns the element even when it has no attributes and no children.
        return requiredColumns;
    }

    private Element createResponseConstraints() {
        Element e = new Element("MapVectorResponseConstraints");
        e.addContent (createVectorDataFormat());
        return e;
    }

    private Element createVectorDataFormat() {
        Element e = new Element ("VectorDataFormat");
        e.setText(this.msfFormat ? "MSF" : "GML");
        // The Version attribute is the current version of the chosen format: MsfStreamReader's for
        // MSF, GmlWriter's for GML.
        e.setAttribute("Version", String.valueOf(msfFormat ? MsfStreamReader.getCurrentVersion()
                                                           : GmlWriter.getCurrentVersion()));
        e.setAttribute("Compression", "discover");
        return e;
    }

    private Element createFeatureStyle() throws Exception {
        Element featureStyle = null;
        if (this.styleElement != null) {
            // A style element given to the constructor is reused as it is. Otherwise a
            // FeatureStyle naming the table's style column is built.
            featureStyle = this.styleElement;
        }
        else {
            featureStyle = new Element("FeatureStyle");
            featureStyle.addContent(MapCommonElements.createFeatureStyleColumn(this.descHelper));
        }
        return featureStyle;
    }

    private Element createTextLabels() throws Exception {
        Element textLabels = new Element("TextLabels");
        textLabels.addContent(MapCommonElements.createLabelStyleColumn(this.descHelper));
        return textLabels;
    }

    private void excludePrimaryKeyColumnsIfDb() throws Exception {
        // Only database table descriptions have key columns removed; any other description keeps
        // the attribute list as given.
        if (this.descHelper instanceof DBTableDescHelper) {
            excludePrimaryKeyColumns((DBTableDescHelper)this.descHelper);
        }
    }

    private void excludePrimaryKeyColumns(DBTableDescHelper descHelper) throws Exception {
        ArrayList keyNames = StringUtil.toArrayList(descHelper.getPrimaryKeyColumns());
        int excluded = 0;

        // The loop runs from the end, so removing an entry does not shift the indices still to be
        // visited. A null list gives a start index of -1, so the loop does not run.
        for (int i = (attributeNames == null ? 0 : attributeNames.size())-1; i >= 0; i--) {

            // Names are compared with String equality through ArrayList.contains, so a name that
            // differs only in case is kept.
            if (keyNames.contains((String)attributeNames.get(i))) {
                this.attributeNames.remove(i);
                excluded = 1;
            }
        }
        if (excluded == 1) {
            this.primaryKeyExcluded = true;
            // The shared default QueryParams is never changed. With the default, the key is still
            // requested through primaryKeyExcluded.
            if (queryParams != QueryParams.m_defaultQP) {
                queryParams.setPrimaryKey(true);
            }
        }
    }

    protected static final Element createPointCondition(DoublePoint point, CoordSys coordSys) throws Exception {
        return GeometryXmlCreator.createPoint(point, null, coordSys);
    }

    protected static final Element createBoxCondition(DoubleRect rect, CoordSys coordSys) {
        return GeometryXmlCreator.createBox(rect, null, coordSys);
    }

    protected static final Element createRadiusCondition(DoublePoint point, double radius, Unit unit, CoordSys coordSys) throws Exception {
        // GeometryUtils builds a circular region around the point in coordSys, with the radius
        // measured in the given unit, and it is then sent as an ordinary region.
        VectorGeometry circle = (VectorGeometry) GeometryUtils.CreateCircularRegion(coordSys, point, radius, unit);
        return createRegionCondition(circle);
    }

    protected static final Element createRegionCondition(VectorGeometry geom) throws Exception {
        // A geometry with exactly one point list becomes a Polygon; any other count, including
        // zero, becomes a MultiPolygon.
        if (geom.getPointListCount() == 1) {
            return GeometryXmlCreator.createPolygon(geom, null, null);
        } else {
            return GeometryXmlCreator.createMultiPolygon(geom, null, null);
        }
    }

    private Element createSpatialCondition(Element spatialCondition) {
    	// This reads descHelper and queryParams, so the constructor must call it only after both
    	// fields are assigned.
    	return MapCommonElements.createSpatialConditionElt(this.descHelper.getSpatialColumn(), 
                                                           this.queryParams, 
                                                           spatialCondition);
    }
	
}
