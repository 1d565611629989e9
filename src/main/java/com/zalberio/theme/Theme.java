/*
 * Defines the contract every theme meets: lookup maps a feature and its table schema to a
 * rendition, while the other members carry the name, classification column, enabled and zoom
 * settings, legend and property-change listeners.
 */
package com.zalberio.theme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.unit.Distance;

import java.beans.PropertyChangeListener;
import java.util.Hashtable;

public interface Theme extends Cloneable
{
    public static final String NAME   = "name";
    public static final String COLUMN = "column";
    /**
     * Key under which the shown subclasses store their legend's ParamList in getParamList.
     */
    public static final String LEGEND = "legend";

    public Object clone();

    public Theme getCopy();
    
    public Rendition lookup(Feature feature, TableInfo tableInfo) throws Exception;

    /**
     * The shown subclasses use this column with tableInfo.getColumnIndex to pick the feature
     * attribute they classify on.
     */
    public String getThemeColumn();

    public String getName();

    public boolean isEnabled();

    public void setEnabled(boolean enabled);

    public boolean isZoom();

    public void setZoom(boolean zoom);

    public void setZoomMin(Distance zoomMin);

    public void setZoomMax(Distance zoomMax);

    public Distance getZoomMin();

    public Distance getZoomMax();

    public ThemeLegend createDefaultLegend(Hashtable params);

    public ThemeLegend getLegend();

    public void setLegend(ThemeLegend legend);

    public void removeLegend();
    
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);

}
