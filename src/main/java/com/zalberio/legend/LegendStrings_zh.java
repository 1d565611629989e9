/*
 * Supplies the Chinese (zh) strings for the legend classes as a ListResourceBundle, which also
 * serves as the parent of LegendStrings_zh_TW.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * Defines all twelve base keys with Chinese values, for example "to" maps to "到".
 */
public class LegendStrings_zh extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "点"}, {"Line", "线"}, {"Region", "区域"}, {"Unknown", "未知"},
											{ "Column_not_in_featureset", "指定的描述列不在 FeatureSet 中。"},
											{ "FeatureSet_cant_be_null", "指定的 FeatureSet 为空。"},
											{ "both_renditions_null", "FeatureSet 及其内的一个 Feature 有一个空的注释值。"},
											{ "Legend_Title", "图例标题"},
											{ "Error_exporting_legend", "输出图例时发生错误。"},
										{ "first_char_in_charset", "A" },
										{ "to", "到" },
										{ "Unable_to_compute_minimum_value", "无法为指定的列估算一个最小的值。请在初始化参数中指定一个最小的关键值对。" }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array, not a copy.
		return contents;
	}
};
