/*
 * Supplies the French (fr) strings for the legend classes as a ListResourceBundle, found through
 * the base name com.zalberio.legend.LegendStrings.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * The keys match the base bundle's and only the values differ, so a French-locale lookup of
 * "Region" yields "Polygone" and of "to" yields "à".
 */
public class LegendStrings_fr extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Point"}, {"Line", "Ligne"}, {"Region", "Polygone"}, {"Unknown", "Inconnu"},
											{ "Column_not_in_featureset", "La colonne indiquée n'est pas présente dans le FeatureSet."},
											{ "FeatureSet_cant_be_null", "Le FeatureSet indiqué est nul."},
											{ "both_renditions_null", "Tous les objets ont un style d'affichage nul (FeatureSet et Feature)."},
											{ "Legend_Title", "Titre de la légende"},
											{ "Error_exporting_legend", "Une erreur est survenue pendant l'export de la légende."},
										{ "first_char_in_charset", "A" },
										{ "to", "à" },
										{ "Unable_to_compute_minimum_value", "Impossible de calculler une valeur minimum pour la colonne indiquée. Indiquez une paire Clé/Valeur minvalue dans initParams." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array, not a copy.
		return contents;
	}
};
