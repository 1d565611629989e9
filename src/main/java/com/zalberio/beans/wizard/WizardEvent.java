package com.zalberio.beans.wizard;

import java.util.EventObject;

/**
Used to notify the WizardListener when a navigation event
happens in the Wizard.  The WizardPage you should
read this method to find out which page the user chose.
*/
public class WizardEvent extends EventObject {

    protected WizardPage currentPage;

    /**
     * currentPage may be null when no page is current.
     */
    public WizardEvent(Object source, WizardPage currentPage) {
        super(source);
        this.currentPage = currentPage;
    }

    /**
    The currently active page on which the user clicks
    the Next, Previous, Cancel or Finish button.
    */
    public WizardPage getCurrentPage() {
        return currentPage;
    }
}
