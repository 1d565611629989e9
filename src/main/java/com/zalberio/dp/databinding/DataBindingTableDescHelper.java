/*
 * Describes a bound table that joins a TAB table to a JDBC table by pairing local and remote
 * binding columns position by position. The TAB side supplies the coordinate system, spatial
 * column and primary key columns, and the JDBC side supplies the table name. Rendition and label
 * rendition settings come from the JDBC helper when it has a non-null value, and otherwise from
 * the TAB helper. Per-column aggregations are kept in a hashtable keyed by column name.
 */
package com.zalberio.dp.databinding;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.tab.TABTableDescHelper;

import java.io.Serializable;
import java.util.Hashtable;

public class DataBindingTableDescHelper implements TableDescHelper, Serializable
{
  private TABTableDescHelper m_geomTDH = null;
  private JDBCTableDescHelper m_joinTDH = null;
  private String[] m_localCols = null;
  private String[] m_remoteCols = null;
  
  /**
   * <p>
   * The mechanism for storing aggregation information.
   * </p>
   */
  private Hashtable m_aggregations = new Hashtable();
  
  public DataBindingTableDescHelper(TABTableDescHelper geomTDH, JDBCTableDescHelper joinTDH, String[] localCols, String[] remoteCols)
  {
    // Columns are paired by index, so both arrays must have the same length; a null array throws
    // NullPointerException here rather than IllegalArgumentException.
    if (localCols.length != remoteCols.length)
    {
      throw new IllegalArgumentException("The number of binding columns for the two tables must be the same.");
    }
    m_geomTDH = geomTDH;
    m_joinTDH = joinTDH;
    m_localCols = localCols;
    m_remoteCols = remoteCols;
  }
  
  public CoordSys getCoordSys()
  {
    return m_geomTDH.getCoordSys();
  }

  public String getSpatialColumn()
  {
    return m_geomTDH.getSpatialColumn();
  }

  /**
   * If the JDBC helper has no rendition column (null), the TAB helper's column is used. Each of
   * the four rendition getters applies this rule on its own, so a column and its type can come
   * from different helpers.
   */
  public String getRenditionColumn()
  {
    if (m_joinTDH.getRenditionColumn() != null)
    {
      return m_joinTDH.getRenditionColumn();
    }
    else
    {
      return m_geomTDH.getRenditionColumn();
    }
  }
  
  public RenditionType getRenditionType()
  {
    if (m_joinTDH.getRenditionType() != null)
    {
      return m_joinTDH.getRenditionType();
    }
    else
    {
      return m_geomTDH.getRenditionType();
    }
  }

  public String getLabelRenditionColumn()
  {
    if (m_joinTDH.getLabelRenditionColumn() != null)
    {
      return m_joinTDH.getLabelRenditionColumn();
    }
    else
    {
      return m_geomTDH.getLabelRenditionColumn();
    }
  }

  public RenditionType getLabelRenditionColumnType()
  {
    if (m_joinTDH.getLabelRenditionColumnType() != null)
    {
      return m_joinTDH.getLabelRenditionColumnType();
    }
    else
    {
      return m_geomTDH.getLabelRenditionColumnType();
    }
  }

  public String[] getGeoBindingColumns()
  {
    return m_localCols;
  }

  public String[] getJoinBindingColumns()
  {
    return m_remoteCols;
  }

  public TableDescHelper getGeoTableDescHelper()
  {
    return m_geomTDH;
  }

  public TableDescHelper getJoinTableDescHelper()
  {
    return m_joinTDH;
  }

  public String[] getPrimaryKeyColumns()
  {
    return m_geomTDH.getPrimaryKeyColumns();
  }

  public String getTableName()
  {
    // For a JDBC helper built from a query, this name is the query wrapped in parentheses.
    return m_joinTDH.getTableName();
  }

  public boolean addAggregation(String columnName, Aggregation aggregation)
  {
    // A second put for the same column replaces the earlier aggregation, and Hashtable rejects a
    // null name or aggregation with NullPointerException. The returned true only confirms that the
    // key is present.
    m_aggregations.put(columnName, aggregation);
    return m_aggregations.containsKey(columnName);
  }

  public boolean removeAggregation(String columnName)
  {
    m_aggregations.remove(columnName);
    return !(m_aggregations.containsKey(columnName));
  }

  public boolean isColumnAggregated(String columnName)
  {
    return m_aggregations.containsKey(columnName);
  }

  public Aggregation getAggregation(String columnName)
  {
    return (Aggregation)m_aggregations.get(columnName);
  }

  public Hashtable getAggregations()
  {
    // Returns a shallow copy, so callers can't add or remove entries in this helper's map, though
    // they share the Aggregation objects.
    return (Hashtable)m_aggregations.clone();
  }
}
