package com.zalberio.beans.theme;

import com.zalberio.beans.wizard.WizardEvent;
import com.zalberio.beans.wizard.WizardListener;

/**
 * Wizard listener that performs different actions based on the state
 * of the pages as the user navigates through the Add Theme Wizard.
 */
public class AddThemeWizardListener implements WizardListener {

	/**
	 * Constructor.
	 */
	public AddThemeWizardListener() {
	}

	/**
	 * WizardListener interface implementation.
	 * Validates the current page, sets its links, moves on and
	 * tells the new current page to load the data it needs.
	 */
	public void onNext(WizardEvent w) {
		ThemeWizardPage wp = (ThemeWizardPage) w.getCurrentPage();
		Wizard2 owner = (Wizard2) w.getSource();
		// Navigation happens only if the page accepts its state. Links are set after validation,
		// because setPageLinks reads values that validatePage stores.
		if (wp.validatePage(owner)) {
			wp.setPageLinks(owner);
			// finishInitializing runs on the page that is current after next(), so it can read
			// what earlier pages stored.
			owner.next();
			((ThemeWizardPage) owner.getCurrentPage()).finishInitializing(owner);
		}
	}

	/**
	 * WizardListener interface implementation.
	 * Sets links to the previous page and goes back.
	 */
	public void onPrevious(WizardEvent w) {
		Wizard2 owner = (Wizard2) w.getSource();
		((ThemeWizardPage) w.getCurrentPage()).setPageLinks(owner);
		// Going back skips validation, so entries stored earlier stay in the table.
		owner.previous();
	}

	/**
	 * WizardListener interface implementation.
	 * Cancels the wizard.
	 */
	public void onCancel(WizardEvent w) {
		Wizard2 owner = (Wizard2) w.getSource();
		owner.cancel();
	}

	/**
	 * WizardListener interface implementation.
	 * Validates the current page and finishes the wizard.
	 */
	public void onFinish(WizardEvent w) {
		ThemeWizardPage wp = (ThemeWizardPage) w.getCurrentPage();
		Wizard2 owner = (Wizard2) w.getSource();
		// For the preview page, validatePage inserts the theme into the layer, so the theme is
		// added only when Finish is accepted.
		if (wp.validatePage(owner)) {
			owner.finish();
		}
	}

}
