/*
 * Pairs a TAB data provider helper, which supplies the geographic data, with a JDBC data provider
 * helper for the joined data, and returns each one unchanged through its own getter.
 */
package com.zalberio.dp.databinding;

import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.tab.TABDataProviderHelper;

import java.io.Serializable;

public class DataBindingDataProviderHelper implements DataProviderHelper, Serializable
{
  private DataProviderHelper m_tabDPH = null;
  private DataProviderHelper m_jdbcDPH = null;
  
  /**
   * Neither argument is checked, so a null helper is stored and later returned as null.
   */
  public DataBindingDataProviderHelper(TABDataProviderHelper tabProviderHelper, JDBCDataProviderHelper jdbcProviderHelper)
  {
    m_tabDPH = tabProviderHelper;
    m_jdbcDPH = jdbcProviderHelper;
  }
  
  public DataProviderHelper getGeoDataProviderHelper()
  {
    return m_tabDPH;
  }
  
  public DataProviderHelper getJoinDataProviderHelper()
  {
    return m_jdbcDPH;
  }
}
