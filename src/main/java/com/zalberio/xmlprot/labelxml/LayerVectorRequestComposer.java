/*
 * Builds vector search requests for an in-memory Layer through static factories that differ only
 * in which condition element they build. Each factory makes at most one condition, either
 * attribute or spatial, passes null for the other, and hands both to the private create. create
 * gets a LayerXMLHandler for the layer from MapCommonElements, has that handler produce the
 * connection element, takes the feature geometry from MapLayerXmlCodec as the style, and adds the
 * layer's table description helper. From these it builds a plain VectorRequestComposer, so callers
 * receive the base type and not this subclass.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.mapj.Layer;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;

import java.util.List;

import org.jdom.Element;

/** This is a public factory to create vector requests from Layer(s).
 *
 */
public class LayerVectorRequestComposer extends VectorRequestComposer{


    /**
     * Package-private, so code outside this package cannot create this class; the static factories
     * are the entry points.
     */
    LayerVectorRequestComposer()
    {
    }

    // the common factory method that performs the core of the work
    private static final VectorRequestComposer create( Layer ly,
                                                       Element attributeCondition_,
                                                       Element spatialCondition_,
                                                       List    theLabelAttributes,
                                                       CoordSys coordSys_,
                                                       QueryParams queryParams_ ) throws Exception
    {
        // The handler is looked up from the layer before anything else because it builds the
        // connection element passed in the next call.
        LayerXMLHandler handler = MapCommonElements.getLayerXMLHandler(ly);

        // The attribute condition comes before the spatial one in this argument list, and the last
        // argument is always false for requests built from a Layer.
        return new VectorRequestComposer(handler,
            handler.createConnectionElement(ly),
            attributeCondition_,
            spatialCondition_,
            MapLayerXmlCodec.createFeatureGeometry(ly), // our style element
            ly.getTableDescHelper(),
            theLabelAttributes,
            coordSys_,
            queryParams_,
            false );
    }

    /**
     * Neither an attribute nor a spatial condition is built, so create receives null for both.
     */
    public static final VectorRequestComposer createSearchAll( Layer ly,
                                                               List theAttributes,
                                                               CoordSys coordSys,
                                                               QueryParams qp ) throws Exception
    {
        // The attribute list is passed through unchanged as the label attributes of the request.
        return create(ly, null, null, theAttributes, coordSys, qp );
    }

    public static final VectorRequestComposer createSearchInRectangle( Layer ly,
                                                                       List theLabelAttributes,
                                                                       DoubleRect rect_,
                                                                       CoordSys coordSys_,
                                                                       QueryParams queryParams_ ) throws Exception
    {
        // The rectangle is turned into a condition element in the given coordinate system, and
        // that element becomes the spatial condition with no attribute condition.
        Element spatialCondition = VectorRequestComposer.createBoxCondition(rect_, coordSys_);
        return create( ly, null, spatialCondition,  theLabelAttributes,
                       coordSys_, queryParams_ );

    }

    public static final VectorRequestComposer createSearchInRadius( Layer ly,
                                                                    List selectAttributes_,
                                                                    DoublePoint centre_,
                                                                    double radius_,
                                                                    Unit radiusUnit_,
                                                                    CoordSys coordSys_,
                                                                    QueryParams queryParams_ ) throws Exception
    {
        // The radius, its unit, the centre and the coordinate system all go into one condition
        // element, which create receives as the spatial condition.
        Element spatialCondition = VectorRequestComposer.createRadiusCondition(centre_,
            radius_,
            radiusUnit_,
            coordSys_);

        return create(ly,null, spatialCondition, selectAttributes_, coordSys_, queryParams_);
    }

    public static final VectorRequestComposer createSearchInRegion( Layer ly,
                                                                    List selectAttributes_,
                                                                    VectorGeometry searchRegion_,
                                                                    CoordSys coordSys_,
                                                                    QueryParams queryParams_  ) throws Exception
    {
        // createRegionCondition is inherited from VectorRequestComposer; it is called without a
        // coordinate system and gets only the region geometry.
        Element spatialCondition = createRegionCondition(searchRegion_);
        return create(ly, null, spatialCondition, selectAttributes_, coordSys_, queryParams_);
    }

    public static final VectorRequestComposer createSearchByAttribute( Layer ly,
                                                                       List theLabelAttributes,
                                                                       String sqlExpr_,
                                                                       Attribute attr,
                                                                       CoordSys coordSys_,
                                                                       QueryParams queryParams_ ) throws Exception
    {
        // The attribute and the SQL expression become an attribute condition; the spatial
        // condition stays null.
        Element attributeCondition = MapCommonElements.createAttributeConditionElt(attr, sqlExpr_);
        return create( ly, attributeCondition, null, theLabelAttributes, coordSys_, queryParams_ );
    }
    
    public static final VectorRequestComposer createSearchByAttributes( Layer ly,
                                                                       List theLabelAttributes,
                                                                       List names,
                                                                       List operators,
                                                                       List values,
                                                                       CoordSys coordSys_,
                                                                       QueryParams queryParams_ ) throws Exception
    {
        // The three parallel lists of names, operators and values are passed in that order to
        // build one attribute condition; the spatial condition stays null.
        Element attributeCondition = MapCommonElements.createAttributeTupleConditionElt( names, operators, values);
        return create( ly, attributeCondition, null, theLabelAttributes, coordSys_, queryParams_ );
    }

}
