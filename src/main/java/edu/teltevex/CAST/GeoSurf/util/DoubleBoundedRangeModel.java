package edu.teltevex.CAST.GeoSurf.util;

import javax.swing.event.ChangeListener;

/**
 * <p>Title: DoubleBoundedRangeModel</p>
 *
 * <p>Description: This is a model similar to that of the BoundedRangeModel,
 *   except supports the double primitive</p>
 */

public interface DoubleBoundedRangeModel {

    public double getMinimum();

    public void setMinimum(double n);

    public double getMaximum();

    public void setMaximum(double n);

    public double getValue();

    public void setValue(double n);

    public void setValueIsAdjusting(boolean b);

    public boolean getValueIsAdjusting();

    public double getExtent();

    public void setExtent(double n);

    /**
     * Sets value, extent, bounds and the adjusting flag in one call, so listeners can be told once
     * instead of once per property.
     */
    public void setRangeProperties(double value, double extent, double min, double max, boolean adjusting);

    /**
     * These are the standard Swing change listeners, so code written for BoundedRangeModel
     * listeners can listen here too.
     */
    public void addChangeListener(ChangeListener x);

    public void removeChangeListener(ChangeListener x);

}
