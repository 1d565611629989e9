/*
 * Danish wizard texts, which getBundle selects for a Danish locale, stored under the same keys as
 * the base WizardStrings bundle.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_da extends ListResourceBundle
{
    /**
     * A key must match the base spelling exactly, or a lookup for it skips this row and is
     * answered by the parent WizardStrings bundle.
     */
    static final Object[][] contents = {
            {"Cancel", "Annuller"},
            {"Previous", "< Forrige"},
            {"Next", "Næste >"},
            {"Finish", "Udfør"},
            {"no_pages_in_wizard", "Guiden indeholder ingen sider."},
            {"no_listener_registered", "Der er ikke registreret nogen lytter til WizardEvents."},
            {"unable_to_find_page", "Finder ikke siden på positionen "},
            {"Description_of_Page", "Sidebeskrivelse"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
