package com.zalberio.dp.jdbc.xy;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.jdbc.DBTableDescHelper;

/**
 * This class is used to create an instance of an XY table or query layer, where the
 * location of each row is given by an x column and a y column.
 */
public class XYTableDescHelper extends DBTableDescHelper {


  /**
   * Constructs a new XYTableDescHelper.
   *
   * @param tableName The name of the table.
   * @param whereClause An optional where clause.
   */
  public XYTableDescHelper( String tableName,
                            String whereClause,
                            boolean isTable ) {
    // Shorthand with no x, y, id or label columns, no renditions, and a null queryFields and
    // coordSys. The whereClause fills the queryStmt position, which the longer constructor passes
    // on as the where clause.
    this( tableName, whereClause, isTable, null, null, null, RenditionType.none, null, RenditionType.none, null, null );
  }

  /**
   * Constructs a new XYTableDescHelper.
   *
   * @param tableName The name of the table.
   * @param queryStmt An optional where clause.
   * @param isTable Set to <code>true</code> for a table layer and <code>false</code> for a query layer.
   * @param xColumnName The name of the x column.
   * @param yColumnName The name of the y column.
   * @param idColumnName The name of the column containing unique values for each row.
   * @param featureRendition The rendition object for features.
   * @param labelColumnName The column containing the label text.
   * @param labelRendition The rendition object for labels.
   * @param queryFields The columns for which to search
   * @param coordSys The coordinate system for the table.
   */
  public XYTableDescHelper( String tableName,
                            String queryStmt,
                            boolean isTable,
                            String xColumnName,
                            String yColumnName,
                            String idColumnName,
                            RenditionType featureRendition,
                            String labelColumnName,
                            RenditionType labelRendition,
                            String[] queryFields,
                            CoordSys coordSys ) {
    // The spatial column is null because each row's location comes from the x and y columns set
    // next. The queryStmt argument goes in as the where clause.
    initTableLayer( tableName, isTable, null, idColumnName, featureRendition, labelColumnName, labelRendition, coordSys,
                    2, queryFields, queryStmt);
    // The table form accepts a null x or y column; only the query form rejects one.
    setXYColumns( xColumnName, yColumnName );
  }


  /**
   * Constructs a new XYTableDescHelper for a query.
   *
   * @param queryStmt The query statement.
   * @param xColumnName The name of the x column.
   * @param yColumnName The name of the y column.
   * @param idColumnName The name of the column containing unique values for each row.
   * @param featureRendition The rendition object for features.
   * @param labelColumnName The column containing the label text.
   * @param labelRendition The rendition object for labels.
   * @param queryFields The columns for which to search
   * @param coordSys The coordinate system for the table.
   */
  public XYTableDescHelper( String queryStmt,
                            String[] queryFields,
                            String xColumnName,
                            String yColumnName,
                            String idColumnName,
                            RenditionType featureRendition,
                            String labelColumnName,
                            RenditionType labelRendition,
                            CoordSys coordSys ) {
    // There is no spatial column here either; the x and y columns take its place.
    initQueryLayer( queryStmt, queryFields, null, idColumnName, featureRendition, labelColumnName, labelRendition, coordSys,
                    2 );

    // The query form needs both the x column and the y column.
    if ( xColumnName == null |  yColumnName == null ) {
      throw new IllegalArgumentException( "Both xColumn and yColumn must be specified for query constructor." );
    }

    setXYColumns( xColumnName, yColumnName );
  }


  /**
   * Copy constructor.
   *
   * @param source The table helper source.
   */
  public XYTableDescHelper( XYTableDescHelper source ) {
    // The class adds no fields, so the base copy constructor copies all its state.
    super( source );
  }


  /**
   * Returns a copy of this table descriptor helper object.
   *
   * @return The copy of this table descriptor helper object.
   */
  public DBTableDescHelper getCopy() {
    // Builds the copy through the copy constructor, so the copy keeps this subclass type.
    return new XYTableDescHelper( this );
  }


}
