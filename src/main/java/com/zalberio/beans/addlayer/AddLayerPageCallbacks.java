package com.zalberio.beans.addlayer;

/**
 * Methods an Add Layer Wizard page provides so that the wizard's listener can
 * validate it, link it to the next page and initialize it once shown.
 * @see com.zalberio.beans.addlayer.AddLayerPage
 * @see com.zalberio.beans.addlayer.AddLayerWizardListener
 */
public interface AddLayerPageCallbacks {

	/**
	 * Called as the page is left; returns true if the wizard may proceed on the basis of the
	 * page's values, which the page then stores in the wizard.
	 */
	public boolean validatePage(AddLayerWizard wizard);

	/**
	 * Called after validation so the page can set the name of the page to go to.
	 */
	public void setPageLinks(AddLayerWizard wizard);

	/**
	 * Called just after the page is traversed to, so it can take what it needs from the wizard.
	 */
	public void finishInitializing(AddLayerWizard wizard);

}
