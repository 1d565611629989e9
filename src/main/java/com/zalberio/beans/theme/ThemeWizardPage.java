/*
 * Base page for the theme wizard steps: keeps the next and previous page names given at
 * construction and supplies default ThemePageHandler hooks that subclasses override as needed.
 */
package com.zalberio.beans.theme;

import com.zalberio.beans.wizard.WizardPage;

/**
 * Custom WizardPage for theme wizards.
 */
public class ThemeWizardPage extends WizardPage implements ThemePageHandler {

	public ThemeWizardPage(String id, String caption, int position, String nextPage, String previousPage) {
		super(id,caption,position);
		setNextPageName(nextPage);
		setPreviousPageName(previousPage);
	}

	/**
	 * Returning true lets AddThemeWizardListener move on or finish; a page that returns false
	 * keeps the user where they are.
	 */
	public boolean validatePage(Wizard2 wizard) {
		return true;
	}

	public void setPageLinks(Wizard2 wizard) {

	}

	public void finishInitializing(Wizard2 wizard) {

	}

}
