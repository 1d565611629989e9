/*
 * Describes an Informix spatial table in one of two ways: a table or linked query layer built by
 * initTableLayer, or a query layer built from a SELECT statement by initQueryLayer, both passing a
 * dimension count of 2. Copying goes through getCopy, which hands this instance to the base copy
 * constructor.
 */
package com.zalberio.dp.jdbc.iussw;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.jdbc.DBTableDescHelper;

import java.io.Serializable;

public class IusSpwTableDescHelper extends DBTableDescHelper implements Serializable {

  /**
   * isTable selects table versus linked query layer; no argument is checked here before
   * initTableLayer receives it.
   */
  public IusSpwTableDescHelper(
                           String tableName,
                           boolean isTable,
                           String spatialColumn,
                           String idColumn,
                           RenditionType featureRendition,
                           String labelColumn,
                           RenditionType labelRendition,
                           CoordSys coordSys,
                           String[] queryFields,
                           String whereClause
                          )
    throws IllegalArgumentException {

    // table or linked query layer
    initTableLayer( tableName, isTable, spatialColumn, idColumn, featureRendition, labelColumn, labelRendition, coordSys, 2, queryFields, whereClause );
  }


  /**
   * This is a query TableDescHelper. Query layers can only have a SELECT statement that selects the columns
   * on which operations are performed.
   *
   */
  public IusSpwTableDescHelper(
                     String queryStmt,
                     String[] queryFields,
                     String spatialColumn,
                     String idColumn,
                     RenditionType featureRendition,
                     String labelColumn,
                     RenditionType labelRendition,
                     CoordSys coordSys
                    ) throws IllegalArgumentException {
    // Only the query constructor rejects a null spatial column, and it does so before
    // initQueryLayer runs.
    if (spatialColumn == null ) {
      throw new IllegalArgumentException( "Required constructor argument spatialColumn cannot be null.");
    }

    // query layer
    initQueryLayer( queryStmt, queryFields, spatialColumn, idColumn, featureRendition, labelColumn, labelRendition, coordSys, 2 );
  }


  public IusSpwTableDescHelper( IusSpwTableDescHelper source ) {
    super( source );
  }


  /**
   * Builds a new instance of this same subclass, so a copy keeps its Informix type when handled as
   * a DBTableDescHelper.
   */
  public DBTableDescHelper getCopy() {
    return new IusSpwTableDescHelper( this );
  }
}
