/*
 * Presents a wrapped feature with a replacement rendition and only a subset of its attributes.
 * attributeIndexes maps each visible attribute index to the wrapped feature's own index.
 * ThemeFeatureSet reuses a single instance and swaps in each new feature and rendition, so a
 * returned feature is valid only until the next one is fetched.
 */
package com.zalberio.dp.theme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.graphics.Rendition;

class ThemeFeature implements Feature {

	private Feature feature;

	private Rendition rendition;

	private int[] attributeIndexes;

	public ThemeFeature() {

	}

	public ThemeFeature(Feature feature, Rendition rendition, int[] attrIndexes) {
		this();
		setAttributeIndexes(attrIndexes);
		setFeature(feature);
		setRendition(rendition);
	}

	void setAttributeIndexes(int[] attributeIndexes) {
		this.attributeIndexes = attributeIndexes;
	}

	int[] getAttributeIndexes() {
		return attributeIndexes;
	}

	void setFeature(Feature feature) {
		this.feature = feature;
	}

	Feature getFeature() {
		return this.feature;
	}

	public PrimaryKey getPrimaryKey() throws Exception {
		return this.feature.getPrimaryKey();
	}

	public Geometry getGeometry() throws Exception {
		return feature.getGeometry();
	}

	public int getAttributeCount() {
		return this.attributeIndexes.length;
	}

	/**
	 * With attributeIndexes {0,2,4}, index 1 reads attribute 2 of the wrapped feature.
	 * Out-of-range indexes are rejected before mapping.
	 */
	public Attribute getAttribute(int index) throws Exception {
		if (index < 0 || index >= attributeIndexes.length) {
			throw new IllegalArgumentException();
		}
		return feature.getAttribute(attributeIndexes[index]);
	}

	public Rendition getRendition() {
		return this.rendition;
	}

	/**
	 * Only the main rendition is replaced. The label rendition still comes from the wrapped
	 * feature.
	 */
	public Rendition getLabelRendition() throws Exception {
		return feature.getLabelRendition();
	}

	void setRendition(Rendition r) {
		this.rendition = r;
	}

	public MIRaster getRaster() throws Exception {
		return feature.getRaster();
	}
}
