/*
 * Builds a parameter list containing an empty "init" sub-list once, at construction, through
 * init(). getParamList returns that same list object, so changes callers make to it change this
 * helper's state.
 */
package com.zalberio.dp.nwgrid;

import com.zalberio.dp.util.DataProviderHelperImpl;
import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * Used to create an NWGridDataProvider helper. 
 */
public class NWGridDataProviderHelper extends DataProviderHelperImpl implements Serializable {

    private ParamList m_pl;

    /**
     * Constructs an NWGridDataProviderHelper object.
     */
    public NWGridDataProviderHelper() {
        init();
    }

    private void init() {
        m_pl = new ParamList();
        ParamList init = new ParamList();
        m_pl.put("init", init);
    }

    public ParamList getParamList() {
        return m_pl;
    }
}
