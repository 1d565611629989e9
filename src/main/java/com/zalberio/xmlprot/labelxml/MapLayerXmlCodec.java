/*
 * Converts map layers to and from JDOM XML elements. On the writing side,
 * createMapPersistenceLayer builds a full MapDefinitionLayer, or a NamedMapLayer reference for an
 * unchanged named layer, and createImageRequestLayer builds a MapImageRequestLayer whose themes,
 * labels and query are cut down to the map's current zoom and bounds. On the reading side,
 * addLayer resolves any named reference, builds the data provider and table description helpers
 * through a LayerXMLHandler chosen by the Connection protocol, and adds or inserts the layer. It
 * then applies visibility, conditions, themes, labels and application data to that layer. Element
 * building is delegated to MapCommonElements and parsing to AttTypeNames. For a layer read from a
 * named reference, addLayer serializes the rebuilt layer again and stores the result on the layer.
 */
package com.zalberio.xmlprot.labelxml;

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
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.LayersFacade;
import com.zalberio.unit.Distance;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.Logger;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.TypicalAction;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerImpl;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;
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

public final class MapLayerXmlCodec
	{

	/**
	 * Only presizes the list that collects filtered themes in createFeatureThemeList(Layer,
	 * double); it sets no limit on the number of themes.
	 */
	private static final int INITIAL_LIST_SIZE=23;

	/**
	 * a Layer needs to be able to write out its own configuration. 
	 * @param layer the layer to persist
	 * @param layerNum a layer number
	 * @param totalLayers the total number of layers in the map
	 * @param persistIfNamedLayer if true and the layer has a resource name, the persisted XMl will reference the layer instead of duplicating it; a "snapshpot" if you will
	 */
	public static final Element createMapPersistenceLayer(Layer layer,int layerNum, int totalLayers, boolean persistIfNamedLayer)
	throws Exception
		{
		// Children are appended in a fixed sequence: visibility, layer conditions, then either a
		// named reference or the inline definition, then application data. An annotation layer
		// without TableInfo makes the whole method return null, discarding what was built, so
		// callers must accept null.
		Element MapLayerElem = new Element("MapDefinitionLayer");

		MapLayerElem.setAttribute("Level", String.valueOf(layerNum));
		MapLayerElem.setAttribute("Name",
			layer.getName()); 

		Element visConds = MapCommonElements.createVisibilityConstraints(layer.isVisible(),
			layer.isZoomLayer(),layer.getZoomMin(), layer.getZoomMax(),
			layer.getZoomDistanceUnits());
		// The visibility helper may return null, in which case no VisibilityConstraints child is
		// written.
		if (visConds != null)MapLayerElem.addContent(visConds);

		Element layerConds = createLayerConditions(layer);
		if (layerConds != null) MapLayerElem.addContent(layerConds);

		// reference or create the client-side representation of the layer
		if (persistIfNamedLayer && (layer.getResourceName() != null) && !layer.namedLayerChanged())
			{
			// A reference is written only when the caller allows it, the layer has a resource name
			// and namedLayerChanged reports no change; in every other case the definition is
			// inlined in full.
			MapLayerElem.addContent(createNamedLayer(layer));
			}
		else
			{
			TableInfo tableInfo = layer.getTableInfo();
			if (layer.isAnnotationLayer())
				{
				if (tableInfo == null) return null;
				Element annParentElem = new Element("AnnLayer");
				annParentElem.addContent(MapCommonElements.createAnnotationFeatureSet(layer));
				MapLayerElem.addContent(annParentElem);
				}
			else
				{
				// A non-annotation layer is written as query, optional QueryBuilder, connection
				// and primary key; addLayer later finds each of these by child name.
				MapLayerElem.addContent(MapCommonElements.createQuery(layer));

				Element qbElement = createQueryBuilder(layer);
				if(qbElement != null)
					{
					MapLayerElem.addContent(qbElement);
					}

				MapLayerElem.addContent(MapCommonElements.createConnection(layer));
				MapLayerElem.addContent(MapCommonElements.createPrimaryKey(tableInfo));
				}

			Element featStyleElem = createFeatureGeometry(layer);
			if (featStyleElem != null) MapLayerElem.addContent(featStyleElem);

			// The label block size is (totalLayers + 1 - layerNum) * 10, so earlier layers get
			// larger values: with 5 layers, layer 2 gives 40 and layer 5 gives 10. The call from
			// addLayer passes -1 and 1, giving (1 + 1 + 1) * 10 = 30.
			Element textLabelElem = createTextLabels(layer, tableInfo,
				(totalLayers + 1 - layerNum) * 10,layer.getLabelProperties());
			if (textLabelElem != null) MapLayerElem.addContent(textLabelElem);
			}

		Element appDataElem = createApplicationData(layer);
		if (appDataElem != null) MapLayerElem.addContent(appDataElem);

		return MapLayerElem;
		}

	/*
	 * Named layers are referenced rather than replicated.
	 */
	public static final Element createMapPersistenceLayer(Layer layer,int layerNum, int totalLayers)
	throws Exception
		{
		// Defaults persistIfNamedLayer to true, so an unchanged named layer becomes a reference
		// only.
		return createMapPersistenceLayer(layer, layerNum, totalLayers, true);
		}

	public static final Element createImageRequestLayer(Layer layer,
		int layerNum, MapJ map)
	throws Exception
		{
		int totalLayers = map.getLayers().size();
		// Same block-size formula as in createMapPersistenceLayer, with the total taken from the
		// map's layer count: 3 layers and layerNum 1 give 30.
		int maxBlockSize = (totalLayers + 1 - layerNum) * 10;
			
		BaseLabelProperties labelProps = layer.getLabelProperties();
			
		Element MapLayerElem = new Element("MapImageRequestLayer");
		MapLayerElem.setAttribute("Level", String.valueOf(layerNum));
		// There is no option to inline here: an unchanged named layer is returned as a bare
		// reference, with no feature style or labels.
		if ((layer.getResourceName()!=null) && !layer.namedLayerChanged()) {
			MapLayerElem.addContent(createNamedLayer(layer));
			return MapLayerElem;
		}
			
		if (layer.isAnnotationLayer()) {
			Element annBinary = MapCommonElements.createAnnotationBinaryRepresentation(layer);
			// An annotation layer without a binary form nulls the element, which skips the feature
			// and label steps below and makes the method return null.
			if (annBinary == null) {
				MapLayerElem = null;
			} else {
				Element annParentElem = new Element("AnnLayer");
				annParentElem.addContent(annBinary);
				MapLayerElem.addContent(annParentElem);
			}
		}
		else if (layer.isQueryLayer())
		{
			// QueryBuilder support
			// the layer's query builder, if attached (NULL, otherwise)
			QueryBuilder queryBuilder = layer.getQueryBuilder();
			// Without a QueryBuilder the layer's ordinary query is written, and a warning is
			// logged because the full query is sent instead of one limited to the visible area.
			if (queryBuilder == null)
			{
				// output warning
				Logger.log("Layer: " + layer.getName() + ", has no QueryBuilder object." +
					"This may cause significant inefficiency when rendering.", Logger.LOG_LEVEL_WARN);
						
				//just output typical query
				MapLayerElem.addContent(MapCommonElements.createQuery(layer));
			}
			else
			{
				// The layer's table desc helper is expected to be a DBTableDescHelper here.
				String[] themeColumnNames = null;
				// map theme into table column names, save in column list
				Set themeCols = layer.getThemeList().getEnabledThemeColumns(map.getZoom(), map.getDistanceUnits());

				// if labeling is on, add the label column (when visible at this zoom)
				// and the columns of the enabled label themes to themeCols
				boolean myAutoLabel = layer.isAutoLabel();
 				// The label column joins the query columns only when labels are visible at the
 				// current zoom and the column is a String; the enabled label-theme columns are
 				// added whenever auto-label is on.
 				if (myAutoLabel)
					{
					BaseLabelProperties myLabelProps = layer.getLabelProperties();
					LabelVisibility myLabelVisibility = new LabelVisibility(myAutoLabel,
						myLabelProps.isZoom(), myLabelProps.getDistanceMin(),myLabelProps.getDistanceMax());
					Object labelColumn = null;
					if (myLabelVisibility.isVisible(map.getZoom(), map.getDistanceUnits()))
						labelColumn = myLabelProps.getLabelColumn();
					if ((labelColumn != null)&&(labelColumn instanceof String))
						themeCols.add(labelColumn);
					themeCols.addAll(layer.getLabelThemeList().getEnabledThemeColumns
						(map.getZoom(), map.getDistanceUnits()));
					}

					// convert theme column names into a String[].
				if (themeCols.size() > 0)
					themeColumnNames = (String[]) themeCols.toArray(new String[0]);

				// themeColumnNames stays null when no theme or label column was collected. The
				// fourth and sixth QueryParams arguments follow the auto-label setting, and the
				// search uses SearchType.mbr.
				QueryParams qParams = new QueryParams(true, true, true,
					myAutoLabel, false, myAutoLabel, SearchType.mbr);

				// return map bounds transformed to current table's CoordSys
				DoubleRect expandedRect = map.getBounds();

				// The cast assumes a DBTableDescHelper; any other helper type throws
				// ClassCastException here.
				DBTableDescHelper desc = (DBTableDescHelper) layer.getTableDescHelper();
				CoordSys mapCS = map.getNumericCoordSys();
				CoordSys dpCS = desc.getCoordSys();
				// When the map and table coordinate systems differ, the bounds rectangle is
				// transformed in place into the table's system, since it serves as both source and
				// target of forward.
				if (!mapCS.equals(dpCS))
					{
					CoordTransform coordTrans = new CoordTransform(mapCS,dpCS);
					coordTrans.forward(expandedRect, expandedRect);					
					}
					
				SpatialQueryDef spatialQueryDef = layer.getSpatialQueryDef(desc);
				// The original query string is kept so it can be put back after the handler has
				// read the QueryBuilder's query from the helper.
				String oldQueryString = spatialQueryDef.getQuery();
  				SpatialQueryDef qbQueryDef = queryBuilder.queryInRectangle(
					map, layer, spatialQueryDef,
					themeColumnNames, qParams, expandedRect);
				// temporarily set DBTableDescHelper's querystring with that of QueryBuilder
				desc.setQueryString(qbQueryDef.getQuery());

				LayerXMLHandler handler = MapCommonElements.getLayerXMLHandler(layer);
				// The handler builds the query element from whatever query string the helper holds
				// at this moment, which is why the QueryBuilder query is set just before and the
				// old one restored just after.
				Element e = handler.createQueryElement(desc);
				// Now, restore the original querystring
				desc.setQueryString(oldQueryString);
				MapLayerElem.addContent(e);
			}

			// The connection is written for every query layer, whether or not it has a
			// QueryBuilder.
			MapLayerElem.addContent(MapCommonElements.createConnection(layer));
		}
		else
		{
			MapLayerElem.addContent(MapCommonElements.createQuery(layer));
			MapLayerElem.addContent(MapCommonElements.createConnection(layer));
		}
			
		if (MapLayerElem != null) {
			// Uses the zoom-filtered overloads, so only themes that apply at the map's current
			// zoom are sent.
			MapLayerElem.addContent(createFeatureGeometry(layer, map.getZoom()));
			if (layer.isAutoLabel()) {
				// Labels are added only while auto-label is on; createScaledTextLabels itself
				// returns null when it has nothing to write.
				MapLayerElem.addContent(createScaledTextLabels(layer, layer.getTableInfo(),maxBlockSize, layer.getLabelProperties(), map.getZoom()));
			}
		}
			
		return MapLayerElem; 
		}	

	public static final Element createNamedLayer(String url, String path, String name)
	throws Exception
		{
		return new Element("NamedMapLayer").addContent(
			MapCommonElements.createNamedResource(url, path, name));
		}

	public static final Element createNamedLayer(Context ctx,String name)
	throws Exception 
		{
		return new Element("NamedMapLayer").
			addContent(MapCommonElements.createNamedResource(ctx, name));
		}

	/**
	 * Builds the reference from the layer's provider URL, resource path and resource name, the
	 * three values addLayer reads back from ResourceID.
	 */
	public static final Element createNamedLayer(Layer layer)
	throws Exception
		{
		return createNamedLayer(layer.getProviderURL(),
			layer.getResourcePath(),layer.getResourceName());
		}
	
	/**
	 * Writes the base style with TypicalAction.DISCOVER, an optional style column and the
	 * complete, unfiltered theme list.
	 */
	public static final Element createFeatureGeometry(Layer layer)
	throws Exception
		{
		Element FeatGeoElem =
			new Element("FeatureStyle");

		Element FeatBaseStyleElem = MapCommonElements.createFeatureBaseStyle(TypicalAction.DISCOVER,null);
		FeatGeoElem.addContent(FeatBaseStyleElem);

		Element styleColumnElem = MapCommonElements.createFeatureStyleColumn(layer);
		if (styleColumnElem != null) FeatGeoElem.addContent(styleColumnElem);

		FeatGeoElem.addContent(createFeatureThemeList(layer));

		return FeatGeoElem; 
		}	

	public static final Element createFeatureThemeList(Layer layer)
	throws Exception
		{
		// The final true, together with the table info, is passed on unchanged; the zoom overload
		// passes false and may omit the table info.
		return MapCommonElements.createFeatureThemeList(layer.getThemeList().iterator(),layer.getTableInfo(),true);
		}


	private static final Element createTextLabels(Layer layer, TableInfo tableInfo,
		int totalLabels, LabelProperties labelProperties) throws Exception {
		// hasContent is true only while no child has been added; any child clears it, and if it is
		// still true at the end the method returns null.
		boolean hasContent = true;
		Element txtLabelElement = new Element("TextLabels");
		if (!layer.isAutoLabel()) {
			// When auto-label is off, a disabled visibility block is written; addLayer reads its
			// IsEnabled child to switch auto-label off again, and turns auto-label on when
			// TextLabels has no VisibilityConstraints.
			Element visElement = MapCommonElements.createVisibilityConstraints(false, false, null,null);
			hasContent = false;
			txtLabelElement.addContent(visElement);
		}
	
		Element baseLabelElem = null;
		if (labelProperties!=null)
			{
			// Base label properties are written with the block size from the caller, the flag true
			// and TypicalAction.USE; the helper may still return null.
			baseLabelElem = MapCommonElements.createBaseLabelProperties(layer, true, totalLabels, TypicalAction.USE);
			if (baseLabelElem != null) {
				hasContent=false;
				txtLabelElement.addContent(baseLabelElem);
			}
		}
		Element styleColumnElement = MapCommonElements.createLabelStyleColumn(layer);
		if (styleColumnElement != null) {
			hasContent = false;	
			txtLabelElement.addContent(styleColumnElement);
		}

		Element labelThemeListElement = createLabelThemeListElement(layer);
		if (labelThemeListElement != null) {
			hasContent = false;	
			txtLabelElement.addContent(labelThemeListElement);
		}

		if (hasContent) txtLabelElement = null;
		return txtLabelElement;
	}

	public static final Element createLabelThemeListElement(Layer layer) 
		throws Exception
		{
		// All label themes are written, without zoom filtering.
		return MapCommonElements.createLabelThemeList(layer.getLabelThemeList().iterator(),
			layer.getTableInfo(),true);
		}

	/**
	 *
	 * @param layer the layer to produce a queryBuilderElement
	 * @return a created QueryBuilder Element or null if none exists 
	 * @throws Exception
	 */
	public static final Element createQueryBuilder(Layer layer) throws Exception
		{
		// Returns null when the layer has no QueryBuilder or no XML handler is registered for it.
		// Otherwise the element holds the handler key and, if the handler supplies them, the
		// builder's properties; addLayer uses the key to find the handler again and rebuild the
		// builder from those properties.
		QueryBuilder queryBuilder = layer.getQueryBuilder();
		Element queryBuilderElement = null;
		
		 QueryBuilderXMLHandler queryBuilderXMLHandler = null;

		if(queryBuilder != null &&
		(queryBuilderXMLHandler = QueryBuilderXMLHandlerFactory.getQueryBuilderXMLHandler(queryBuilder)) != null)
			{
			String handlerKey = queryBuilderXMLHandler.getKey();
			Properties config = queryBuilderXMLHandler.getProperties(queryBuilder);
			queryBuilderElement = new Element("QueryBuilder");

			Element handlerKeyElement = new Element("QueryBuilderXMLHandlerKey");
			handlerKeyElement.addContent(handlerKey);
			queryBuilderElement.addContent(handlerKeyElement);

			if (config != null)
				queryBuilderElement.addContent(MapCommonElements.createPropertySet(config));
			}

		return queryBuilderElement;
		}

	private static final Element createLayerConditions(Layer layer)
		{
			Element layerCondsElement = null;
		// The element is written only for selectable layers; a non-selectable layer yields null,
		// and applyLayerConditions leaves the flag untouched when the element is absent.
		if(layer.isSelectable())
		{
			layerCondsElement = new Element("LayerConditions");
			Element isSelElem = new Element("IsSelectable");
			isSelElem.addContent("true");
			layerCondsElement.addContent(isSelElem);
		}
		return layerCondsElement;
		}

	 // this differs from the createFeatureGeometry above in that the theme list is filtered by the zoom level
	 public static final Element createFeatureGeometry(Layer layer,
	 	double zoom)
	 throws Exception
		 {
		 TableDescHelper tableDesc = layer.getTableDescHelper();
			
		 Element FeatGeoElem =
			 new Element("FeatureStyle");
			
		 Element FeatBaseStyleElem = MapCommonElements.createFeatureBaseStyle(TypicalAction.DISCOVER,null);
		 FeatGeoElem.addContent(FeatBaseStyleElem);
			
		 Element styleColumnElem = MapCommonElements.createFeatureStyleColumn(layer);
		 if (styleColumnElem != null) FeatGeoElem.addContent(styleColumnElem);
			
		 // Unlike the single-argument version, the theme list is limited to themes that apply at
		 // the given zoom.
		 FeatGeoElem.addContent(createFeatureThemeList(layer,zoom));
			
		 return FeatGeoElem; 
		}

	/**
	 * Differs from createTextLabels in two ways: it writes no disabled-visibility block, and base
	 * label properties appear only when the label zoom range admits the given zoom, measured in
	 * the layer's zoom distance units.
	 */
	private static final Element createScaledTextLabels(Layer layer, TableInfo tableInfo,
		int totalLabels, BaseLabelProperties labelProperties,double zoom) throws Exception {
		boolean hasContent = true;
		Element txtLabelElement = new Element("TextLabels");
		if (labelProperties!=null) {

			LabelVisibility vizObject = new LabelVisibility(true,
				labelProperties.isZoom(),labelProperties.getDistanceMin(),
				labelProperties.getDistanceMax());

			if (vizObject.isVisible(zoom, layer.getZoomDistanceUnits()))
				{
				Element baseLabelElem = MapCommonElements.createBaseLabelProperties(layer, false, totalLabels, TypicalAction.USE);
				hasContent=false;
				txtLabelElement.addContent(baseLabelElem);
				}
			}
		Element styleColumnElement = MapCommonElements.createLabelStyleColumn(layer);
		if (styleColumnElement != null) {
			hasContent = false;	
			txtLabelElement.addContent(styleColumnElement);
		}

		Element labelThemeListElement = createLabelThemeListElement(layer, zoom);
		if (labelThemeListElement != null) {
			hasContent = false;	
			txtLabelElement.addContent(labelThemeListElement);
		}

		if (hasContent) txtLabelElement = null;
		return txtLabelElement;
	}


	public static final Element createLabelThemeListElement(Layer layer, double zoom) throws Exception {
		Iterator labelThemes = layer.getLabelThemeList().iterator();
		// only the label themes that apply at the given zoom are passed on
		return MapCommonElements.createLabelThemeList(new ZoomFilteredThemeIterator(labelThemes,
			zoom, layer.getZoomDistanceUnits(), false), layer.getTableInfo(), false);
		}


	public static final Element createFeatureThemeList(Layer layer, double zoom)throws Exception
		{
		 Iterator inputThemeIterator = layer.getThemeList().iterator();
		 ZoomFilteredThemeIterator zoomFilteredThemeList = new ZoomFilteredThemeIterator(inputThemeIterator,
			zoom, layer.getZoomDistanceUnits(), true);
		 // Themes pass two filters: first by zoom, then by ThemeFilterIterator, which also
		 // receives the layer's selectable flag.
		 ThemeFilterIterator themeIter = new ThemeFilterIterator(zoomFilteredThemeList, layer.isSelectable(), true);
		
		 List sourceList = new ArrayList(INITIAL_LIST_SIZE);
		
		 // All themes are drawn through the filter into a list before needsPrimaryKey is asked.
		 while(themeIter.hasNext())
			sourceList.add(themeIter.next());
				
		 TableInfo primaryKeyInfo = null;
		 // Primary key information is passed on only when the filter reports that it is needed;
		 // otherwise null is used.
		 if(themeIter.needsPrimaryKey())
			{				
			primaryKeyInfo = layer.getTableInfo();
			}
			
		 return MapCommonElements.createFeatureThemeList(sourceList.iterator(), primaryKeyInfo, false);
		}

	public static final Element createApplicationData(Layer layer)throws Exception
		{
		Properties appDataProps = layer.getApplicationProperties();
		Element applicationDataElement = null;
		// A layer without application properties yields null, and no ApplicationData child is
		// written.
		if(appDataProps != null)
			{
			applicationDataElement = MapCommonElements.createApplicationData(appDataProps);
			}
		return applicationDataElement;
		}

	/**
	 * An index of -1 appends the layer through LayersFacade.add; any other index inserts it at
	 * that position. namedLayer is passed on to both calls.
	 */
	public static final Layer addLayer(Layers layers,Element layerElement, int index, boolean namedLayer)
		throws Exception
		{
		Layer layer = null;
		DataProviderRef dpRef = null;
		DataProviderHelper dpHelper = null;
		TableDescHelper tdHelper = null;

		// if a NamedMapLayer element has a ResourceID element, we resolve here,
		// passing on the resource name
		String url = null;
		String path = null;
		String resName = null;
		Element namedMapLayerElem = layerElement.getChild("NamedMapLayer");
		// URL, path and resource name are read before layerElement is replaced by the resolved
		// definition, because the resolved element does not carry them and they are needed at the
		// end.
		if (namedMapLayerElem != null) {
			Element resourceElement = namedMapLayerElem.getChild("ResourceID");
			url = resourceElement.getChildText("ProviderURL");
			path = resourceElement.getChildText("ResourcePath");
			resName = resourceElement.getChildText("ResourceName");
			layerElement = AttTypeNames.resolveNamedResource(resourceElement);
		}

		String layerName = layerElement.getAttributeValue("Name");

		// A layer counts as an annotation layer exactly when it has an AnnLayer child; all other
		// layers go through the Connection handler.
		boolean isAnnotation = layerElement.getChild("AnnLayer") != null;
		if (!isAnnotation)
			{
			Element connElem = layerElement.getChild("Connection");

			// The protocol of the Connection element selects the handler, which builds both the
			// data provider helper and the table description helper; the helper and the connection
			// element then give the provider reference.
			LayerXMLHandler handler = LayerXMLHandlerFactory.getLayerXMLHandler(LayerXMLHandlerImpl.getProtocol(connElem));
			dpHelper = handler.createDataProviderHelper(connElem);
			tdHelper = handler.createTableDescHelper(layerElement);
			dpRef = LayerXMLHandlerImpl.createDpRef(dpHelper, connElem);
			if (index == -1)
				layer = LayersFacade.add(layers,dpRef,tdHelper,layerName,namedLayer);
			else
				layer = new LayersFacade(layers).insert(dpRef, tdHelper, index, layerName,namedLayer);

			// restore the QueryBuilder, if one was saved
			Element queryBuilder = layerElement.getChild("QueryBuilder");
			if (queryBuilder != null) 
				{
				String builderKey = queryBuilder.getChildText("QueryBuilderXMLHandlerKey");
				Properties config = null;
				Element propertySet = queryBuilder.getChild("PropertySet");
				if (propertySet != null) config = AttTypeNames.getProperties(propertySet);
				QueryBuilderXMLHandler qbHandler = QueryBuilderXMLHandlerFactory.getQueryBuilderXMLHandler(builderKey);
				// A saved builder whose key has no registered handler stops the load with a
				// runtime exception. Properties stay null when no PropertySet was saved.
				if (qbHandler == null)
					{
					throw new MapXtremeRuntimeException("Cannot restore QueryBuilder saved in map definition file for layer name: " + layerName + 
						"\nThe mapping of key " + builderKey + " to a QueryBuilderXMLhandler must be provided in file querybuilderxmlhandlers.xml");
					}
				QueryBuilder builder = qbHandler.createQueryBuilder(config);
				layer.setQueryBuilder(builder);
				}
			}
		else 
			{
			Element annCollection = layerElement.getChild("AnnLayer").getChild(
				"AnnFeatureSet");
			// create query and DP helper
			TableInfoImpl ti = AnnotationFeatureReader.createTableInfo(annCollection);
			// Annotation layers get a local data provider built from the table info read out of
			// AnnFeatureSet.
			AnnotationDataProviderHelper annotationDpHelper = new AnnotationDataProviderHelper(ti);
			dpRef = new LocalDataProviderRef(annotationDpHelper);
			tdHelper = new AnnotationTableDescHelper(layerName);
			if (index == -1)
				layer=LayersFacade.add(layers, dpRef,tdHelper,layerName,namedLayer);
			else
				layer = new LayersFacade(layers).insert(dpRef, tdHelper, index, layerName,namedLayer);

			// set features
			Iterator iter = annCollection.getChildren("AnnFeature").iterator();
			Element tiCoordSysElem = annCollection.getChild("CoordinateReferenceSystem");
			// Features are parsed only when the feature set carries a CoordinateReferenceSystem;
			// without it the layer is added with no features.
			if (tiCoordSysElem != null)
				{
				// parser expects coordsys so get it
				CoordSys tiCoordSys = CoordSysXMLCreator.createCoordSys(tiCoordSysElem);

				// get column types and names
				Element attTypeAndNameElem = annCollection.getChild("AttNameTypedTuple");
				ColumnTypeReader colTypeRdr = new ColumnTypeReader(attTypeAndNameElem);
				String[] colNames = colTypeRdr.getColumnNames();
				int[] colTypes = colTypeRdr.getColumnTypes();

				// get primary key
				Element keyElem = annCollection.getChild("KeyColumns");
				// Primary key columns are turned into indices by matching them against the column
				// names read above; each feature is then read with these types and indices.
				int[] pkIndices = AttTypeNames.getPrimaryKeyIndices(keyElem,colNames);

				// parse it
				while (iter.hasNext())
					{
					layer.addFeature(AnnotationFeatureReader.createAnnotationFeature((Element)iter.next(),tiCoordSys,colTypes,pkIndices));
					}
				}
			}

		// Visibility and selectability are applied only after the layer exists in the collection;
		// each step does nothing when its element is absent.
		applyVisibilityConstraints(layer,layerElement.getChild("VisibilityConstraints"));

		applyLayerConditions(layer, layerElement.getChild("LayerConditions"));

		// apply theme list
		Element themeListElem = null;
		Element featStyleElem = layerElement.getChild("FeatureStyle");
		if (featStyleElem != null)
			{
			themeListElem = featStyleElem.getChild("FeatureThemeList");
			}
		// The theme list element is passed even when it is null, which happens when there is no
		// FeatureStyle.
		LayersFacade.setThemeListElement(layer,themeListElem);
			
		// text labels
		Element txtLabelsElem = layerElement.getChild("TextLabels");
		if (txtLabelsElem != null)
			{
			LayersFacade.setLabelThemeListElement(layer, txtLabelsElem);
			Element visConsElem = 
				txtLabelsElem.getChild("VisibilityConstraints");
			if (visConsElem!=null)
				{
				// <IsEnabled> element
				String isEnabled = visConsElem.getChildText("IsEnabled");
				// Auto-label becomes true only for the exact text "true". A layer without
				// TextLabels keeps its auto-label setting unchanged.
				layer.setAutoLabel(isEnabled.equals("true"));
				}
			else
				{
				layer.setAutoLabel(true);
				}

			Element baseLabelPropertiesElem = txtLabelsElem.getChild("BaseLabelProperties");
			if (baseLabelPropertiesElem != null) 
				{
				layer.setLabelProperties(
					LabelThemeXmlParser.createBaseLabelProperties(baseLabelPropertiesElem));
				}
			}

            	Element appPropElem = layerElement.getChild("ApplicationData");
            	if (appPropElem != null)
			{
			Properties appProperties = AttTypeNames.getApplicationDataProperties(appPropElem);
			layer.setApplicationProperties(appProperties);
			}

		// url is non-null only when the element was a named reference. The layer then records its
		// resource identity and keeps an inline serialization of itself, made with
		// persistIfNamedLayer false so the definition is written in full rather than as a
		// reference.
		if (url != null) 
			{
			layer.setProviderURL(url);
			layer.setResourceName(resName);
			layer.setResourcePath(path);
			layer.setOriginalElementString(
				XMLUtils.outputString(
					MapLayerXmlCodec.createMapPersistenceLayer(layer,
					-1,
					1,
					false)));
			}

		return layer;
		}

	public static final Layer addLayer(Layers layers,Element layerElement)
	throws Exception
		{
		// Appends the layer at the end and marks it as not named.
		return MapLayerXmlCodec.addLayer(layers,layerElement, -1,false);
		}

	private static final void applyVisibilityConstraints(Layer layer,
		Element visCons)
		{
		// Visibility and zoom awareness are always set when the element exists; the minimum and
		// maximum zoom are set only when present, each with its own linear unit.
		if (visCons == null) return;
		LabelVisibility vizObject = AttTypeNames.getVisibilityInfo(visCons);

		layer.setVisible(vizObject.isEnabled());
		layer.setZoomLayer(vizObject.isZoomAware());
		
		Distance zoomMin = vizObject.getZoomMin();
		if (zoomMin!=null)
			layer.setZoomMin(((MeasuredQuantity)zoomMin).getScalarValue(),
				zoomMin.getLinearUnit());
			
		Distance zoomMax = vizObject.getZoomMax();
		if (zoomMax != null)
			{
			layer.setZoomMax(((MeasuredQuantity)zoomMax).getScalarValue(),
				zoomMax.getLinearUnit());
			}
		}

	private static final void applyLayerConditions(Layer layer, Element layerConds)
		{
		if(layerConds != null)
			{

			// Any text other than "true" clears the flag; a missing IsSelectable child leaves the
			// layer's setting as it was.
			String selectable = layerConds.getChildText("IsSelectable");
			if(selectable != null)
				layer.setSelectable(selectable.equals("true"));
			}
		}

	public static final String getPropertyValue(Element propertySet, String name) throws Exception
		{
		// Scans the children in order and returns the Value attribute of the first one whose
		// trimmed Name equals name; for example, Name=" host " matches "host". The loop ends as
		// soon as a value is found; a match with no Value attribute leaves it null, so scanning
		// goes on.
		if (propertySet == null) return null;

		String propertyValue = null;
		ListIterator nodeList = propertySet.getChildren().listIterator();
		while (nodeList.hasNext()&&(propertyValue==null))
			{
			Element propertyElement = (Element)nodeList.next();
			if (name.equals(propertyElement.getAttributeValue(
				"Name").trim()))
				{
				propertyValue = propertyElement.getAttributeValue(
					"Value");
				}
			}

		return propertyValue;
		}

	}
