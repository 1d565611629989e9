package com.zalberio.dp.migrid;

import com.zalberio.dp.util.TableDescHelperImpl;

import java.io.Serializable;

/**
 * This class provides a table descriptor helper for MIGrid tables.
 */
public class MIGridTableDescHelper extends TableDescHelperImpl implements Serializable {

  /**
   * Creates a table descriptor helper for a MIGrid table with a single "GridCellValue" column.
   *
   * @param tableName Sets the name of the MIGrid table.
   * @param showHillshade Whether hillshading is shown.
   */
  public MIGridTableDescHelper(String tableName, boolean showHillshade) {
    super();
    setTableName( tableName );
    // m_pl is the base class's list. Exactly one column is described, so "columncount" stays at 1.
    m_pl.put("hillshade",showHillshade);
    m_pl.put("columnname","GridCellValue");
    m_pl.put("columncount",1);
  }

  public boolean getShowHillshade() {
    // Returns false when no "hillshade" entry is present.
    return m_pl.getBoolean( "hillshade", false);
  }
}
