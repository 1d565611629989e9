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
import com.zalberio.dp.jdbc.xy.XYTableDescHelper;
import com.zalberio.dp.util.ColumnStatisticsImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.msf.MsfStreamParser;
import com.zalberio.dp.util.msf.MsfFeatureSetReader;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamList;
import com.zalberio.util.StringUtil;
import com.zalberio.util.servlet.ServletConnection;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.labeltheme.EnvelopeComposer;
import com.zalberio.xmlprot.labeltheme.JDOMComposer;
import com.zalberio.xmlprot.labeltheme.MapCommonElements;
import com.zalberio.xmlprot.labeltheme.VectorRequestComposer;
import com.zalberio.xmlprot.labeltheme.MapDefinitionParser;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerImpl;
import com.zalberio.xmlprot.labeltheme.GeometryParser;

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
 * A data provider for the MapXtreme remote data sources.
 */
public class MapXtremeDataProvider implements DataProvider {
    /**
     * The layer definition and its Connection child must be set, so the no-argument constructor
     * leaves a provider whose queries fail.
     */
    private Element layerDefinition = null;
    private Element connectionElement = null;
    private LayerXMLHandler layerXMLHandler = null;
    /**
     * Construct the data provider by specifying the map layer definition,
     * server URL and layer XML handler for the existing map layer.
     *
     * @param layerDefinition the map layer definition.
     * @param serverUrl the server URL.
     * @param layerXMLHandler the layer XML handler of the map layer.
     */
    public MapXtremeDataProvider(Element layerDefinition,
                                 String serverUrl,
                                 LayerXMLHandler layerXMLHandler) {
        this.serverUrl = serverUrl;
        this.layerDefinition = layerDefinition;
        // The Connection element is cloned once here, and each query clones it again so that a
        // request never owns or changes the stored copy.
        connectionElement = (Element) this.layerDefinition.getChild("Connection").clone();
        this.layerXMLHandler = layerXMLHandler;
    }

    /**
     * Construct a new MapXtremeDataProvider.
     */
    public MapXtremeDataProvider() {
    }

    /**
     * Not supported by this data provider.
     * @param par the ParamList that contains the needed parameters.
     */
    public void init(ParamList par) {
        // Providers of this type are configured only through the three-argument constructor.
        throw new UnsupportedOperationException();
    }

    /**
     * Close down any opened resources and end the provider's services.
     */
    public void dispose() {
        // do nothing
    }

    /**
     * Query all rows based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param coordSys  The coordinate system of the column of vector geometry to be returned if it is defined by the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing all rows of the table.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryAll(TableDescHelper descHelper,
                               String[] columns, CoordSys coordSys,
                               QueryParams queryParams) throws Exception {
        // Each query first resolves the primary key, so the request and the later index setup both
        // see the same descriptor.
        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchAll(layerXMLHandler,
            (Element)connectionElement.clone(), featureStyle(), dh, atts, coordSys,
            queryParams);
        // The reader is built from the server's response; a text/xml reply without a fault is an
        // error.
        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the rows that are intersected by the specified rectangle, based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param rectCoordSys  The coordinate system of the rectangle specified in the query.
     * @param rect  The rectangle specified in the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows intersected by the rectangle.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryInRect(TableDescHelper descHelper,
                                  String[] columns, CoordSys rectCoordSys,
                                  DoubleRect rect, QueryParams queryParams) throws
        Exception {
        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchInRectangle(
            layerXMLHandler,
            (Element) connectionElement.clone(),
            featureStyle(),
            dh, atts, rect, rectCoordSys, queryParams);

        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the rows that are intersected by the specified region in the specified radius, based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param regionCenterCoordSys  The coordinate system of the center of the region specified in the query.
     * @param regionCenter  The center of the region specified in the query parameters.
     * @param radius  The radius of the region specified in the query parameters.
     * @param regionUnit  The unit of the radius specified in the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows intersected by the specified region.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryInRadius(TableDescHelper descHelper,
                                    String[] columns, CoordSys regionCenterCoordSys,
                                    DoublePoint regionCenter, double radius,
                                    Unit regionUnit, QueryParams queryParams) throws
        Exception {
        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchInRadius(
            layerXMLHandler,
            (Element) connectionElement.clone(),
            featureStyle(),
            dh, atts, regionCenter, radius, regionUnit,
            regionCenterCoordSys, queryParams);

        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the rows that are intersected by the specified geometric region, based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param geometryCoordSys  The coordinate system of the geometry of the region specified in the query.
     * @param geometryRegion  The geometry of the region specified in the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows intersected by the specified geometry.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryInRegion(TableDescHelper descHelper,
                                    String[] columns, CoordSys geometryCoordSys,
                                    Geometry geometryRegion, QueryParams queryParams) throws
        Exception {

        // we must have VectorGeometry to carry out this query
        if (!(geometryRegion instanceof VectorGeometry))
            throw new IllegalArgumentException("region must be of type VectorGeometry.");

        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchInRegion(
            layerXMLHandler,
            (Element) connectionElement.clone(),
            featureStyle(),
            dh, atts, (VectorGeometry) geometryRegion, geometryCoordSys, queryParams);

        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the rows that are intersected by the specified point, based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param pointCoordSys  The coordinate system of the point specified in the query.
     * @param point  The point specified in the query parameters.
     * @param pointSearchCoordSys  The coordinate system of the search radius specified in the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows intersected by the point.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryAtPoint(TableDescHelper descHelper,
                                   String[] columns, CoordSys pointCoordSys,
                                   DoublePoint point, CoordSys pointSearchCoordSys,
                                   QueryParams queryParams) throws
        Exception {
        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchAtPoint(
            layerXMLHandler,
            (Element) connectionElement.clone(),
            featureStyle(),
            dh, atts, pointCoordSys, point, pointSearchCoordSys, queryParams);

        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the row (s) given the name of their primary key, based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param primaryKeyQueryCoordSys  The coordinate system of the geometry defined by the primary keys specified in the query.
     * @param primaryKeys  The primary keys specified in the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows with the primary keys.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryByPrimaryKey(TableDescHelper descHelper,
                                        String[] columns,
                                        CoordSys primaryKeyQueryCoordSys,
                                        PrimaryKey[] primaryKeys,
                                        QueryParams queryParams) throws Exception {
        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchByPrimaryKey(
            layerXMLHandler,
            (Element) connectionElement.clone(),
            featureStyle(),
            dh, atts, primaryKeys, primaryKeyQueryCoordSys, queryParams);
        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the row(s) with the specified search value for an attribute of the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param columns  The names of columns (attributes) to be fetched for the query.
     * @param attributeCoordSys  The coordinate system of the geometry defined by the primary keys specified in the query.
     * @param searchAttribute  The attribute to be searched for specified in the query.
     * @param searchValue  The specific search value specified in the query parameters.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows with the search value for the specified attribute.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryByAttribute(TableDescHelper descHelper,
                                       String[] columns, CoordSys attributeCoordSys,
                                       Attribute searchAttribute,
                                       String searchValue, QueryParams queryParams) throws
        Exception {
        ArrayList atts = StringUtil.toArrayList(columns);
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchByAttribute(
            layerXMLHandler,
            (Element) connectionElement.clone(),
            featureStyle(),
            dh, atts, searchValue, searchAttribute, attributeCoordSys, queryParams);
        return fetchVector(request, dh, atts, queryParams);
    }

    /**
     * Query the row(s) with the conditions of the specified attributes, based on the specified query parameters.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param attributeCoordSys  The coordinate system of the geometry defined by the primary key query specified in the query parameters.
     * @param searchAttributes  The List of attributes to be searched for.
     * @param operators  The List of operators used in the search.
     * @param searchValues  The List of search values according to the attributes.
     * @param attrsRelationConjunctions  The relationship to be used to make a search on the combination of attributes.
     * @param queryParams  The parameters for the query.
     * @return  A feature set containing the rows with the given conditions of the specified attributes.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public FeatureSet queryByAttributes(TableDescHelper descHelper,
                                        CoordSys attributeCoordSys,
                                        List searchAttributes,
                                        List operators, List searchValues,
                                        List attrsRelationConjunctions,
                                        QueryParams queryParams) throws
        Exception {
        TableDescHelper dh = resolvePrimaryKey(descHelper, queryParams);
        VectorRequestComposer request = VectorRequestComposer.createSearchByAttributes(layerXMLHandler,
            (Element)connectionElement.clone(), featureStyle(), dh, searchAttributes,
            operators, searchValues, attrsRelationConjunctions,
            attributeCoordSys, queryParams);
        // The searched attributes double as the fetched columns for the primary-key index
        // fallback.
        return fetchVector(request, dh, searchAttributes, queryParams);
    }

    /**
     * Query for the statistics based on the values of a column of data
     * of a data-bound table.
     * @param descHelper  The table descriptor for the table or view in the data source to be queried.
     * @param attributeName  The explicit name of the attribute in the table.
     * @param queryParams  The parameters for the query.
     * @return  The statistics of the values of the column.
     * @throws Exception  An exception is thrown if an error occurs.
     */
    public ColumnStatistics queryForColumnStatistics(TableDescHelper descHelper,
                                                     String attributeName,
                                                     QueryParams queryParams) throws
        Exception {
        // create the request
        Element statsReq = new Element("AttributeStatisticsRequest");

        Element queryElement = new Element("MapDefinitionLayer");

        Element query = layerXMLHandler.createQueryElement(descHelper);

        Element connect = (Element) layerDefinition.
            getChild("Connection").clone();
        // The remote URL is removed from the cloned connection; the request is already sent to
        // serverUrl.
        LayerXMLHandlerImpl.stripOffRemoteUrl(connect);

        Element keys = MapCommonElements.createKeyColumns(descHelper.getPrimaryKeyColumns());

        Element attName = new Element("AttName").addContent(attributeName);

        queryElement.addContent(query);
        queryElement.addContent(connect);
        queryElement.addContent(keys);
        statsReq.addContent(queryElement);
        statsReq.addContent(attName);

        JDOMComposer composer = EnvelopeComposer.createMetadataRequest(statsReq);

        ServletConnection connect2Host = new ServletConnection(serverUrl,
            ProtocolRequestType.attributeStatistics);

        String encoding = ServerCapability.getXMLEncoding(this.serverUrl);

        OutputStream outputStream = connect2Host.getOutputStream();
        composer.toStream(outputStream, encoding, false, false);
        // The request must be fully written and closed before the response stream is read.
        outputStream.close();

        // read the result
        InputStream inputStream = connect2Host.getInputStream();


        SAXBuilder parser = XMLUtils.createSAXBuilder(false);
        Document doc = parser.build(new BufferedInputStream(inputStream));
        Element root = doc.getRootElement();

        // A fault response becomes an Exception that carries the server's FaultMessage text.
        Element faultResponse = root.getChild("AttributeStatisticsFaultResponse");
        if (faultResponse != null)
            throwFault(faultResponse);

        Element scriptResponse = root.getChild("AttributeStatisticsResponse");

        Element stats = scriptResponse.getChild("AttStatistics");

        // read basic info
        String typeText = stats.getChild("AttNameTyped").getAttributeValue("Type");
        // Only the minimum is trimmed; the maximum and bar bounds are parsed as sent.
        Attribute min = MapDefinitionParser.createAttribute(stats.getChildTextTrim("AttMinValue"),
            typeText);
        Attribute max = MapDefinitionParser.createAttribute(stats.getChildText("AttMaxValue"),
            typeText);
        double mean = Double.parseDouble(stats.getChildText("AttMeanValue"));
        int count = Integer.parseInt(stats.getChildText("AttCount"));
        double standardDeviation = Double.
            parseDouble(stats.getChildText("AttStandardDeviation"));

        // create histogram
        Histogram histogram = new Histogram(min, max);

        Element hist = stats.getChild("AttHistogram");
        Element barList = hist.getChild("BarList");
        List bars = barList.getChildren("Bar");
        // Each bar adds its upper bound BarAttCount times, so a bar with count 3 puts three equal
        // values into the histogram.
        for (Iterator iter = bars.iterator(); iter.hasNext(); ) {
            Element bar = (Element) iter.next();
            Attribute upperBound = MapDefinitionParser.createAttribute(bar.getChildText(
                "BarUpperBound"), typeText);
            int upCount = Integer.parseInt(bar.getChildText("BarAttCount"));
            for (int i = 0; i < upCount; i++)
                histogram.addValue(upperBound);

        }

        return (new ColumnStatisticsImpl(min, max, count, mean, standardDeviation,
            histogram));
    }

    /**
     * Get the table information.
     *
     * @param dh the TableDescHelper in which the table name is specified.
     * @return TableInfo
     * @throws Exception
     */
    public TableInfo getTableInfo(TableDescHelper dh) throws Exception {
        // create the request
        Element tableInfoReq = new Element("TableInfoRequest");

        Element queryElement = new Element("MapDefinitionLayer");

        Element query = layerXMLHandler.createQueryElement(dh);

        Element connect = (Element) layerDefinition.
            getChild("Connection").clone();
        LayerXMLHandlerImpl.stripOffRemoteUrl(connect);

        Element keys = MapCommonElements.createKeyColumns(dh.getPrimaryKeyColumns());
        queryElement.addContent(query);
        queryElement.addContent(connect);
        queryElement.addContent(keys);
        tableInfoReq.addContent(queryElement);

        JDOMComposer composer = EnvelopeComposer.createMetadataRequest(tableInfoReq);

        ServletConnection connect2Host = new ServletConnection(serverUrl,
            ProtocolRequestType.tableInfo);

        OutputStream outputStream = connect2Host.getOutputStream();
        String encoding = ServerCapability.getXMLEncoding(this.serverUrl);

        composer.toStream(outputStream, encoding, false, false);
        outputStream.close();

        // read the result
        InputStream inputStream = connect2Host.getInputStream();

        SAXBuilder parser = XMLUtils.createSAXBuilder(false);
        Document doc = parser.build(new BufferedInputStream(inputStream));
        Element root = doc.getRootElement();

        Element faultResponse = root.getChild("TableInfoFaultResponse");
        if (faultResponse != null)
            throwFault(faultResponse);

        Element scriptResponse = root.getChild("TableInfoResponse");

        Element tableInfo = scriptResponse.getChild("TableInfo");

        //get table name
        String tableName = tableInfo.getChildText("TableName");

        //create column name and type
        Element attNameTypedTuple = tableInfo.getChild("AttNameTypedTuple");
        // Column order in the response sets the column indexes that the key lookup below uses.
        List cols = attNameTypedTuple.getChildren("AttNameTyped");

        int numColumns = cols.size();
        String[] colNames = new String[numColumns];
        int[] colTypes = new int[numColumns];

        int index = 0;
        for (Iterator iter = cols.iterator(); iter.hasNext(); ){
              Element col = (Element)iter.next();
              colTypes[index] = MapDefinitionParser.getTableInfoType(col.getAttributeValue("Type"));
              colNames[index++] = col.getText();
        }

        //create coordinate system
        Element cordsysElem = tableInfo.getChild("CoordinateReferenceSystem");
        CoordSys coordsys = CoordSysXMLCreator.createCoordSys(cordsysElem);

        //has raster
        boolean hasRaster = Boolean.valueOf(tableInfo.getChildText("HasRaster")).equals(Boolean.TRUE);

        //get table bounds (optional)
        DoubleRect mapExtent = null;
        Element tableBounds = tableInfo.getChild("TableBounds");
        // TableBounds is optional, and its absence leaves the extent null.
        if (tableBounds != null)
            mapExtent = GeometryParser.parseBox(tableBounds.getChild("Box"));

        //create key column names
        Element keyColsElem = tableInfo.getChild("KeyColumns");
        // KeyColumns is required; if it is missing, getChildren is called on null.
        List keyCols = keyColsElem.getChildren("AttName");

        int[] primaryKeyNums = null;
        int keyColSize = keyCols.size();
        // With no key columns, primaryKeyNums stays null rather than an empty array.
        if (keyColSize != 0)
            primaryKeyNums = new int[keyColSize];

        for (int i = 0; i < keyColSize; i++){
            Element key = (Element)keyCols.get(i);
            String keyColName = key.getText();
            // A key name that matches no column leaves its slot at 0, the first column.
            for (int j = 0; j < numColumns; j++){
                if (keyColName.equals(colNames[j])){
                    primaryKeyNums[i] = j;
                    break;
                }
            }
        }

        return new TableInfoImpl(tableName, coordsys, colNames, colTypes,
            numColumns, primaryKeyNums, hasRaster, mapExtent);
  }


  // ---------- private methods and field ----------
  private final static String TEXT_XML_MIME_TYPE = "text/xml";

  private final static String OCTET_STREAM_MIME_TYPE = "application/octet-stream";

  protected String serverUrl;

  protected Object sessionKey;


  /**
   * A clone is returned so that each request gets its own FeatureStyle element; null is returned
   * when the layer has none.
   */
  private Element featureStyle() {
    Element featureStyle = layerDefinition.getChild("FeatureStyle");
    if (featureStyle != null)
      featureStyle = (Element) featureStyle.clone();
    return featureStyle;
  }

  /**
   * For the case in which the TableDescHelper does not carry a primary key,
   * look up the primary key from the table information.
   * Return the table descriptor helper with primary key information
   * if it is found, otherwise the same TableDescHelper instance
   * that was passed in.
   */
  private TableDescHelper resolvePrimaryKey(TableDescHelper dh,
                                            QueryParams queryParams) {
    // try to put the primary key from info if the TableDescHelper
    // does not have the key
    try {
      // Keys are looked up only when the query asks for them, and only for XY tables that are not
      // query layers.
      if(queryParams.getPrimaryKey()){
        if (dh instanceof XYTableDescHelper &&
            !((XYTableDescHelper)dh).isQueryLayer()) {
          String[] pkeys = dh.getPrimaryKeyColumns();
          if (pkeys != null && pkeys.length > 0) //if primary key exists, just return, or else continue
              return dh;
          // This costs an extra table-info round trip to the server, made only when the descriptor
          // has no key columns.
          TableInfo info = getTableInfo(dh);
          int[] keyIndex = info.getPrimaryKeyInfo();
          if (keyIndex == null || keyIndex.length == 0)
              return dh;
          else{
              String[] keyNames = new String[keyIndex.length];
              for (int i = 0; i < keyIndex.length; i++)
                  keyNames[i] = info.getColumnName(keyIndex[i]);
              // A copy gets the keys, so the caller's descriptor is never changed.
              XYTableDescHelper resolvedDh = new XYTableDescHelper((XYTableDescHelper)dh);
              resolvedDh.setPrimaryKey(keyNames);
              return resolvedDh;
          }
        }
      }
    }
    catch (Throwable e) {
        return dh;
    }
    return dh;
  }

  private MsfFeatureSetReader readFeatureSet(ServletConnection svrcon,
                                             TableDescHelper descHelper,
                                             List columns,
                                             QueryParams queryParams) throws
      Exception {
    InputStream inputStream = svrcon.getInputStream();

    MsfFeatureSetReader fs = null;

    String mime = svrcon.getContentType();

    // Parameters such as "; charset=..." are dropped before the type is compared.
    int pos = mime.indexOf(';');
    if(pos != -1)
        mime = mime.substring(0, pos).trim();
    if (mime.equalsIgnoreCase(OCTET_STREAM_MIME_TYPE)) {

      try {
        MsfStreamParser streamParser = new MsfStreamParser(inputStream);
        fs = streamParser.getFeatureSet();

      }
      catch (Exception e) {
        // The connection is closed only when the binary parse fails; a successful reader still
        // uses it.
        svrcon.close();
        throw e;
      }
    }
    else if (mime.equalsIgnoreCase(TEXT_XML_MIME_TYPE)) {
      SAXBuilder parser = XMLUtils.createSAXBuilder(false);
      Document doc = parser.build(new BufferedInputStream(inputStream));
      Element root = doc.getRootElement();

      Element fault = root.getChild("MapVectorFaultResponse");
      if (fault != null)
        throwFault(fault);
      throw new Exception("Unexpected XML response: " + root.getName());
    }
    else {
      throw new UnsupportedOperationException(
          "Unsupported mime type: " +
          mime);
    }

    // Only the binary branch reaches here, so fs holds the parsed feature set.
    setPrimaryKeyIndexes(fs, descHelper, columns, queryParams);

    return fs;
  }

  private MsfFeatureSetReader fetchVector(
      VectorRequestComposer vectorRequestComposer,
      TableDescHelper descHelper,
      List columns,
      QueryParams queryParams) throws
      Exception {

    ServletConnection svrcon = new ServletConnection(serverUrl,
        ProtocolRequestType.mapVector);
    OutputStream outputStream = svrcon.getOutputStream();
    vectorRequestComposer.toStream(outputStream,
        ServerCapability.getXMLEncoding(this.serverUrl), false, false);
    outputStream.close();

    return readFeatureSet(svrcon, descHelper, columns, queryParams);
  }

  /**
     * Set the table info primary key based on the primary key of the data source
     * @param fs The feature set to set the table info primary key attribute on
     * @param descHelper The table desc helper used for this query
     * @param columns The columns fetched from the data source
     * @param queryParams The query params that were used for the query
     * @throws Exception
     */
  private void setPrimaryKeyIndexes(MsfFeatureSetReader fs,
                                      TableDescHelper descHelper,
                                      List columns,
                                      QueryParams queryParams) throws
      Exception {
    // This does nothing unless the query asked for primary keys.
    if (!queryParams.getPrimaryKey()) {
      return;
    }
    if (descHelper instanceof DataBindingTableDescHelper) {
      int[] pkIndexes = new int[1];
      // Bound tables use the single column named MapInfo_ID as the key.
      int pkCol = fs.getTableInfo().getColumnIndex("MapInfo_ID");
      pkIndexes[0] = pkCol;
      fs.setTableInfoPrimaryKeyIndexes(pkIndexes);
    }
    else {
      TableInfo info = fs.getTableInfo();
      if (descHelper instanceof XYTableDescHelper) {
        String[] primaryKeys = descHelper.getPrimaryKeyColumns();
        if (primaryKeys == null || primaryKeys.length <= 0)
          return;
        int[] pkIndexes = new int[primaryKeys.length];
        for(int i=0;i<primaryKeys.length;i++){
           pkIndexes[i] = info.getColumnIndex(primaryKeys[i]);
        }
        fs.setTableInfoPrimaryKeyIndexes(pkIndexes);
      }
      else {

        int colCount = info.getColumnCount();

        //calculate the number of columns that are not in the desc helper columns
        ArrayList ids = new ArrayList();
        // Without explicit keys, every returned column not among the requested ones counts as a
        // key column.
        for (int i = 0; i < colCount; i++) {
          String columnName = info.getColumnName(i);
          if (!columns.contains(columnName)) {
            ids.add(new Integer(i));
          }

        }
        // If every returned column was requested, the table info keeps the key indexes it already
        // has.
        if (ids.isEmpty())
          return;

        int[] indexes = new int[ids.size()];
        for (int i = 0; i < indexes.length; i++)
          indexes[i] = ((Integer) ids.get(i)).intValue();

        fs.setTableInfoPrimaryKeyIndexes(indexes);
      }
    }
  }

  /**
   * This always throws; the FaultMessage text may be null when the element is missing.
   */
  private void throwFault(Element fault) throws Exception {
    String message = fault.getChildText("FaultMessage");

    Exception e = new Exception(message);
    throw e;
  }


}
