package com.zalberio.dp.annotation;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.graphics.Rendition;

import java.util.Hashtable;

/**
 * The <B>LookupFeatureQuery</B> selects features of the base set by one of two methods: by matching primary keys
 * or by matching the value of a search attribute.
 * <P>With primary keys, the features whose keys are given are returned in the order of the keys.
 * <P>With a search attribute, every feature whose value in the search column equals the attribute is returned.
 *  
 * <P>This class extends the AnnotationFeatureSet.
 */
class LookupFeatureQuery extends AnnotationFeatureSet
{
    /**
     * Kept separately so matchesAttribute and createFeature can use the same index array that was
     * given to the superclass.
     */
    private int columnIndexes[] = null;
    
    /**
     * The key values for lookup.
     */
    protected PrimaryKey keys[] = null;

    /**
     * The column identifier for the attribute lookup.
     */
    protected int columnIndex = -1;

    /**
     * The attribute for lookup.
     */
    protected Attribute attribute = null;


    /**
     * A dynamic position in the keys array.
     */
    private int keyPosition = -1;

    /** 
     * Stashes away parameters that run a primary key query.
     * @param table the table information
     * @param renditionMappings the rendition mappings
     * @param labelRenditionMappings the label rendition mappings
     * @param params the query parameters 
     * @param cs the spatial filter coordinate system
     * @param keys the primary keys for the selection.
     * @param columnIndexes the column indexes of the attributes to fill
     */
    LookupFeatureQuery(TableInfo table, Rendition renditionMappings, Hashtable labelRenditionMappings, QueryParams params, CoordSys cs, PrimaryKey keys[], int columnIndexes[])
    {
        super(table, renditionMappings, labelRenditionMappings, params, cs, columnIndexes);
        this.columnIndexes = columnIndexes;
        // The keys are copied one by one, so later changes to the caller's array do not affect the
        // query; a null array throws NullPointerException here.
        this.keys = new PrimaryKey[keys.length];

        for (int i=0; i<keys.length; i++)
        {
            this.keys[i] = new PrimaryKey(keys[i]);
        }
    }

    /** 
     * Stashes away parameters that run an attribute value query.
     * @param table the table information
     * @param renditionMappings the rendition mappings
     * @param labelRenditionMappings the label rendition mappings
     * @param params the query parameters 
     * @param cs the spatial filter coordinate system
     * @param value the search attribute.
     * @param column the search column
     * @param columnIndexes the column indexes of the attributes to fill
     * @throws Exception when the search column is not a column in the query
     */
    LookupFeatureQuery(TableInfo table, Rendition renditionMappings, Hashtable labelRenditionMappings, QueryParams params, CoordSys cs, Attribute value, String column, int columnIndexes[]) throws Exception
    {
        super(table, renditionMappings, labelRenditionMappings, params, cs, columnIndexes);
        attribute = value;
        // columnIndex is checked after the fields are set; a column missing from the table ends
        // construction with an exception rather than leaving a query that never matches.
        columnIndex = tableInfo.getColumnIndex(column);
        this.columnIndexes = columnIndexes;
        if (columnIndex == -1)
        {
            throw new Exception(column + " is not a column in query");
        }
    }

    public Feature getNextFeature() throws Exception
    {
        // The constructor used decides the mode: keys is set only by the key constructor, and
        // columnIndex is valid only after the attribute constructor.
        if (keys != null)
        {
            return nextByKey();
        }
        else if (columnIndex != -1)
        {
            return nextByAttribute();
        }

        return null;
    }

    private Feature nextByKey() throws Exception
    {
        FeatureImpl feature = null;

        do
        {
            // Keys with no feature in the base set are skipped silently, so the results follow the
            // key order but may be fewer than the keys. A duplicated key returns its feature
            // twice.
            keyPosition++;

            // Once past the end, keyPosition stays past the end and every further call returns
            // null until rewind.
            if (keyPosition >= keys.length)
            {
                break;
            }

            currentFeature = (Feature)features.get(keys[keyPosition]);

            if (currentFeature != null)
            {
                feature = createFeature();

                break;
            }
        } while (true);

        return feature;
    }

    private Feature nextByAttribute() throws Exception
    {
        FeatureImpl feature = null;

        if (features != null)
        {
            if (iterator == null)
            {
                iterator = features.values().iterator();
            }

            while (iterator.hasNext())
            {
                currentFeature = (Feature)iterator.next();

                if (matchesAttribute(currentFeature))
                {
                    return createFeature();
                }
                // Only the first matching feature is returned per call; the iterator position
                // carries over, so the next call continues after it.
                feature = null;
            }
        }

        return feature;
    }

    private FeatureImpl createFeature() throws Exception
    {
        FeatureImpl feature = new FeatureImpl();

        feature.setPrimaryKey(currentFeature.getPrimaryKey());

        if (currentFeature.getGeometry().getType() == Geometry.TYPE_POINT)
        {
            feature.setGeometry(new PointGeometryImpl((PointGeometry)currentFeature.getGeometry(), coordSys));
        }
        else
        {
            feature.setGeometry(new VectorGeometryImpl((VectorGeometry)currentFeature.getGeometry(), coordSys));
        }

        fillAttributes(feature, this.columnIndexes);
        feature.setLabelRendition(currentFeature.getLabelRendition());
        feature.setRendition(currentFeature.getRendition());
        feature.setRaster(rasterInQuery());

        return feature;
    }

    private boolean matchesKey(PrimaryKey key)
    {
        boolean matches = false;
        for (int i=0; i<keys.length; i++)
        {
            if (key.equals(keys[i]))
            {
                matches = true;

                break;
            }
        }
        return matches;
    }

    private boolean matchesAttribute(Feature feature) throws Exception
    {
        // columnIndex is a table column index, looked up again through columnIndexes, so the
        // search column must be among the filled columns or this read goes to the wrong slot or
        // out of bounds.
        Attribute attribute = feature.getAttribute(this.columnIndexes[columnIndex]);

        // The search value is the receiver, so a null attribute on a feature simply does not
        // match; a null search value throws NullPointerException.
        return this.attribute.equals(attribute);
    }

    public void rewind() throws Exception
    {
        // The key position is reset before the superclass rewind so a key query starts again from
        // the first key.
        keyPosition = -1;
        super.rewind();
    }
}
