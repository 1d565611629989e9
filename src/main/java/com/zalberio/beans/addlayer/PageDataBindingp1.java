/*
 * Reuses the inherited connection page for the join side of a data binding. applyXYDataProvider
 * stores a JDBC helper, built from the entered driver, URL and credentials, as the wizard's join
 * helper.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.dp.databinding.JDBCDataProviderHelper;

/**
 *	For TAB form DataBinding 
 */ 
public class PageDataBindingp1 
	extends PageXYp1
{
	public PageDataBindingp1()
	{
		super();			
		setName("Specify Bind Layer Data Source Information");				
	}
	
	protected void applyXYDataProvider(AddLayerWizard wizard, String driverClass, 
		String url, String username, String password) 
	{
		wizard.setJoinDataProviderHelper(new JDBCDataProviderHelper(url, username, password, driverClass));
	}
}
