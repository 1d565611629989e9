/*
 * Reuses the inherited table-or-query page for the join source, with its ID column hidden. Once
 * the inherited validation passes, it turns the wizard's partial table description into a JDBC
 * table description stored as the join helper.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.dp.databinding.JDBCTableDescHelper;

/**
 *	For TAB form DataBinding 
 */ 
public class PageDataBindingp2 
	extends PageJDBCp2
{
	public PageDataBindingp2()
	{
		super(1);
		setName("Specify Bind Layer Table or Query Information");
	}
	
	public void finishInitializing(AddLayerWizard wizard)
	{
		super.finishInitializing(wizard);
		
		idColumnLabel.setVisible(false);
		idColumnField.setVisible(false);
	}
	
	public boolean validatePage(AddLayerWizard wizard)
	{
		if (super.validatePage(wizard)) {
			PartialTableDescHelper ptdh = wizard.getPartialTableDescHelper();
			JDBCTableDescHelper tableDescHelper;
			// A table name takes precedence over a query.
			if (ptdh.getTable() != null) {
				tableDescHelper = new JDBCTableDescHelper(ptdh.getTable(),
					ptdh.getUseQuotes(), ptdh.getOwner());
			} else {
				tableDescHelper = new JDBCTableDescHelper(ptdh.getQuery());
			}
			wizard.setJoinTableDescHelper(tableDescHelper);
			return true;
		} else {
			return false;
		}
	}
}
