package com.zalberio.labeltheme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.unit.Distance;

import java.util.Iterator;
import java.util.Locale;

/**
 * LabelTheme interface guarantees basic services of a LabelTheme implementation.
 */
public interface LabelTheme extends Cloneable {
    /**
     * Given a feature, return the LabelInfo that will be used to render the
     * feature's label.
     *
     * @param feature the feature to label.
     * @param ti the table.
     * @param labelInfo existing LabelInfo (recycleable).
     * @param locale Locale in which to perform string conversions.
     *
     * @return LabelInfo instance to label feature with.
     */
    public LabelInfo lookup(
            Feature feature,
            TableInfo ti,
            LabelInfo labelInfo,
            Locale locale
    ) throws Exception;



    /**
     * Clone this theme.
     *
     * @return a clone of this theme.
     */
    public Object clone();

    /**
     * Returns a copy of this theme.
     *
     * @return a copy of this theme.
     */
    public LabelTheme getCopy();

    /**
     * Returns an iterator for a set of column names used in the table.
     * The column names should be sorted.
     *
     * @return the iterator for a set of column names
     */
    public Iterator getColumnNames();

    /**
     * Returns name of theme.
     *
     * @return name of theme.
     */
    public String getName();



    /**
     * Returns whether this theme is enabled.
     *
     * @return whether this theme is enabled.
     */
    public boolean isEnabled();

    /**
     * Enable or disable this theme.
     *
     * @param en enable or disable label theme.
     */
    public void setEnabled(boolean en);

    /**
     * Returns whether this theme uses zoom options.
     *
     * @return whether this theme uses zoom options.
     */
    public boolean isZoom();

    /**
     * Toggles whether theme uses associated zoom parameters.
     *
     * @param z whether to use zoom-filtering.
     */
    public void setZoom(boolean z);

    /**
     * Set the minimal zoom for the LabelTheme.
     *
     * @param z minimal distance (zoom).
     */
    public void setZoomMin(Distance z);

    /**
     * Set the maximum zoom for the LabelTheme.
     *
     * @param z maximum distance (zoom).
     */
    public void setZoomMax(Distance z);

    /**
     * Return the minimal zoom for the LabelTheme.
     *
     * @return minimal distance (zoom).
     */
    public Distance getZoomMin();

    /**
     * Return the maximum zoom for the LabelTheme.
     *
     * @return maximum distance (zoom).
     */
    public Distance getZoomMax();
}
