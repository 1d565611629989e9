/*
 * Spanish wizard texts under the shared WizardStrings keys, returned by getBundle for a Spanish
 * locale.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_es extends ListResourceBundle
{
    /**
     * ListResourceBundle copies these rows into a map on first lookup, so if a key appeared twice,
     * the text of the later row would replace the earlier one.
     */
    static final Object[][] contents = {
            {"Cancel", "Cancelar"},
            {"Previous", "< Anterior"},
            {"Next", "Siguiente >"},
            {"Finish", "Terminar"},
            {"no_pages_in_wizard",  "No hay páginas en el asistente."},
            {"no_listener_registered", "No hay oyentes registrados para escuchar los programas del asistente."},
            {"unable_to_find_page", "Imposible encontrar la página en la posición "},
            {"Description_of_Page",  "Descripción de página"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
