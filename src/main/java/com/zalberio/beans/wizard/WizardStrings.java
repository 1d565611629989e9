/*
 * Supplies the default wizard texts (the four button labels, the error messages and a
 * page-description label) as key/value rows, which ResourceBundle.getBundle returns when no
 * WizardStrings_ suffix class matches the locale.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings extends ListResourceBundle
{
    /**
     * Each row holds a String key and then its text, and ListResourceBundle throws
     * NullPointerException if either slot is null.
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
