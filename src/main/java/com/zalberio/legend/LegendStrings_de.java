/*
 * Supplies the German (de) strings for the legend classes as a ListResourceBundle, which
 * ResourceBundle.getBundle selects when com.zalberio.legend.LegendStrings is requested for a
 * German locale.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * Holds the same twelve keys as LegendStrings with German values, so none of those lookups falls
 * back to the base bundle's English text.
 */
public class LegendStrings_de extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Punkt"}, {"Line", "Linie"}, {"Region", "Bereich"}, {"Unknown", "Unbekannt"},
											{ "Column_not_in_featureset", "Die angegebene Beschreibungsspalte ist nicht im FeatureSet enthalten."},
											{ "FeatureSet_cant_be_null", "Das angegebene FeatureSet ist null."},
											{ "both_renditions_null", "Sowohl das FeatureSet als auch ein Feature darin haben eine null-Auszeichnung."},
											{ "Legend_Title", "Legendentitel"},
											{ "Error_exporting_legend", "Beim Versuch, die Legene zu exportieren, ist ein Fehler aufgetreten."},
										{ "first_char_in_charset", "A" },
										{ "to", "bis" },
										{ "Unable_to_compute_minimum_value", "Minimalwert für die angegebene Spalte kann nicht berechnet werden.  Bitte spezifizieren Sie ein minvalue/key-value-Paar in initParams." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array, not a copy.
		return contents;
	}
};
