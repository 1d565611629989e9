package com.zalberio.xmlprot.labelxml;

import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

/**
 * The visibility settings of a layer, label or theme (a VisibilityConstraints element): whether it
 * is enabled, and whether it is shown only between a minimum and a maximum zoom. A missing
 * minimum or maximum leaves that end open.
 */
public class LabelVisibility {
    /**
     * The fields are set only in the constructor; no method here changes them.
     */
    private boolean enabled;
    private boolean zoomAware;
    private Distance zoomMin;
    private Distance zoomMax;

    public LabelVisibility(boolean enabled, boolean zoomAware, Distance zoomMin, Distance zoomMax) {
        this.enabled = enabled;
        this.zoomAware = zoomAware;
        this.zoomMin = zoomMin;
        this.zoomMax = zoomMax;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isZoomAware() {
        return zoomAware;
    }

    public Distance getZoomMin() {
        return zoomMin;
    }

    public Distance getZoomMax() {
        return zoomMax;
    }

    /**
     * Visible when enabled and, if zoom aware, when min &lt;= zoom &lt;= max (both inclusive).
     */
    public boolean isVisible(Distance zoom) {
        // The zoom is read in its own unit, and the bounds are converted to that unit before
        // comparing.
        return isVisible(zoom.getScalarValue(zoom.getLinearUnit()), zoom.getLinearUnit());
    }

    /**
     * Same as isVisible(Distance), with the zoom given in units.
     */
    public boolean isVisible(double zoom, LinearUnit units) {
        if (!enabled)
            return false;
        if (!zoomAware)
            return true;
        // Both bounds are inclusive; with min 1000 and max 5000 in one unit, 1000 and 5000 are
        // visible, and 999 and 5001 are not.
        if (zoomMin != null && zoom < zoomMin.getScalarValue(units))
            return false;
        return zoomMax == null || zoom <= zoomMax.getScalarValue(units);
    }
}
