package com.zalberio.dp.databinding;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;

import java.io.Serializable;

/**
 * Describes the JDBC side of a binding, either a named table or a query. It has no coordinate
 * system, spatial column or primary key columns.
 */
public class JDBCTableDescHelper implements TableDescHelper, Serializable
{
  /**
   * table name
   */
  private String m_tableName = null;
  
  /**
   * the query from which the result set will be built.
   * This can be <b>null</b>
   */
  private String m_query = null;
  
  private String m_owner = null;

  private boolean m_useQuotes = false;

  private String m_rendCol = null;

  private RenditionType m_rendType = null;

  private String m_labelRendCol = null;

  private RenditionType m_labelRendType = null;

  /**
   * Constructor - creates object without renditions attached
   * 
   * @param tableName name of the table
   * @param owner owner of the table. This can be <b>null</b>
   */
  public JDBCTableDescHelper(String tableName, String owner)
  {
    this(tableName, false, owner);
  }

  /**
   * Constructor - creates object without renditions attached
   * 
   * @param tableName name of the table
   * @param useQuotes if the table names need to be quoted
   * @param owner owner of the table. This can be <b>null</b>
   */
  public JDBCTableDescHelper(String tableName, boolean useQuotes, String owner)
  {
    this(tableName, useQuotes, owner, null, null, null, null);
  }

  /**
   * Constructor - creates object without renditions attached. The given string is used as a query.
   * 
   * @param tableName the query from which this object's data set is built
   * @param isQueryResult not used
   */
  public JDBCTableDescHelper(String tableName, boolean isQueryResult)
  {
    // The flag is ignored, so this works like the single-argument query constructor.
    this(tableName);
  }

  /**
   * Constructor - creates object without renditions attached. The given string is used as a query.
   * 
   * @param tableName the query from which this object's data set is built
   */
  public JDBCTableDescHelper(String tableName)
  {
    // Passing four nulls selects the query constructor, so the string is taken as a query, not as
    // a table name.
    this(tableName, null, null, null, null);
  }

  /**
   * Constructor - creates object with renditions attached
   * 
   * @param tableName name of the table
   * @param owner owner of the table. This can be <b>null</b>
   * @param rendCol is the name of the rendition column
   * @param type is the RenditionType of the Rendition column
   * @param labelRendCol is the name of the label rendition column
   * @param labelType is the RenditionType of the label Rendition column
   */
  public JDBCTableDescHelper(String tableName, String owner, String rendCol, RenditionType type, String labelRendCol, RenditionType labelType)
  {
    this(tableName, false, owner, rendCol, type, labelRendCol, labelType);
  }

  /**
   * Constructor - creates object with renditions attached
   * 
   * @param tableName name of the table
   * @param useQuotes if the table names need to be quoted
   * @param owner owner of the table. This can be <b>null</b>
   * @param rendCol is the name of the rendition column
   * @param type is the RenditionType of the Rendition column
   * @param labelRendCol is the name of the label rendition column
   * @param labelType is the RenditionType of the label Rendition column
   */
  public JDBCTableDescHelper(String tableName, boolean useQuotes, String owner, String rendCol, RenditionType type, String labelRendCol, RenditionType labelType)
  {
    m_tableName = tableName;
    m_useQuotes = useQuotes;
    m_owner = owner;
    m_rendCol = rendCol;
    m_rendType = type;
    m_labelRendCol = labelRendCol;
    m_labelRendType = labelType;
  }
  
  /**
   * Constructor - creates object with renditions attached
   * 
   * @param query query from which this object's data set is built.
   * @param useQuotes not used
   * @param rendCol is the name of the rendition column
   * @param type is the RenditionType of the Rendition column
   * @param labelRendCol is the name of the label rendition column
   * @param labelType is the RenditionType of the label Rendition column
   */
  public JDBCTableDescHelper(String query, boolean useQuotes, String rendCol, RenditionType type, String labelRendCol, RenditionType labelType)
  {
    // useQuotes is dropped, so a query helper always reports false from isUseQuotes.
    this(query, rendCol, type, labelRendCol, labelType);
  }
  
  /**
   * Constructor - creates object with renditions attached
   * 
   * @param query query from which this object's data set is built.
   * @param rendCol is the name of the rendition column
   * @param type is the RenditionType of the Rendition column
   * @param labelRendCol is the name of the label rendition column
   * @param labelType is the RenditionType of the label Rendition column
   */
  public JDBCTableDescHelper(String query, String rendCol, RenditionType type, String labelRendCol, RenditionType labelType)
  {
    // The query is wrapped in parentheses so it can stand where a table name goes, for example
    // "select * from t" becomes "(select * from t)". The owner stays null.
    m_tableName = new StringBuffer().append("(").append(query).append(")").toString();
    m_query = query;
    m_rendCol = rendCol;
    m_rendType = type;
    m_labelRendCol = labelRendCol;
    m_labelRendType = labelType;
  }

  /**
   * Always returns <b>null</b>.
   */
  public CoordSys getCoordSys()
  {
    return null;
  }

  public String getSpatialColumn()
  {
    return null;
  }

  public String getRenditionColumn()
  {
    return m_rendCol;
  }

  public RenditionType getRenditionType()
  {
    return m_rendType;
  }

  public String getLabelRenditionColumn()
  {
    return m_labelRendCol;
  }

  public RenditionType getLabelRenditionColumnType()
  {
    return m_labelRendType;
  }
  

  public String getTableName()
  {
    return m_tableName;
  }
  
  /**
   * returns the query string associated with this instance.
   * @return the query string associated with this instance. This can be <b>null</b>
   */
  public String getQuery()
  {
    return m_query;
  }
  
  /**
   * accesses the owner of this object's table/views.
   * @return the owner of this object's table/view.  This can be <b>null</b>.
   */
 
  public String getOwner()
  {
    return m_owner;
  }
  
  /**
   * accesses the quote handling status for this object
   * @return <b>true</b> if this object recognizes the need to use quotes when constructing a select statement.
   * <b>false</b> otherwise
   */
  public boolean isUseQuotes()
  {
    return m_useQuotes;
  }

  public String[] getPrimaryKeyColumns()
  {
    return null;
  }
}
