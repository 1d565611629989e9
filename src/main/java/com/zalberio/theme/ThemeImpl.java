/*
 * Holds the state shared by the theme classes: name, classification column, legend, enabled and
 * zoom flags, and zoom limits. Subclasses supply clone and, where they theme features, lookup and
 * createDefaultLegend. Their getParamList starts from this one's list, which holds only the name,
 * and their clone calls applyVisibilitySettingsToClone so copies keep the visibility settings.
 * Legend changes go through setLegend, which notifies registered listeners.
 */
package com.zalberio.theme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.unit.Distance;
import com.zalberio.util.ParamList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

public abstract class ThemeImpl implements Theme
{
    public static final String LEGEND_PROPERTY = "Legend";
    protected String m_name;
    protected String m_column;
    protected ThemeLegend m_legend;
    protected boolean m_bIsEnabled = true;
    protected boolean m_bIsZoom = false;
    /**
     * Created in the constructor so listeners can be added before any legend is set; events name
     * this theme as their source.
     */
    protected PropertyChangeSupport m_propertyChangeSupport;

    // Min and max zoom values for theme rendering
    protected Distance m_zoomMin = null;
    /**
     * Both start null and are handed by reference to clones through
     * applyVisibilitySettingsToClone.
     */
    protected Distance m_zoomMax = null;

    /**
    * Protected constructor that ensures that subclasses can perform
    * initialization before calling init().
    */
    protected ThemeImpl()
    {
        m_propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public void init(ParamList pList) throws Exception
    {
        // Restores only the name, passing null as the fallback; subclasses must restore their own
        // fields.
        m_name = pList.getString(NAME, null);
    }

    public ParamList getParamList()
    {
        ParamList pList = new ParamList();

        if (m_name != null)
        {
            pList.put(NAME, m_name);
        }

        return pList;
    }

    public String getName()
    {
        return m_name;
    }

    public String getThemeColumn()
    {
        return m_column;
    }

    public boolean isEnabled()
    {
        return m_bIsEnabled;
    }

    public void setEnabled(boolean bIsEnabled)
    {
        m_bIsEnabled = bIsEnabled;
    }

    public boolean isZoom()
    {
        return m_bIsZoom;
    }

    public void setZoom(boolean bIsZoom)
    {
        m_bIsZoom = bIsZoom;
    }

    public void setZoomMin(Distance min){ m_zoomMin = min;}
    
    public void setZoomMax(Distance max){ m_zoomMax = max;}

    public Distance getZoomMin(){ return m_zoomMin;}
    
    public Distance getZoomMax(){ return m_zoomMax;}
    
    public abstract Object clone();
    
    public Theme getCopy()
    {
    	// Relies on each subclass's clone returning a Theme; the shown subclasses build a new
    	// instance of their own type.
    	return (Theme)clone();
    }

    public Rendition lookup(Feature feature, TableInfo tableInfo) throws Exception
    {
        // Used by themes that do not override it: no feature gets a rendition.
        return null;
    }

    public ThemeLegend createDefaultLegend(Hashtable params)
    {
        return null;
    }

    public ThemeLegend getLegend()
    {
        return m_legend;
    }

    public void setLegend(ThemeLegend legend)
    {
        ThemeLegend oldLegend = m_legend;
        m_legend = legend;
        // PropertyChangeSupport sends no event when old and new legend are equal and non-null, so
        // setting the same legend twice notifies once.
        m_propertyChangeSupport.firePropertyChange(LEGEND_PROPERTY, oldLegend, m_legend);
    }

    public void removeLegend() {
        setLegend(null);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    protected void applyVisibilitySettingsToClone(Theme newTheme)
    {
        // Copies only zoom limits and flags; each subclass's clone copies its name, column, legend
        // and theme data itself.
        newTheme.setZoomMin(getZoomMin());
        newTheme.setZoomMax(getZoomMax());
        newTheme.setZoom(isZoom());
        newTheme.setEnabled(isEnabled());
    }

}
