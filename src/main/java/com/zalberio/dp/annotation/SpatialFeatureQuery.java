package com.zalberio.dp.annotation;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Feature;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.GeoUtilities;

import java.util.Hashtable;

/**
 * The <B>SpatialFeatureQuery</B> filters the features of the base set by a spatial condition: a search geometry,
 * a point within a rectangle, or a rectangle. Each feature is tested on its own and returned only when it meets
 * the condition, using the search method held in {@link #searchMethod}.
 *
 * <P>This class extends the AnnotationFeatureSet.
 */
class SpatialFeatureQuery extends AnnotationFeatureSet
{
    /**
     * Kept separately from the superclass copy so getNextFeature can pass the same index array to
     * fillAttributes for every matching feature.
     */
    private int columnIndexes[] = null; 

    /**
     * The rectangle used for the search.
     */
    protected DoubleRect rect = null;

    /**
     * The geometry used for the search.
     */
    protected VectorGeometry geometry = null;

    /**
     * The point used for the search.
     */
    protected DoublePoint point = null;

    /**
     * The mode for searching the geographic data dataset.
     */
    protected int searchMethod;

    /** 
     * Stashes away parameters that run a DoubleRect query.
     * @param table the table information
     * @param renditionMappings the rendition mappings
     * @param labelRenditionMappings the label rendition mappings
     * @param params the query parameters 
     * @param cs the spatial filter coordinate system
     * @param rect the geometry rectangle
     * @param columnIndexes the column indexes of the attributes to fill
     * @throws Exception when parameters are not well formed
     */
    SpatialFeatureQuery(TableInfo table, Rendition renditionMappings, Hashtable labelRenditionMappings, QueryParams params, CoordSys cs, DoubleRect rect, int columnIndexes[]) throws Exception
    {
        super(table, renditionMappings, labelRenditionMappings, params, cs, columnIndexes);
        this.columnIndexes = columnIndexes;
        this.rect = rect;
        // With no query parameters the search method falls back to 1, the same default used when
        // the parameter list has no "SearchMethod" entry.
        searchMethod = params==null?1:params.getParamList().getInt("SearchMethod", 1);
    }

    /** 
     * Stashes away parameters that run a VectorGeometry query.
     * @param table the table information
     * @param renditionMappings the rendition mappings
     * @param labelRenditionMappings the label rendition mappings
     * @param params the query parameters 
     * @param cs the spatial filter coordinate system
     * @param geometry the geometry for the query
     * @param columnIndexes the column indexes of the attributes to fill
     * @throws Exception when parameters are not well formed
     */
    SpatialFeatureQuery(TableInfo table, Rendition renditionMappings, Hashtable labelRenditionMappings, QueryParams params, CoordSys cs, VectorGeometry geometry, int columnIndexes[]) throws Exception
    {
        super(table, renditionMappings, labelRenditionMappings, params, cs, columnIndexes);
        this.columnIndexes = columnIndexes; 
        // The search geometry is copied into coordSys, which the superclass constructor sets, so
        // it must run after super; feature geometries are put in the same system in
        // getNextFeature.
        this.geometry = new VectorGeometryImpl(geometry, coordSys);
        searchMethod = params==null?1:params.getParamList().getInt("SearchMethod", 1);
    }

    /** 
     * Stashes away parameters that run a find query.
     * @param table the table information
     * @param renditionMappings the rendition mappings
     * @param labelRenditionMappings the label rendition mappings
     * @param params the query parameters 
     * @param cs the spatial filter coordinate system
     * @param point the point for find
     * @param rect the containing rectangle for searching
     * @param columnIndexes the column indexes of the attributes to fill
     */
    SpatialFeatureQuery(TableInfo table, Rendition renditionMappings, Hashtable labelRenditionMappings, QueryParams params, CoordSys cs, DoublePoint point, DoubleRect rect, int columnIndexes[])
    {
        super(table, renditionMappings, labelRenditionMappings, params, cs, columnIndexes);
        this.columnIndexes = columnIndexes;
        this.point = point;
        this.rect = rect;
        // A point search always uses method 5, whatever the query parameters hold; the method is
        // not passed to isGeometryAtPoint anyway.
        searchMethod = 5;
    }


    /** Gets the next feature in the query.
     *  @return the next feature in the query, or <b>null</b> if no more features match
     *  @exception Exception if the query execution fails
     */
    public Feature getNextFeature() throws Exception
    {
        // Stays null when the base set is null or empty, or when no remaining feature meets the
        // condition, so the caller sees null as the end of the query.
        FeatureImpl feature = null;

        if (features != null)
        {
            // The iterator is created lazily and kept across calls, so each call resumes after the
            // last feature returned; rewind in the superclass is expected to reset it.
            if (iterator == null)
            {
                iterator = features.values().iterator();
            }

            while (iterator.hasNext())
            {
                feature = new FeatureImpl();
                currentFeature = (Feature)iterator.next();
                Geometry featureGeometry = currentFeature.getGeometry();
                GeometryImpl searchGeometry;

                // Type 1 marks a point geometry; every other type is cast to VectorGeometry, so a
                // geometry that is neither would fail the cast here.
                if (featureGeometry.getType() == Geometry.TYPE_POINT) // point geometry
                {
                    PointGeometryImpl pointGeometry = new PointGeometryImpl((PointGeometry)featureGeometry, coordSys);
                    feature.setGeometry(pointGeometry);
                    searchGeometry = pointGeometry;
                }
                else
                {
                    VectorGeometryImpl vectorGeometry = new VectorGeometryImpl((VectorGeometry)featureGeometry, coordSys);
                    feature.setGeometry(vectorGeometry);
                    searchGeometry = vectorGeometry;
                }

                boolean include = false;

                // Only one condition applies, checked in this order: a search geometry wins over a
                // point, and a point wins over a rectangle. The point search also uses rect as its
                // bounding rectangle.
                if (geometry != null)
                {
                    include = GeoUtilities.isGeometryInFeature(searchGeometry, geometry, searchMethod);
                }
                else if (point != null)
                {
                    include = GeoUtilities.isGeometryAtPoint(searchGeometry, point, rect);
                }
                else if (rect != null)
                {
                    include = GeoUtilities.isGeometryInRect(searchGeometry, rect, searchMethod);
                }

                // When no condition is set, include stays false and every feature is skipped, so
                // the query returns nothing.
                if (!include)
                {
                    feature = null;

                    continue;
                }

                // Key, attributes and renditions are copied only after the feature passes the
                // test, so rejected features cost only the geometry copy.
                feature.setPrimaryKey(currentFeature.getPrimaryKey());
                fillAttributes(feature, this.columnIndexes);
                feature.setLabelRendition(currentFeature.getLabelRendition());
                feature.setRendition(currentFeature.getRendition());
                feature.setRaster(rasterInQuery());

                return feature;
            }
        }

        return feature;
    }
}
