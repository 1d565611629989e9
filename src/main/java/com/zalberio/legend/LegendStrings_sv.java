/*
 * Supplies the Swedish (sv) strings for the legend classes as a ListResourceBundle, found through
 * the base name com.zalberio.legend.LegendStrings.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * Keys must match those in LegendStrings exactly, including case. For example, "Unknown" maps to
 * "Okänd" here, and a misspelled key would instead fall back to the English value.
 */
public class LegendStrings_sv extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Punkt"}, {"Line", "Linje"}, {"Region", "Område"}, {"Unknown", "Okänd"},
											{ "Column_not_in_featureset", "Den angivna beskrivningskolumnen finns inte med i FeatureSet."},
											{ "FeatureSet_cant_be_null", "Det angivna FeatureSet är null."},
											{ "both_renditions_null", "Både FeatureSet och en funktion i den har värdet null."},
											{ "Legend_Title", "Rubrik för teckenförklaring"},
											{ "Error_exporting_legend", "Det uppstod ett fel när teckenförklaringen skulle exporteras."},
										{ "first_char_in_charset", "A" },
										{ "to", "till" },
										{ "Unable_to_compute_minimum_value", "Det gick inte att beräkna det minimala värdet för den givna kolumnen. Ange ett minimivärde för nyckelvärdespar i initParams." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array, not a copy.
		return contents;
	}
};
