/*
 * Represents one map layer: it binds a MapJ to a data provider and a table description, holds
 * display settings (visibility, zoom range, labels, themes) and routes edits and searches to the
 * provider. The provider is located lazily from the DataProviderRef on first use, and table info,
 * bounds and theme lists are also built on demand and then cached. Every search method follows the
 * same two-way split: plain layers hand the request straight to the provider, while pass-through
 * query layers first have the QueryBuilder wrap the layer's own query into a new SQL string, which
 * travels in a copy of the table description. Edits go through getUpdateableProvider, which
 * rejects providers that cannot update and layers defined by a query.
 */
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
import com.zalberio.xmlprot.labelxml.MapLayerXmlCodec;
import com.zalberio.xmlprot.labelxml.ThemeXmlParser;
import com.zalberio.xmlprot.labelxml.LabelThemeXmlParser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.jdom.Element;



/**
 * Serializable, but the located provider and the QueryBuilder are transient, so after
 * deserialization the provider is located again on demand, while the QueryBuilder stays null until
 * setQueryBuilder is called; until then, searches on a pass-through query layer throw
 * PassThroughQueryException.
 */
public class Layer implements Serializable
{
    /**
     * Unit in which zoomMin and zoomMax are stored, so the zoom range holds its meaning when the
     * map's distance units change; getters convert back to the map's current units.
     */
    private static final LinearUnit baseUnit = LinearUnit.meter;

    private String name;
    private MapJ map;

    /**
     * Defaults: a new layer cannot be selected but is visible.
     */
    private boolean selectable = false;
    private boolean visible = true;
    private boolean zoomLayer;
    
    /**
     * Both values are held in meters (baseUnit), whatever unit the caller gave them in.
     */
    private double zoomMin, zoomMax;
    private boolean autoLabel;
    private ThemeList themeList;
    private LabelThemeList labelThemeList;
    private DataProviderRef dataProviderRef;
    private TableDescHelper tableDescHelper;
    private String resourceName;
    private String resourcePath;
    private String providerURL;
    /**
     * XML text the layer was loaded from; namedLayerChanged compares it with a fresh serialization
     * of the layer.
     */
    private String originalElementString;
    /**
     * Cached by getTableInfo on first call; it is neither copied by the copy constructors nor
     * reset when the data provider changes.
     */
    private TableInfo tableInfo;
    /**
     * Cached by getBounds, already transformed into the map's numeric coordinate system.
     */
    private DoubleRect bounds;

    private BaseLabelProperties labelProperties;

    /**
     * Free-form settings for the application; the layer only stores them, and the copy
     * constructors clone them.
     */
    private Properties applicationProperties = null;

    /**
     * Theme XML kept unparsed until getThemeList first needs it, so parsing can use the table info
     * once the provider is reachable.
     */
    protected Element themeElement = null;

    /**
     * Label theme XML, parsed lazily by getLabelThemeList in the same way as themeElement.
     */
    protected Element labelThemeElement = null;

    private transient DataProvider dataProvider;
    private transient QueryBuilder queryBuilder = null;

    private static final String queryBuilderRequiredMessage = 
        "Layer QueryBuilder must be set in order to do qualified search on layer defined by a pass-through query.";

    /**
     * Package-private constructor; a null map is rejected with IllegalArgumentException because
     * the zoom unit conversions and coordinate system lookups all read it. Theme lists stay null
     * until first asked for.
     */
    Layer (MapJ mapj,
                  DataProviderRef dataProviderRef,
                  TableDescHelper tableDescHelper)
    throws Exception
    { 
        if (mapj == null) {
            throw new IllegalArgumentException();
        }

        this.map = mapj;
        labelProperties = new BaseLabelProperties();
        this.tableDescHelper = tableDescHelper;
        this.dataProviderRef = dataProviderRef;
    }
    
    /**
     * Copy constructor: theme lists, label properties, application properties and XML elements are
     * copied, while the map, provider ref, table description, located provider and QueryBuilder
     * are shared with the source. Table info and bounds are not copied and are fetched again when
     * first needed.
     */
    protected Layer(final Layer layer)
    throws Exception
    {
        this.visible = layer.visible;
        this.zoomLayer = layer.zoomLayer;
        this.zoomMin = layer.zoomMin;
        this.zoomMax = layer.zoomMax;
        this.autoLabel = layer.autoLabel;
        this.selectable = layer.selectable;

        // QueryBuilder is shared by reference, so the copy can still run pass-through searches.
        this.queryBuilder = layer.queryBuilder; 
        

        this.map = layer.map;

        this.themeList = layer.themeList==null ? null : new ThemeList(layer.themeList);
        this.labelThemeList = layer.labelThemeList==null ? null : new LabelThemeList(layer.labelThemeList);

        this.dataProviderRef = layer.dataProviderRef;
        this.tableDescHelper = layer.tableDescHelper;

        // Reusing the located provider spares the copy a new lookup through the shared ref.
        this.dataProvider = layer.dataProvider;

        // The name is copied with new String, which throws NullPointerException if the source
        // layer has no name.
        this.name = new String(layer.name);

        this.labelProperties = new BaseLabelProperties(layer.getLabelProperties());

        this.applicationProperties = (layer.applicationProperties == null) ? null : (Properties)layer.applicationProperties.clone();

        this.themeElement = (layer.themeElement == null) ? null : (Element)layer.themeElement.clone();
        this.labelThemeElement = (layer.labelThemeElement == null) ? null : (Element)layer.labelThemeElement.clone();

        this.providerURL = layer.providerURL;
        this.resourceName = layer.resourceName;
        this.resourcePath = layer.resourcePath;

        this.originalElementString = layer.originalElementString;
   
    }

    /**
     * Copies a layer into another map, optionally with another provider ref; with a null ref it
     * behaves like the plain copy constructor apart from the map.
     */
    protected Layer(final MapJ map, final Layer layer, final DataProviderRef dataProviderRef)
    throws Exception
    {
        this.visible = layer.visible;
        this.zoomLayer = layer.zoomLayer;
        this.zoomMin = layer.zoomMin;
        this.zoomMax = layer.zoomMax;
        this.autoLabel = layer.autoLabel;
        this.selectable = layer.selectable;
        this.queryBuilder = layer.queryBuilder; 

        this.map = map;

        this.themeList = layer.themeList==null ? null : new ThemeList(layer.themeList);
        this.labelThemeList = layer.labelThemeList==null ? null : new LabelThemeList(layer.labelThemeList);

        if (dataProviderRef != null) {
            this.dataProviderRef = dataProviderRef;
        } else {
            this.dataProviderRef = layer.dataProviderRef;
        }
        this.tableDescHelper = layer.tableDescHelper;

        // A new ref means the source's located provider belongs to another source, so it is
        // cleared and getDataProvider will locate one from the new ref on first use.
        this.dataProvider = (dataProviderRef != null) ? null : layer.dataProvider;

        this.name = new String(layer.name);

        this.labelProperties = new BaseLabelProperties(layer.getLabelProperties());

        this.applicationProperties = (layer.applicationProperties == null) ? null : (Properties)layer.applicationProperties.clone();

        this.themeElement = (layer.themeElement == null) ? null : (Element)layer.themeElement.clone();
        this.labelThemeElement = (layer.labelThemeElement == null) ? null : (Element)layer.labelThemeElement.clone();
        this.providerURL = layer.providerURL;
        this.resourceName = layer.resourceName;
        this.resourcePath = layer.resourcePath;
        this.originalElementString = layer.originalElementString;
    }

    protected MapJ getMap()
    {
        return map;
    }

    public String getName()
    {
        return this.name;
    }
 
    /**
     * Example: zoomMax stored as 5000 meters reads as 5 when the map's distance units are
     * kilometers.
     */
    public double getZoomMax()                 
    {
        return this.map.getDistanceUnits().convert(this.zoomMax, baseUnit); 
    }

    public double getZoomMin()
    {
        return this.map.getDistanceUnits().convert(this.zoomMin, baseUnit);
    }


    public LinearUnit getZoomDistanceUnits()
    {
        return this.map.getDistanceUnits();
    }

    public boolean isVisible()                 
    {
        return this.visible;
    }

    public boolean isZoomLayer()
    {
        return this.zoomLayer;
    }

    public void setName (final String name)
    {
        this.name = name;
    }

    public void setVisible (final boolean visible)
    {
        this.visible = visible;
    }

    public boolean isSelectable()
    {
        return this.selectable;
    }

    public void setSelectable(final boolean selectable)
    {
        this.selectable = selectable;
    }

    public void setZoomLayer(final boolean zoomLayer)  
    { 
        this.zoomLayer = zoomLayer; 
    }
 
    /**
     * The distance is read in the map's current distance units; with kilometers, setZoomMax(2)
     * stores 2000 meters.
     */
    public void setZoomMax(final double distance) 
    {
        this.zoomMax = baseUnit.convert(distance, this.map.getDistanceUnits());
    }

    /**
     * Here the caller names the unit, so the result does not depend on the map's units.
     */
    public void setZoomMax (final double distance, final LinearUnit unit) 
    { 
        this.zoomMax = baseUnit.convert(distance, unit);
    }

    public void setZoomMin(final double distance)
    {
        this.zoomMin = baseUnit.convert(distance, this.map.getDistanceUnits());
    }

    public void setZoomMin (final double distance, final LinearUnit unit)
    {
        this.zoomMin = baseUnit.convert(distance, unit);
    }

    public void setQueryBuilder(QueryBuilder queryBuilder)
    {
        this.queryBuilder = queryBuilder;
    }

    public QueryBuilder getQueryBuilder()
    {
        return this.queryBuilder;
    }
 
    public void setResourceName(final String resourceName)
    {
        this.resourceName = resourceName;
    }

    public String getResourceName()
    {
        return this.resourceName;
    }

    public void setResourcePath(final String resourcePath)
    {
        this.resourcePath = resourcePath;
    }

    public String getResourcePath()
    {
        return this.resourcePath;
    }

    public void setProviderURL(final String providerURL)
    {
        this.providerURL = providerURL;
    }

    public String getProviderURL()
    {
        return this.providerURL;
    }

    public String getOriginalElementString()
    {
        return this.originalElementString;
    }

    public void setOriginalElementString(final String originalElementString)
    {
        this.originalElementString = originalElementString;
    }

    /**
     * Only layers loaded from a named resource are checked; others always report false. The layer
     * is serialized again and the hash codes of that XML and the stored original text are
     * compared, so unequal hashes mean changed. Any failure, including serialization errors, is
     * printed and reported as unchanged.
     */
    public boolean namedLayerChanged()
    {
        boolean layerChanged = false;

        if (this.resourceName != null)
        {
            try
            {
                // The arguments -1, 1 and false are passed to the codec as they stand.
                Element element = MapLayerXmlCodec.createMapPersistenceLayer(this, -1, 1, false);
                String xml = XMLUtils.outputString(element);
             
                layerChanged = (this.originalElementString.hashCode() != xml.hashCode());

            } 
            catch (Exception e)
            {
                e.printStackTrace();
            }        
        } 
        return layerChanged;
    }
    
    /**
     * Creates the backing table first if the provider has none, taking column types and the
     * primary key from this feature; then adds the feature and returns the key the provider
     * assigns. Throws NotEditableLayerException for read-only providers and pass-through query
     * layers.
     */
    public PrimaryKey addFeature(Feature aNewFeature)
    throws NotEditableLayerException, IncompatibleFeatureException, Exception
    {
        UpdateableDataProvider udp = this.getUpdateableProvider();

        if (udp.getTableInfo(this.tableDescHelper) == null)
        {
            createTable(udp, aNewFeature, null);
        }

        return udp.addFeature(this.tableDescHelper, aNewFeature);
    }

    /**
     * Adds every feature of the set in turn; an empty set does nothing and creates no table. If
     * the table is missing it is created from the first feature, using the set's table info for
     * column names and key columns.
     */
    public void addFeatureSet(FeatureSet aNewFeatureSet)
    throws NotEditableLayerException, IncompatibleFeatureException, Exception
    {
        UpdateableDataProvider udp = this.getUpdateableProvider();

        TableInfo ti = udp.getTableInfo(this.tableDescHelper);

        boolean firstChunk = true;

        for(Feature f; (f = aNewFeatureSet.getNextFeature()) != null;)
        {
            if (ti == null)
            {
                // After the first creation ti is non-null, so the table is created at most once
                // per call.
                ti = createTable(udp, f, aNewFeatureSet.getTableInfo());
            }

            // The flag is true only for the first feature added, telling the provider where the
            // batch begins.
            udp.addFeature(this.tableDescHelper, f, firstChunk);
            firstChunk = false;
        }
    }

    public DataProviderRef getDataProviderRef()
    {
        return this.dataProviderRef;
    }

    protected void setDataProviderRef(final DataProviderRef dataProviderRef)
    {
        this.dataProviderRef = dataProviderRef;
    }

    public TableDescHelper getTableDescHelper()
    {
        return this.tableDescHelper;
    }


    /**
     * Builds a TableInfo from a sample feature and asks the provider to create the table, then
     * tells layer listeners with a TableInfoCreated event. Column types always come from the
     * feature's attributes; names and key columns come from ti when given, otherwise names are
     * Col0, Col1, and so on.
     */
    private TableInfo createTable(UpdateableDataProvider udp, Feature sourceFeature, TableInfo ti)
    throws Exception
    {
        int[] primaryKeyInfo = null;
        if (ti != null)
            primaryKeyInfo = ti.getPrimaryKeyInfo();

        String[] columnNames = null;
        int[] columnTypes = null;

        int numAttributes = sourceFeature.getAttributeCount();
        // With no attributes both arrays stay null and no key is derived, so the table is created
        // without columns.
        if (numAttributes > 0)
        {
            columnNames = new String[numAttributes];
            columnTypes = new int[numAttributes];
            for(int x = 0; x < numAttributes; x++)
            {
                if (ti != null)
                    columnNames[x] = ti.getColumnName(x);
                else
                    columnNames[x] = "Col"+x;
                columnTypes[x] = sourceFeature.getAttribute(x).getType();
            }
        }

        // Without key info from ti, each key attribute is located among the feature's attributes
        // by equals; the first matching position wins. Example: attributes (id=7, name="A",
        // code=9) and a key holding 9 give primaryKeyInfo {2}. A key attribute that matches none
        // throws IllegalArgumentException.
        if (primaryKeyInfo == null && numAttributes > 0)
        {
            PrimaryKey pk = sourceFeature.getPrimaryKey();
            if (pk == null)
            {
                throw new IllegalArgumentException("Feature has a Null PrimaryKey");
            }
            int count = pk.getAttributeCount();
            primaryKeyInfo = new int[count];
            for (int index = 0; index < count; index++)
            {
                Attribute attribute = pk.getAttribute(index);
                boolean found = false;
                for (int index1=0; index1 < numAttributes; index1++)
                {
                    if (attribute.equals(sourceFeature.getAttribute(index1)))
                    {
                        primaryKeyInfo[index] = index1;
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    throw new IllegalArgumentException("Invalid Attribute specified in the PrimaryKey "+attribute.getString());
                }
            }
        }

        // The table is declared in the map's numeric coordinate system, not any system of the
        // source feature.
        TableInfo tableInfo = new TableInfoImpl(this.tableDescHelper.getTableName(),
                                                                                this.getMap().getNumericCoordSys(),
                                                                                columnNames,
                                                                                columnTypes,
                                                                                numAttributes,
                                                                                primaryKeyInfo,
                                                                                false);
        udp.createTable(tableInfo);

        this.map.layersChangeDispatcher.fireLayersChange("TableInfoCreated", null);
        return tableInfo;
    }

    /**
     * Locates the provider from the ref on first call and caches it; a null result is not cached,
     * so the next call tries again.
     */
    DataProvider getDataProvider() 
    throws Exception
    {
        if (this.dataProvider == null)
        {
            this.dataProvider = dataProviderRef.locateDataProvider(null );
        }
        return this.dataProvider;
    }

    public BaseLabelProperties getLabelProperties()
    {
        return this.labelProperties;
    }

    /**
     * Fetched once from the provider and cached; exceptions from locating the provider pass
     * through to the caller.
     */
    public TableInfo getTableInfo()
    throws Exception
    {
        if (this.tableInfo == null)
            tableInfo = this.getDataProvider().getTableInfo(this.tableDescHelper);
        return this.tableInfo;
    }

    /**
     * Built on first call: from the stored theme XML if present, otherwise empty. A failure to get
     * table info is ignored and the parser receives null, so theme parsing can proceed while the
     * provider is unreachable.
     */
    public ThemeList getThemeList() 
    {
        if( themeList==null )
        {
            if ( themeElement != null )
            {
                TableInfo tableInfo = null;
                try
                {
                    tableInfo = getTableInfo();
                } 
                catch( Exception e )
                {
                }
                themeList = ThemeXmlParser.createThemeList( themeElement, tableInfo );
            } 
            else
            {
                themeList = new ThemeList();
            }
        }
        return themeList;
    }

    /**
     * Same lazy scheme as getThemeList, for label themes; the false flag is passed to the parser
     * as it stands.
     */
    public LabelThemeList getLabelThemeList() 
    {
        if (this.labelThemeList == null)
        {
            if (labelThemeElement != null)
            {
                TableInfo tableInfo = null;
                try
                {
                    tableInfo = this.getTableInfo();
                } 
                catch( Exception e )
                {
                }
                labelThemeList = LabelThemeXmlParser.createLabelThemeList(labelThemeElement,tableInfo,false);
            } 
            else 
            {
                labelThemeList = new LabelThemeList();
            }
        }
        return labelThemeList;        
    }

    /**
     * Gate for all edits: the provider must implement UpdateableDataProvider, and a layer backed
     * by a pass-through database query is refused with a message naming the layer.
     */
    private UpdateableDataProvider getUpdateableProvider() 
    throws NotEditableLayerException, Exception
    {
        final DataProvider dataProvider = this.getDataProvider();
        if (!(dataProvider instanceof UpdateableDataProvider)) 
        {
            throw new NotEditableLayerException();
        }
        if( (this.tableDescHelper instanceof DBTableDescHelper) && 
            ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            throw new NotEditableLayerException("Layer <" + this.name + "> was created with a pass-through query and cannot be edited.");
        }
        return (UpdateableDataProvider)dataProvider;
    }

    public boolean isAutoLabel()
    {
        return this.autoLabel;
    }

    /**
     * Checks only the provider type; a pass-through query layer may answer true here yet still be
     * refused by the edit methods.
     */
    public boolean isEditable() throws Exception
    {
        return this.getDataProvider() instanceof UpdateableDataProvider;
    }

    public boolean isVerbose()
    {
        return false;
    }

    protected void setThemeElement(Element themeElement)
    {
        this.themeElement = themeElement;
    }

    protected void setLabelThemeElement(Element labelThemeElement)
    {
        this.labelThemeElement = labelThemeElement;
    }

    /**
     * Deletes the feature with this key from the layer's table through the updateable provider.
     */
    public void removeFeature(PrimaryKey primaryKey)
    throws NotEditableLayerException, Exception
    {
        getUpdateableProvider().deleteFeature(this.tableDescHelper, primaryKey);
    }

    /**
     * Updates the stored feature with this key to the new feature; may throw
     * IncompatibleFeatureException or NotEditableLayerException.
     */
    public void replaceFeature(PrimaryKey primaryKey, Feature newFeature)
    throws NotEditableLayerException, IncompatibleFeatureException, Exception
    {
        getUpdateableProvider().updateFeature(this.tableDescHelper, primaryKey, newFeature);
    }

    /**
     * The cast to List is needed: without it the call would resolve back to this Vector overload
     * and recurse without end. The other Vector wrappers below rely on the same cast.
     */
    public FeatureSet searchAll(Vector layerColumnNames, QueryParams qp) 
    throws Exception
    {
        return this.searchAll((List)layerColumnNames, qp);
    }

    /**
     * Returns all features with the given columns, in the map's numeric coordinate system. A null
     * QueryParams falls back to the shared defaults.
     */
    public FeatureSet searchAll(List layerColumnNames, QueryParams qp) 
    throws Exception
    {
        DataProvider dataProvider = this.getDataProvider();

        if (qp == null) 
            qp = QueryParams.m_defaultQP;

        FeatureSet fsIndividual;
        
        // Pass-through query layer: the QueryBuilder builds the final SQL from the layer's own
        // query, and that SQL goes into a copy of the table description, so the layer's stored
        // query string is never replaced.
        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() ) 
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);
            
            // A SpatialQueryDef of null (returned when its metadata cannot be read) is handed to
            // the builder as is.
            String mapDatabaseQuery = queryBuilder.queryAll(this.map, this, sqd, this.toStringArray(layerColumnNames), qp).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryAll(dbtdhCopy, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), qp);
            
        } else {
            fsIndividual = dataProvider.queryAll(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), qp);
        }
        
        return fsIndividual;
    }

    
    

    
    
    
    public FeatureSet searchAtPoint(Vector layerColumnNames, DoublePoint vDrawingCoord, QueryParams qp) 
    throws Exception,PassThroughQueryException
    {
        return this.searchAtPoint((List)layerColumnNames, vDrawingCoord, qp);
    }

    /**
     * Finds features at a point given in map coordinates; both branches give the provider the
     * original point with the map's coordinate and view systems.
     */
    public FeatureSet searchAtPoint(List layerColumnNames, DoublePoint vDrawingCoord, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;
        if (qp == null) qp = QueryParams.m_defaultQP;


        // For a query layer, the point given to the QueryBuilder is first moved into the table's
        // coordinate system, since the generated SQL runs against the table's own coordinates.
        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            TableInfo tableInfo = this.getTableInfo();

            DoublePoint cCoord;
            CoordSys mapCoordSys = map.getNumericCoordSys();

            // When the systems are equal, the caller's point object is reused, not copied.
            if (mapCoordSys.equals(tableInfo.getCoordSys())) {
                cCoord = vDrawingCoord;
            } else {
                CoordTransform dcTransform = new CoordTransform(mapCoordSys, tableInfo.getCoordSys());
                cCoord = new DoublePoint();
                dcTransform.forward(vDrawingCoord, cCoord);
            }
            
            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            String mapDatabaseQuery = queryBuilder.queryAtPoint(this.map, this, sqd, this.toStringArray(layerColumnNames), qp, cCoord).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryAtPoint(dbtdhCopy, this.toStringArray(layerColumnNames), mapCoordSys, vDrawingCoord, this.map.getViewCoordSys(), qp);
            
        } else {
            fsIndividual = dataProvider.queryAtPoint(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), vDrawingCoord, this.map.getViewCoordSys(), qp);
        }
        
        return fsIndividual;
    }

    public FeatureSet searchByAttribute(Vector layerColumnNames, String comparisonOp, 
                                        Attribute attribute, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        return this.searchByAttribute((List)layerColumnNames, comparisonOp, attribute, qp);
    }

    /**
     * Finds features whose attribute compares to the given value with comparisonOp, which the
     * provider and QueryBuilder receive as the caller's string.
     */
    public FeatureSet searchByAttribute(List layerColumnNames, String comparisonOp, Attribute attribute, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;

        if (qp == null) qp = QueryParams.m_defaultQP;

        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            String mapDatabaseQuery = queryBuilder.queryByAttribute(this.map, this, sqd, 
                                this.toStringArray(layerColumnNames), qp, comparisonOp, attribute).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryByAttribute(dbtdhCopy, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), attribute, comparisonOp, qp);
            
        } else {
            fsIndividual = dataProvider.queryByAttribute(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), attribute, comparisonOp, qp);
        }
        
        return fsIndividual;
    }

    /**
     * Finds features matching any of several value tuples over several attributes. Checks before
     * any provider work: attNames and attOperators must be the same length, attTuples must not be
     * empty, and each tuple must have as many values as attNames. Example: attNames [A, B] with
     * operators [=, >] accept a tuple of 2 values, while a tuple of 3 throws
     * IllegalArgumentException naming both sizes.
     */
    public FeatureSet searchByAttributes(List layerColumnNames, List attNames, List attOperators, List attTuples, QueryParams qp) 
    throws Exception
    {
        int attNamesSize = attNames.size();

        if (attNamesSize != attOperators.size())
        {
            throw new IllegalArgumentException("The arguments attNames and attOperators must contain the same number of elements");
        }
        if (attTuples.size() == 0)
        {
            throw new IllegalArgumentException("The argument attTuples cannot be empty");
        }
        else
        {
            for (Iterator it = attTuples.iterator(); it.hasNext();)
            {
                int sizeAttTuple = ((AttTuple)it.next()).size();
                if (attNamesSize != sizeAttTuple)
                {
                    String errMsg = "The size of an AttTuple contained in attTuples is: " + sizeAttTuple + ".";
                    errMsg += " It must match the size of the List attNames: " + attNamesSize;
                    throw new IllegalArgumentException(errMsg);
                }
            }
        }

        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;

        if (qp == null) qp = QueryParams.m_defaultQP;

        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            // Unlike the other searches, this one passes the column name List as is to the builder
            // and provider.
            String mapDatabaseQuery = queryBuilder.queryByAttributes(this.map, this, sqd, 
                                layerColumnNames, qp, attNames, attOperators, attTuples).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryByAttributes(dbtdhCopy, this.map.getNumericCoordSys(), layerColumnNames, attNames, attOperators, attTuples, qp);

        } else {
            fsIndividual = dataProvider.queryByAttributes(this.tableDescHelper, this.map.getNumericCoordSys(), layerColumnNames, attNames, attOperators, attTuples, qp);
        }
        
        return fsIndividual;
    }

    /**
     * Accepts only a Vector of column names, so the Vector overload of toStringArray is the one
     * called here. For a query layer the key column names come from the table description and are
     * given to the QueryBuilder with the keys.
     */
    public FeatureSet searchByPrimaryKey
            ( Vector layerColumnNames, PrimaryKey[] primaryKeys, QueryParams qp) 
    throws Exception,PassThroughQueryException
    {
        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;

        if (qp == null) qp = QueryParams.m_defaultQP;

        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            String mapDatabaseQuery = queryBuilder.queryByPrimaryKey(this.map, this, sqd, 
                                this.toStringArray(layerColumnNames), qp, 
                                dbtdh.getPrimaryKeyColumns(), primaryKeys).getQuery();
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryByPrimaryKey(dbtdhCopy, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), primaryKeys, qp);

        } else {
            fsIndividual = dataProvider.queryByPrimaryKey(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), primaryKeys, qp);
        }
        
        return fsIndividual;
    }
    
    public FeatureSet searchWithinRadius(
        Vector layerColumnNames, DoublePoint vDrawingCoord, double distance, Unit unit, QueryParams qp) 
    throws Exception,PassThroughQueryException
    {
        return this.searchWithinRadius((List)layerColumnNames, vDrawingCoord, distance, unit, qp);
    }

    /**
     * Finds features within a distance of a point; in the plain branch the provider gets the
     * distance and unit as given.
     */
    public FeatureSet searchWithinRadius(
        List layerColumnNames, DoublePoint vDrawingCoord, double distance, Unit unit, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;

        if (qp == null) qp = QueryParams.m_defaultQP;

        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            
            TableInfo tableInfo = this.getTableInfo();

            double converted;
            DoublePoint cCoord;
            CoordSys mapCoordSys = map.getNumericCoordSys();

            if (mapCoordSys.equals(tableInfo.getCoordSys())) {
                cCoord = vDrawingCoord;
            } else {
                CoordTransform dcTransform = new CoordTransform(mapCoordSys, tableInfo.getCoordSys());
                cCoord = new DoublePoint();
                dcTransform.forward(vDrawingCoord, cCoord);
            }

            // For a query layer the distance given to the QueryBuilder is re-expressed in the unit
            // of the table's coordinate system: its angular unit for long/lat tables, otherwise
            // its linear unit. Linear and angular inputs are crossed over with UnitUtil. Example:
            // a table in meters and a radius of 2 kilometers gives converted 2000; a matching unit
            // leaves the distance as is.
            CoordSys cs = tableInfo.getCoordSys();

            if (cs.isLongLat()) {
                AngularUnit csUnit = cs.getAngularUnit();
                if (csUnit.equals(unit)) {
                    converted = distance;
                } else if (unit instanceof LinearUnit) {
                    converted = UnitUtil.convert(distance, (LinearUnit)unit, csUnit);
                } else {
                    converted = csUnit.convert(distance, (AngularUnit)unit);
                }
            } else {
                LinearUnit csUnit = cs.getLinearUnit();
                if (csUnit.equals(unit)) {
                    converted = distance;
                } else if (unit instanceof LinearUnit) {
                    converted = csUnit.convert(distance, (LinearUnit)unit);
                } else {
                    converted = UnitUtil.convert(distance, (AngularUnit) unit, csUnit);
                }
            }
            
            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            String mapDatabaseQuery = queryBuilder.queryInRadius(this.map, this, sqd, 
                                this.toStringArray(layerColumnNames), qp, cCoord, converted).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            // The provider still receives the original point, distance and unit with the map's
            // system; only the built SQL uses the converted values.
            fsIndividual = dataProvider.queryInRadius(dbtdhCopy, this.toStringArray(layerColumnNames), mapCoordSys, vDrawingCoord, distance, unit, qp);
            
        } else {
            fsIndividual = dataProvider.queryInRadius(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), vDrawingCoord, distance, unit, qp);
        }
        
        return fsIndividual;
    }

 
    public FeatureSet searchWithinRectangle(Vector layerColumnNames, DoubleRect vRect, QueryParams qp) 
    throws Exception,PassThroughQueryException
    {
        return this.searchWithinRectangle((List)layerColumnNames, vRect, qp);
    }
    
    /**
     * Finds features inside a rectangle given in map coordinates; a query layer transforms the
     * rectangle into the table's system for the QueryBuilder, while the provider receives the
     * original rectangle.
     */
    public FeatureSet searchWithinRectangle(List layerColumnNames, DoubleRect vRect, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;
        if (qp == null) qp = QueryParams.m_defaultQP;

        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            
            TableInfo tableInfo = this.getTableInfo();
            DoubleRect cRect;
            CoordSys mapCoordSys = map.getNumericCoordSys();

            if (mapCoordSys.equals(tableInfo.getCoordSys())) {
                cRect = vRect;
            } else {
                CoordTransform dcTransform = new CoordTransform(mapCoordSys, tableInfo.getCoordSys());
                cRect = new DoubleRect();
                dcTransform.forward(vRect, cRect);
            }

            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            String mapDatabaseQuery = queryBuilder.queryInRectangle(this.map, this, sqd, 
                                this.toStringArray(layerColumnNames), qp, cRect).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryInRect(dbtdhCopy, this.toStringArray(layerColumnNames), mapCoordSys, vRect, qp);
            
        } else {
            fsIndividual = dataProvider.queryInRect(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), vRect, qp);
        }
        
        return fsIndividual;
    }

    public FeatureSet searchWithinRegion
        (Vector layerColumnNames, Geometry geoRegion, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        return this.searchWithinRegion((List)layerColumnNames, geoRegion, qp);
    }
    
    /**
     * Finds features inside a region geometry; the provider always receives the caller's geometry
     * with the map's numeric system.
     */
    public FeatureSet searchWithinRegion
        (List layerColumnNames, Geometry geoRegion, QueryParams qp) 
    throws Exception, PassThroughQueryException
    {
        DataProvider dataProvider = this.getDataProvider();
        FeatureSet fsIndividual;
        if (qp == null) qp = QueryParams.m_defaultQP;

        if( (this.tableDescHelper instanceof DBTableDescHelper) && ((DBTableDescHelper)this.tableDescHelper).isQueryLayer() )
        {
            if (queryBuilder == null) {
                throw new PassThroughQueryException(queryBuilderRequiredMessage);
            }
            // geometry type 3 is a region
            if( geoRegion.getType()!=Geometry.TYPE_REGION ) {
                throw new IllegalArgumentException("The geometry provided to searchWithinRegion() is not a region");
            }

            // The region type is checked only on this pass-through path, where the geometry is
            // cast to VectorGeometry.
            DBTableDescHelper dbtdh = (DBTableDescHelper)this.tableDescHelper;
            String inputQuery = dbtdh.getQueryString();
            
            TableInfo tableInfo = this.getTableInfo();

            VectorGeometry geoRegionCopy;
            
            // A region already in the table's system is passed as is; otherwise a
            // VectorGeometryImpl copy in the table's system is built for the QueryBuilder.
            if ( geoRegion.getCoordSys().equals(tableInfo.getCoordSys() )) {
                geoRegionCopy = (VectorGeometry) geoRegion;
            } else {
                geoRegionCopy = new VectorGeometryImpl((VectorGeometry)geoRegion, tableInfo.getCoordSys());
            }

            SpatialQueryDef sqd = getSpatialQueryDef(dbtdh);

            String mapDatabaseQuery = queryBuilder.queryInRegion(this.map, this, sqd, 
                                this.toStringArray(layerColumnNames), qp, geoRegionCopy).getQuery();
            
            DBTableDescHelper dbtdhCopy = dbtdh.getCopy();
            dbtdhCopy.setQueryString(mapDatabaseQuery);

            fsIndividual = dataProvider.queryInRegion(dbtdhCopy, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), geoRegion, qp);

        } else {
            fsIndividual = dataProvider.queryInRegion(this.tableDescHelper, this.toStringArray(layerColumnNames), this.map.getNumericCoordSys(), geoRegion, qp);
        }
        
        return fsIndividual;
    }

    /**
     * Asks the provider for statistics over one column, always with the default QueryParams and
     * the layer's own table description.
     */
    public ColumnStatistics fetchColumnStatistics(String columnName) 
    throws Exception
    {   
        return getDataProvider().queryForColumnStatistics(this.tableDescHelper, columnName, QueryParams.m_defaultQP);
    }

    /**
     * Read from table info on first call and cached; if the table's coordinate system differs from
     * the map's numeric system, the rectangle is transformed in place into the map's system before
     * caching. A null rectangle is not cached, so it is fetched again on the next call.
     */
    public DoubleRect getBounds() throws Exception
    {
        if (this.bounds == null)
        {
            this.bounds = getTableInfo().getBounds();
            if (this.bounds != null)
            {
                CoordSys sourceSys = getTableInfo().getCoordSys();
                CoordSys targetSys = map.getNumericCoordSys();
                if (!sourceSys.equals(targetSys) ) {
                    CoordTransform ct = new CoordTransform(sourceSys,targetSys);
                    ct.forward( this.bounds );
                }
            }
        }
        return this.bounds;
    }

    public void setAutoLabel(final boolean autoLabel)
    {
        this.autoLabel = autoLabel;
    }

    /**
     * Takes a copy of the given properties, so later changes to lObj do not reach the layer.
     */
    public void setLabelProperties(final LabelProperties lObj)
    {
        this.labelProperties = new BaseLabelProperties(lObj);
    }

    /**
     * Keeps the given object itself, so the caller and the layer share it.
     */
    public void setLabelProperties(final BaseLabelProperties lObj)
    {
        this.labelProperties = lObj;
    }

    public void setApplicationProperties(final Properties properties) 
    {
        this.applicationProperties = properties;
    }

    public Properties getApplicationProperties() 
    {
        return this.applicationProperties;
    }
    
    public void setVerbose(final boolean verbose)
    throws Exception
    {
        return;
    }

    /**
     * Converts a List of column names; every element must be a String or toArray throws
     * ArrayStoreException. Null stays null, which the provider receives as is.
     */
    private String[] toStringArray(List list)
    {
        return list==null ? null : (String[]) list.toArray(new String[0]);
    }

    /**
     * Vector form used by searchByPrimaryKey; each element is cast to String, so another type
     * throws ClassCastException.
     */
    private String[] toStringArray(Vector vec)
    {
        if( vec==null ) return null;
        int sz = vec.size();
        String str[] = new String[sz];
        for( int i=0; i<sz; i++ ) str[i] = (String)vec.elementAt(i);
        return str;
    }
    /**
     * Lists the themes to draw: selection themes are kept only when the layer is selectable, all
     * others always. Reads the themeList field directly, so the list must have been built, for
     * example through getThemeList, before this runs.
     */
    private ThemeList getVisibleThemes()
    {
        ThemeList vThemes = new ThemeList();
        int sz = this.themeList.size();
        for( int i=0; i<sz; i++ ) 
        {
            Theme theme = this.themeList.elementAt(i);
            if( selectable || !(theme instanceof SelectionTheme) )
            {
                vThemes.add(theme);
            }
        }
        return vThemes;
    }

    /**
     * Gathers, sorted and without duplicates, the columns that label themes need, and only when
     * auto-labelling is on. A label theme with zoom limits is skipped unless the map's zoom lies
     * within its min and max, both inclusive and read in the map's distance units. Reads the
     * labelThemeList field directly, so it must be built first.
     */
    private Iterator getLabelColumnNames()
    throws Exception
    {
        Set colNameSet = new TreeSet();
        if (autoLabel)
        {
            for(Iterator it=labelThemeList.iterator(); it.hasNext();)
            {
                LabelTheme lt = (LabelTheme)it.next();
                double scale = map.getZoom();
                if(lt.isZoom()&&!((scale>=lt.getZoomMin().getScalarValue(map.getDistanceUnits()))&&(scale<=lt.getZoomMax().getScalarValue(map.getDistanceUnits()))))
                {
                    continue;
                }
                for(Iterator it1=lt.getColumnNames(); it1.hasNext();)
                {
                    colNameSet.add(it1.next());
                }
            }
        }
        return colNameSet.iterator();
    }

    /**
     * Locates the provider if needed, so it can throw; isAnnotationLayer answers from the ref's
     * helper without locating anything.
     */
    boolean isAnnotationProvider()
    throws Exception
    {
        return (getDataProvider() instanceof AnnotationDataProvider);
    }

    public boolean isAnnotationLayer()
    {
        return (this.dataProviderRef.getDataProviderHelper() instanceof AnnotationDataProviderHelper);
    }

    /**
     * True only for a database table description marked as a pass-through query layer; the same
     * test guards the edit and search paths.
     */
    public boolean isQueryLayer()
    {
        boolean rc = false;
        if ((this.tableDescHelper instanceof DBTableDescHelper) &&
            ((DBTableDescHelper)this.tableDescHelper).isQueryLayer())
        {
            rc = true;
        }
        return rc;
    }
    
 
    /**
     * The label column may be stored as a name or as a column index; an Integer is resolved to a
     * name through ti, and any other value, including null, yields null.
     */
    protected String getLabelColumnName(TableInfo ti)
    throws Exception
    {
        String labelColumn = null;


        Object olc = labelProperties.getLabelColumn();


        if( olc instanceof String )
        {
            labelColumn = (String) olc;
        }
        else
        if( olc instanceof java.lang.Integer )
        {
            labelColumn = ti.getColumnName(((java.lang.Integer)olc).intValue());
        }
        return labelColumn;
    }


    /**
     * Packs a pass-through layer's query and spatial metadata for the QueryBuilder; returns null
     * for non-query descriptions. When an X column is set, the point-pair form of the metadata is
     * built from the X and Y columns, otherwise the single spatial column form with dimension. Any
     * exception while reading the description also gives null.
     */
    public SpatialQueryDef getSpatialQueryDef(DBTableDescHelper dbTableDescHelper)
    {

        SpatialQueryDef result = null;
        if (!dbTableDescHelper.isQueryLayer())
        {
            return result;
        }

        try
        {
            String[] keyColNames = dbTableDescHelper.getPrimaryKeyColumns();
            // The key name and SRID are passed as null to the metadata.
            String primaryKeyName = null;
            String renditionColName = dbTableDescHelper.getRenditionColumn();
            RenditionType renditionType = dbTableDescHelper.getRenditionType();
            String labelRenditionColName = dbTableDescHelper.getLabelRenditionColumn();
            RenditionType labelRenditionType = dbTableDescHelper.getLabelRenditionColumnType();
            CoordSys coordSys = dbTableDescHelper.getCoordSys();
            int dimension = dbTableDescHelper.getDimension();
            String srid = null;

            SpatialQueryMetaData qmd;

            if (dbTableDescHelper.getXColumn() != null)
                qmd = new SpatialQueryMetaData(dbTableDescHelper.getXColumn(),
                                               dbTableDescHelper.getYColumn(),
                                               keyColNames, primaryKeyName, renditionColName,
                                               renditionType, labelRenditionColName,
                                               labelRenditionType, coordSys);

            else
                qmd = new SpatialQueryMetaData(
                             dbTableDescHelper.getSpatialColumn(),
                             keyColNames, primaryKeyName, renditionColName,
                             renditionType, labelRenditionColName,
                             labelRenditionType, coordSys, dimension, srid);

            result = new SpatialQueryDef(dbTableDescHelper.getQueryString(), qmd);


        } catch(Exception e)
        {
            result = null;
        }

        return result;
    }
}
