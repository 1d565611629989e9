/*
 * Swedish wizard texts under the WizardStrings keys, selected by getBundle for a Swedish locale
 * and backed by the base bundle as parent.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_sv extends ListResourceBundle
{
    /**
     * Values are plain Strings, so getString returns them directly and getObject returns the same
     * instances.
     */
    static final Object[][] contents = {
            {"Cancel", "Avbryt"},
            {"Previous", "< Föregående"},
            {"Next", "Nästa >"},
            {"Finish", "Slutför"},
            {"no_pages_in_wizard", "Det finns inga sidor i den här guiden."},
            {"no_listener_registered", "Det finns ingen avlyssnare registrerad för avlyssning av WizardEvents."},
            {"unable_to_find_page", "Sidan kan inte hittas på positionen "},
            {"Description_of_Page", "Beskrivning av sidan"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
