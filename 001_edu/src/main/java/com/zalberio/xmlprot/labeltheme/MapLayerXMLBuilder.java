package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.SearchType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.jdbc.QueryBuilder;
import com.zalberio.dp.jdbc.SpatialQueryDef;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersFacade;
import com.zalberio.mapj.MapJ;
import com.zalberio.unit.Distance;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.Logger;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.TypicalAction;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerImpl;
import com.zalberio.xmlprot.mxtj.qbxmlhandlers.QueryBuilderXMLHandler;
import com.zalberio.xmlprot.mxtj.qbxmlhandlers.QueryBuilderXMLHandlerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;

import org.jdom.Element;

/**
 * Support for creating a subset of a MapDefinition file that represents a particular Layer in a MapDefinition file.
 */
public final class MapLayerXMLBuilder {

    //  initial capacity for ArrayList
    private static final int INITIAL_CAPACITY = 23;

    /**
     * Create a  MapDefinitionLayer element
     * Specify false in the fourth parameter to ignore named layer information
     * @param layer The mapj layer object.
     * @param layerLevel The layer level (0 = top).
     * @param totalLevels The total number of top-level layers in the map.
     * @param useNamedLayerInfo Whether an unchanged named layer is written as a named layer reference.
     * @return A map layer XML element.
     * @exception Exception if map xml cannot be created.
     */
    public static final Element createMapPersistenceLayer(Layer layer, int layerLevel, int totalLevels, boolean useNamedLayerInfo)
            throws Exception {

        Element mdlElement = new Element("MapDefinitionLayer");
        mdlElement.setAttribute("Level", Integer.toString(layerLevel));
        mdlElement.setAttribute("Name", layer.getName());
        Element visCons = MapCommonElements.createVisibilityConstraints(layer.isVisible(), layer.isZoomLayer(),
                                                                layer.getZoomMin(), layer.getZoomMax(), layer.getZoomDistanceUnits());
        if (visCons != null) {
            mdlElement.addContent(visCons);
        }
        Element layerConditions = createLayerConditions(layer);
        if (layerConditions != null) {
            mdlElement.addContent(layerConditions);
        }

        //  create a named layer or a query layer
        if (!useNamedLayerInfo || layer.getResourceName() == null || layer.namedLayerChanged()) {
            // Only this branch writes the layer's own query, geometry and labels; the other branch
            // writes just a reference to the named resource. It is taken when named info is not
            // wanted, the layer has no resource name, or the named layer was changed since it was
            // loaded.
            TableInfo ti = layer.getTableInfo();

            if (layer.isAnnotationLayer()) {
                if (ti == null) {
                    // An annotation layer with no table info yields no element at all, so the
                    // caller gets null instead of a partial MapDefinitionLayer and must handle
                    // that.
                    return null;
                }
                Element annLayerElement = new Element("AnnLayer");
                Element annFeatureSet = MapCommonElements.createAnnotationFeatureSet(layer);
                annLayerElement.addContent(annFeatureSet);
                mdlElement.addContent(annLayerElement);
            }
            else {  //  not an annotation layer
                Element query = MapCommonElements.createQuery(layer);
                mdlElement.addContent(query);
                Element queryBuilderElement = createQueryBuilder(layer);
                if (queryBuilderElement != null) {
                    mdlElement.addContent(queryBuilderElement);
                }
                Element connection = MapCommonElements.createConnection(layer);
                mdlElement.addContent(connection);
                // The primary key is taken from the table info even when it is null here, since
                // only the annotation branch checks ti before use.
                Element pkey = MapCommonElements.createPrimaryKey(ti);
                mdlElement.addContent(pkey);
            }

            //  geometry
            Element features = createFeatureGeometry(layer);
            if (features != null) {
                mdlElement.addContent(features);
            }

            //  text labels
            int labelLevel = (totalLevels + 1 - layerLevel) * 10 ;  //  10, 20, 30, ... on top
            // The label level counts up from the bottom so upper layers get higher values. With 3
            // layers, level 0 (top) gives (3 + 1 - 0) * 10 = 40 and level 2 gives 20.
            Element labels = createTextLabels(layer, ti, labelLevel, layer.getLabelProperties());
            if (labels != null) {
                mdlElement.addContent(labels);
            }
        }
        else {  //  create a named layer

            //  the layer node includes (only) the layer
            Element child = createNamedLayer(layer);
            mdlElement.addContent(child);
        }

        //  add application data
        Element appData = createApplicationData(layer);
        if (appData != null) {
            mdlElement.addContent(appData);
        }

        return mdlElement;
    }

    /**
     * Create a MapDefinitionLayer element.
     * @param layer The JMapXtreme layer object.
     * @param layerLevel The layer level (0 = top).
     * @param totalLevels The total number of top-level layers in the map.
     * @return A map layer XML element.
     * @exception Exception if map xml cannot be created.
     */
    public static final Element createMapPersistenceLayer(Layer layer, int layerLevel, int totalLevels) throws Exception {

        // Named layer information is honoured by default, so an unchanged named layer is written
        // as a reference.
        return createMapPersistenceLayer(layer, layerLevel, totalLevels, true);
    }

    /**
     * Create a Layer element suitable for making a remote image request.
     * This is essentially a copy of the corresponding layer in a map.
     * @param layer The JMapXtreme layer object.
     * @param level The layer level (0 = top).
     * @param map The map.
     * @return A map layer XML element.
     * @exception Exception if map xml cannot be created.
     */
    public static final Element createImageRequestLayer(Layer layer, int level, MapJ map)
            throws Exception {

        int totalLayers = map.getLayers().size();
        // One more than the layer count, so the bottom layer (level size - 1) maps to 2 and the
        // top (level 0) to size + 1. With 4 layers, level 0 gives 5 and label level 50.
        int numberLayers = totalLayers + 1;
        int layerLevel = numberLayers - level ;  //  1, 2, 3, 4, ... on top
        int labelLevel = layerLevel * 10;
        LabelProperties labelProperties = layer.getLabelProperties();

        Element element = new Element("MapImageRequestLayer");

        //  the layer node includes layer number (passed in), and the layer
        element.setAttribute("Level", Integer.toString(level));

        if (layer.getResourceName() == null || layer.namedLayerChanged()) {

            if (layer.isAnnotationLayer()) {
                Element abr = MapCommonElements.createAnnotationBinaryRepresentation(layer);
                // An empty annotation layer sets element to null; every later addContent on
                // element must sit behind the null check below.
                if (abr == null) {  //  empty layer
                    element = null;
                } else {
                    Element annLayerElement = new Element("AnnLayer");
                    annLayerElement.addContent(abr);
                    element.addContent(annLayerElement);
                }
            }
            else if (layer.isQueryLayer()) {

                //  must create an XML <Query> with query constructed from QueryBuilder
                QueryBuilder aQueryBuilder = layer.getQueryBuilder();

                //  if the layer does not have a QueryBuilder object
                //  we will just ship the query from layer.
                if (aQueryBuilder == null) {
                    Logger.log("Layer: " + layer.getName() + ", has no QueryBuilder object."
                               + "This may cause significant inefficiency when rendering.", Logger.LOG_LEVEL_WARN);
                    Element queryElement = MapCommonElements.createQuery(layer);
                    element.addContent(queryElement);
                }
                else {  //  create a QueryBuilder query

                    //  determine the subset of enabled columns to use for the QueryBuilder
                    String[] queryColumns = null;

                    //  from themes
                    Set enabledColumns = layer.getThemeList().getEnabledThemeColumns(map.getZoom(), map.getDistanceUnits());

                    //  from autolabel
                    boolean isAutoLabel = layer.isAutoLabel();
                    if (isAutoLabel) {

                        Object labelColumn = null;

                        labelProperties = layer.getLabelProperties();
                        // The label column counts only when autolabels are visible at the current
                        // zoom; otherwise it is left out of the query columns.
                        LabelVisibility vis = new LabelVisibility(isAutoLabel, labelProperties.isZoom(),
                                                            labelProperties.getDistanceMin(), labelProperties.getDistanceMax());

                        if (vis.isVisible(map.getZoom(), map.getDistanceUnits())) {

                            labelColumn = labelProperties.getLabelColumn();
                        }

                        //  add the label column if present and a String (could be Expression)
                        if (labelColumn != null && labelColumn instanceof String) {
                            enabledColumns.add(labelColumn);
                        }

                        //  add in the enabled columns from the Label ThemeList
                        Set ltColumns = layer.getLabelThemeList().getEnabledThemeColumns(map.getZoom(), map.getDistanceUnits());
                        enabledColumns.addAll(ltColumns);
                    }

                    //  now create the array
                    if (enabledColumns.size() > 0) {
                        // With no enabled columns the array stays null and the query builder is
                        // given null columns.
                        queryColumns = (String[])enabledColumns.toArray(new String[0]);
                    }

                    // Label-related query flags follow the autolabel setting, and the search is by
                    // bounding rectangle.
                    QueryParams qp = new QueryParams(true, true, true, isAutoLabel, false, isAutoLabel, SearchType.mbr);
                    DoubleRect bounds = map.getBounds();
                    DBTableDescHelper tableDescHelper = (DBTableDescHelper) layer.getTableDescHelper();
                    // The map bounds are in the map's numeric coordinate system; they are turned
                    // into the table's system in place before the rectangle query, so bounds is
                    // changed.
                    if (!map.getNumericCoordSys().equals(tableDescHelper.getCoordSys())) {
                        CoordTransform ct = new CoordTransform(map.getNumericCoordSys(), tableDescHelper.getCoordSys());
                        // This cast assumes a query layer with a QueryBuilder always has a
                        // DBTableDescHelper; another helper type throws ClassCastException.
                        ct.forward(bounds, bounds);
                    }

                    //  create the spatial query definition expression
                    SpatialQueryDef sqd = layer.getSpatialQueryDef(tableDescHelper);
                    //  save the current query string
                    String oldQueryString = sqd.getQuery();

                    //  generate a query for the visible area, and put it in the table desc helper
                    SpatialQueryDef qBuilderSqd = aQueryBuilder.queryInRectangle(map, layer, sqd, queryColumns, qp, bounds);
                    // The handler reads the query from the table desc helper, so the generated
                    // rectangle query must be in place before createQueryElement.
                    tableDescHelper.setQueryString(qBuilderSqd.getQuery());

                    //  create a Query element
                    LayerXMLHandler handler = MapCommonElements.getLayerXMLHandler(layer);
                    // Restore the old query so the layer's helper is left as it was. If
                    // createQueryElement throws, this line is not reached and the rectangle query
                    // stays in the helper.
                    Element queryElement = handler.createQueryElement(tableDescHelper);

                    //  put back the old query
                    tableDescHelper.setQueryString(oldQueryString);

                    //  add to the output element
                    element.addContent(queryElement);
                }

                //  Connection for query layers
                Element connection = MapCommonElements.createConnection(layer);
                element.addContent(connection);
            }
            else  {  //  some other kind of layer

                Element query = MapCommonElements.createQuery(layer);
                element.addContent(query);

                Element connection = MapCommonElements.createConnection(layer);
                element.addContent(connection);
            }

            //  add the feature geometry and labels
            if (element != null) {
                //  geometry
                Element features = createFeatureGeometry(layer, map.getZoom());
                element.addContent(features);

                //  text labels
                if (layer.isAutoLabel()) {
                    // Labels are written only for autolabel layers, scaled to the current zoom.
                    Element labels = createScaledTextLabels(layer, layer.getTableInfo(), labelLevel,
                                                            layer.getLabelProperties(), map.getZoom());
                    // createScaledTextLabels may return null when nothing is visible; then no
                    // labels are added.
                    if (labels != null) {
                        element.addContent(labels);
                    }
                }
            }
        }
        else {  //  named layer

            //  the layer node includes (only) the layer
            Element child = createNamedLayer(layer);
            element.addContent(child);
        }
        return element;
    }

    /**
     * Create an XML element for a <b>ResourceID</b> element,
     * represents a Named Resource.
     * @param providerUrl The provider URL.
     * @param resourcePath The resource path.
     * @param resourceName The resource id.
     * @return The NamedMapLayer element.
     * @exception Exception if layer xml cannot be created.
     */
    public static final Element createNamedLayer(String providerUrl, String resourcePath, String resourceName)
                                                                                                                throws Exception {
        Element namedLayer = new Element("NamedMapLayer");
        Element namedResource = MapCommonElements.createNamedResource(providerUrl, resourcePath, resourceName);
        namedLayer.addContent(namedResource);

        return namedLayer;
    }

    /**
     * Create an XML element for a <b>ResourceID</b> element,
     * represents a Named resource.
     * @param context The context containing the named resource
     * @param name The name
     * @return The Named layer element.
     * @exception Exception if layer xml cannot be created.
     */
    public static final Element createNamedLayer( Context context, String name) throws Exception {
        Element namedLayer = new Element("NamedMapLayer");
        Element namedResource = MapCommonElements.createNamedResource(context, name);
        namedLayer.addContent(namedResource);

        return namedLayer;
    }

    /**
     * Create an XML element for a Named resource.
     * @param layer The layer.
     * @return The NamedMapLayer element.
     * @exception Exception if layer xml cannot be created.
     */
    public static final Element createNamedLayer(Layer layer) throws Exception {
        Element namedLayer = new Element("NamedMapLayer");
        Element namedResource = MapCommonElements.createNamedResource(layer.getProviderURL(),
                                                        layer.getResourcePath(), layer.getResourceName());
        namedLayer.addContent(namedResource);

        return namedLayer;
    }

    /**
     * Create a FeatureStyle element that contains the set
     * of all Themes in the ThemeList that will be rendered.
     * @param layer The JMapXtreme layer object.
     * @return A feature element.
     * @exception Exception if feature geometry xml cannot be created.
     */
    public static final Element createFeatureGeometry (Layer layer) throws Exception {
        Element element = new Element("FeatureStyle");
        Element fbs = MapCommonElements.createFeatureBaseStyle(TypicalAction.DISCOVER, null);
        element.addContent(fbs);
        Element fsc = MapCommonElements.createFeatureStyleColumn(layer);
        if (fsc != null) {
            element.addContent(fsc);
        }
        Element fieldThemeList = createFeatureThemeList(layer);
        element.addContent(fieldThemeList);

        return element;
    }

    /**
     * Create a FeatureThemeList XML element that contains the set
     * of themes in the layer theme list.
     * @param layer The layer.
     * @return A feature theme list element.
     * @exception Exception if feature theme list xml cannot be created.
     */
    public static final Element createFeatureThemeList(Layer layer) throws Exception {
        Iterator iterator = layer.getThemeList().iterator();
        return MapCommonElements.createFeatureThemeList(iterator, layer.getTableInfo(), true);
    }

    /**
     * Create a MapInfo <b>TextLabels</b> XML element.
     * Returns null if the TextLabels would be empty
     * @param layer The JMapXtreme layer object.
     * @param tableInfo The layer feature set
     * @param labelLevel The layer label level
     * @param labelProperties The layer label properties
     * @return A label element.
     * @exception Exception if label xml cannot be created.
     */
    private static final Element createTextLabels(Layer layer, TableInfo tableInfo, int labelLevel, LabelProperties labelProperties)
                                                                                                                throws Exception {
        boolean isEmpty = true;

        Element element = new Element("TextLabels");

        // Visibility
        if (!layer.isAutoLabel()) {
            Element visibility = MapCommonElements.createVisibilityConstraints(false, false, null, null);
            isEmpty = false;
            element.addContent(visibility);
        }

        // Properties
        if (labelProperties != null) {
            Element bpr = MapCommonElements.createBaseLabelProperties(layer, true, labelLevel, TypicalAction.USE);
            if (bpr != null) {
                isEmpty = false;
                element.addContent(bpr);
            }
        }

        // style
        Element lsc = MapCommonElements.createLabelStyleColumn(layer);
        if (lsc != null) {
            isEmpty = false;
            element.addContent(lsc);
        }

        //  thematic
        Element ltl = createLabelThemeListElement(layer);
        if (ltl != null) {
            isEmpty = false;
            element.addContent(ltl);
        }

        if (isEmpty) {
            element = null;
        }
        return element;
    }

    /**
     * Create a <b>LabelThemeList</b> XML element from the layer's label theme list.
     * @param layer The layer
     * @return A label theme list element.
     * @exception Exception if theme list xml cannot be created.
     */
    public static final Element createLabelThemeListElement(Layer layer) throws Exception {
        Iterator iterator = layer.getLabelThemeList().iterator();
        Element element = MapCommonElements.createLabelThemeList(iterator, layer.getTableInfo(), true);
        return element;
    }

    /**
     * Create a <b>LayerConditions</b> element.
     * @param layer The JMapXtreme layer object.
     * @return An element containing layer conditions information, or null if the layer is not selectable.
     */
    private static final Element createLayerConditions (Layer layer) {
        // Only a selectable layer writes conditions; when reading, a missing element leaves
        // selectability as it is.
        Element retval = null;
        if (layer.isSelectable()) {
            //  create a <LayerConditions> element (with new selectable property)
            retval = new Element("LayerConditions");
            Element selectable = new Element("IsSelectable");
            selectable.addContent("true");
            retval.addContent(selectable);
        }
        return retval;
    }

    /**
     * Create the feature style for the themes at the given zoom.
     * @param layer The JMapXtreme layer object.
     * @param zoom zoom
     * @return A feature element.
     * @exception Exception if layer xml cannot be created.
     */
    public static final Element createFeatureGeometry (Layer layer, double zoom) throws Exception {
        // tdh is not used below.
        TableDescHelper tdh = layer.getTableDescHelper();
        Element element = new Element("FeatureStyle");
        Element fbs = MapCommonElements.createFeatureBaseStyle(TypicalAction.DISCOVER, null);
        element.addContent(fbs);
        Element fsc = MapCommonElements.createFeatureStyleColumn(layer);
        if (fsc != null) {
            element.addContent(fsc);
        }
        Element fieldThemeList = createFeatureThemeList(layer, zoom);
        element.addContent(fieldThemeList);

        return element;
    }

    /**
     * Create a MapInfo <b>TextLabels</b> XML element. Returns null if the labels are empty.
     * @param layer The JMapXtreme layer object.
     * @param tableInfo The layer feature set.
     * @param labelLevel The layer label level.
     * @param labelProperties The layer label properties.
     * @param zoom The map zoom.
     * @return A label element.
     * @exception Exception if label xml cannot be created.
     */
    private static final Element createScaledTextLabels(Layer layer, TableInfo tableInfo,
                                                        int labelLevel, BaseLabelProperties labelProperties,
                                                        double zoom)
                                                                   throws Exception {
        boolean isEmpty = true;

        Element element = new Element("TextLabels");

        // Properties
        if (labelProperties != null) {
            LabelVisibility vis = new LabelVisibility(true, labelProperties.isZoom(),
                                                            labelProperties.getDistanceMin(), labelProperties.getDistanceMax());
            if (vis.isVisible(zoom, layer.getZoomDistanceUnits())) {
                Element bpr = MapCommonElements.createBaseLabelProperties(layer, false, labelLevel, TypicalAction.USE);
                isEmpty = false;
                element.addContent(bpr);
            }
        }

        // style
        Element lsc = MapCommonElements.createLabelStyleColumn(layer);
        if (lsc != null) {
            isEmpty = false;
            element.addContent(lsc);
        }

        //  thematic
        Element ltl = createLabelThemeListElement(layer, zoom);
        if (ltl != null) {
            isEmpty = false;
            element.addContent(ltl);
        }

        if (isEmpty) {
            element = null;
        }
        return element;
    }

    /**
     * Create a <b>LabelThemeList</b> XML element for
     * those labels that are at the current zoom level.
     * @param layer The JMapXtreme layer object.
     * @param zoom The map zoom.
     * @return A label theme list element.
     * @exception Exception if label theme list xml cannot be created.
     */
    public static final Element createLabelThemeListElement(Layer layer, double zoom) throws Exception {

        Iterator iterator = layer.getLabelThemeList().iterator();

        //  use a ZoomFilteredThemeIterator to list only the ones at the zoom level
        ZoomFilteredThemeIterator themes = new ZoomFilteredThemeIterator(iterator , zoom, layer.getZoomDistanceUnits(), false);

        return MapCommonElements.createLabelThemeList(themes, layer.getTableInfo(), false);
    }

    /**
     * Create a FeatureThemeList XML element for
     * those themes that are at the current zoom level.
     * @param layer The JMapXtreme layer object.
     * @param zoom The map zoom.
     * @return A feature theme list element.
     * @exception Exception if theme list xml cannot be created.
     */
    public static final Element createFeatureThemeList(Layer layer, double zoom) throws Exception {
        Iterator iterator = layer.getThemeList().iterator();

        //  use a ZoomFilteredThemeIterator to list only the ones at the zoom level
        ZoomFilteredThemeIterator themes = new ZoomFilteredThemeIterator(iterator , zoom, layer.getZoomDistanceUnits(), true);

        //  use a ThemeFilterIterator to filter the themes further
        ThemeFilterIterator ftf = new ThemeFilterIterator(themes, layer.isSelectable(), true);

        List list = new ArrayList(INITIAL_CAPACITY);
        while (ftf.hasNext()) {
            list.add(ftf.next());
        }

        TableInfo ti = null;
        // Table info is passed only when a kept theme needs the primary key; otherwise null is
        // passed.
        if (ftf.needsPrimaryKey()) {
            ti = layer.getTableInfo();
        }

        return MapCommonElements.createFeatureThemeList(list.iterator(), ti, false);
    }

    /**
     * Create the <b>QueryBuilder</b> element.
     * @param layer The layer.
     * @return the query builder element, or null if the layer has no query builder or no handler is found for it.
     * @exception Exception if the XML element cannot be created.
     */
    public static final Element createQueryBuilder (Layer layer) throws Exception {
        Element retval = null;

        QueryBuilder qb = layer.getQueryBuilder();
        if (qb != null) {
            // A builder with no registered handler writes no QueryBuilder element, so it is lost
            // on reload.
            QueryBuilderXMLHandler qbxmlh = QueryBuilderXMLHandlerFactory.getQueryBuilderXMLHandler(qb);
            if (qbxmlh != null) {
                // The key is written so addLayer can find the same handler when reading the
                // definition back.
                String qbxmlhKey = qbxmlh.getKey();
                Properties props = qbxmlh.getProperties(qb);
                retval = new Element("QueryBuilder");

                //  add the key for the QueryBuilder class
                Element qbxmlhKeyElement = new Element("QueryBuilderXMLHandlerKey");
                qbxmlhKeyElement.addContent(qbxmlhKey);
                retval.addContent(qbxmlhKeyElement);

                //  add the query builder constructor properties
                if (props != null) {
                    Element propertiesSet = MapCommonElements.createPropertySet(props);
                    retval.addContent(propertiesSet);
                }
            }
        }
        return retval;
    }

    /**
     * Create the <b>ApplicationData</b> element.
     * @param layer The layer.
     * @return the application data element, or null if no properties can be found.
     * @exception Exception if the XML element cannot be created.
     */
    public static final Element createApplicationData (Layer layer)
    throws Exception {
        Element retval = null;

        Properties properties = layer.getApplicationProperties();
        if (properties != null) {
            retval = MapCommonElements.createApplicationData(properties);
        }
        return retval;
    }

    /**
     * Adds a layer to this map.
     * The new layer is generated from LayerDef
     * @param layers The set of all layers containing the new layer.
     * @param layerDef The element field of the Layer element in a Map Definition
     * @param index Index to add the layer to, or -1 to add to the end of the list.
     * @param allowExisting Passed on to the add or insert of the layer.
     * @return Added or existing Layer.
     * @throws Exception if error.
     */
    public static final Layer addLayer(Layers layers, Element layerDef, int index, boolean allowExisting)
                                                                                     throws Exception {
        Layer newLayer;

        //  check for NamedLayer
        String providerURL = null;
        String resourcePath = null;
        String resourceName = null;
        Element namedLayerElement = layerDef.getChild("NamedMapLayer");
        if (namedLayerElement != null) {

            //  Get the ResourceID and its child elements
            Element resourceID = namedLayerElement.getChild("ResourceID");
            providerURL = resourceID.getChildText("ProviderURL");
            resourcePath = resourceID.getChildText("ResourcePath");
            resourceName = resourceID.getChildText("ResourceName");

            //  use this instead
            layerDef = AttTypeNames.resolveNamedResource(resourceID);
        }

        //  get the name
        String name = layerDef.getAttributeValue("Name");

        //  is it an annotation layer?
        boolean isAnnotationLayer = (layerDef.getChild("AnnLayer") != null);

        if (!isAnnotationLayer) {  //  a query layer

            Element conn = layerDef.getChild("Connection");
            String protocol = LayerXMLHandlerImpl.getProtocol(conn);
            // The Connection element's protocol picks the handler that builds the data provider
            // and table description.
            LayerXMLHandler layerXMLHandler = LayerXMLHandlerFactory.getLayerXMLHandler(protocol);
            DataProviderHelper dph = layerXMLHandler.createDataProviderHelper(conn);
            TableDescHelper tdh = layerXMLHandler.createTableDescHelper(layerDef);
            DataProviderRef ref = LayerXMLHandlerImpl.createDpRef(dph, conn);
            // An index of -1 appends; any other value inserts at that index.
            if (index == -1) {
                newLayer = LayersFacade.add(layers, ref, tdh, name, allowExisting);
            } else {
                LayersFacade mapLayers = new LayersFacade(layers);
                newLayer = mapLayers.insert(ref, tdh, index, name, allowExisting);
            }

            //  check for the QueryBuilder
            Element queryBuilder = layerDef.getChild("QueryBuilder");

            if (queryBuilder != null) {

                //  restore the query builder MetaData
                String key = queryBuilder.getChildText("QueryBuilderXMLHandlerKey");

                //  restore properties
                Properties props = null;
                Element propertiesSet = queryBuilder.getChild("PropertySet");

                if (propertiesSet != null) {
                    props = AttTypeNames.getProperties(propertiesSet);
                }

                //  see if we have a handler for this layer
                QueryBuilderXMLHandler qbxmlHandler = QueryBuilderXMLHandlerFactory.getQueryBuilderXMLHandler(key);
                if (qbxmlHandler == null) {
                    // A saved QueryBuilder whose key has no handler fails the whole load instead
                    // of quietly dropping the builder.
                    throw new MapXtremeRuntimeException("Cannot restore QueryBuilder saved in map definition file for layer name: "
                            + name + "\nThe mapping of key " + key + " to a QueryBuilderXMLhandler must be provided in file "
                            + "querybuilderxmlhandlers.xml");
                }
                else {
                    QueryBuilder qb = qbxmlHandler.createQueryBuilder(props);
                    newLayer.setQueryBuilder(qb);
                }
            }
        } else {
            Element featureSet = layerDef.getChild("AnnLayer")
                                        .getChild("AnnFeatureSet");

            //  table info for the layer
            TableInfoImpl ti = AnnotationFeatureReader.createAnnotationTableInfo(featureSet);

            //  Create the AnnotationDataProviderHelper and the LocalDataProviderRef
            AnnotationDataProviderHelper ldph = new AnnotationDataProviderHelper(ti);
            LocalDataProviderRef ref = new LocalDataProviderRef(ldph);
            AnnotationTableDescHelper atdh = new AnnotationTableDescHelper(name);

            if (index == -1) {
                newLayer = LayersFacade.add(layers, ref, atdh, name, allowExisting);
            } else {
                LayersFacade mapLayers = new LayersFacade(layers);
                newLayer = mapLayers.insert(ref, atdh, index, name, allowExisting);
            }

            List annFeatures = featureSet.getChildren("AnnFeature");

            //  create the annotations and add them to the layer
            Iterator iter = annFeatures.iterator();
            Element crsElement = featureSet.getChild("CoordinateReferenceSystem");
            // Without a coordinate reference system no annotation features are added and the layer
            // stays empty.
            if (crsElement != null) {
                CoordSys coordSys = CoordSysXMLCreator.createCoordSys(crsElement);
                Element attNameTypedTuple = featureSet.getChild("AttNameTypedTuple");
                ColumnTypeReader reader = new ColumnTypeReader(attNameTypedTuple);
                String[] names = reader.getColumnNames();
                int[] types = reader.getColumnTypes();

                Element keyColumns = featureSet.getChild("KeyColumns");
                // Key indices are found by matching key columns against the column names from the
                // tuple.
                int[] keyIndices = AttTypeNames.getPrimaryKeyIndices(keyColumns, names);

                while (iter.hasNext()) {
                    newLayer.addFeature(AnnotationFeatureReader
                            .createAnnotationFeature((Element) (iter.next()), coordSys, types, keyIndices));
                }
            }
        }

        //  apply the visibility constraints
        Element vcElement = layerDef.getChild("VisibilityConstraints");
        applyVisibilityConstraints(newLayer, vcElement);

        //  apply the layer conditions
        Element layerCondElement = layerDef.getChild("LayerConditions");
        applyLayerConditions(newLayer, layerCondElement);

        //  apply the theme list
        Element themeListElement = null;
        Element featureStyle = layerDef.getChild("FeatureStyle");
        if (featureStyle != null) {
            themeListElement = featureStyle.getChild("FeatureThemeList");
        }
        // Called even when there is no FeatureThemeList, in which case null is passed.
        LayersFacade.setThemeListElement(newLayer, themeListElement);

        //  apply the text labels info
        Element labels = layerDef.getChild("TextLabels");
        if (labels != null) {
            LayersFacade.setLabelThemeListElement(newLayer, labels);

            Element autoLabelElement = labels.getChild("VisibilityConstraints");
            if (autoLabelElement != null) {
                Element isEnabled = autoLabelElement.getChild("IsEnabled");
                // Only the exact text "true" turns autolabel on; any other text turns it off.
                boolean enabled = (isEnabled.getText().equals("true"));
                newLayer.setAutoLabel(enabled);
            } else {
                // TextLabels without a visibility constraint means autolabel on, matching
                // createTextLabels, which writes one only when autolabel is off.
                newLayer.setAutoLabel(true);
            }

            Element baseProperties = labels.getChild("BaseLabelProperties");
            if (baseProperties != null) {
                BaseLabelProperties blp = LabelThemeXmlParser.createBaseLabelProperties(baseProperties);
                newLayer.setLabelProperties(blp);
            }
        }

        //  ApplicationData
        Element applicationData = layerDef.getChild("ApplicationData");
        if (applicationData != null) {
            Properties appProps = AttTypeNames.getApplicationDataProperties(applicationData);
            newLayer.setApplicationProperties(appProps);
        }

        // Named layers only: the layer is written out again without named info to keep its full
        // element string, with level -1 and one level total. The resource values are set first so
        // this copy and later change checks see them.
        if (providerURL != null) {
            newLayer.setProviderURL(providerURL);
            newLayer.setResourceName(resourceName);
            newLayer.setResourcePath(resourcePath);

            //  create a local copy of the element
            Element mapLayer = createMapPersistenceLayer(newLayer, -1, 1, false);
            String elementString = XMLUtils.outputString(mapLayer);

            //  set the original element string
            newLayer.setOriginalElementString(elementString);
        }
        return newLayer;
    }

    /**
     * Adds a layer to this map.
     * The new layer is generated from LayerDef
     * @param layers The set of all layers containing the new layer.
     * @param layerDef The element field of the Layer element in a Map Definition
     * @return Added or existing Layer.
     * @throws Exception If error.
     */
    public static final Layer addLayer(Layers layers, Element layerDef)
                                                                throws Exception {
        boolean duplicate = false;
        // Appends the layer with allowExisting false.
        return addLayer(layers, layerDef, -1, duplicate);

    }

    /**
     * Apply the visibility constraints, if there are any.
     * @param layer The layer.
     * @param visConsElement The visibility constraints element.
     */
    private static final void applyVisibilityConstraints(Layer layer, Element visConsElement) {
        if (visConsElement != null) {

            //  get the LabelVisibility
            LabelVisibility vis = AttTypeNames.getVisibilityInfo(visConsElement);
            // Visibility and zoom awareness are always set from the element; zoom limits are
            // changed only when present.
            layer.setVisible(vis.isEnabled());
            layer.setZoomLayer(vis.isZoomAware());
            Distance zoomMin = vis.getZoomMin();
            if (zoomMin != null) {
                layer.setZoomMin(zoomMin.getScalarValue(), zoomMin.getLinearUnit());
            }
            Distance zoomMax = vis.getZoomMax();
            if (zoomMax != null) {
                layer.setZoomMax(zoomMax.getScalarValue(), zoomMax.getLinearUnit());
            }
        }
    }

    /**
     * Apply the layer conditions.
     * @param layer The layer.
     * @param layerCondElement The layer conditions Element.
     */
    private static final void applyLayerConditions(Layer layer, Element layerCondElement) {
        if (layerCondElement != null) {
            String isSelectableStr = layerCondElement.getChildText("IsSelectable");
            if (isSelectableStr != null) {
                // Only the exact text "true" makes the layer selectable.
                boolean isSelectable = (isSelectableStr.equals("true"));
                layer.setSelectable(isSelectable);
            }
        }
    }

    /**
     * Get the value of a property in a property set.
     * @param propertySet The property set.
     * @param key The key.
     * @return The value.
     * @throws Exception If error getting property value.
     */
    public static final String getPropertyValue(Element propertySet, String key) throws Exception {
        // A missing property set gives null, like a missing key.
        if (propertySet == null) {
            return null;
        }
        String propertyValue = null;

        ListIterator iter = propertySet.getChildren().listIterator();
        // The loop stops at the first matching name, so the first of any duplicate names wins.
        while ((iter.hasNext()) && (propertyValue == null)) {

            // Get the next Property Element
            Element property = (Element) iter.next();

            // Get the value of its Name Attribute (Get String Token from the value)
            String propertyName = property.getAttributeValue("Name").trim();

            // Check to see whether we found the property
            if (key.equals(propertyName)) {
                propertyValue = property.getAttributeValue("Value");
            }
        }
        return propertyValue;
    }
}
