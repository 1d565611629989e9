/*
 * Extends label properties with optional minimum and maximum zoom distances and a zoom flag, which
 * default to null and false. The copy constructor builds new Distance objects from the source's
 * values, so the copy gets its own instances. The LabelProperties constructor leaves the three
 * extra fields at their defaults.
 */
package com.zalberio.mapj;

import com.zalberio.unit.Distance;

import java.io.Serializable;

public class BaseLabelProperties
    extends LabelProperties implements Serializable {

    private Distance distanceMin = null;
    private Distance distanceMax = null;
    private boolean zoom = false;

    public BaseLabelProperties() {
		super();
    }

    public BaseLabelProperties(BaseLabelProperties blp) {
		super(blp);
		if(blp.getDistanceMin() != null) {
	    	this.distanceMin = new Distance(blp.getDistanceMin());
		} else {
	    	this.distanceMin = null;
		}
		if(blp.getDistanceMax() != null) {
	    	this.distanceMax = new Distance(blp.getDistanceMax());
		} else {
	    	this.distanceMax = null;
		}
		this.zoom = blp.isZoom();
    }


    public BaseLabelProperties(LabelProperties lp) {
		super(lp);
    }


    /**
     * The distance is stored as given, without the copying that the copy constructor does.
     */
    public void setZoomMin(Distance distanceMin) {
		this.distanceMin = distanceMin;
    }

    public void setZoomMax(Distance distanceMax) {
		this.distanceMax = distanceMax;
    }

    public Distance getDistanceMin() {
		return distanceMin;
    }

    public Distance getDistanceMax() {
		return distanceMax;
    }

    public void setZoom(boolean bZoom) {
		zoom = bZoom;
    }

    public boolean isZoom() {
		return zoom;
    }
}
