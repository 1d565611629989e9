/*
 * Italian wizard button labels and messages, keyed exactly like WizardStrings so that getBundle
 * can swap it in for an Italian locale.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_it extends ListResourceBundle
{
    static final Object[][] contents = {
            {"Cancel", "Annulla"},
            {"Previous", "< Indietro"},
            {"Next", "Avanti >"},
            {"Finish", "Fine"},
            {"no_pages_in_wizard", "Nessuna pagina nell'autocomposizione."},
            {"no_listener_registered", "Nessun listener registrato per WizardEvents."},
            {"unable_to_find_page", "Impossibile trovare la pagina nella posizione "},
            {"Description_of_Page", "Descrizione pagina"}
        };

	/**
	 * Returns the static array itself rather than a copy, and ListResourceBundle reads it once to
	 * build its lookup table.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
