/*
 * Holds one feature: a primary key, a geometry, an array of column attributes, renditions for the
 * feature and its label, and a raster. Besides constructors that just store their arguments, a
 * feature can be built as a copy of any Feature. It can also be rebuilt through set from another
 * feature, with the geometry converted into a given coordinate system. Copies make new key,
 * geometry, attribute and rendition objects but keep the source's raster reference.
 * getGeometryImpl rewinds the geometry each time it hands it out.
 */
package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.graphics.Rendition;

import java.io.Serializable;

public class FeatureImpl implements Feature, Serializable {
	protected PrimaryKey primaryKey;

	protected GeometryImpl geometry;

	protected Attribute[] attributes;

	protected Rendition rendition;

	protected Rendition labelRendition;

	protected MIRaster raster;

	public FeatureImpl() {
	}

	public FeatureImpl(PrimaryKey primaryKey, GeometryImpl geometry,
			Attribute[] attributes, Rendition rendition, MIRaster raster) {
		// Passes null for the label rendition.
		this(primaryKey, geometry, attributes, rendition, null, raster);
	}

	public FeatureImpl(PrimaryKey primaryKey, GeometryImpl geometry,
			Attribute[] attributes, Rendition rendition,
			Rendition labelRendition, MIRaster raster) {
		this.primaryKey = primaryKey;
		this.geometry = geometry;
		this.attributes = attributes;
		this.rendition = rendition;
		this.labelRendition = labelRendition;
		this.raster = raster;
	}

	/** copy constructor */
	public FeatureImpl(Feature newFeature) throws Exception {
		PrimaryKey pk = newFeature.getPrimaryKey();
		this.primaryKey = (pk != null) ? new PrimaryKey(pk) : null;

		Geometry geometry = newFeature.getGeometry();
		// A geometry of any type other than point, line or region leaves this geometry null.
		if (geometry != null) {
			// 1: point, 2 and 3: vector geometries
			switch (geometry.getType()) {
			case Geometry.TYPE_POINT:
				this.geometry = new PointGeometryImpl(
						(PointGeometry) geometry);
				break;

			case Geometry.TYPE_LINE:
			case Geometry.TYPE_REGION:
				this.geometry = new VectorGeometryImpl(
						(VectorGeometry) geometry);
				break;

			default:
				break;
			}
		}

		// An empty attribute list is stored as null, and getAttributeCount turns that back into 0.
		int numAttr = newFeature.getAttributeCount();
		if (numAttr > 0) {
			attributes = new Attribute[numAttr];

			for (int i = 0; i < numAttr; i++) {
				attributes[i] = new Attribute(newFeature.getAttribute(i));
			}
		} else {
			attributes = null;
		}

		Rendition rendition = newFeature.getRendition();
		this.rendition = rendition != null ? rendition.getCopy() : null;

		Rendition labelRendition = newFeature.getLabelRendition();
		this.labelRendition = labelRendition != null ? labelRendition.getCopy()
				: null;

		// The raster is shared with the source rather than copied.
		MIRaster mir = newFeature.getRaster();
		this.raster = mir != null ? mir : null;
	}

	/**
	 * Converts the source feature's own geometry into crdSys and keeps its raster.
	 */
	public FeatureImpl(PrimaryKey pk, Feature newFeature, CoordSys crdSys)
			throws Exception {
		set(pk, newFeature, newFeature.getGeometry(), crdSys, newFeature
				.getRaster());
	}

	/**
	 * Unlike the copy constructor, this builds the geometry with the constructors that take crdSys
	 * as the target system. A null newGeometry clears the field, but an unrecognized type leaves
	 * the previous geometry in place. The primary key comes from pk, not from newFeature.
	 */
	public void set(PrimaryKey pk, Feature newFeature, Geometry newGeometry,
			CoordSys crdSys, MIRaster newMIR) throws Exception {
		if (newGeometry != null) {
			switch (newGeometry.getType()) {
			case Geometry.TYPE_POINT:
				this.geometry = new PointGeometryImpl(
						(PointGeometry) newGeometry, crdSys);
				break;

			case Geometry.TYPE_LINE:
			case Geometry.TYPE_REGION:
				this.geometry = new VectorGeometryImpl(
						(VectorGeometry) newGeometry, crdSys);
				break;

			default:
				break;
			}
		} else {
			this.geometry = null;
		}

		int numAttr = newFeature.getAttributeCount();
		if (numAttr != 0) {
			attributes = new Attribute[numAttr];

			for (int i = 0; i < numAttr; i++) {
				attributes[i] = new Attribute(newFeature.getAttribute(i));
			}
		} else {
			attributes = null;
		}

		this.primaryKey = (pk != null) ? new PrimaryKey(pk) : null;

		Rendition rendition = newFeature.getRendition();
		this.rendition = rendition != null ? rendition.getCopy() : null;

		Rendition labelRendition = newFeature.getLabelRendition();
		this.labelRendition = labelRendition != null ? labelRendition.getCopy()
				: null;

		MIRaster mir = newMIR;
		this.raster = mir != null ? mir : null;
	}

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKey pk)
	{
		primaryKey = pk;
	}

	public Geometry getGeometry() {
		// return an interface...
		return getGeometryImpl();
	}

	/**
	 * Rewinding resets any read position inside the geometry, so the caller starts reading from
	 * the beginning. Because the same object is returned each time, every call also rewinds it for
	 * any other holder.
	 */
	public GeometryImpl getGeometryImpl() {
		// ...but return the implementation, rewound
		if (geometry != null)
			geometry.rewind();

		return geometry;
	}

	public void setGeometry(GeometryImpl geom) {
		geometry = geom;
	}

	/**
	 * col must be between 0 and getAttributeCount() - 1, and there is no check here. A feature
	 * with no attributes holds a null array.
	 */
	public Attribute getAttribute(int col) {
		return attributes[col];
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	public void setAttributes(Attribute[] a)
	{
		attributes = a;
	}

	public int getAttributeCount() {
		return (attributes != null) ? attributes.length : 0;
	}

	public Rendition getRendition() {
		return rendition;
	}

	public Rendition getLabelRendition() {
		return labelRendition;
	}

	public void setRendition(Rendition rendition) {
		this.rendition = rendition;
	}

	public void setLabelRendition(Rendition labelRendition) {
		this.labelRendition = labelRendition;
	}

	public MIRaster getRaster() {
		return raster;
	}

	public void setRaster(MIRaster mir) {
		this.raster = mir;
	}
}
