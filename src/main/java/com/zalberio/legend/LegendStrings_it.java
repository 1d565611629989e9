/*
 * Supplies the Italian (it) strings for the legend classes as a ListResourceBundle, found through
 * the base name com.zalberio.legend.LegendStrings.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * first_char_in_charset keeps the value "A" as in the base bundle, while "to" maps to "a". All
 * twelve base keys are present, so every lookup resolves here.
 */
public class LegendStrings_it extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Punto"}, {"Line", "Linea"}, {"Region", "Area"}, {"Unknown", "Sconosciuto"},
											{ "Column_not_in_featureset", "La colonna di descrizione specificata non è nel set di funzioni."},
											{ "FeatureSet_cant_be_null", "Il set delle funzioni specificato è nullo."},
											{ "both_renditions_null", "Il set delle funzioni e una funzione hanno un rendimento nullo."},
											{ "Legend_Title", "Titolo legenda"},
											{ "Error_exporting_legend", "Si è verificato un errore durante l'esportazione della legenda."},
										{ "first_char_in_charset", "A" },
										{ "to", "a" },
										{ "Unable_to_compute_minimum_value", "Impossibile calcolare un valore minimo per la colonna specificata. Specificare una coppia chiave-valore come valore minimo nei parametri di inizializzazione." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array; callers must treat it as read-only.
		return contents;
	}
};
