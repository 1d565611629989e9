package com.zalberio.beans.theme;

/**
 * Required methods to include in wizard pages so that the wizard
 * page applies the special theme-specific logic to page traversal.
 * @see com.zalberio.beans.theme.ChooseWizardTypePage
 * @see com.zalberio.beans.theme.IndividualValuesPage
 * @see com.zalberio.beans.theme.LabelStylePage
 * @see com.zalberio.beans.theme.LayerColumnPage
 * @see com.zalberio.beans.theme.LegendPreviewPage
 * @see com.zalberio.beans.theme.RangedThemePage
 * @see com.zalberio.beans.theme.ThemeTypePage
 * @see com.zalberio.beans.theme.Wizard2
 * @see com.zalberio.beans.wizard.WizardPage
 */
public interface ThemePageHandler {

	/**
	 * Called as the page is left so that some validation can be applied to the state of the page
	 * and the state can be stashed in the wizard hash so that other pages can access it.
	 */
	public boolean validatePage(Wizard2 wizard);

	/**
	 * Called just after the user clicks next or previous in case the page needs to determine which
	 * page to traverse to when a series of sequential pages may require different handling.
	 */
	public void setPageLinks(Wizard2 wizard);

	/**
	 * Called just after this page is traversed to so that the page can extract data from the wizard and
	 * initialize itself.
	 */
	public void finishInitializing(Wizard2 wizard);

}
