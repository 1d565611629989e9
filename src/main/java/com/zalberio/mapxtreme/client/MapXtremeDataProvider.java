package com.zalberio.mapxtreme.client;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.Histogram;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.databinding.DataBindingTableDescHelper;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.jdbc.xy.XYTableDescHelper;
import com.zalberio.dp.util.ColumnStatisticsImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.msf.MsfStreamReader;
import com.zalberio.dp.util.msf.MsfFeatureSet;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamList;
import com.zalberio.util.StringUtil;
import com.zalberio.util.servlet.ServletConnection;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.labelxml.EnvelopeComposer;
import com.zalberio.xmlprot.labelxml.JDOMComposer;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.labelxml.VectorRequestComposer;
import com.zalberio.xmlprot.labelxml.AttTypeNames;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerImpl;
import com.zalberio.xmlprot.labelxml.GeometryXmlCreator;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Answers DataProvider queries by sending XML requests to the server at serverUrl and decoding its
 * replies. The layer element supplies the Connection and the optional FeatureStyle sent with every
 * request.
 */
public class MapXtremeDataProvider implements DataProvider 
{
    protected String serverUrl;
    protected Object tag;
    
    /**
     * Constructor.
     */
    public MapXtremeDataProvider()
    {
    }
    
    // XML element containing layer style information and other properties.
    private Element layerElement = null;
    /**
     * A JDOM element can belong to only one parent, so this copy is cloned again for each request
     * instead of being attached directly.
     */
    private Element connectionElement = null;
    private LayerXMLHandler xmlHandler = null;
    
    /**
     * Constructor.
     */
    public MapXtremeDataProvider(Element layerElement, String serverUrl, LayerXMLHandler handler ) 
    {
        this.serverUrl = serverUrl;
        this.layerElement = layerElement;
        // layerElement must contain a Connection child. The clone keeps requests independent of
        // later edits to the caller's element.
        this.connectionElement = (Element) this.layerElement.getChild("Connection").clone();
        this.xmlHandler = handler;
    }
    
    public void init(ParamList params)
    {
        // This provider is configured only through its constructor.
        throw new UnsupportedOperationException();
    }
    
    public void dispose()
    {
    }
    
    /**
     * Returns all the rows and columns from the DataSource.
     *
     * @param fromTable identifies the table in the DataSource
     * @param columns String array of column names to be populated
     * into the FeatureSet.
     * @param toCoordSys Coordinate system to project the geometries
     * into before being returned in the FeatureSet.
     * @see QueryParams
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryAll(TableDescHelper fromTable, String[] columns, CoordSys toCoordSys, QueryParams params) 
      throws Exception
    { 
        List columnList = StringUtil.toArrayList(columns);
        // This may cost an extra TableInfo round trip to the server before the query itself; see
        // resolvePrimaryKey.
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        // Every search method follows the same steps: copy the column array into a list, settle
        // the primary key, compose the request on fresh clones, then send it.
        VectorRequestComposer composer = VectorRequestComposer.createSearchAll(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, toCoordSys, params);
        return executeRequest(composer, td, columnList, params);
    }
    
    /**  
     * Returns a FeatureSet of all rows that are within the bounds of the rectangle
     * specified by <code>queryRectangle</code>.
     *
     * @param fromTable TableDescHelper identifying the table in the DataSource
     * @param columns String array of column names to be populated
     * into the FeatureSet.
     * @param toCoordSys identifies the coordinate system of the
     *        <code>queryRectangle</code>, and is also the coordinate
     *        system to apply to all of the geometry objects in the
     *        FeatureSet returned.
     * @param queryRectangle the query region in destination coordinate
     *        system
     * @param params properties of the query.
     * @see QueryParams
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryInRect(TableDescHelper fromTable, String[] columns, CoordSys toCoordSys, DoubleRect queryRectangle, QueryParams params) 
      throws Exception
    {
        List columnList = StringUtil.toArrayList(columns);
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchInRectangle(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, queryRectangle, toCoordSys, params);
        return executeRequest(composer,td, columnList, params);
    }
    
    /**
     * Performs a query using a point and a radius. Returns all the rows that are
     * within <code>radius</code> of the center point.
     *
     * @param fromTable identifies the table to query
     * @param cols String array of the column names to include in
     * the returned FeatureSet.
     * @param toCoordSys Coordinate system of the <code>center</code> point, and
     * also the coordinate system the geometry objects will be projected into.
     * @param center Coordinate to be used as the center of the search region.
     * Must be in the same coordinate system as the <code>toCoordSys</code>
     * @param radius size of the radius to use in the selection. This defines
     * size of region to search for the selection.
     * @param radiusUnit unit of measurement used to determine the <code>radius</code>
     * @param params properties of the query.
     * @see QueryParams
     * @see Unit
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryInRadius(TableDescHelper fromTable, String[] cols, CoordSys toCoordSys, DoublePoint center, 
      double radius, Unit radiusUnit, QueryParams params) 
      throws Exception
    { 
        List columnList = StringUtil.toArrayList(cols);
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchInRadius(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, center, radius, radiusUnit, toCoordSys, params);
        return executeRequest(composer,td, columnList, params);
    }
    
    /**
     * Returns all the rows that are within the bounds of supplied region.
     *
     * @param fromTable TableDescHelper identifying the table to query
     * @param cols String array of the column names to include in
     * the returned FeatureSet.
     * @param toCoordSys identifies the coordinate system of the <code>region</code>,
     * and is also the coordinate system to apply to all of the geometry objects
     * in the FeatureSet returned.
     * @param region Geometry in <code>toCoordSys</code> used as the query region.
     * @param params properties of the query.
     * @see QueryParams
     * @throws Exception if the region parameter is not of type VectorGeometry.
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryInRegion(TableDescHelper fromTable, String[] cols, CoordSys toCoordSys, Geometry region, QueryParams params) 
      throws Exception
    { 
        // The region type is checked before any server call, so a wrong type fails without network
        // traffic.
        if(!( region instanceof VectorGeometry)) 
        {
            throw new IllegalArgumentException("region must be of type VectorGeometry.");
        }
    
        List columnList = StringUtil.toArrayList(cols);
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchInRegion(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, (VectorGeometry)region, toCoordSys, params);
        return executeRequest(composer, td, columnList, params);
    }
    
    /**
     * Performs a query using a point. Returns all the rows that are
     * at the <code>queryPoint</code>.
     *
     * @param fromTable TableDescHelper identifying the table in the DataSource
     * @param cols String array of the column names to include in
     * the returned FeatureSet.
     * @param toCoordSys Coordinate system that the geometry objects
     *        in the returned FeatureSet will be projected into.
     * @param queryPoint intersecting point to query. Must be in the coordinate
     * system specified by <code>queryPointCoordsys</code>.
     * @param queryPointCoordsys CoordSys of the <code>queryPoint</code>.
     * @param params properties of the query.
     * @see QueryParams
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryAtPoint(TableDescHelper fromTable, String[] cols, CoordSys toCoordSys, 
        DoublePoint queryPoint, CoordSys queryPointCoordsys, QueryParams params) 
      throws Exception
    { 
        List columnList = StringUtil.toArrayList(cols);
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchAtPoint(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, toCoordSys, queryPoint, queryPointCoordsys, params);
        return executeRequest(composer,td, columnList, params);
    }
    
    /**
     * Returns the rows corresponding to the key(s) specified.
     *
     * @param fromTable TableDescHelper identifying the table in the DataSource
     * @param cols String array of the column names to include in
     * the returned FeatureSet.
     * @param toCoordSys Coordinate system that the geometry objects
     * in the returned FeatureSet will be projected into.
     * @param primaryKeys keys identifying rows to be extracted.
     * @param params properties of the query.
     * @see QueryParams
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryByPrimaryKey(TableDescHelper fromTable, String[] cols, CoordSys toCoordSys, PrimaryKey[] primaryKeys, QueryParams params) 
      throws Exception
    { 
        List columnList = StringUtil.toArrayList(cols);
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchByPrimaryKey(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, primaryKeys, toCoordSys, params);
        return executeRequest(composer, td, columnList, params);
    }
    
    /**
     * Returns one or more rows corresponding to the attribute specified.
     *
     * @param fromTable TableDescHelper identifying the table in the DataSource
     * @param cols String array of the column names to include in
     * the returned FeatureSet.
     * @param toCoordSys Coordinate system that the geometry objects
     * in the returned FeatureSet will be projected into.
     * @param key Attribute value which identifies which rows to extract
     * from the table.
     * @param value Column name to query.
     * @param params properties of the query.
     * @see QueryParams
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryByAttribute(TableDescHelper fromTable, String[] cols, CoordSys toCoordSys, Attribute key, String value, QueryParams params) 
      throws Exception
    { 
        List columnList = StringUtil.toArrayList(cols);
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchByAttribute(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, columnList, value, key, toCoordSys, params);
        return executeRequest(composer,td, columnList, params);
    }

    /**
     * Returns one or more rows based on multiple Attribute filtering conditions
     * given in form of parallel Lists.
     *
     *
     * @param fromTable TableDescHelper identifying the table in the DataSource
     * @param toCoordSys Coordinate system that the geometry objects
     * in the returned FeatureSet will be projected into.
     * @param conditionAttributeNames list of names of Attribute to use
     * to match filtering conditions
     * @param conditionOperators list (one-to-one correspondence with
     * conditionAttributeNames) of operators to use
     * to match query condition on corresponding attribute.
     * @param conditionAttributeValues list (one-to-one correspondence
     * with conditionAttributeNames) of Values, which identify which
     * rows to extract from the table.
     * @param conditionConjunctions list of conjunctions to use
     * in concatenating conditions specified.
     * @param params properties of the query.
     * @see QueryParams
     * @throws Exception if a connection cannot be made.
     */
    public FeatureSet queryByAttributes(TableDescHelper fromTable, CoordSys toCoordSys, List conditionAttributeNames, 
        List conditionOperators, List conditionAttributeValues, List conditionConjunctions, QueryParams params) 
      throws Exception
    {
        TableDescHelper td = resolvePrimaryKey(fromTable, params);
        VectorRequestComposer composer = VectorRequestComposer.createSearchByAttributes(xmlHandler, (Element) this.connectionElement.clone(),
            this.getFeatureStyle(), td, conditionAttributeNames, conditionOperators, conditionAttributeValues, conditionConjunctions, toCoordSys, params);
        // The condition attribute names also serve as the requested column list when key indexes
        // are worked out.
        return executeRequest(composer,td, conditionAttributeNames, params);
    }

    /**
     * Returns column statistics for a particular column.
     *
     * @param td identifies the table to query.
     * @param columnName column to query for statistics.
     * @param params additional query parameters.
     * @see QueryParams
     * @throws Exception if unsuccessful at retrieving statistics.
     */
    public ColumnStatistics queryForColumnStatistics(TableDescHelper td, String columnName, QueryParams params) 
      throws Exception
    {
        Element statsRequest = new Element("AttributeStatisticsRequest");
        Element mapDefLayerElement = new Element("MapDefinitionLayer");
        
        // The request carries the query, the Connection and the key columns under
        // MapDefinitionLayer, followed by the column name.
        Element queryElement = this.xmlHandler.createQueryElement(td);
        Element connectionElement = (Element)this.layerElement.getChild("Connection").clone();
        // Only the per-request clone is altered. layerElement's own Connection stays as it was.
        LayerXMLHandlerImpl.stripOffRemoteUrl(connectionElement);
        
        Element keyColsElement = MapCommonElements.createKeyColumns(td.getPrimaryKeyColumns());
        Element attNameElement = (new Element("AttName")).addContent(columnName);
        
        mapDefLayerElement.addContent(queryElement);
        mapDefLayerElement.addContent(connectionElement);
        mapDefLayerElement.addContent(keyColsElement);
        
        statsRequest.addContent(mapDefLayerElement);
        statsRequest.addContent(attNameElement);
        
        JDOMComposer composer = EnvelopeComposer.createMetadataRequest(statsRequest);
        ServletConnection connection = new ServletConnection(this.serverUrl, ProtocolRequestType.attributeStatistics);
        String encoding = ServerCapability.getXMLEncoding(this.serverUrl);
        OutputStream out = connection.getOutputStream();
        composer.toStream(out, encoding, false, false);
        // The request is completed by closing the output stream before the response is read.
        out.close();
        
        InputStream in = connection.getInputStream();
        SAXBuilder builder = XMLUtils.createSAXBuilder(false);
        Document doc = builder.build(new BufferedInputStream(in));
        Element rootElement = doc.getRootElement();
        
        Element error = rootElement.getChild("AttributeStatisticsFaultResponse");
        // throwFault always throws, so the code below runs only for a reply without a fault
        // element.
        if (error != null)
            this.throwFault(error);
        
        Element response = rootElement.getChild("AttributeStatisticsResponse");
        Element statistics = response.getChild("AttStatistics");
        
        Element attribute = statistics.getChild("AttNameTyped");
        // The Type attribute decides how the min, max and bar bounds are turned into Attributes.
        String typeName = attribute.getAttributeValue("Type");
        Attribute attMin, attMax;
        
        attMin = AttTypeNames.createAttribute(statistics.getChildTextTrim("AttMinValue"), typeName);
        attMax = AttTypeNames.createAttribute(statistics.getChildText("AttMaxValue"), typeName);
        
        double attMean = Double.parseDouble(statistics.getChildText("AttMeanValue"));
        int attCount = Integer.parseInt(statistics.getChildText("AttCount"));
        double attStddev = Double.parseDouble(statistics.getChildText("AttStandardDeviation"));
        
        // The histogram is rebuilt by adding each bar's upper bound once per counted value. A bar
        // with upper bound 10 and count 3 adds 10 three times, so work grows with the total count,
        // not the number of bars.
        Histogram h = new Histogram(attMin, attMax);
        Element wrapper = statistics.getChild("AttHistogram");
        Element barList = wrapper.getChild("BarList");
        List l = barList.getChildren("Bar");
        Iterator i = l.iterator();
        Element bar;
        
        while (i.hasNext())
        {
            bar = (Element) i.next();
            
            String sUpperBound = bar.getChildText("BarUpperBound");
            Attribute key = AttTypeNames.createAttribute(sUpperBound, typeName);
            
            int count = Integer.parseInt(bar.getChildText("BarAttCount"));
            for (int j = 0; j < count; j++)
                h.addValue(key);
        }

        return new ColumnStatisticsImpl(attMin, attMax, attCount, attMean, attStddev, h);
    }
    
    /**
     * Returns metadata information about table being described by TableDescHelper.
     * 
     * @param queryTD Table to request TableInfo of
     * @return TableInfo of table described by queryTD.
     */
    public TableInfo getTableInfo(TableDescHelper queryTD) 
        throws Exception
    {
        Element tableInfoRequest = new Element("TableInfoRequest");
        Element mapDefLayerElement = new Element("MapDefinitionLayer");
        
        Element queryElement = this.xmlHandler.createQueryElement(queryTD);
        Element connectionElement = (Element)this.layerElement.getChild("Connection").clone();
        LayerXMLHandlerImpl.stripOffRemoteUrl(connectionElement);
        
        Element keyColsElement = MapCommonElements.createKeyColumns(queryTD.getPrimaryKeyColumns());
        
        mapDefLayerElement.addContent(queryElement);
        mapDefLayerElement.addContent(connectionElement);
        mapDefLayerElement.addContent(keyColsElement);
        
        tableInfoRequest.addContent(mapDefLayerElement);
        
        JDOMComposer composer = EnvelopeComposer.createMetadataRequest(tableInfoRequest);
        ServletConnection connection = new ServletConnection(this.serverUrl, ProtocolRequestType.tableInfo);
        OutputStream out = connection.getOutputStream();
        composer.toStream(out, ServerCapability.getXMLEncoding(this.serverUrl), false, false);
        out.close();
        
        InputStream in = connection.getInputStream();
        SAXBuilder builder = XMLUtils.createSAXBuilder(false);
        Document doc = builder.build(new BufferedInputStream(in));
        Element rootElement = doc.getRootElement();
        
        Element error = rootElement.getChild("TableInfoFaultResponse");
        if (error != null)
            this.throwFault(error);
        
        Element response = rootElement.getChild("TableInfoResponse");
        Element tableInfo = response.getChild("TableInfo");
        
        String tableName = tableInfo.getChildText("TableName");
        
        Element attNameTypedTuple = tableInfo.getChild("AttNameTypedTuple");
        List atts = attNameTypedTuple.getChildren("AttNameTyped");
        
        // names and types are parallel arrays in server order. The key indexes below refer to
        // these positions.
        String names[] = new String[atts.size()];
        int[] types = new int[names.length];
        Iterator i = atts.iterator();
        int j=0;
        
        while (i.hasNext())
        {
            Element attNameTyped = (Element) i.next();
            types[j] = AttTypeNames.getTableInfoType(attNameTyped.getAttributeValue("Type"));
            names[j] = attNameTyped.getText();
            j++;
        }
        
        Element coordSysElement = tableInfo.getChild("CoordinateReferenceSystem"); 
        CoordSys cs = CoordSysXMLCreator.createCoordSys(coordSysElement);
        
        // Only the text "true", in any case, gives true. A missing or other value gives false.
        boolean hasRaster = Boolean.valueOf(tableInfo.getChildText("HasRaster")).equals(Boolean.TRUE);
        
        DoubleRect boundRect = null;
        Element tableBounds = tableInfo.getChild("TableBounds");
        // TableBounds is optional. Without it boundRect stays null.
        if (tableBounds != null)
            boundRect = GeometryXmlCreator.parseBox(tableBounds.getChild("Box"));
        
        Element keyCols = tableInfo.getChild("KeyColumns");
        List keyColList = keyCols.getChildren("AttName");
        // Stays null when the server lists no key columns.
        int keyIndexes[] = null;
        
        // if there are entries in the columns list, create a primary key indexes array
        // by cross referencing the array of column names with the columns list
        if (keyColList.size() != 0)
        {
            keyIndexes = new int[keyColList.size()];
            Iterator j1 = keyColList.iterator();
            int z = 0;
            
            while (j1.hasNext())
            {
                Element el = (Element) j1.next();
                String colName = el.getText();
                
                // Key names are matched to column names exactly, including case.
                for (int w = 0; w < names.length; w++)
                {
                    if (colName.equals(names[w]))
                    {
                        keyIndexes[z] = w;
                        break;
                    }
                }
                z++;
            }
        }
        
        return new TableInfoImpl(tableName, cs, names, types, atts.size(), keyIndexes, 
            hasRaster, boundRect);
    }
    
    /**
     * Returns a fresh copy of FeatureStyle, or null when the layer has none, so composers can
     * attach it to their own document.
     */
    private Element getFeatureStyle() 
    {
        Element featureStyle = this.layerElement.getChild("FeatureStyle");
        if (featureStyle != null) 
        {
            featureStyle = (Element) featureStyle.clone();
        }
        return featureStyle;
    }
    
    /**
     * Fills in primary key columns for XY tables when the query asks for keys and none are known.
     * Query layers and tables that already have key columns are returned as they are. The keys
     * come from a TableInfo request. A new XYTableDescHelper built from td receives them; td
     * itself is never passed to setPrimaryKey. Any failure, including the server call, is
     * swallowed and td is returned.
     */
    private TableDescHelper resolvePrimaryKey(TableDescHelper td, QueryParams params) 
    {
        TableDescHelper newTd = td;
        try 
        {
            if ((params.getPrimaryKey()) && (td instanceof XYTableDescHelper)) 
            {
                XYTableDescHelper xy = (XYTableDescHelper) td;
                String[] keyCols = xy.getPrimaryKeyColumns();
                if((xy.isQueryLayer()) || 
                    (null != keyCols && 0 < keyCols.length))
                    return xy;
                TableInfo tInfo = this.getTableInfo(td);
                int[] pkIndexes = tInfo.getPrimaryKeyInfo();
                if ((pkIndexes != null) && (pkIndexes.length != 0)) 
                {
                    String[] pkColumns = new String[pkIndexes.length];
                    for (int i=0; i<pkIndexes.length; i++) 
                    {
                        pkColumns[i] = tInfo.getColumnName(pkIndexes[i]);
                    }
                    DBTableDescHelper dbTd = new XYTableDescHelper((XYTableDescHelper) td);
                    dbTd.setPrimaryKey(pkColumns);        
                    newTd = dbTd;
                }
            }
        } 
        catch (Throwable t) 
        {
            // something went wrong: return input TableDescHelper
        }
        return newTd;
    }
    
    private MsfFeatureSet executeRequest(VectorRequestComposer composer, TableDescHelper td, List columns, QueryParams params)
      throws Exception
    {
        // All search methods share the mapVector request type. Only the composed body differs.
        ServletConnection connection = new ServletConnection(this.serverUrl, ProtocolRequestType.mapVector);
        OutputStream out = connection.getOutputStream();
        composer.toStream(out, ServerCapability.getXMLEncoding(this.serverUrl), false, false);
        out.close();
        return readResponse(connection, td, columns, params);
    }
    
    private static final String MIME_TEXT_XML = "text/xml";
    private static final String MIME_OCTET_STREAM = "application/octet-stream";
    
    private MsfFeatureSet readResponse(ServletConnection connection, TableDescHelper td, List columns, QueryParams params)
      throws Exception
    {
        InputStream in = connection.getInputStream();
        MsfFeatureSet result = null;
        String contentType = connection.getContentType();
        // Parameters after ';' are dropped, so "text/xml; charset=UTF-8" gives "text/xml".
        int idx = contentType.indexOf(';');
        String mimeType = null;
        if (idx != -1)
            mimeType = contentType.substring(0, idx).trim();
        else
            mimeType = contentType;
            
        if (mimeType.equalsIgnoreCase(MIME_OCTET_STREAM))
        {
            try
            {
                // The connection is closed here only when reading the MSF stream fails. The
                // exception is rethrown unchanged.
                result = new MsfStreamReader(in).getFeatureSet();
            }
            catch (Exception e)
            {
                connection.close();
                throw e;
            }
        }
        else if (mimeType.equalsIgnoreCase(MIME_TEXT_XML))
        {
            // An XML reply is read only for a fault element, which is then thrown as an Exception.
            SAXBuilder builder = XMLUtils.createSAXBuilder(false);
            Document doc = builder.build(new BufferedInputStream(in));
            Element rootElement = doc.getRootElement();
            Element error = rootElement.getChild("MapVectorFaultResponse");
            if (error != null)
                this.throwFault(error);
            throw new Exception("Unexpected XML response: " + rootElement.getName());
        }
        else
            throw new UnsupportedOperationException("Unsupported mime type: " + mimeType);
        
        // This runs after parsing because the indexes are looked up in the returned table's column
        // list.
        setPrimaryKeyIndexes(result, td, columns, params);
        
        return result;
    }  
    
    private void setPrimaryKeyIndexes(MsfFeatureSet res, TableDescHelper td, List cols, QueryParams params)
    throws Exception
    { 
        if (!params.getPrimaryKey())
            return;
        if (td instanceof DataBindingTableDescHelper) 
        {
            int[] keyIndexes = new int[1];
            // Data binding tables are keyed by the single column "MapInfo_ID".
            keyIndexes[0] = res.getTableInfo().getColumnIndex("MapInfo_ID");
            res.setTableInfoPrimaryKeyIndexes(keyIndexes);
        } 
        else 
        {
            // For XY tables, the index of each key column is looked up by name in the returned
            // TableInfo.
            TableInfo tInfo = res.getTableInfo();
            if (td instanceof XYTableDescHelper) 
            {
                String[] primaryKey = td.getPrimaryKeyColumns();
                if ((primaryKey != null) && (primaryKey.length > 0)) 
                {
                    int[] keyIndexes = new int[primaryKey.length];
                    for (int i=0; i<primaryKey.length; i++) 
                    {
                        keyIndexes[i] = tInfo.getColumnIndex(primaryKey[i]);
                    }
                    res.setTableInfoPrimaryKeyIndexes(keyIndexes);
                }
            } 
            else 
            {
                // columns not requested by the caller are taken as key columns
                int colCount = tInfo.getColumnCount();
                // Requested columns ["NAME"] with returned columns ["NAME", "ID"] give key indexes
                // [1]. Matching is exact and case-sensitive. If every returned column was
                // requested, no key indexes are set.
                ArrayList keyCols = new ArrayList();
                for (int i=0; i<colCount; i++) 
                {
                    if (!cols.contains(tInfo.getColumnName(i))) 
                    {
                        keyCols.add(new Integer(i));
                    }
                }
                if (!keyCols.isEmpty()) 
                {
                    int[] keyIndexes = new int[keyCols.size()];
                    for (int i=0; i<keyCols.size(); i++) 
                    {
                        keyIndexes[i] = ((Integer) keyCols.get(i)).intValue();
                    }
                    res.setTableInfoPrimaryKeyIndexes(keyIndexes);
                }
            }
        }
    }
    
    /**
     * Always throws. The message comes from FaultMessage and is null when that child is absent.
     */
    private void throwFault(Element error) 
      throws Exception
    {
        String message = error.getChildText("FaultMessage");
        Exception e = new Exception(message);
        throw e;
    }
} // class
