package com.zalberio.mapj;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PassThroughQueryException;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.UpdateableDataProvider;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.jdbc.QueryBuilder;
import com.zalberio.dp.jdbc.SpatialQueryDef;
import com.zalberio.dp.jdbc.SpatialQueryMetaData;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.LabelThemeList;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.Unit;
import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.IncompatibleFeatureException;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.labeltheme.MapLayerXMLBuilder;
import com.zalberio.xmlprot.labeltheme.ThemeListParser;
import com.zalberio.xmlprot.labeltheme.LabelThemeParser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.jdom.Element;

/**
 * A Layer object represents a map layer in a map.
 * A Layer may be queried for feature data,
 * and may be added to, updated, or removed from,
 * provided that its DataProvider is UpdateableDataProvider.
 */
public class Layer implements Serializable {

    private static final LinearUnit meterUnit = LinearUnit.meter;

    private String name;            // layer name
    private MapJ map;               // the map this layer belongs to
    private boolean selectable = false; // is the layer selectable
    private boolean visible = true; // is the layer visible
    private boolean zoomLayer;      // is this a zoom layer
    /**
     * zoomMin and zoomMax are always held in metres, whatever the map's distance units.
     */
    private double zoomMin;         // minimum zoom
    private double zoomMax;         // max zoom
    private boolean autoLabel;      // is autolabelling used
    private ThemeList themeList;    // theme settings for this layer
    private LabelThemeList labelThemeList;
    private DataProviderRef dataProviderRef;  // data provider/resource reference
    private TableDescHelper tableDescHelper;   // table descriptor
    private String resourceName;
    private String resourcePath;
    private String providerURL;
    private String originalElementString;
    private TableInfo tableInfo = null; // set after call to getTableInfo()
    /**
     * Held in map coordinates and filled by getBounds.
     */
    private DoubleRect bounds;
    private BaseLabelProperties labelProperties;
    private Properties applicationProperties = null;
    protected Element themeElement = null;
    protected Element labelThemeElement = null;
    /**
     * Not serialized. It is located again through dataProviderRef after deserialization.
     */
    private transient DataProvider dataProvider;  // set on first use
    private transient QueryBuilder queryBuilder = null;

    /**
     * Constructor for Layer
     * A pass-through query layer cannot be edited, and searches on it
     * require a QueryBuilder to be set.
     * @param map MapJ in which this layer resides
     * @param dataProviderRef DataProviderRef
     * @param tableDescHelper TableDescHelper
     * @throws Exception
     */
    Layer(final MapJ map, final DataProviderRef dataProviderRef, final TableDescHelper tableDescHelper) throws Exception {
        // Only map is checked here. A null dataProviderRef or tableDescHelper fails later, on
        // first provider or table use.
        if (map == null)
            throw new IllegalArgumentException();
        this.map = map;
        labelProperties = new BaseLabelProperties();
        this.tableDescHelper = tableDescHelper;
        this.dataProviderRef = dataProviderRef;
    }

    /**
     * Copy constructor. The new layer uses the same map and providerRef
     * as the given layer.
     * @param layer Layer
     * @throws Exception
     */
    protected Layer(final Layer layer) throws Exception {
        this.visible = layer.visible;
        this.zoomLayer = layer.zoomLayer;
        this.zoomMin = layer.zoomMin;
        this.zoomMax = layer.zoomMax;
        this.autoLabel = layer.autoLabel;
        this.selectable = layer.selectable;
        // The QueryBuilder, DataProviderRef, TableDescHelper and located DataProvider are shared
        // with the source layer. Theme lists, label properties, application properties and XML
        // elements get new instances.
        this.queryBuilder = layer.queryBuilder;

        map = layer.map;
        themeList = layer.themeList == null ? null : new ThemeList(layer.themeList);
        labelThemeList = layer.labelThemeList == null ? null : new LabelThemeList(layer.labelThemeList);

        // tableInfo and bounds are not copied, so the new layer fetches them again on first use.
        dataProviderRef = layer.dataProviderRef;

        tableDescHelper = layer.tableDescHelper;
        dataProvider = layer.dataProvider;
        // The source layer's name must be non-null; otherwise this throws NullPointerException.
        name = new String(layer.name);
        labelProperties = new BaseLabelProperties(layer.getLabelProperties());

        applicationProperties = layer.applicationProperties == null ? null : (Properties) layer.applicationProperties.clone();
        themeElement = layer.themeElement == null ? null : (Element) layer.themeElement.clone();
        labelThemeElement = layer.labelThemeElement == null ? null : (Element) layer.labelThemeElement.clone();

        providerURL = layer.providerURL;
        resourceName = layer.resourceName;
        resourcePath = layer.resourcePath;
        originalElementString = layer.originalElementString;
      }

      /**
       * Copy constructor. If dataProviderRef is not null, then it is used as the
       * providerRef that locates data for the new layer. If dataProviderRef is null,
       * then the existing providerRef is used.
       * @param map MapJ in which the new layer resides
       * @param layer Layer
       * @param dataProviderRef DataProviderRef
       * @throws Exception
       */
      protected Layer(final MapJ map, final Layer layer, final DataProviderRef dataProviderRef) throws Exception {
        this.visible = layer.visible;
        this.zoomLayer = layer.zoomLayer;
        this.zoomMin = layer.zoomMin;
        this.zoomMax = layer.zoomMax;
        this.autoLabel = layer.autoLabel;
        this.selectable = layer.selectable;
        this.queryBuilder = layer.queryBuilder;

        this.map = map;
        themeList = layer.themeList == null ? null : new ThemeList(layer.themeList);
        labelThemeList = layer.labelThemeList == null ? null : new LabelThemeList(layer.labelThemeList);

        // A null dataProviderRef keeps the source layer's reference.
        if (dataProviderRef != null)
          this.dataProviderRef = dataProviderRef;
        else
          this.dataProviderRef = layer.dataProviderRef;

        tableDescHelper = layer.tableDescHelper;
        // The located provider comes from the source layer only when no new dataProviderRef was
        // given. Otherwise getDataProvider locates it through the new reference on first use.
        dataProvider = (dataProviderRef != null) ? null : layer.dataProvider;
        // The source layer's name must be non-null; otherwise this throws NullPointerException.
        name = new String(layer.name);
        labelProperties = new BaseLabelProperties(layer.getLabelProperties());

        applicationProperties = layer.applicationProperties == null ? null : (Properties) layer.applicationProperties.clone();
        themeElement = layer.themeElement == null ? null : (Element) layer.themeElement.clone();
        labelThemeElement = layer.labelThemeElement == null ? null : (Element) layer.labelThemeElement.clone();

        providerURL = layer.providerURL;
        resourceName = layer.resourceName;
        resourcePath = layer.resourcePath;
        originalElementString = layer.originalElementString;
      }

      /**
       * Returns the parent map of this layer.
       * @return MapJ
       */
      protected MapJ getMap() {
        return map;
      }

      /**
       * Returns the layer's name.
       * @return String
       */
      public String getName() {
        return name;
      }

      /**
       * Returns the maximum viewing distance for the layer.
       * (Map-level units).
       * @return double
       */
      public double getZoomMax() {
        // Converted from stored metres on each call. Changing the map's distance units changes the
        // returned number, not the distance.
        return map.getDistanceUnits().convert(zoomMax, meterUnit);
      }

      /**
       * Returns the minimum viewing distance for the layer.
       * (Map-level units).
       * @return double
       */
      public double getZoomMin() {
        // Converted from stored metres on each call. A stored 500 reads as 0.5 when map units are
        // kilometres.
        return map.getDistanceUnits().convert(zoomMin, meterUnit);
      }

      /**
       * Returns the zoom distance units.
       * This and the map's distance units are always the same.
       * @return LinearUnit
       */
      public LinearUnit getZoomDistanceUnits() {
        return map.getDistanceUnits();
      }

      /**
       * Is this layer visible, i.e. on or off
       * @return boolean
       */
      public boolean isVisible() {
        return visible;
      }

      /**
       * Is this layer a zoom layer
       * @return boolean
       */
      public boolean isZoomLayer() {
        return zoomLayer;
      }

      /**
       * Sets the layer name
       * @param name String
       */
      public void setName(String name) {
        this.name = name;
      }

      /**
       * Sets whether the layer is on or off
       * @param visible boolean
       */
      public void setVisible(boolean visible) {
        this.visible = visible;
      }

      /**
       * Is this Layer selectable
       * @return boolean
       */
      public boolean isSelectable() {
        return selectable;
      }

      /**
       * Sets whether or not the layer is selectable
       * @param selectable boolean
       */
      public void setSelectable(boolean selectable) {
        this.selectable = selectable;
      }

      /**
       * Sets whether this layer is a zoom layer.
       * @see #setZoomMin
       * @see #setZoomMax
       *
       * @param zoomLayer boolean
       */
      public void setZoomLayer(boolean zoomLayer) {
        this.zoomLayer = zoomLayer;
      }

      /**
       * Set the maximum viewing distance for the layer (map distance units)
       * @param zoomMax double
       */
      public void setZoomMax(double zoomMax) {
        // Stored in metres. With map units in kilometres, 5 is stored as 5000.
        this.zoomMax = meterUnit.convert(zoomMax, map.getDistanceUnits());
      }

      /**
       * Set the maximum viewing distance for the layer (given units)
       * @param zoomMax double
       * @param unit LinearUnit
       */
      public void setZoomMax(double zoomMax, LinearUnit unit) {
        // Stored in metres. A value of 2 in kilometres is stored as 2000.
        this.zoomMax = meterUnit.convert(zoomMax, unit);
      }

      /**
       * Set the minimum viewing distance for the layer (map distance units)
       * @param zoomMin double
       */
      public void setZoomMin(double zoomMin) {
        // Stored in metres. With map units in kilometres, 0.5 is stored as 500.
        this.zoomMin = meterUnit.convert(zoomMin, map.getDistanceUnits());
      }

      /**
       * Set the minimum viewing distance for the layer (given units)
       * @param zoomMin double
       * @param unit LinearUnit
       */
      public void setZoomMin(double zoomMin, LinearUnit unit) {
        this.zoomMin = meterUnit.convert(zoomMin, unit);
      }

      /**
       * Set the QueryBuilder to be used to manipulate pass-through queries
       * in searches on this layer.
       *
       * @param queryBuilder com.zalberio.dp.jdbc.QueryBuilder
       */
      public void setQueryBuilder(com.zalberio.dp.jdbc.QueryBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
      }

      /**
       * Get the QueryBuilder to be used to manipulate pass-through queries
       * in searches on this layer.
       *
       * @return queryBuilder com.zalberio.dp.jdbc.QueryBuilder
       */
      public com.zalberio.dp.jdbc.QueryBuilder getQueryBuilder() {
        return queryBuilder;
      }

      /**
       * Set the resource name for the layer.
       *
       * @param resourceName
       */
      public void setResourceName(String resourceName) {
         this.resourceName = resourceName;
      }
      
      /**
       * Get the resource name for this layer.  This is an optional value.
       *
       * @return resourceName
       */
      public String getResourceName() {
         return resourceName;
      }
      
      /**
       * Set the resource path for the layer.
       *
       * @param resourcePath
       */
      public void setResourcePath(String resourcePath) {
         this.resourcePath = resourcePath;
      }
      
      /**
       * Get the resource path for this layer.  This is an optional value.
       *
       * @return resourcePath
       */
      public String getResourcePath() {
         return resourcePath;
      }
      
      /**
       * Set the resource URL for the layer.
       *
       * @param resourceURL
       */
      public void setProviderURL(String resourceURL) {
         this.providerURL = resourceURL;
      }

      /**
       * Get the URL of the resource that this layer is associated with.
       *
       * @return the provider URL
       */
      public String getProviderURL() {
         return providerURL;
      }
      
      /**
       * Gets the original XML used to create this layer.
       * @return String The XML string, or null.
       */
      public String getOriginalElementString() {
         return originalElementString;
      }
      
      /**
       * Sets the original element string.  Internally used.
       * @param originalElementString
       */
      public void setOriginalElementString(String originalElementString) {
         this.originalElementString = originalElementString;
      }
      
      /**
       * Determines whether a change has been made to the layer since it was loaded from a named resource.
       * This is determined by a hashCode comparison.  
       * 
       * @return true if the layer's XML differs from the original element string
       */
      public boolean namedLayerChanged() { 
         
         boolean mapChanged = false;
         // Only layers loaded from a named resource are compared; all others always report false.
         if (this.resourceName != null) {
            try {               
               // Create a new layer in the same form it would have been when rendered as XML
               String strOutputXML = XMLUtils.outputString(MapLayerXMLBuilder.createMapPersistenceLayer(this, -1, 1, false));
               int outputStringHashCode = strOutputXML.hashCode();
               // A null originalElementString throws here. The exception is caught below, so the
               // layer is reported as unchanged.
               int originalElementStringHashCode = originalElementString.hashCode();
               // Equal hash codes count as unchanged; the two strings themselves are never
               // compared.
               mapChanged = !(originalElementStringHashCode == outputStringHashCode);
           
            }
            catch (Exception e) {
               // Any failure while building or comparing the XML is printed, and the method
               // returns false.
               e.printStackTrace();
            }
         }         
         return mapChanged;
      }

      /**
       * Add the Feature to the data in the layer
       *
       * @param feature com.zalberio.dp.Feature
       * @return PrimaryKey
       * @throws NotEditableLayerException
       * @throws IncompatibleFeatureException
       * @throws Exception
       */
      public PrimaryKey addFeature(Feature feature) throws NotEditableLayerException, IncompatibleFeatureException, Exception {
        UpdateableDataProvider dataprovider = getEditableProvider();
        if (dataprovider.getTableInfo(tableDescHelper) == null) {
          createTable(dataprovider, feature, null);
        }
        return dataprovider.addFeature(tableDescHelper, feature);
      }

      /**
       * Add the FeatureSet to the data in the layer.
       *
       * @param featureSet FeatureSet
       * @throws NotEditableLayerException
       * @throws IncompatibleFeatureException
       * @throws Exception
       */
      public void addFeatureSet(FeatureSet featureSet) throws NotEditableLayerException, IncompatibleFeatureException, Exception {
        UpdateableDataProvider dataprovider = getEditableProvider();
        TableInfo tableInfo = dataprovider.getTableInfo(tableDescHelper);
        boolean addingFirstFeature = true;
        TableInfo inputTableInfo = null;
        Feature feature;
        // The table is created on the first feature, and only when the provider reports none. An
        // empty set creates no table and adds nothing.
        while ((feature = featureSet.getNextFeature()) != null) {
          if (tableInfo == null) {
            inputTableInfo = featureSet.getTableInfo();
            tableInfo = createTable(dataprovider, feature, inputTableInfo);
          }
          // True only for the first feature added in this call.
          dataprovider.addFeature(tableDescHelper, feature, addingFirstFeature);
          addingFirstFeature = false;
        }
      }

      /**
       * Returns the layer's DataProviderRef
       * @return com.zalberio.dp.DataProviderRef
       */
      public DataProviderRef getDataProviderRef() {
        return dataProviderRef;
      }

      /**
       * Set the layer's DataProviderRef
       * @param dataProviderRef com.zalberio.dp.DataProviderRef
       */
      protected void setDataProviderRef(DataProviderRef dataProviderRef) {
        this.dataProviderRef = dataProviderRef;
      }

      /**
       * Returns the layer's com.zalberio.dp.TableDescHelper.
       * This is helpful if you wish to read a saved query for a pass-through query
       * layer.
       * @return tableDescHelper com.zalberio.dp.TableDescHelper
       */
      public com.zalberio.dp.TableDescHelper getTableDescHelper() {
        return this.tableDescHelper;
      }

      /**
       * Creates a table in the UpdateableDataProvider to store the data from the
       * feature list. If the source TableInfo has PrimaryKey info it is used, otherwise
       * the PrimaryKey columns are found from the attributes of the feature's PrimaryKey.
       *
       * @param dataprovider UpdateableDataProvider
       * @param feat feature from source feature list
       * @param tabInfo that came from the source feature list, or null.
       *
       * @return tableInfo
       *
       * @exception Exception if PrimaryKey attribute does not match existing Feature field
       */
      private TableInfo createTable(UpdateableDataProvider dataprovider, Feature feat, TableInfo tabInfo) throws Exception {

        int[] primaryKey = null; // stored in data source
        int[] primaryKeyInfo = null; // obtained from inFeatureSet TabInfo
        int index;

        // is feat from a featureSet Associated with TableInfo?
        if (tabInfo != null) {
          primaryKeyInfo = tabInfo.getPrimaryKeyInfo();
        }

        // Get the columns info to see what attributes we have/need
        String columnName[] = null;
        int columnType[] = null;
        // A feature with no attributes leaves names, types and the derived key null. The key then
        // comes only from tabInfo, and is null without it.
        int numOfColumns = feat.getAttributeCount();
        if (numOfColumns > 0) {
          columnName = new String[numOfColumns];
          columnType = new int[numOfColumns];
          for (index = 0; index < numOfColumns; index++) {
            if (tabInfo != null) {
              columnName[index] = tabInfo.getColumnName(index);
            } else {
              // Without source table info, columns are named by position: Col0, Col1, Col2 and so
              // on.
              columnName[index] = "Col" + index;
            }
            // Column types are taken from this one feature's attributes.
            columnType[index] = feat.getAttribute(index).getType();
          }
        }

        // Do we copy the attributes defined for the source primary key, or
        // find them from the feature's PrimaryKey?
        if ((primaryKeyInfo == null) && (numOfColumns > 0)) {
          // Assemble the DataProvider's PrimaryKey using the column indexes of the
          // attributes in the feature's PrimaryKey, and check that they are valid.
          PrimaryKey pk = feat.getPrimaryKey();
          // Only reached when no source key info exists. The feature must then carry a PrimaryKey.
          if (pk == null) {
            throw new IllegalArgumentException("Feature has a Null PrimaryKey");
          } else {
            int numPkAtts = pk.getAttributeCount();
            primaryKey = new int[numPkAtts];
            for (int k = 0; k < numPkAtts; k++) {
              Attribute pkAtt = pk.getAttribute(k);
              boolean isValidKeyAtt = false;
              for (int l = 0; l < numOfColumns; l++) {
                // Key attributes are matched by value, and the first equal column wins. With
                // attributes (7, "A", 7) and key (7), the key column is 0, never 2.
                if (pkAtt.equals(feat.getAttribute(l))) {
                  isValidKeyAtt = true;
                  primaryKey[k] = l;
                  break;
                }
              }
              // Every key attribute must equal one of the feature's attributes, or no table is
              // created.
              if (!isValidKeyAtt) {
                throw new IllegalArgumentException("Invalid Attribute specified in the PrimaryKey " + pkAtt.getString());
              }
            }
          }
        } else {
          // Source key column indexes are used as given, without checking them against the
          // feature.
          primaryKey = primaryKeyInfo;
        }

        // need to craft a table with no geometry associated.
        TableInfoImpl tableInfo = new TableInfoImpl(tableDescHelper.getTableName(), // table name
                                                    getMap().getNumericCoordSys(), // coordinate system
                                                    columnName, // column names
                                                    columnType, // column types
                                                    numOfColumns, // column count
                                                    primaryKey, // primary key (column#)
                                                    false); // no geometry
        dataprovider.createTable(tableInfo);
        // Listeners are told only after the provider has created the table.
        map.layers.fireLayersChange("TableInfoCreated", null);
        return tableInfo;
      }

      /**
       * Returns the layer's DataProvider, locating it through the
       * DataProviderRef on first use.
       * @return com.zalberio.dp.DataProvider
       */
      DataProvider getDataProvider() throws Exception {
        // The provider field is transient. After deserialization it is located again through the
        // DataProviderRef on the next call.
        if (dataProvider == null)
           dataProvider = dataProviderRef.locateDataProvider(null);
        return dataProvider;
      }

      /**
       * Get the label properties for this layer
       * @return BaseLabelProperties
       */
      public BaseLabelProperties getLabelProperties() {
        return this.labelProperties;
      }
      
      /**
       * Returns the TableInfo for this layer
       * @return TableInfo
       */
      public TableInfo getTableInfo() throws Exception {
        // Cached after the first non-null result. A null result is not kept, so the provider is
        // asked again on the next call.
        if (tableInfo == null)
          tableInfo = getDataProvider().getTableInfo(tableDescHelper);
        return tableInfo;
      }
      /**
       * Returns the ThemeList for this layer.
       * @return ThemeList
       */
      public ThemeList getThemeList() {
        // Built once; later changes to themeElement have no effect after the list exists.
        if (themeList == null) {
          if (themeElement != null) {
            TableInfo tableInfo = null;
            // get the TableInfo where available.
            try {

               // A failed table lookup is ignored, and the parser then gets a null TableInfo.
               tableInfo = getTableInfo();
            } catch (Exception e) {
              // ignore exception in getTableInfo.
            }
            themeList = ThemeListParser.createThemeList(themeElement, tableInfo);
          } else {
            themeList = new ThemeList();
          }
        }
        return themeList;
      }
      
      /**
       * Returns the Label themes for this layer.
       * @return LabelThemeList
       */
      public LabelThemeList getLabelThemeList() {
        // Built once; later changes to labelThemeElement have no effect after the list exists.
        if (labelThemeList == null) {
          if (labelThemeElement != null) {
            TableInfo tableInfo = null;
            // get the TableInfo where available.
            try {

               // A failed table lookup is ignored, and the parser then gets a null TableInfo.
               tableInfo = getTableInfo();
            } catch (Exception e) {
              // ignore exception in getTableInfo.
            }
            labelThemeList = LabelThemeParser.createLabelThemeList(labelThemeElement, tableInfo, false);
          } else {
            labelThemeList = new LabelThemeList();
          }
        }
        return labelThemeList;
      }

      /*
       * return DataProvider as an UpdateableDataProvider, or throw exception if not updateable provider
       */
      private UpdateableDataProvider getEditableProvider() throws NotEditableLayerException, Exception {
        DataProvider dataProvider = getDataProvider();
        // Provider type is checked before the pass-through test, so a read-only provider reports
        // the exception without a message.
        if (!(dataProvider instanceof UpdateableDataProvider)) {
          throw new NotEditableLayerException();
        } else {
            if( tableDescHelper instanceof DBTableDescHelper )
              if( ((DBTableDescHelper)tableDescHelper).isQueryLayer() )
                throw new NotEditableLayerException( "Layer <" + name + "> was created with a pass-through query and cannot be edited." );
          return (UpdateableDataProvider) dataProvider;
        }
      }

      /**
       * Is auto labelling used for this layer
       * @return boolean
       */
      public boolean isAutoLabel() {
        return autoLabel;
      }

      /**
       * Is the layer's DataProvider updateable?
       * @return boolean
       * @throws Exception
       */
      public boolean isEditable() throws Exception {
        DataProvider dataProvider = getDataProvider();
        // Checks the provider type only. Edits on a pass-through query layer still throw
        // NotEditableLayerException when this returns true.
        return (dataProvider instanceof com.zalberio.dp.UpdateableDataProvider);
      }

      /**
       * Always returns false.
       * @return boolean
       */
      public boolean isVerbose() {
        return false;
      }

      /**
       * This is the themeElement from the XML, if this layer was loaded into MapJ
       * using XMLProt.
       *
       * @param themeElement Element
       */
      protected void setThemeElement(Element themeElement) {
        this.themeElement = themeElement;
      }

      /**
       * This is the labelThemeElement from the XML, if this layer was loaded into MapJ
       * using XMLProt.
       *
       * @param labelThemeElement Element
       */
      protected void setLabelThemeElement(Element labelThemeElement) {
        this.labelThemeElement = labelThemeElement;
      }

      /**
       * Remove the feature identified by the input PrimaryKey
       * @param primaryKey PrimaryKey
       * @throws NotEditableLayerException NotEditableLayerException
       * @throws Exception
       */
      public void removeFeature(PrimaryKey primaryKey) throws NotEditableLayerException, Exception {
        getEditableProvider().deleteFeature(tableDescHelper, primaryKey);
      }

      /**
       * Modify the Feature identified by the input PrimaryKey
       * @param primaryKey PrimaryKey
       * @param feature feature
       * @throws NotEditableLayerException NotEditableLayerException
       * @throws IncompatibleFeatureException IncompatibleFeatureException
       */
      public void replaceFeature(PrimaryKey primaryKey, Feature feature) throws NotEditableLayerException, IncompatibleFeatureException, Exception {
        getEditableProvider().updateFeature(tableDescHelper, primaryKey, feature);
      }

      /**
       * Returns all Feature objects in this layer.<BR>Use searchAll(List, QueryParams) instead.
       * @param attributes Vector
       * @param params QueryParams
       * @return FeatureSet
       */
      public FeatureSet searchAll(Vector attributes, QueryParams params) throws Exception {
        // The cast selects the List overload; without it this method would call itself.
        return searchAll((List) attributes, params);
      }

      /**
       * Returns all Feature objects in this layer that meet the search criteria specified by <code>QueryParams</code>.
       * @param attributes List
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchAll(List attributes, QueryParams queryParameters) throws Exception {
        FeatureSet featureSet;
        DataProvider dp = getDataProvider();

        // A null QueryParams falls back to the shared default parameters.
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          // Pass-through layers can only be searched through a QueryBuilder, set with
          // setQueryBuilder.
          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();
          // Null when the helper cannot be described. The null is passed to the query builder as
          // is.
          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          spqd = queryBuilder.queryAll(map, this, spqd, toStringArray(attributes), qp);
          query = spqd.getQuery();

          // The rewritten query is set on the helper returned by getCopy, not on the layer's own
          // helper. Each search therefore starts from the saved query.
          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          featureSet = dp.queryAll(temp, toStringArray(attributes), map.getNumericCoordSys(), qp);
        } else { // non-passthrough query
          featureSet = dp.queryAll(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), qp);
        }
        return featureSet;
      }

      /**
       * Returns zero or more Feature objects in this layer that exactly match the search pt specified.
       * @param attributes Vector
       * @param pt DoublePoint
       * @param params QueryParams
       * @return FeatureSet
       */
      public FeatureSet searchAtPoint(Vector attributes, DoublePoint pt, QueryParams params) throws Exception, PassThroughQueryException {
        return searchAtPoint((List) attributes, pt, params);
      }

      /**
       * Returns zero or more Feature objects in this layer that exactly match the pt specified.
       * @param attributes List
       * @param pt DoublePoint
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchAtPoint(List attributes, DoublePoint pt, QueryParams queryParameters) throws Exception, PassThroughQueryException {
        FeatureSet featureSet;
        DataProvider dp = getDataProvider();
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          TableInfo tableInfo = getTableInfo();
          String query = dbTableDescHelper.getQueryString();
          // convert into layer coordinate system
          DoublePoint transformedPoint;
          CoordSys mapCoordSys = map.getNumericCoordSys();
          // The point is reprojected into the table's coordinate system only when the two systems
          // differ.
          if (mapCoordSys.equals(tableInfo.getCoordSys()))
            transformedPoint = pt;
          else {
            CoordTransform coordTransform = new CoordTransform(mapCoordSys, tableInfo.getCoordSys());
            transformedPoint = new DoublePoint();
            coordTransform.forward(pt, transformedPoint);
          }

          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          spqd = queryBuilder.queryAtPoint(map, this, spqd, toStringArray(attributes), qp, transformedPoint);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          // The query builder got the point in table coordinates, but the provider is handed the
          // original point together with the map coordinate system.
          featureSet = dp.queryAtPoint(temp, toStringArray(attributes), mapCoordSys, pt, map.getPointSearchTolerance(), qp);
        } else { // non-passthrough query
          featureSet = dp.queryAtPoint(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), pt, map.getPointSearchTolerance(), qp);
        }
        return featureSet;
      }

      /**
       * Returns a FeatureSet consisting of any Feature objects in this layer that match the search value (attValue) specified.
       * Use searchByAttribute(List, String, Attribute, QueryParams) instead.
       * @param attributes Vector
       * @param columnName String
       * @param attValue Attribute
       * @param params QueryParams
       * @return FeatureSet
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchByAttribute(Vector attributes, String columnName, Attribute attValue, QueryParams params) throws Exception, PassThroughQueryException {
        return searchByAttribute((List) attributes, columnName, attValue, params);
      }

      /**
       * Returns a FeatureSet consisting of any Feature objects in this layer that match the search value (attValue) specified.
       * @param attributes List
       * @param columnName String
       * @param attValue com.zalberio.dp.Attribute
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchByAttribute(List attributes, String columnName, Attribute attValue, QueryParams queryParameters) throws Exception, PassThroughQueryException {
        Attribute searchValue = attValue;
        FeatureSet featureSet;

        DataProvider dp = getDataProvider();

        // use default query properties if none are provided
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();
          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          spqd = queryBuilder.queryByAttribute(map, this, spqd, toStringArray(attributes), qp, columnName, searchValue);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          featureSet = dp.queryByAttribute(temp, toStringArray(attributes), map.getNumericCoordSys(), searchValue, columnName, qp);
        } else { // non-passthrough query
          featureSet = dp.queryByAttribute(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), searchValue, columnName, qp);
        }
        return featureSet;
      }

      /**
       * Returns a FeatureSet consisting of any Feature objects that match the search tuples (attributes) specified, and exactly match all on AttrOperator
       * @param attributes List
       * @param attNames List
       * @param attrOperators List
       * @param attTuples List
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchByAttributes(List attributes, List attNames, List attrOperators, List attTuples, QueryParams queryParameters) throws Exception {
        FeatureSet featureSet;

        // Verify that attNames and attrOperators contain the same number of elements
        int attNamesSize = attNames.size();
        int attrOperatorsSize = attrOperators.size();

        // All argument checks run before the provider is located, so bad arguments fail without
        // touching the data source.
        if (attNamesSize != attrOperatorsSize) {
          throw new IllegalArgumentException("The arguments attNames and attOperators must contain the same number of elements");
        }

        // An empty attNames list is accepted when attrOperators is also empty and every tuple has
        // size 0. An empty attTuples list is always rejected.
        if (attTuples.size() == 0) {
          throw new IllegalArgumentException("The argument attTuples cannot be empty");
        }

        int tupleSize;
        for (Iterator iter = attTuples.iterator(); iter.hasNext();) {
          tupleSize = ((AttTuple) iter.next()).size();

          if (attNamesSize != tupleSize) {
            String errMsgA = "The size of an AttTuple contained in attTuples is: " + tupleSize + ".";
            String errMsgB = errMsgA + " It must match the size of the List attNames: " + attNamesSize;
            throw new IllegalArgumentException(errMsgB);
          }
        }

        DataProvider dp = getDataProvider();

        // use default query properties if none are provided
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();
          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          // This builder gets the attribute List itself rather than a String array.
          spqd = queryBuilder.queryByAttributes(map, this, spqd, attributes, qp, attNames, attrOperators, attTuples);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          featureSet = dp.queryByAttributes(temp, map.getNumericCoordSys(), attributes, attNames, attrOperators, attTuples, qp);
        } else { // non-passthrough query
          featureSet = dp.queryByAttributes(tableDescHelper, map.getNumericCoordSys(), attributes, attNames, attrOperators, attTuples, qp);
        }
        return featureSet;
      }

      /**
       * Returns all Feature objects in this layer whose PrimaryKey is equal to one of the PrimaryKeys provided.
       * @param attributes Vector
       * @param primaryKeys PrimaryKey[]
       * @param queryParameters QueryParams
       * @return FeatureSet
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchByPrimaryKey(Vector attributes, PrimaryKey[] primaryKeys, QueryParams queryParameters) throws Exception, PassThroughQueryException {
        // Unlike the other searches there is no List variant. attributes goes through the Vector
        // overload of toStringArray.
        FeatureSet featureSet;
        DataProvider dp = getDataProvider();

        // use default query properties if none are provided
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();
          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          String[] primaryKeyColumns = ((DBTableDescHelper) dbTableDescHelper).getPrimaryKeyColumns();
          spqd = queryBuilder.queryByPrimaryKey(map, this, spqd, toStringArray(attributes), qp, primaryKeyColumns, primaryKeys);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          featureSet = dp.queryByPrimaryKey(temp, toStringArray(attributes), map.getNumericCoordSys(), primaryKeys, qp);
        } else { // non-passthrough query
          featureSet = dp.queryByPrimaryKey(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), primaryKeys, qp);
        }
        return featureSet;
      }

      /**
       * Returns all Feature objects in this layer that are located within a given distance of a specified point. (use List version of this method)
       * @param attributes Vector
       * @param searchPoint DoublePoint
       * @param radius double
       * @param radUnits com.zalberio.unit.Unit
       * @param params QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchWithinRadius(Vector attributes, DoublePoint searchPoint, double radius, Unit radUnits, QueryParams params) throws Exception, PassThroughQueryException {
        return searchWithinRadius((List) attributes, searchPoint, radius, radUnits, params);
      }

      /**
       * Returns all Feature objects in this layer that are located within a given distance of a specified point.
       * @param attributes List
       * @param searchPoint DoublePoint
       * @param radius double
       * @param radUnits com.zalberio.unit.Unit
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchWithinRadius(List attributes, DoublePoint searchPoint, double radius, Unit radUnits, QueryParams queryParameters) throws Exception, PassThroughQueryException {
        FeatureSet featureSet;
        DataProvider dp = getDataProvider();
        // use default query properties if none are provided
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();
          // convert into layer coordinate system
          DoublePoint transformedPoint;
          TableInfo tableInfo = getTableInfo();
          CoordSys mapCoordSys = map.getNumericCoordSys();
          if (mapCoordSys.equals(tableInfo.getCoordSys()))
            transformedPoint = searchPoint;
          else {
            CoordTransform coordTransform = new CoordTransform(mapCoordSys, tableInfo.getCoordSys());
            transformedPoint = new DoublePoint();
            coordTransform.forward(searchPoint, transformedPoint);
          }

          // convert user-supplied radius into table units
          CoordSys coordsys = tableInfo.getCoordSys();
          double updatedRadius;
          // Long/lat tables take the radius in their angular unit, projected tables in their
          // linear unit. A radius in the other kind of unit goes through UnitUtil; the same kind
          // converts directly.
          if (coordsys.isLongLat()) { // use angular units
            AngularUnit tableUnits = coordsys.getAngularUnit();
            if (tableUnits.equals(radUnits))
              updatedRadius = radius;
            else {
              if (radUnits instanceof LinearUnit) {
                updatedRadius = UnitUtil.convert(radius, (LinearUnit) radUnits, tableUnits);
              } else {
                updatedRadius = tableUnits.convert(radius, (AngularUnit) radUnits);
              }
            }
          } else {
            LinearUnit tableUnits = coordsys.getLinearUnit();
            if (tableUnits.equals(radUnits))
              updatedRadius = radius;
            else {
              if (radUnits instanceof LinearUnit) {
                updatedRadius = tableUnits.convert(radius, (LinearUnit) radUnits);
              } else {
                updatedRadius = UnitUtil.convert(radius, (AngularUnit) radUnits, tableUnits);
              }
            }
          }

          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          spqd = queryBuilder.queryInRadius(map, this, spqd, toStringArray(attributes), qp, transformedPoint, updatedRadius);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          // As with the point search, the provider receives the original radius and units, while
          // the query builder got the converted radius.
          featureSet = dp.queryInRadius(temp, toStringArray(attributes), mapCoordSys, searchPoint, radius, radUnits, qp);
        } else { // non-passthrough query
          featureSet = dp.queryInRadius(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), searchPoint, radius, radUnits, qp);
        }
        return featureSet;
      }

      /**
       * Returns all Feature objects in this layer that occur within a defined rectangular area.
       * @param attributes Vector
       * @param rect DoubleRect
       * @param params QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchWithinRectangle(Vector attributes, DoubleRect rect, QueryParams params) throws Exception, PassThroughQueryException {
        return searchWithinRectangle((List) attributes, rect, params);
      }

      /**
       * Returns all Feature objects in this layer that occur within a defined rectangular area.
       * @param attributes List
       * @param rect DoubleRect
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchWithinRectangle(List attributes, DoubleRect rect, QueryParams queryParameters) throws Exception, PassThroughQueryException {
        FeatureSet featureSet;
        DataProvider dp = getDataProvider();
        // use default query properties if none are provided
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();

          // convert into layer coordinate system
          DoubleRect transformedRectangle;
          TableInfo tableInfo = getTableInfo();
          CoordSys mapCoordSys = map.getNumericCoordSys();
          CoordSys tableCoordSys = tableInfo.getCoordSys();
          // The rectangle is reprojected only for the query builder. The provider call below gets
          // the original rect.
          if (mapCoordSys.equals(tableCoordSys))
            transformedRectangle = rect;
          else {
            CoordTransform coordTransform = new CoordTransform(mapCoordSys, tableCoordSys);
            transformedRectangle = new DoubleRect();
            coordTransform.forward(rect, transformedRectangle);
          }

          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          spqd = queryBuilder.queryInRectangle(map, this, spqd, toStringArray(attributes), qp, transformedRectangle);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          featureSet = dp.queryInRect(temp, toStringArray(attributes), mapCoordSys, rect, qp);
        } else { // non-passthrough query
          featureSet = dp.queryInRect(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), rect, qp);
        }
        return featureSet;
      }

      /**
       * Returns all Feature objects in this layer that occur within a defined geometry area.
       * @param attributes Vector
       * @param queryRegion Geometry
       * @param params QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchWithinRegion(Vector attributes, Geometry queryRegion, QueryParams params) throws Exception, PassThroughQueryException {
        return searchWithinRegion((List) attributes, queryRegion, params);
      }

      /**
       * Returns all Feature objects in this layer that occur within a defined geometry area.
       * @param attributes List
       * @param queryRegion Geometry
       * @param queryParameters QueryParams
       * @return FeatureSet
       *
       * @see com.zalberio.dp.Feature
       * @see com.zalberio.dp.FeatureSet
       * @see com.zalberio.dp.QueryParams
       */
      public FeatureSet searchWithinRegion(List attributes, Geometry queryRegion, QueryParams queryParameters) throws Exception, PassThroughQueryException {
        FeatureSet featureSet;
        DataProvider dp = getDataProvider();

        // use default query properties if none are provided
        QueryParams qp = (queryParameters == null) ? QueryParams.m_defaultQP : queryParameters;

        // handle passthrough Query layers
        if (tableDescHelper instanceof DBTableDescHelper && ((DBTableDescHelper) tableDescHelper).isQueryLayer()) {

          if (queryBuilder == null)
            throw new com.zalberio.dp.PassThroughQueryException(
                "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.");

          // geometry type 3 is a region
          if (queryRegion.getType() != 3)
            throw new IllegalArgumentException("The geometry provided to searchWithinRegion() is not a region");

          DBTableDescHelper dbTableDescHelper = (DBTableDescHelper) tableDescHelper;
          String query = dbTableDescHelper.getQueryString();
          // convert into layer coordinate system
          VectorGeometry transformedRegion;
          TableInfo tableInfo = getTableInfo();
          CoordSys tableCoordSys = tableInfo.getCoordSys();
          // Only type 3 geometries get here, and they must be VectorGeometry or the cast throws
          // ClassCastException. Non-pass-through layers skip the type check entirely.
          if (queryRegion.getCoordSys().equals(tableCoordSys))
            transformedRegion = (VectorGeometry) queryRegion;
          else {
            // The region is reprojected from its own coordinate system, not the map's, into the
            // table's. The provider call below still gets the untransformed region.
            VectorGeometryImpl vectGeom = new VectorGeometryImpl((VectorGeometry) queryRegion, tableCoordSys);
            transformedRegion = vectGeom;
          }

          SpatialQueryDef spqd = getSpatialQueryDef((DBTableDescHelper) dbTableDescHelper);

          spqd = queryBuilder.queryInRegion(map, this, spqd, toStringArray(attributes), qp, transformedRegion);
          query = spqd.getQuery();

          DBTableDescHelper temp = ((DBTableDescHelper) dbTableDescHelper).getCopy();
          temp.setQueryString(query);

          featureSet = dp.queryInRegion(temp, toStringArray(attributes), map.getNumericCoordSys(), queryRegion, qp);
        } else { // non-passthrough query
          featureSet = dp.queryInRegion(tableDescHelper, toStringArray(attributes), map.getNumericCoordSys(), queryRegion, qp);
        }
        return featureSet;
      }

      /**
       * Returns a ColumnStatistics for the given column of this layer.
       * @param columnIndexOrName String
       * @return com.zalberio.dp.ColumnStatistics
       * @exception Exception
      */
     public ColumnStatistics fetchColumnStatistics(String columnIndexOrName) throws Exception{
        // Always uses the default query parameters and has no pass-through handling.
        return getDataProvider().queryForColumnStatistics(tableDescHelper, columnIndexOrName, QueryParams.m_defaultQP);
    }

      /**
       * Returns the bounds of all Feature objects in this layer,
       * expressed in the parent map coordinate system.
       * @return DoubleRect
       * @throws Exception (delayed call to getTableInfo())
       * @see #getTableInfo
       */
      public DoubleRect getBounds() throws Exception {
        // Cached in map coordinates after the first non-null result. Null bounds are looked up
        // again on every call.
        if (bounds == null) {
          bounds = getTableInfo().getBounds();
          if (bounds != null) {
            // Convert to Map coordinate sys
            CoordSys layerCS = getTableInfo().getCoordSys();
            CoordSys mapCS = map.getNumericCoordSys();
            // Reprojected only when the table's coordinate system differs from the map's.
            if (!layerCS.equals(mapCS)) {
              CoordTransform ct = new CoordTransform(layerCS, mapCS);
              ct.forward(bounds);
            }
          }
        }
        return bounds;
      }

      /**
       *  Set the auto labelling feature for this layer.
       */
      public void setAutoLabel(boolean b) {
        autoLabel = b;
      }

      /*
       * Convenience method for setting label attributes to this layer.
       */
       
      public void setLabelProperties(LabelProperties lp) {
         // The given properties are wrapped in a new BaseLabelProperties.
         labelProperties = new BaseLabelProperties(lp);
      }
       
       /**
       * Set the label properties for this layer
       * @param labelProperties BaseLabelProperties
       */
         public void setLabelProperties(BaseLabelProperties labelProperties) {
        // The object is stored as given, so later changes to it show up in this layer.
        this.labelProperties = labelProperties;
      }

      
      /**
       * Set the user defined property storage for this layer
       *
       * @param properties java.util.Properties
       */
      public void setApplicationProperties(Properties properties) {
        this.applicationProperties = properties;
      }

      /**
       * Get the user defined properties storage for this layer.
       *
       * @return properties java.util.Properties;
       */
      public Properties getApplicationProperties() {
        return this.applicationProperties;
      }

      /**
       * This method has no effect.
       * @param verbose
       */
      public void setVerbose(boolean verbose) throws Exception {
      }

      /*
       * Turn a list of strings into a string array
       */

      private String[] toStringArray(List stringList) {
        // A null list gives null. A non-String element makes toArray throw ArrayStoreException.
        return (stringList == null) ? null : (String[]) stringList.toArray(new String[0]);
      }

      /*
       * Turn a vector of strings into a string array
       */
      private String[] toStringArray(Vector stringList) {
        // A null vector gives null. A non-String element throws ClassCastException.
        if (stringList == null)
          return null;
        int size = stringList.size();
        String[] stringArray = new String[size];
        for (int i = 0; i < size; i++)
          stringArray[i] = (String) stringList.elementAt(i);
        return stringArray;
      }

      private ThemeList getSelectableThemes() {
        ThemeList themelist = new ThemeList();
        // Reads the field directly rather than through getThemeList, so the theme list must
        // already exist.
        int size = this.themeList.size();
        for (int i = 0; i < size; i++) {
          Theme theme = this.themeList.elementAt(i);
          // Selection themes are kept only when the layer is selectable; all other themes are
          // always kept.
          if (this.selectable || !(theme instanceof SelectionTheme))
            themelist.add(theme);
        }
        return themelist;
      }
      
      /*
       * returns the current list of column names for auto labeling.
       */
      private Iterator getLabelColumnNames() throws Exception {
        // The TreeSet drops column names repeated across themes and returns them in sorted order.
        TreeSet attList = new TreeSet();
        // With auto labelling off the iterator is always empty.
        if (autoLabel) {
          for (Iterator iter = labelThemeList.iterator(); iter.hasNext(); ) {
            LabelTheme theme = (LabelTheme) iter.next();
            // is this theme active at the current zoom?
            double zoom = map.getZoom();
            // A zoom-limited theme counts only when the map zoom lies between its min and max,
            // both inclusive. Themes without zoom limits always count.
            if (!theme.isZoom() || ((zoom >= theme.getZoomMin().getScalarValue(map.getDistanceUnits())) &&(zoom <= theme.getZoomMax().getScalarValue(map.getDistanceUnits())))) {
              Iterator theMeAtts = theme.getColumnNames();
              while (theMeAtts.hasNext()) {
                attList.add(theMeAtts.next()); // add the column name.
              }
            }
          }
        }
        return attList.iterator();
      }

      /*
       * Layer is rendited by an AnnotationDataProvider
       */
      boolean isAnnotationProvider() throws Exception {
        // Locates the provider on first use, so this can throw where isAnnotationLayer cannot.
        return getDataProvider() instanceof AnnotationDataProvider;
      }                 
      
      /**
       * Returns true if the Layer is an annotation layer
       */
      public boolean isAnnotationLayer() {
        // Looks only at the provider helper without locating the provider, unlike
        // isAnnotationProvider.
        return (dataProviderRef.getDataProviderHelper() instanceof AnnotationDataProviderHelper);
      }

      /**
       * Returns true if the Layer is an DBMS query layer
       */
      public boolean isQueryLayer() {
        boolean isQueryLayer = false;
        if( tableDescHelper instanceof DBTableDescHelper )
          if( ((DBTableDescHelper)tableDescHelper).isQueryLayer() )
            isQueryLayer = true;
        return isQueryLayer;
      }          
      
      /**
       * Returns the current labeling property column.
       *
       */
      protected String getLabelColumnName(TableInfo tableInfo) throws Exception {
        String col = null;
        Object labelCol = labelProperties.getLabelColumn();
        // A String is taken as a column name and an Integer as a column index into tableInfo. Any
        // other value, including null, gives null.
        if (labelCol instanceof String)
          col = (String)labelCol;
        else if (labelCol instanceof Integer) 
          col = tableInfo.getColumnName((Integer)labelCol);
        return col;
      }
      
      /**
       * Returns a SpatialQueryDef describing the query used as this layer's DataProvider.
       * If the given DBTableDescHelper is not a pass-through query layer
       * (isQueryLayer()==false), or the description fails, then null is returned.
       *
       * @return SpatialQueryDef describing the query used as this layer's DataProvider or null
       *         if not a valid pass-through query layer
       */
      public SpatialQueryDef getSpatialQueryDef(DBTableDescHelper dbth) {
        SpatialQueryDef spqd = null;
        // Non-pass-through helpers always give null.
        if( !dbth.isQueryLayer() )
          return spqd;
        try {
          String[] pkey = dbth.getPrimaryKeyColumns();
          // Style names and SRID are always passed as null.
          String styleNames = null;
          String styleColumnName = dbth.getRenditionColumn();
          com.zalberio.dp.RenditionType renditionType = dbth.getRenditionType();
          String labelColumnName = dbth.getLabelRenditionColumn();
          com.zalberio.dp.RenditionType labelRenditionType = dbth.getLabelRenditionColumnType();
          CoordSys coordSys = dbth.getCoordSys();
          int nDim = dbth.getDimension();
          String srid = null;

          // X,Y point columns, otherwise a spatial column
          SpatialQueryMetaData sqmd;
          // An X column selects the point-column form; otherwise the spatial column form with its
          // dimension is used.
          if( dbth.getXColumn() != null ) 
              sqmd = new SpatialQueryMetaData( dbth.getXColumn(), dbth.getYColumn(),
                pkey, styleNames, styleColumnName, renditionType, labelColumnName, labelRenditionType, coordSys);
          else
              sqmd = new SpatialQueryMetaData( dbth.getSpatialColumn(), pkey, styleNames, styleColumnName, renditionType,
                labelColumnName, labelRenditionType, coordSys, nDim, srid);
          spqd = new SpatialQueryDef( dbth.getQueryString(), sqmd );

        } catch (Exception excp) {
        }
        // Any exception while describing the query leaves spqd null.
        return spqd;
      }
 }
