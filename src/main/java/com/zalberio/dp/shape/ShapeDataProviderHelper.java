package com.zalberio.dp.shape;

import com.zalberio.dp.util.DataProviderHelperImpl;
import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * Used to create a shape file data provider helper. A data provider
 * initialized with this helper looks for its files in the specified directory.
 */
public class ShapeDataProviderHelper extends DataProviderHelperImpl implements Serializable {

    private ParamList m_pl;

    /**
     * Constructs a ShapeDataProviderHelper object.
     * @param directory the directory containing the shape files
     */
    public ShapeDataProviderHelper(String directory){
        // The directory is stored under "init", where getDirectory reads it back.
        m_pl = new ParamList();
        ParamList init = new ParamList();
        init.put("directory", directory);
        m_pl.put("init", init);
    }

    /**
     * This leaves m_pl null, so getParamList returns null and getDirectory fails until a parameter
     * list exists.
     */
    public ShapeDataProviderHelper() {

    }

    /**
     * @exclude
     * Returns a parameter list.
     */
    public ParamList getParamList(){
        return m_pl;
    }

    /**
     * Returns the name of the directory on which this helper is being used.
     * @return a <CODE>String</CODE> containing the directory
     */
    public String getDirectory(){
        // This falls back to an empty list when "init" is absent, so the method then returns null
        // instead of throwing.
        ParamList init = m_pl.getParamList("init", new ParamList());
        return init.getString("directory", null);
    }

}
