package com.zalberio.theme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.legend.OverrideThemeLegend;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.ParamList;

import java.io.Serializable;
import java.util.Hashtable;

/**
* Represents a rendition override; the previous rendition of the
* map objects is ignored and the specified rendition is applied.
*/
public class OverrideTheme extends ThemeImpl implements Serializable
{

    /**
     * Keys for the renditions in getParamList. Only the common key is written when a common
     * rendition exists.
     */
    public static final String COMMON_RENDITION = "commonrendition";
    public static final String REGION_RENDITION = "regionrendition";
    public static final String LINE_RENDITION = "linerendition";
    public static final String POINT_RENDITION = "pointrendition";

    // The rendition for regions
    protected Rendition m_regionRend;
    // The rendition for lines
    protected Rendition m_lineRend;
    // The rendition for points
    protected Rendition m_pointRend;
    // The common rendition is used to override the region, line,
    // and point renditions.
    protected Rendition m_commonRend;

    /**
    * Protected constructor that ensures that subclasses can perform
    * initialization before calling init().
    */
    protected OverrideTheme() {}

    /**
    * Creates a rendition override using a single rendition to
    * override the specific region, line and point renditions.
    * @param renditionOverride The rendition that will override
    * the specific renditions of objects.
    * @param name The name of the theme.
    */
    public OverrideTheme(Rendition renditionOverride, String name)
    {
        // The per-type renditions stay null. lookup and getParamList use only the common rendition
        // while it is set.
        m_commonRend = renditionOverride;
        m_name = name;
    }

    /**
    * Creates a rendition override. This override will replace the
    * rendition if the rendition has a matching type.
    * @param regionRend The region rendition that will replace any
    * region renditions.
    * @param lineRend The line rendition that will replace any line
    * renditions.
    * @param pointRend The point rendition that will replace any point
    * renditions.
    * @param name The name of the theme.
    */
    public OverrideTheme(Rendition regionRend,
                         Rendition lineRend,
                         Rendition pointRend,
                         String name)
    {
        // Any of these may be null. lookup then returns null for features of that geometry type.
        m_regionRend = regionRend;
        m_lineRend = lineRend;
        m_pointRend = pointRend;
        m_name = name;
    }

    /**
    * Creates and returns a copy of this object.
    * @return The copy.
    */
    public Object clone()
    {
        // Each non-null rendition is replaced by its getCopy() result, so the clone holds no
        // rendition objects of this theme.
        Rendition newCommonRendition = ((m_commonRend!=null)?m_commonRend.getCopy():null);
        Rendition newLineRendition = ((m_lineRend!=null)?m_lineRend.getCopy():null);
        Rendition newPointRendition = ((m_pointRend!=null)?m_pointRend.getCopy():null);
        Rendition newRegionRendition = ((m_regionRend!=null)?m_regionRend.getCopy():null);
        OverrideTheme newTheme = null;
        // A common rendition decides the mode. Per-type renditions are dropped from the clone when
        // one is set.
        if(newCommonRendition!= null){
            newTheme = new OverrideTheme(newCommonRendition, m_name);
        }
        else{
            newTheme = new OverrideTheme(newRegionRendition, newLineRendition, newPointRendition, m_name);
        }
        applyVisibilitySettingsToClone(newTheme);//set zoom, enabled and min and max zoom values

        //set legend
        OverrideThemeLegend legend = (OverrideThemeLegend)getLegend();
        try {
            if(legend != null){
                // The legend is rebuilt from its ParamList against the new theme. Failures become
                // unchecked because clone declares no checked exceptions.
                newTheme.setLegend(new OverrideThemeLegend(newTheme, legend.getParamList()));
            }
         } catch (Exception e) {
            throw new MapXtremeRuntimeException(e);
        }
        return newTheme;
    }

    /**
    * Gets a ParamList representation of a theme.
    * @return The ParamList representation.
    */
    public ParamList getParamList()
    {
        ParamList pList = super.getParamList();

        // Common and per-type entries are exclusive in the output, matching the precedence in
        // lookup.
        if (m_commonRend != null)
        {
            pList.put(COMMON_RENDITION, m_commonRend.getParamList());
        }
        else
        {
            if (m_regionRend != null)
            {
                pList.put(REGION_RENDITION, m_regionRend.getParamList());
            }

            if (m_lineRend != null)
            {
                pList.put(LINE_RENDITION, m_lineRend.getParamList());
            }

            if (m_pointRend != null)
            {
                pList.put(POINT_RENDITION, m_pointRend.getParamList());
            }
        }

        if (m_legend != null)
        {
            pList.put(LEGEND, ((OverrideThemeLegend)m_legend).getParamList());
        }

        return pList;
    }

    /**
    * Looks up the rendition override for a feature.
    *
    * @param feature The feature to lookup.
    * @param tableinfo The schema of the feature.
    * @return The rendition override for the specified feature.
    */
    public Rendition lookup(Feature feature, TableInfo tableinfo)
        throws Exception
    {
        Rendition rendition = null;

        // The common rendition applies to every geometry type, including types outside the cases
        // below.
        if (m_commonRend != null)
        {
            rendition = m_commonRend;
        }
        else
        {
            // The type codes follow the case labels. A type without a case gets the default
            // rendition, not null.
            switch (feature.getGeometry().getType())
            {
                case 3: // region
                {
                    rendition = m_regionRend;
                    break;
                }

                case 2: // line
                {
                    rendition = m_lineRend;
                    break;
                }

                case 1: // point
                {
                    rendition = m_pointRend;
                    break;
                }

                default:
                {
                    rendition = RenditionImpl.getDefaultRendition();
                }
            }
        }

        return rendition;
    }

    /**
     * The legend is built from params against this theme.
     */
    public ThemeLegend createDefaultLegend(Hashtable params) {
        return new OverrideThemeLegend(this, params);
    }

    /**
    * Returns the common rendition.
    *
    * @return The common rendition.
    */
    public Rendition getCommonRendition()
    {
        return m_commonRend;
    }

    /**
    * Returns the rendition for point objects.
    *
    * @return The rendition for point objects.
    */
    public Rendition getPointRendition()
    {
        return m_pointRend;
    }

    /**
    * Returns the rendition for line objects.
    *
    * @return The rendition for line objects.
    */
    public Rendition getLineRendition()
    {
        return m_lineRend;
    }

    /**
    * Returns the rendition for region objects.
    *
    * @return The rendition for region objects.
    */
    public Rendition getRegionRendition()
    {
        return m_regionRend;
    }

}
