package com.zalberio.beans.wizard;

/**
A listener required by the Wizard.
To use the Wizard the object implementing this interface
must first be registered via Wizard.addWizardListener().
*/
public interface WizardListener {
    /**
     * Called for the matching button, or for window closing through cancel; each must perform the
     * navigation itself.
     */
    public void onNext(WizardEvent event);
    public void onPrevious(WizardEvent event);
    public void onCancel(WizardEvent event);
    public void onFinish(WizardEvent event);
}
