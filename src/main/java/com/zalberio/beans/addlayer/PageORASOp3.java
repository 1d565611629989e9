/*
 * Adds the Oracle step to the shared table-description page: once the parent's validatePage
 * accepts the input, it builds an OraSoTableDescHelper from the inherited fields and stores it on
 * the wizard.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.dp.jdbc.oraso.OraSoTableDescHelper;

/**
 * Configures a TableDescHelper object from user input
 */
public class PageORASOp3 extends PageJDBCp3 {

  public PageORASOp3() {
    super(2);

    setName("Specify Other Oracle8i Table or Query Information");
  }

  public boolean validatePage(AddLayerWizard wiz) {
    if (super.validatePage(wiz)) {
      OraSoTableDescHelper tableDescHelper;
      // A non-null table picks the table form, which also takes useQuotes and owner; otherwise the
      // query form is used, which takes neither.
      if (table != null) {
        // table-based helper
        tableDescHelper = new OraSoTableDescHelper(table, useQuotes, idColumns, spatialColumn, renditionColumn, renditionType, labelRenditionColumn, labelRenditionType, prjCoordSys, geometryDimension, owner);
      } else {
        // query-based helper
        tableDescHelper = new OraSoTableDescHelper(query, idColumns, spatialColumn, renditionColumn, renditionType, labelRenditionColumn, labelRenditionType, prjCoordSys, geometryDimension);
      }
      wiz.setTableDescHelper(tableDescHelper);
      return true;
    }
    return false;
  }

}
