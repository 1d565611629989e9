package com.zalberio.dp.jdbc.sqlserversw;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.jdbc.DBTableDescHelper;

import java.io.Serializable;

/**
 * This class is used to create an instance of a Microsoft SQL Server table or query layer.
 */
public class SQLServerSpwTableDescHelper extends DBTableDescHelper implements Serializable {


  /**
   * Constructs a new SQLServerSpwTableDescHelper.
   *
   * @param tableName The name of the table.
   * @param whereClause An optional where clause.
   * @param isTable Set to <code>true</code> for a table layer and <code>false</code> for a query layer.
   * @param queryFields The columns for which to search
   * @param spatialColumn The name of the spatial column.
   * @param idColumn The name of the column containing unique values for each row.
   * @param featureRendition The rendition object for features.
   * @param labelColumn The column containing the label text.
   * @param labelRendition The rendition object for labels.
   * @param coordSys The coordinate system for the table.
   */
  public SQLServerSpwTableDescHelper( String tableName,
                            String whereClause,
                            boolean isTable,
                            String[] queryFields,
                            String spatialColumn,
                            String idColumn,
                            RenditionType featureRendition,
                            String labelColumn,
                            RenditionType labelRendition,
                            CoordSys coordSys )
  throws IllegalArgumentException {

     // table or linked query layer
    initTableLayer( tableName, isTable, spatialColumn, idColumn, featureRendition, labelColumn, labelRendition, coordSys, 2, queryFields, whereClause );
  }


  /**
   * Constructs a new SQLServerSpwTableDescHelper for a query.
   *
   * @param queryStmt A query expression.
   * @param queryFields The columns for which to search
   * @param spatialColumn The name of the spatial column. Required.
   * @param idColumn The name of the column containing unique values for each row.
   * @param featureRendition The rendition object for features.
   * @param labelColumn The column containing the label text.
   * @param labelRendition The rendition object for labels.
   * @param coordSys The coordinate system for the table.
   */
  public SQLServerSpwTableDescHelper( String queryStmt,
                            String[] queryFields,
                            String spatialColumn,
                            String idColumn,
                            RenditionType featureRendition,
                            String labelColumn,
                            RenditionType labelRendition,
                            CoordSys coordSys ) throws IllegalArgumentException {

    // Only the query form rejects a null spatial column. The table form, whose whereClause is its
    // second argument unlike the Informix and Oracle helpers, does no check of its own.
    if (spatialColumn == null ) {
      throw new IllegalArgumentException( "Required constructor argument spatialColumn cannot be null.");
    }

    // query layer
    initQueryLayer( queryStmt, queryFields, spatialColumn, idColumn, featureRendition, labelColumn, labelRendition, coordSys, 2 );
  }


  /**
   * Copy constructor.
   *
   * @param source The table helper source.
   */
  public SQLServerSpwTableDescHelper( SQLServerSpwTableDescHelper source ) {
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
    return new SQLServerSpwTableDescHelper( this );
  }

}
