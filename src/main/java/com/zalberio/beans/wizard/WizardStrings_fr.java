/*
 * French wizard labels and messages under the WizardStrings keys, chosen for a French locale, with
 * any key absent here resolved by the base bundle.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_fr extends ListResourceBundle
{
    /**
     * The unable_to_find_page value ends with a colon and two spaces, and both spaces stay part of
     * the string that callers receive.
     */
    static final Object[][] contents = {
            {"Cancel", "Annuler"},
            {"Previous", "< Précedent"},
            {"Next", "Suivant >"},
            {"Finish", "Terminer"},
            {"no_pages_in_wizard",  "Il n'y a pas de pages dans l'assistant."},
            {"no_listener_registered", "Il n'y a pas de Listener enregistré pour écouter les évènements WizardEvents."},
            {"unable_to_find_page", "Impossible de retrouver la page à la position :  "},
            {"Description_of_Page",  "Description de la page"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
