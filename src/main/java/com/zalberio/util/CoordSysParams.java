/*
 * Converts a CoordSys and a DoubleRect to and from ParamList entries under fixed keys. Each
 * createParamList output is meant to be read back by the matching create method.
 */
package com.zalberio.util;

import com.zalberio.coordsys.CoordSys;

public class CoordSysParams {

    private static final String COORDSYS_KEY = "coordsys";
    
    private static final String XMIN_KEY = "xmin";
    
    private static final String YMIN_KEY = "ymin";
    
    private static final String XMAX_KEY = "xmax";
    
    private static final String YMAX_KEY = "ymax";
    
    /**
     * A private constructor with static methods only, so no instances are ever made.
     */
    private CoordSysParams() {}

    public static ParamList createParamList(CoordSys coordsys) {
        
        ParamList pl = new ParamList();
        // The text stored here is what createCoordSys later hands to CoordSys.createFromPRJ, so
        // the two must agree on its format.
        pl.put(COORDSYS_KEY, coordsys.computeMapInfoString(false));
        
        return pl;
    }
    
    public static CoordSys createCoordSys(ParamList pl)
            throws Exception {
        
        // This fails through the declared Exception when the key is absent or the text cannot be
        // parsed.
        return CoordSys.createFromPRJ(pl.getString(COORDSYS_KEY));
    }
    
    public static ParamList createParamList(DoubleRect rect) {
        ParamList pl = new ParamList();
        // All four corners go under their own keys, so an incomplete list makes createDoubleRect
        // throw instead of producing a partial rectangle.
        pl.put(XMIN_KEY, rect.xmin);
        pl.put(YMIN_KEY, rect.ymin);
        pl.put(XMAX_KEY, rect.xmax);
        pl.put(YMAX_KEY, rect.ymax);
        return pl;
    }
    
    public static DoubleRect createDoubleRect(ParamList pl)
            throws Exception {
        
        // The arguments are read in the order xmin, ymin, xmax, ymax, the same order
        // createParamList writes them.
        return new DoubleRect(pl.getDouble(XMIN_KEY),
                pl.getDouble(YMIN_KEY),
                pl.getDouble(XMAX_KEY),
                pl.getDouble(YMAX_KEY));
    }
    
}
