/*
 * Once the inherited TAB validation succeeds, copies the wizard's current helpers into its geo
 * slots for the binding-column page.
 */
package com.zalberio.beans.addlayer;

/**
 *	For TAB form DataBinding 
 */ 
public class PageDataBindingpTAB 
	extends PageTAB
{		
	public boolean validatePage(AddLayerWizard wizard)
	{
		if (super.validatePage(wizard)) {
			wizard.setGeoDataProviderHelper(wizard.getDataProviderHelper());
			wizard.setGeoTableDescHelper(wizard.getTableDescHelper());
			return true;
		} else {
			return false;
		}
	}
}
