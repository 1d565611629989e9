/*
 * Supplies the Japanese (ja) strings for the legend classes as a ListResourceBundle, found through
 * the base name com.zalberio.legend.LegendStrings.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

public class LegendStrings_ja extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "\uff7c\uff9d\uff8e\uff9e\uff99"}, {"Line", "\uff97\uff72\uff9d"}, {"Region", "\uff98\uff70\uff7c\uff9e\uff6e\uff9d"}, {"Unknown", "不明"},
											{ "Column_not_in_featureset", "指定した属性\uff8c\uff68\uff70\uff99\uff84\uff9e\u306f FeatureSet にありません。"},
											{ "FeatureSet_cant_be_null", "指定した FeatureSet は NULL です。"},
											{ "both_renditions_null", "NULL \uff9a\uff9d\uff80\uff9e\uff98\uff9d\uff78\uff9e\u304c FeatureSet と図形\uff75\uff8c\uff9e\uff7c\uff9e\uff6a\uff78\uff84の両方に含まれています。"},
											{ "Legend_Title", "凡例\uff80\uff72\uff84\uff99"},
											{ "Error_exporting_legend", "凡例の\uff74\uff78\uff7d\uff8e\uff9f\uff70\uff84で\uff74\uff97\uff70が発生しました。"},
										{ "first_char_in_charset", "A" },
										{ "to", "〜" },
										{ "Unable_to_compute_minimum_value", "指定した\uff8c\uff68\uff70\uff99\uff84\uff9eの最小値を計算できません。initParams の minvalue と key-value \uff8d\uff9f\uff71を指定してください。" }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array, not a copy.
		return contents;
	}
};
