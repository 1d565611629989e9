package com.zalberio.dp.tab;

import com.zalberio.dp.util.DataProviderHelperImpl;
import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * Used to create a TAB file data provider helper. A data provider
 * initialized with this helper will look for the .tab file in the specified directory.
 */
public class TABDataProviderHelper extends DataProviderHelperImpl implements Serializable {

    private ParamList m_pl;

    /**
     * Constructs a TABDataProviderHelper object.
     * @param directory the directory in which the .tab file can be found
     */
    public TABDataProviderHelper(String directory){
        // The directory is stored under "init", where getDirectory reads it back.
        m_pl = new ParamList();
        ParamList init = new ParamList();
        init.put("directory", directory);
        m_pl.put("init", init);
    }
    
    /**
     * This leaves m_pl null until setParamList is called.
     */
    public TABDataProviderHelper() {
        
    }

    /**
     * @exclude
     * Returns a parameter list.
     */
    public ParamList getParamList(){
        return m_pl;
    }

    /**
     * Returns the name of the TAB file directory.
     * @return the directory
     */
    public String getDirectory(){
        // Unlike the shape helper, there is no default here, so a list without "init" makes this
        // call throw.
        return m_pl.getParamList("init",null).getString("directory", null);
    }
    
    /**
     * This replaces the whole list, including its "init" entry, so the new list must carry
     * "directory" under "init" for getDirectory to work.
     */
    public void setParamList(ParamList pl){
        m_pl = pl;
    }
}
