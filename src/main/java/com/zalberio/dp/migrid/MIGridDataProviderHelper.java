package com.zalberio.dp.migrid;

import com.zalberio.dp.util.DataProviderHelperImpl;
import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * This class provides a data provider helper for MIGrid In Memory Grids.
 */
public class MIGridDataProviderHelper extends DataProviderHelperImpl implements Serializable {

  private ParamList m_pl;

  /**
   * Creates a new MIGridDataProviderHelper
   */
  public MIGridDataProviderHelper() {
    super();
    init();
  }

  /**
   * Creates the parameter list with an empty "init" entry.
   */
  private void init() {
    // Every instance starts with an "init" entry that holds an empty ParamList.
    m_pl = new ParamList();
    ParamList pl = new ParamList();
    m_pl.put("init", pl);
  }

  /**
   * Returns this helper's own list, so changes made by callers change this helper.
   */
  public ParamList getParamList() {
    return m_pl;
  }

}
