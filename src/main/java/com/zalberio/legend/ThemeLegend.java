package com.zalberio.legend;

import com.zalberio.theme.Theme;
import com.zalberio.util.ParamList;

import java.util.Hashtable;

/**
 * Base class for all MapInfo ThemeLegend classes.
 */

public abstract class ThemeLegend extends LegendImpl {
    
 
 
    /**
     * Protected contructor for subclasses' internal use only
     */
    protected ThemeLegend(
        Theme theme,
        Hashtable hashtable
        ){
        // The theme's name becomes the legend title; theme must not be null.
        super(theme.getName());
        
        // set geometry type
        if ((hashtable != null) && hashtable.containsKey(GEOMETRY_TYPE))
            this.geometryType =
                ((Integer)hashtable.get(GEOMETRY_TYPE)).intValue();
    }


    /**
     * Restores title, key panel, font and geometry type from saved state.
     */
    protected ThemeLegend(ParamList state) throws Exception{
        super(state);
    }

    // Public constants
    
    public static final Integer POINT_GEOMETRY = new Integer(1);
    /**
     * Values that may be passed under GEOMETRY_TYPE in the props Hashtable.
     */
    public static final Integer LINE_GEOMETRY = new Integer(2);
    public static final Integer REGION_GEOMETRY = new Integer(3);
    
    

}
