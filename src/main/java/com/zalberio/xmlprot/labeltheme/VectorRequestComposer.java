/*
 * Builds a RequestEnvelope element that asks for vector features from one layer in a mapVector
 * request. Every static factory except createSearchAll turns one kind of search into a filter
 * element. The factories then pass it to the constructor, which stores it with the query element,
 * connection, style, table helper, attribute names, coordinate system and query parameters. build
 * adds the coordinate system, the request layer and the response constraints. While the layer is
 * built, primary key columns may be removed from the attribute names and primary key output turned
 * on, and this happens before the required columns are read from the same query parameters, so
 * that order matters.
 */
package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.util.GeometryUtils;
import com.zalberio.dp.util.msf.FeatureSetWriter;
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

public class VectorRequestComposer extends JDOMComposer
{
   /**
    * Shared by all instances. getDocType hands out clones so the static instance is not shared
    * with callers.
    */
   private final static DocType requestDocType = new DocType("RequestEnvelope",
      ProtocolRequestType.mapVector.getCurrentDTD());
   
   private LayerXMLHandler layerHandler = null;
   private Element queryElement = null;
   /**
    * The connection element as passed in. createMapVectorRequestLayer strips its remote URL and
    * attaches this same element to the request.
    */
   private Element dataElement = null;
   /**
    * A clone made in the constructor, before dataElement is changed.
    */
   private Element dataElementCopy = null;
   private Element filterElement = null;
   private Element styleElement = null;
   private TableDescHelper tableHelper = null;
   private TableInfo tableInfo = null;
   /**
    * This is the caller's list, not a copy. removePrimaryKeysFromAttNames removes entries from it
    * in place.
    */
   private List attNames = null;
   private CoordSys coordSys = null;
   private QueryParams queryParams = null;
   /**
    * Selects MSF or GML in createDataFormat. Every factory passes true.
    */
   private boolean useMsfFormat = false;
   
   VectorRequestComposer()
   {
   }
   
   /**
    * queryElement is only created when layerHandler is non-null. createMapVectorRequestLayer reads
    * it without a null check, so building a request needs a layer handler.
    */
   protected VectorRequestComposer(
         final LayerXMLHandler layerHandler,
         final Element connection,
         final Element attributeFilter,
         final Element spatialFilter,
         final Element style,
         final TableDescHelper tableHelper,
         final List attNames,
         final CoordSys coordSys,
         final QueryParams queryParams,
         final boolean useMsfFormat)
         
   throws Exception
   {
      this.layerHandler = layerHandler;
      
      if(this.layerHandler != null) {
         queryElement = this.layerHandler.createQueryElement(tableHelper);
      }
      
      this.dataElement = connection;
      
      if(connection != null) {
         this.dataElementCopy = (Element)this.dataElement.clone();
      }
      this.styleElement = style;
      this.tableHelper = tableHelper;
      this.attNames = attNames;
      this.coordSys = coordSys;
      this.queryParams = queryParams;
      this.useMsfFormat = useMsfFormat;

      // Null parameters fall back to the shared default, which removePrimaryKeysFromAttNames
      // copies before it turns primary keys on.
      this.queryParams = this.queryParams == null ?
            QueryParams.m_defaultQP : this.queryParams;
      
      // An attribute filter wins. A spatial geometry is wrapped in a spatial condition only when
      // no attribute filter is given, and no factory passes both. The wrapper reads tableHelper
      // and queryParams, so those assignments must come first.
      if(attributeFilter == null && spatialFilter != null) {
         this.filterElement = this.createSpatialCondition(spatialFilter);
      }
      else {
         this.filterElement = attributeFilter;
      }
   }
   
   /**
    * Returns the filter element.
    * 
    * @return JDOM Element
    */
   
   protected Element getFilterElement()
   {
      return this.filterElement;
   }
   
   //---------------------------------------------------------------------------
   // 
   // Static Factory Methods
   //
   //---------------------------------------------------------------------------

   static public final VectorRequestComposer createSearchAll(
         final LayerXMLHandler layerHandler,
         final Element source,
         final Element styleElement,
         final TableDescHelper table,
         final List attNames,
         final CoordSys targetCS,
         final QueryParams queryParams)
         
   throws Exception
   {
      // With both filters null, filterElement stays null and the request layer carries no filter.
      return new VectorRequestComposer(layerHandler, source, null, null,
            styleElement, table, attNames, targetCS, queryParams, true);
   }

   static public final VectorRequestComposer createSearchInRectangle(
         final LayerXMLHandler layerHandler, 
         final Element source,
         final Element styleElement,
         final TableDescHelper table,
         final List attNames,
         final DoubleRect searchRect,
         final CoordSys searchRectCS,
         final QueryParams queryParams)
         
         throws Exception
   {
      // The rectangle's coordinate system serves both for the box filter and as the results
      // coordinate system.
      return new VectorRequestComposer(layerHandler, source, null,
          createBoxFilter(searchRect, searchRectCS), styleElement, 
          table, attNames, searchRectCS, queryParams, true);
   }

   static public final VectorRequestComposer createSearchInRadius(
      final LayerXMLHandler layerHandler, 
      final Element source,
      final Element styleElement,
      final TableDescHelper table,
      final List attNames,
      final DoublePoint searchPoint,
      final double searchRadius,
      final Unit searchRadiusUnit,
      final CoordSys searchRadiusCS,
      final QueryParams queryParams)
         
      throws Exception
   {
      // The circle is turned into a region polygon first, so it is sent as the same kind of filter
      // as createSearchInRegion.
      return new VectorRequestComposer(layerHandler, source, null,
            createCircleFilter(searchPoint, searchRadius, searchRadiusUnit,
               searchRadiusCS), styleElement, table, attNames, searchRadiusCS,
            queryParams, true);
   }

   static public final VectorRequestComposer createSearchInRegion(
      final LayerXMLHandler layerHandler, 
      final Element source,
      final Element styleElement,
      final TableDescHelper table, 
      final List attNames,
      final VectorGeometry searchRegion,
      final CoordSys searchRegionCS,
      final QueryParams queryParams)
            
   throws Exception
   {
      return new VectorRequestComposer(layerHandler, source, null,
          createRegionFilter(searchRegion), styleElement, table, attNames,
          searchRegionCS, queryParams, true);
   }
   
   static public final VectorRequestComposer createSearchAtPoint(
      final LayerXMLHandler layerHandler, 
      final Element source,
      final Element styleElement,
      final TableDescHelper table,
      final List attNames,
      final CoordSys searchCS,
      final DoublePoint point,
      final CoordSys pointCS,
      final QueryParams queryParams)
         
   throws Exception
   {
      // The point geometry is built in searchCS, while results are requested in pointCS.
      return new VectorRequestComposer(layerHandler, source, null,
         createPointFilter(point, searchCS), styleElement, table, attNames,
         pointCS, queryParams, true);
   }
   
   static public final VectorRequestComposer createSearchByAttribute(
      final LayerXMLHandler layerHandler, 
      final Element source,
      final Element styleElement,
      final TableDescHelper table,
      final List attNames,
      final String operator,
      final Attribute att,
      final CoordSys resultsCS,
      final QueryParams queryParams)
         
         throws Exception
   {
      // The single attribute comparison becomes the attribute filter, so no spatial filter is
      // built.
      return new VectorRequestComposer(layerHandler, source, 
         MapCommonElements.createAttributeConditionElt(att, operator), null,
         styleElement,table, attNames, resultsCS,queryParams, true);
   }

   static public final VectorRequestComposer createSearchByAttributes(
      final LayerXMLHandler layerHandler, 
      final Element source,
      final Element styleElement,
      final TableDescHelper table, 
      final List attNames,
      final List names,
      final List operators,
      final List values,
      final CoordSys resultsCS,
      final QueryParams queryParams)
         
         throws Exception
   {
      // The names, operators and values lists are combined into one tuple condition by
      // MapCommonElements.
      return new VectorRequestComposer(layerHandler, source,
         MapCommonElements.createAttributeTupleConditionElt(names,operators,values),
         null, styleElement, table, attNames, resultsCS,queryParams, true);
   }


   static public final VectorRequestComposer createSearchByPrimaryKey(
         final LayerXMLHandler layerHandler,
         final Element source,
         final Element styleElement,
         final TableDescHelper table, 
         final List attNames,
         final PrimaryKey[] primaryKeys,
         final CoordSys resultsCS,
         final QueryParams queryParams)
         
         throws Exception
   {
      // The key values become an attribute condition, so the search matches on the key columns.
      return new VectorRequestComposer(layerHandler, source,
         MapCommonElements.createAttributeConditionElt(primaryKeys),
         null, styleElement,table, attNames, resultsCS, queryParams, true);
   }

   /**
    * Child order is MapCoordSys, then MapVectorRequestLayer, then MapVectorResponseConstraints.
    */
   public Element build() throws Exception
   {
      // Set up the MapVectorRequest:
      Element mapVectorRequest = new Element("MapVectorRequest");

      // Set the Coordinate System attribute:
      Element mapCoordSys = new Element("MapCoordSys");
      mapCoordSys.addContent(CoordSysXMLCreator.createXML(coordSys));
      mapVectorRequest.addContent(mapCoordSys);

      // Create the MapVectorRequestLayer:
      mapVectorRequest.addContent(createMapVectorRequestLayer());

      // Create the MapVectorResponseConstraints:
      mapVectorRequest.addContent(createResponseConstraints());

      // Set up and attach the RequestEnvelope:
      Element requestEnvelope = new Element("RequestEnvelope");
      requestEnvelope.addContent(mapVectorRequest);
      return requestEnvelope;
   }
   
   protected Element createMapVectorRequestLayer()
      throws Exception
   {
      Element mvrLayer = new Element("MapVectorRequestLayer");
      
      // Modifies dataElement in place before either branch below attaches it.
      LayerXMLHandlerImpl.stripOffRemoteUrl(dataElement);
      
      // A ClientQuery carries its own query, so only the query, connection and optional style are
      // sent. Filters, required columns and rendition styles are left out, and attNames is not
      // changed.
      if(queryElement.getName().equals("ClientQuery")) {
         mvrLayer.addContent(queryElement);
         mvrLayer.addContent(dataElement);
         
         if(styleElement != null)
            mvrLayer.addContent(styleElement);
         
         return mvrLayer;
      }
      
      // Primary key columns are requested separately from the attribute names
      this.removePrimaryKeyAttNames();
      
       // Set up and attach the Query:
      mvrLayer.addContent(queryElement);
      
      if(filterElement != null) {
         mvrLayer.addContent(filterElement);
      }
      
      Element required_cols = this.createRequiredColumns();
      
      if(required_cols != null) {
         mvrLayer.addContent(required_cols);
      }
      
      mvrLayer.addContent(dataElement);
      
      // This reads this.queryParams after the primary key step, which may have replaced it with a
      // copy.
      if(this.queryParams.getRendition()) {
         mvrLayer.addContent(createFeatureStyle());
      }
      
      if(this.queryParams.getLabelRendition()) {
         mvrLayer.addContent(createLabelStyle());
      }
      
      return mvrLayer;
   }
   
   /**
    * Returns a clone, so a caller that changes the result does not change the shared instance.
    */
   public DocType getDocType()
   {
      return (DocType)requestDocType.clone();
   }
   
   /**
    * Query flags become attributes, and primary key and attribute names become AttName children.
    * Example: geometry, rendition and primary key on, key columns {ID}, attNames [NAME] gives
    * FeatureGeometry="true", FeatureStyle="true", then AttName ID and AttName NAME.
    */
   protected Element createRequiredColumns()
   throws Exception
   {
      Element requiredColumns = new Element("RequiredColumns");
      
      if(queryParams.getGeometry())
         requiredColumns.setAttribute("FeatureGeometry", "true");
      
      if(queryParams.getRendition())
         requiredColumns.setAttribute("FeatureStyle", "true");
      
      if(queryParams.getPrimaryKey()) {
         if(this.tableHelper.getPrimaryKeyColumns() != null) {
            // Request the primary key columns explicitly by name
            String[] pks = this.tableHelper.getPrimaryKeyColumns();
            
            for(int pkc = 0; pkc < pks.length; ++ pkc) {
               requiredColumns.addContent(
                     new Element("AttName").addContent(pks[pkc]));
            }
         }
         else {
            // When the table helper reports no key columns, this placeholder name is sent in their
            // place.
            requiredColumns.addContent(new Element("AttName")
                  .addContent("DISCOVER_PRIM_KEY_COL"));
         }
      }
      
      if(queryParams.getLabelPoint())
         requiredColumns.setAttribute("LabelGeometry","true");
      
      if(queryParams.getRaster())
         requiredColumns.setAttribute("Raster","true");
      
      if(queryParams.getLabelRendition())
         requiredColumns.setAttribute("LabelStyle","true");
      
      // A null or empty attNames list returns only the flags and any key columns.
      if(this.attNames == null || this.attNames.size() <= 0)
         return requiredColumns;
      
      for(int inx = 0; inx < this.attNames.size(); ++ inx) {
         requiredColumns.addContent(MapCommonElements.createAttName(
            (String)this.attNames.get(inx)));
      }
      
      return requiredColumns;
   }
   
   private Element createResponseConstraints()
   {
      Element constraints =
         new Element("MapVectorResponseConstraints");
      constraints.addContent(createDataFormat());
      return constraints;
   }
   
   private Element createDataFormat()
   {
      Element format = new Element("VectorDataFormat");
      format.setText(useMsfFormat ? "MSF" : "GML");
      // The Version attribute comes from the writer that matches the chosen format.
      format.setAttribute("Version",
            String.valueOf(useMsfFormat ? FeatureSetWriter.getCurrentVersion() :
               GmlWriter.getCurrentVersion()));
      format.setAttribute("Compression", "discover");
      return format;
   }
   
   private Element createFeatureStyle()
   throws Exception
   {
      // A caller-supplied style is used as it is. Otherwise a FeatureStyle is built from the
      // table's style column.
      Element fsElement = this.styleElement;
      
      if(fsElement == null) {
         fsElement = new Element("FeatureStyle");
         fsElement.addContent(MapCommonElements.createFeatureStyleColumn(this.tableHelper));
      }
      
      return fsElement;
   }
   
   private Element createLabelStyle()
   throws Exception
   {
      Element textLabels = new Element("TextLabels");
      textLabels.addContent(MapCommonElements.createLabelStyleColumn(
            this.tableHelper));
      return textLabels;
   }

   
   private void removePrimaryKeyAttNames()
   throws Exception
   {
      // Only database table helpers are handled, so other helpers leave attNames unchanged.
      if(this.tableHelper instanceof DBTableDescHelper) {
         this.removePrimaryKeysFromAttNames((DBTableDescHelper)
               this.tableHelper);
      }
   }
   
   private void removePrimaryKeysFromAttNames(final DBTableDescHelper helper)
   throws Exception
   
   {
      // The key list is built before the attNames null check, so the helper is queried even when
      // there is nothing to remove.
      ArrayList pks =
         StringUtil.toArrayList(helper.getPrimaryKeyColumns());
      
      if(this.attNames == null) {
         return;
      }
      
      boolean rebuild_qp = false;

      // Walking backwards keeps the later indexes valid after a removal. Example: attNames [ID,
      // NAME] with key ID: index 1 stays, index 0 is removed, which leaves [NAME] and sets
      // rebuild_qp.
      for(int inx = this.attNames.size() - 1; inx>= 0; -- inx) {
         if(pks.contains((String)this.attNames.get(inx))) {
            this.attNames.remove(inx);
            rebuild_qp = true;
         }
      }
      
      // When a key column was asked for by name, primary key output is turned on so the column
      // still comes back. The shared default QueryParams is copied first, not changed.
      if(rebuild_qp == true) {
         this.queryParams =
               this.queryParams == null || this.queryParams == QueryParams.m_defaultQP ?
                  new QueryParams(QueryParams.m_defaultQP) : this.queryParams;
               
         this.queryParams.setPrimaryKey(true);
      }
   }
   
   //---------------------------------------------------------------------------
   // 
   // Filter constructors
   //
   //---------------------------------------------------------------------------
   
   protected final static Element createPointFilter(
         final DoublePoint pointCoords,
         final CoordSys coordSys)
         
         throws Exception
   {
      return GeometryXmlCreator.createPoint(pointCoords, null, coordSys);
   }
   
   protected final static Element createBoxFilter(
         final DoubleRect rectCoords,
         final CoordSys coordSys)
   {
      return GeometryXmlCreator.createBox(rectCoords, null, coordSys);
   }

   protected final static Element createCircleFilter(
         final DoublePoint pointCoords, 
         final double radius,
         final Unit radiusUnits,
         final CoordSys pointCoordinateSystem)
         
         throws Exception
   {
      return createRegionFilter((VectorGeometry)  
            GeometryUtils.CreateCircularRegion(pointCoordinateSystem, pointCoords, radius,
            radiusUnits));
   }
      
   protected final static Element createRegionFilter(
         final VectorGeometry pointRegion)
         
         throws Exception
   {
      // A geometry with one point list becomes a Polygon and one with several becomes a
      // MultiPolygon. Both are built with null coordinate system arguments.
      return (pointRegion.getPointListCount() == 1 ?
            GeometryXmlCreator.createPolygon(pointRegion, null,null) :
            GeometryXmlCreator.createMultiPolygon(pointRegion,null,null));
   }
   
   /**
    * Pairs the filter geometry with the table's spatial column and the current query parameters.
    */
   private Element createSpatialCondition(final Element condition)
   {
      return MapCommonElements.createSpatialConditionElt(this.tableHelper
         .getSpatialColumn(), this.queryParams, condition);
   }
}
