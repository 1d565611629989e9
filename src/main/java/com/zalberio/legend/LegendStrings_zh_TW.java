/*
 * Supplies the zh_TW strings for the legend classes as a ListResourceBundle, which
 * ResourceBundle.getBundle selects ahead of LegendStrings_zh for that locale.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * The values are the same text as in LegendStrings. Because each of the twelve keys resolves in
 * this bundle, those lookups never reach LegendStrings_zh.
 */
public class LegendStrings_zh_TW extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Point"}, {"Line", "Line"}, {"Region", "Region"}, {"Unknown", "Unknown"},
											{ "Column_not_in_featureset", "The specified description column is not in the FeatureSet."},
											{ "FeatureSet_cant_be_null", "The specified FeatureSet is null."},
											{ "both_renditions_null", "Both the FeatureSet and a Feature within it have a null rendition."},
											{ "Legend_Title", "Legend Title"},
											{ "Error_exporting_legend", "An error occurred attempting to export the legend."},
										{ "first_char_in_charset", "A" },
										{ "to", "to" },
										{ "Unable_to_compute_minimum_value", "Unable to compute a minimum value for the given column.  Please specify a minvalue key-value pair in initParams." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array; callers must treat it as read-only.
		return contents;
	}
};
