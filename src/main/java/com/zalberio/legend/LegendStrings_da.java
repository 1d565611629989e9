package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
* A simple ListResourceBundle for strings used in the Legend Bean classes.
*/
public class LegendStrings_da extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Punkt"}, {"Line", "Linie"}, {"Region", "Region"}, {"Unknown", "Ukendt"},
											{ "Column_not_in_featureset", "Den angivne beskrivelseskolonne findes ikke i FeatureSet."},
											{ "FeatureSet_cant_be_null", "Det angivne FeatureSet er NULL."},
											{ "both_renditions_null", "Både FeatureSet og en funktion i det gengives som NULL."},
											{ "Legend_Title", "Tegnforklaringstitel"},
											{ "Error_exporting_legend", "Der opstod en fejl under eksport af tegnforklaringen."},
										{ "first_char_in_charset", "A" },
										{ "to", "til" },
										{ "Unable_to_compute_minimum_value", "Kan ikke beregne kolonnens mindsteværdi. Angiv et værdipar med mindsteværdier for indekset i initParams." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Danish bundle. It carries the same twelve keys as the default, and
		// "first_char_in_charset" stays "A", as it does in every legend bundle shown, so any code
		// reading it sees the same character in all locales.
		return contents;
	}
};
