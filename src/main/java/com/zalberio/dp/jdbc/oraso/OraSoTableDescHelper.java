package com.zalberio.dp.jdbc.oraso;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.jdbc.DBTableDescHelper;

import java.io.Serializable;

/**
 * Table descriptor for Oracle Spatial layers. The geographyColumn argument is handed to the base
 * init methods as the spatial column.
 */
public class OraSoTableDescHelper extends DBTableDescHelper implements Serializable {

  /**
   * Constructs a new OraSoTableDesc Helper.
   * @param tableName The name of the table to attach.
   * @param isTable Set to <code>true</code> for a table layer and <code>false</code> for a linked query layer.
   * @param queryFields An array of Strings containing a list of column names to be used in the select statement.
   * @param geographyColumn The name of the spatial column.
   * @param idColumn The name of the column containing unique values to be used to identify each row
   * in the attached table or query results.
   * @param featureRendition The rendition object for features.
   * @param labelColumn The column containing the label text.
   * @param labelRendition The rendition object for labels.
   * @param coordSys The coordinate system for the table.
   * @param numDimensions The number of dimensions; not used.
   * @param whereClause An optional where clause.
   */
  public OraSoTableDescHelper(
                     String tableName,
                     boolean isTable,
                     String[] queryFields,
                     String geographyColumn,
                     String idColumn,
                     RenditionType featureRendition,
                     String labelColumn,
                     RenditionType labelRendition,
                     CoordSys coordSys,
                     int numDimensions,
                     String whereClause
                    ) {

    // table or linked query layer
    initTableLayer( tableName, isTable, geographyColumn, idColumn, featureRendition, labelColumn, labelRendition, coordSys, 2, queryFields, whereClause );
  }


  /**
   * This is a query TableDescHelper. Query layers can only have a SELECT statement that selects the columns
   * on which operations are performed.
   *
   * @param queryStmt The query used to select data from the DBMS.
   * @param queryFields An array of Strings containing a list of column names to be used in the select statement.
   * @param geographyColumn The name of the spatial column. Required.
   * @param idColumn The name of the column containing unique values to be used to identify each row
   * in the attached table or query results.
   * @param featureRendition The rendition object for features.
   * @param labelColumn The column containing the label text.
   * @param labelRendition The rendition object for labels.
   * @param coordSys The coordinate system for the table.
   * @param numDimensions The number of dimensions; not used.
   */
  public OraSoTableDescHelper(
                     String queryStmt,
                     String[] queryFields,
                     String geographyColumn,
                     String idColumn,
                     RenditionType featureRendition,
                     String labelColumn,
                     RenditionType labelRendition,
                     CoordSys coordSys,
                     int numDimensions
                    ) {
    // Only the query form requires the geography column; its message calls it spatialColumn, as
    // the other helpers do. In both constructors numDimensions is never read.
    if (geographyColumn == null ) {
      throw new IllegalArgumentException( "Required constructor argument spatialColumn cannot be null.");
    }

    // query layer
    initQueryLayer( queryStmt, queryFields, geographyColumn, idColumn, featureRendition, labelColumn, labelRendition, coordSys, 2 );
  }


  /**
   * This copy constructor is protected, unlike those of the other helpers, so other code outside
   * the package makes copies through getCopy.
   */
  protected OraSoTableDescHelper( OraSoTableDescHelper source ) {
    super( source );
  }


  /**
   * Builds the copy through the copy constructor, so the copy keeps this subclass type.
   */
  public DBTableDescHelper getCopy() {
    return new OraSoTableDescHelper( this );
  }
}
