/*
 * German versions of the wizard button labels and messages, which getBundle picks by locale from
 * the WizardStrings family and backs with the base bundle as parent.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_de extends ListResourceBundle
{
    /**
     * The unable_to_find_page text ends in a colon and a space, so a value appended to it is set
     * apart from the colon.
     */
    static final Object[][] contents = {
            {"Cancel", "Abbrechen"},
            {"Previous", "< Zurück"},
            {"Next", "Weiter >"},
            {"Finish", "Fertigstellen"},
            {"no_pages_in_wizard", "Es gibt keine Seiten im Assistenten."},
            {"no_listener_registered", "Es ist kein Listener für die Reaktion auf WizardEvents registriert."},
            {"unable_to_find_page", "Seite wurde an der folgenden Position nicht gefunden: "},
            {"Description_of_Page", "Beschreibung der Seite"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
