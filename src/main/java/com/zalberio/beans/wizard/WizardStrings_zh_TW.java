/*
 * Wizard texts for the zh_TW locale, which getBundle tries before the plain zh suffix, so this
 * class wins over WizardStrings_zh for Taiwan.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_zh_TW extends ListResourceBundle
{
    /**
     * This table defines all eight base keys, so lookups for them are answered here and never
     * reach WizardStrings_zh or WizardStrings.
     */
    static final Object[][] contents = {
            {"Cancel", "Cancel"},
            {"Previous", "< Previous"},
            {"Next", "Next >"},
            {"Finish", "Finish"},
            {"no_pages_in_wizard",  "There are no pages in the wizard."},
            {"no_listener_registered", "There is no listener registered to listen for WizardEvents."},
            {"unable_to_find_page", "Unable to find the page at position "},
            {"Description_of_Page",  "Description of Page"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
