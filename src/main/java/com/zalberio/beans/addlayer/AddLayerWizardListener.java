package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.WizardEvent;
import com.zalberio.beans.wizard.WizardListener;
import com.zalberio.beans.wizard.WizardPage;

/**
 * Wizard listener that validates, saves and links the pages as the user
 * navigates through the Add Layer Wizard.
 */
public class AddLayerWizardListener implements WizardListener {

	public AddLayerWizardListener() {
	}

	/**
	 * Validates the current page, stores its values as the most recently used
	 * ones, sets its links, moves on and initializes the new current page.
	 */
	public void onNext(WizardEvent w) {
		AddLayerWizard owner = (AddLayerWizard) w.getSource();
		WizardPage current = w.getCurrentPage();
		if (current instanceof AddLayerPage) {
			AddLayerPage page = (AddLayerPage) current;
			// A failed check returns at once, so nothing is saved and the wizard stays on this
			// page.
			if (!page.validatePage(owner))
				return;
			page.setMRUValuesFromControls(owner);
			// Links are set only after validation passes and before next() moves on.
			page.setPageLinks(owner);
		}
		owner.next();
		// Read from the wizard after next(), so this is the page just entered, not the event's
		// page.
		WizardPage next = owner.getCurrentPage();
		if (next instanceof AddLayerPage) {
			((AddLayerPage) next).finishInitializing(owner);
			((AddLayerPage) next).setControlsFromProperties(owner);
		}
	}

	/**
	 * Goes back without validating.
	 */
	public void onPrevious(WizardEvent w) {
		AddLayerWizard owner = (AddLayerWizard) w.getSource();
		owner.previous();
	}

	/**
	 * Cancels the wizard.
	 */
	public void onCancel(WizardEvent w) {
		AddLayerWizard owner = (AddLayerWizard) w.getSource();
		owner.cancel();
	}

	/**
	 * Validates the current page, stores its values and finishes the wizard.
	 */
	public void onFinish(WizardEvent w) {
		AddLayerWizard owner = (AddLayerWizard) w.getSource();
		WizardPage current = w.getCurrentPage();
		if (current instanceof AddLayerPage) {
			AddLayerPage page = (AddLayerPage) current;
			// Finish does not move on, so unlike onNext no page links are set.
			if (!page.validatePage(owner))
				return;
			page.setMRUValuesFromControls(owner);
		}
		owner.finish();
	}
}
