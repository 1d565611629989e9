/*
 * Supplies the Korean (ko) strings for the legend classes as a ListResourceBundle, found through
 * the base name com.zalberio.legend.LegendStrings.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

/**
 * Defines all twelve base keys, so a Korean-locale lookup of "Line" returns "선" without reaching
 * the base bundle.
 */
public class LegendStrings_ko extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "점"}, {"Line", "선"}, {"Region", "영역"}, {"Unknown", "알수없음"},
											{ "Column_not_in_featureset", "지정된 설명 컬럼에 FeatureSet이 존재하지 않습니다."},
											{ "FeatureSet_cant_be_null", "FeatureSet이 null로 지정되었습니다."},
											{ "both_renditions_null", "FeatureSet과 포함된 Feature가 모두 널 렌디션을 가지고 있습니다."},
											{ "Legend_Title", "범례 이름"},
											{ "Error_exporting_legend", "범례 생성중에 에러가 발생하였습니다."},
										{ "first_char_in_charset", "A" },
										{ "to", "에서" },
										{ "Unable_to_compute_minimum_value", "주어진 컬럼의 최소값을 계산할 수 없습니다. initParams의  최소값을 입력해 주세요." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array; callers must not modify it.
		return contents;
	}
};
