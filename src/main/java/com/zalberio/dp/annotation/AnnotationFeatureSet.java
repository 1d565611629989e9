package com.zalberio.dp.annotation;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.dp.util.grid.RasterDataProvider;
import com.zalberio.graphics.Rendition;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * FeatureSet over a copy of an annotation table's features,
 * plus optional information about how to render the geometries.
 */
class AnnotationFeatureSet implements FeatureSet
{
	protected TableInfo tableInfo;
	protected Rendition rendition;
	protected boolean includeGeometry;
	protected Hashtable features;
	protected Iterator iterator = null;
	protected CoordSys coordSys;
	protected Feature currentFeature = new FeatureImpl();
	private int[] columnIndexes;

	AnnotationFeatureSet(TableInfo info, Rendition r, Hashtable hashedFeat,
								QueryParams qp, CoordSys cs, int[] indexes) {

		if (qp == null) {
			qp = QueryParams.m_defaultQP;
		}
		this.columnIndexes = indexes;
		this.tableInfo = info;
		this.rendition = r;
		this.includeGeometry = qp.getGeometry();
		// A shallow copy of the table's map: later adds and deletes do not change an open result,
		// but the feature objects themselves are shared.
		features = (hashedFeat != null) ? new Hashtable(hashedFeat) : new Hashtable();
		this.coordSys = cs;

	}

	/**
	 * Deallocate resources.
	 */
	public void dispose() {
	}

	/**
	 * Return the next feature in the set.
	 */
	public Feature getNextFeature() throws Exception {

		FeatureImpl fi = null;

		// An empty set returns null at once; otherwise null comes back once the iterator runs out.
		if (features.size() <= 0) {
			return null;
		}

		if (iterator == null) {
			iterator = features.values().iterator();
		}

		if (iterator.hasNext()) {
			currentFeature = (Feature)iterator.next();

			// Each call builds a new feature with its geometry rebuilt in coordSys. Anything not
			// of type 1 is cast to VectorGeometry.
			fi = new FeatureImpl();
			fi.setPrimaryKey(currentFeature.getPrimaryKey());
			// type 1 is a point
			if (currentFeature.getGeometry() != null && currentFeature.getGeometry().getType() == Geometry.TYPE_POINT) {
				fi.setGeometry(new PointGeometryImpl((PointGeometry)currentFeature.getGeometry(), coordSys));
			} else if(currentFeature.getGeometry() != null) {
				fi.setGeometry(new VectorGeometryImpl((VectorGeometry)currentFeature.getGeometry(), coordSys));
			}
			fillAttributes(fi, this.columnIndexes);
			fi.setLabelRendition(currentFeature.getLabelRendition());
			fi.setRendition(currentFeature.getRendition());
			fi.setRaster(rasterInQuery());

		}

		return fi;

	}

	/**
	 * The current feature's raster, an image placed in the coordinates of the query, as its
	 * geometry is; a feature with no geometry keeps its raster as it is.
	 */
	protected MIRaster rasterInQuery() throws Exception {
		MIRaster raster = currentFeature.getRaster();
		return raster instanceof RasterDataProvider.ImageRaster && currentFeature.getGeometry() != null
			? ((RasterDataProvider.ImageRaster) raster).in(currentFeature.getGeometry().getCoordSys(), coordSys) : raster;
	}

	/**
	 * Override this method if you want to specialise the attribute values returned.
	 */
	protected void fillAttributes(FeatureImpl f, int[] columnIndexes)
		throws Exception
	{
	    int cislen = 0;
	    Attribute[] atts = null;
	    if (columnIndexes != null) {
		atts = new Attribute[columnIndexes.length];
		for (int i=0; i < columnIndexes.length; i++) {
		    atts[i] = currentFeature.getAttribute(columnIndexes[i]);
		}
	    } else {
		// With no column selection, the stored attribute array itself is passed on, not a copy.
		atts = ((FeatureImpl)currentFeature).getAttributes();
	    }
	    f.setAttributes(atts);
	}

	/**
	 * Return if there is Rendition information in this feature set.
	 */
	public Rendition getRendition() {
		return rendition;
	}

	/**
	 * Return the table information for this feature set.
	 */
	public TableInfo getTableInfo() {
		return tableInfo;
	}

	/**
	 * <code>true</code>, to indicate that the getNextFeature result set will
	 * be the same as the first time you called it.
	 */
	public boolean isRewindable() {
		return true;
	}

	/**
	 * Restarts iteration from the first feature.
	 */
	public void rewind() throws Exception {

	    // Restarts over the same copied map, so replay sees the same features. Hashtable values
	    // give no particular order.
	    iterator = features.values().iterator();
	}
}
