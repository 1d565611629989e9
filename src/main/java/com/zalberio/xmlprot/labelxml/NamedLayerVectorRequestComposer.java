/*
 * Builds vector search requests for a layer that is stored as a named resource and reached by a
 * directory lookup rather than held as an object. The static factories build an attribute or
 * spatial condition and call create, which opens an initial context for the provider URL, looks up
 * the layer name, reads the resource's XML element, and takes its Connection child to pick a
 * LayerXMLHandler through DataSourceFactory. create also builds a table description helper from
 * the whole layer element and copies the optional FeatureStyle child. The composer stores the
 * provider URL and layer name, and its createMapVectorRequestLayer uses them to rebuild the Layer
 * child of the emitted request.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceContextFactory;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;

import java.util.List;

import javax.naming.Context;

import org.jdom.Element;

/** This is a public factory to create vector requests from named layer resources.
 *
 */
public class NamedLayerVectorRequestComposer extends VectorRequestComposer{

	/**
	 * Used twice: create opens the naming context with it, and createMapVectorRequestLayer writes
	 * it into the named Layer element; only the constructor sets it.
	 */
	private String m_providerUrl = null;
	
	/**
	 * The lookup key in create and the layer name written into the request's Layer element.
	 */
	private String m_layerName = null;
    
    // the common constructor that performs the core of the work
    protected NamedLayerVectorRequestComposer( LayerXMLHandler handler_, 
    										   Element connElement_,
    										   Element attributeCondition_, 
    										   Element spatialCondition_, 
    										   Element styleElement,
    										   TableDescHelper tableDescHelper , 
    										   List theLabelAttributes, 
    										   CoordSys coordSys_, 
    										   QueryParams queryParams_,
    										   String providerUrl_,
    										   String layerName_) throws Exception
    {
        // The last argument is false, as in the Layer-based factory; the two fields are assigned
        // only after the superclass constructor has finished.
        super(handler_, connElement_, attributeCondition_, spatialCondition_, styleElement, tableDescHelper, theLabelAttributes, coordSys_, queryParams_, false);
        m_providerUrl = providerUrl_;
        m_layerName = layerName_;
    }

    private static final VectorRequestComposer create( String providerUrl, 
                                                       String layerName,
                                                       Element attributeCondition_, 
                                                       Element spatialCondition_, 
                                                       List    theLabelAttributes, 
                                                       CoordSys coordSys_, 
                                                       QueryParams queryParams_ ) throws Exception
    {
        // A fresh initial context is created on every factory call, so each request does its own
        // lookup with nothing cached.
        Context ctx = NamedResourceContextFactory.createInitialContext(providerUrl);
        // Under standard javax.naming, lookup throws a NamingException if the name cannot be
        // resolved, and the cast fails with ClassCastException if the bound object is not a
        // NamedResource.
        NamedResource res = (NamedResource) ctx.lookup(layerName);
        Element layerElement = res.getElement();
        // In JDOM, getChild returns null when there is no Connection child, and that null then
        // goes straight to DataSourceFactory.getHandler.
        Element connElement = layerElement.getChild("Connection");
        LayerXMLHandler handler = DataSourceFactory.getHandler(connElement);
        // The helper is built from the whole layer element and not from the connection element
        // alone.
        TableDescHelper tableDescHelper = handler.createTableDescHelper(layerElement);
        // FeatureStyle is optional; when it is missing, a null style element is passed to the
        // constructor.
        Element styleElement = layerElement.getChild("FeatureStyle");
        if (styleElement != null)
        {
        	// A JDOM clone is a deep copy with no parent, so it can be attached to another
        	// element, and changes to it do not alter the element held by the looked-up resource.
        	styleElement = (Element) styleElement.clone();
        }

        // The provider URL and layer name are kept together with the parsed parts so the request
        // layer can later be rebuilt by name.
        return new  NamedLayerVectorRequestComposer(handler,
                                          			connElement, 
                                          			attributeCondition_, 
                                          			spatialCondition_, 
                                          			styleElement,
                                          			tableDescHelper,
                                          			theLabelAttributes,
                                          			coordSys_,
                                          			queryParams_,
                                          			providerUrl,
                                          			layerName);
                                          						
    }

    /**
     * create the MvrL element
     *
     * @return the MvrL element
     */
    protected Element createMapVectorRequestLayer() throws Exception
    {
        // Children are added in a fixed order: the Layer element first, then the filter, then the
        // style; the filter and the style are added only when they exist.
        Element mvrlayer = new Element("MapVectorRequestLayer");

        // create a Layer element
        Element layerElement = MapLayerXmlCodec.createNamedLayer(m_providerUrl, null, m_layerName);
        // The Layer child is rebuilt from the stored provider URL and layer name, with null as the
        // middle argument; the layer element read in create is not stored, so it is never embedded
        // here.
        mvrlayer.addContent(layerElement);

        // create a ConditionExpression element
        if( getFilterElement() != null )
            mvrlayer.addContent( getFilterElement());

        // add a style element only if there is one
        Element style = createStyleElement();
        // createStyleElement may return null, for example when no style is available; with neither
        // a filter nor a style, the request layer holds only the Layer child.
        if( style != null )
            mvrlayer.addContent(style);

        // The caller owns the returned element; a new one is built on each call.
        return mvrlayer;
    }

    /**
     * Both conditions are passed as null, so the request carries no filter input from this
     * factory.
     */
    public static final VectorRequestComposer createSearchAll( String providerUrl,
                                                               String layerName,
                                                               List theAttributes,
                                                               CoordSys coordSys,
                                                               QueryParams qp ) throws Exception
    {
        // The provider URL and layer name go first, so create can resolve the resource before it
        // uses any condition.
        return create(providerUrl, layerName, null, null, theAttributes, coordSys, qp );
    }

    public static final VectorRequestComposer createSearchInRectangle( String providerUrl,
    																   String layerName,
                                                                       List theLabelAttributes,
                                                                       DoubleRect rect_,
                                                                       CoordSys coordSys_,
                                                                       QueryParams queryParams_ ) throws Exception
    {
        // The rectangle condition is built before any lookup happens, so a failing lookup in
        // create is reported only after this element has been made.
        Element spatialCondition = VectorRequestComposer.createBoxCondition(rect_, coordSys_);
        return create( providerUrl, layerName, null, spatialCondition,  theLabelAttributes, 
                       coordSys_, queryParams_ );
    }

    public static final VectorRequestComposer createSearchInRadius( String providerUrl,
    															    String layerName,
                                                                    List selectAttributes_,
                                                                    DoublePoint centre_,
                                                                    double radius_,
                                                                    Unit radiusUnit_,
                                                                    CoordSys coordSys_,
                                                                    QueryParams queryParams_ ) throws Exception
    {
        // The centre, radius, unit and coordinate system combine into one spatial condition
        // element.
        Element spatialCondition = VectorRequestComposer.createRadiusCondition( centre_, 
                                                                radius_, 
                                                                radiusUnit_, 
                                                                coordSys_);
        
        // No attribute condition is built here; the spatial condition is the only filter input.
        return create(providerUrl, layerName, null, spatialCondition, selectAttributes_, coordSys_, queryParams_);
    }

    public static final VectorRequestComposer createSearchInRegion( String providerUrl,
    																String layerName,
                                                                    List selectAttributes_,
                                                                    VectorGeometry searchRegion_,
                                                                    CoordSys coordSys_,
                                                                    QueryParams queryParams_  ) throws Exception
    {
        // The region condition is built from the geometry alone; the coordinate system goes to
        // create separately.
        Element spatialCondition = createRegionCondition(searchRegion_);
        return create(providerUrl, layerName, null, spatialCondition, selectAttributes_, coordSys_, queryParams_);
    }

    public static final VectorRequestComposer createSearchByAttribute( String providerUrl,
    																   String layerName,
                                                                       List theLabelAttributes,
                                                                       String sqlExpr_,
                                                                       Attribute attr,
                                                                       CoordSys coordSys_,
                                                                       QueryParams queryParams_ ) throws Exception
    {
        // The attribute and the SQL expression become the attribute condition; the spatial
        // condition stays null.
        Element attributeCondition = MapCommonElements.createAttributeConditionElt(attr, sqlExpr_);
        return create( providerUrl, layerName, attributeCondition, null, theLabelAttributes, coordSys_, queryParams_ );
    }
    
    public static final VectorRequestComposer createSearchByAttributes( String providerUrl,
																		String layerName,
		                                                                List theLabelAttributes,
		                                                                List names,
		                                                                List operators,
		                                                                List values,
		                                                                CoordSys coordSys_,
		                                                                QueryParams queryParams_ ) throws Exception
	{
		// The names, operators and values lists are passed in that order to build one attribute
		// condition; the spatial condition stays null.
		Element attributeCondition = MapCommonElements.createAttributeTupleConditionElt( names, operators, values);
		return create( providerUrl, layerName, attributeCondition, null, theLabelAttributes, coordSys_, queryParams_ );
	}
}
