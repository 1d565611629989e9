/*
 * Pairs a table description with the table's in-memory features, a Hashtable from PrimaryKey to
 * FeatureImpl, and a Rendition that queries hand to their result sets.
 */
package com.zalberio.dp.annotation;

import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.util.ParamList;

import java.util.Hashtable;

/**
 * This is the table metadata for annotation tables.
 */

class AnnotationTableInfo extends TableInfoImpl
{
    Hashtable features;
    Rendition rendition;

    AnnotationTableInfo(TableInfo x, Hashtable f, Rendition r)
	throws Exception
    {
	super(x);
	this.features = f;
	this.rendition = r;
    }

    /**
     * Leaves features and rendition null.
     */
    AnnotationTableInfo(ParamList p)
	throws Exception
    {
	super(p);
    }
}
