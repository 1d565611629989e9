/*
 * Korean text for the Add Theme wizard's titles, labels, options and error messages, served
 * through Java's ResourceBundle lookup. ResourceBundle.getBundle matches this class by its "_ko"
 * suffix when the requested locale's language is Korean. It then takes the key/text pairs from
 * getContents, and getString on a key returns the Korean string.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

/**
 * Because it extends ListResourceBundle, only getContents has to be written here; lookup, key
 * enumeration and falling back to a parent bundle for keys absent here come from the superclass.
 */
public class AddThemeStrings_ko extends ListResourceBundle {
    /**
     * Each row is a pair with the key at index 0 and the displayed text at index 1. Keys match the
     * other locale tables exactly, because lookup is case-sensitive. Values come back verbatim, so
     * the leading spaces in entries such as "use_label_theme_wizard" and the trailing colons on
     * labels such as "Layer" are part of what is shown. A few entries, such as "Include_In_Theme"
     * and "by", still carry English text.
     */
    static final Object[][] contents = {
        { "Add_Theme", "주제도 추가..." },
        { "Add_Feature_Theme", "주제도 Feature 추가..." },
        { "Add_Label_Theme", "주제도 라벨 추가..." },
        { "Cannot_override_VisualMapJ", "현재의 VisualMapJ를 직접 오버라이드 할 수 없습니다." },
        { "Invalid_MapJ_Reference", "MapJ 참조 오류 - 전달된 MapJ 는 VisualMapJ를 오버라이드 할 수 없습니다." },
        { "choose_wizard_type", "주제도 마법사 선택" },
        { "use_feature_theme_wizard", "주제도 Feature 추가" },
        { "use_label_theme_wizard", " 주제도 라벨 추가" },
        { "Add_Theme_Wizard", "주제도 마법사를 추가하십시오." },
        { "Layers_collection_required", "유효한 레이어 집합에 대한 참조가 필요합니다." },
        { "Select_Layer_and_Column", "주제도에 사용될 레이어와 컬럼을 선택하십시오. " },
        { "Specify_Data_Distribution_Information", "데이터 분산 방법을 지정하십시오." },
        { "Select_Values_To_Include_In_Theme", "주제도에 추가할 값을 선택하십시오." },
        { "Select_Theme_Type", "주제도 타입 선택" },
        { "Legend_Preview", "범례 미리보기" },
        { "Category_#1", "범주 #1" },
        { "Category_#2", "범주 #2" },
        { "Category_#3", "범주 #3" },
        { "Category_#4", "범주 #4" },
        { "Category_#5", "범주 #5" },
        { "Unable_to_compute_breakpoints", "지정한 범위에서 break-point 를 계산할 수 없습니다. " },
        { "Error_Computing_Breakpoints", " Break-point 계산 오류" },
        { "Equal_Range", "동일 범위" },
        { "Equal_Count", "동일 갯수" },
        { "Standard_Deviation", "표준 편차" },
        { "Number_of_Ranges", "범위 수:" },
        { "Distribution_Method" , "방법:" },
        { "Round_By", "반올림:" },
        { "must_specify_Theme_Name", "주제도 이름을 지정해 주십시요." },
        { "No_Theme_Name", " 주제도 이름이 없습니다." },
        { "Layer", "레이어:" },
        { "Column", "컬럼:" },
        { "Theme_Name", "주제도 이름:" },
        { "by", "by" },
        { "Cant_compute_ind_val_theme", "지정한 데이터에 대해 개별값을 계산할 수 없습니다." },
        { "Error_Computing_Theme", "주제도 작성 중 오류 발생" },
        { "Need_at_least_one_value", "주제도에 포함될 값을 최소한 하나 지정해야 합니다." },
        { "Not_enough_values", " 충분하지 않은 값:" },
        { "Available_Values", "가능한 값:" },
        { "Include_In_Theme", "Include In Theme:" },
        { "Unable_to_fetch_statistics", "지정한 칼럼에 대한 통계를 불러올 수 없습니다. " },
        { "Error_Fetching_Statistics", "통계 추출 중 오류" },
        { "Cant_compute_individual_values", "지정된 데이터에 대한 유일 값 집합을 계산할 수 없습니다." },
        { "Error_Computing_Values", "계산 값 오류" },
        { "Theme_Type", "주제도 종류:" },
        { "Ranged_Theme", "범위" },
        { "Individual_Values_Theme", "개별값" },
        { "Preview", "미리보기:" },
        { "Color_Scheme", "Color Scheme:" },
        { "Yellow-Blue", "노랑-파랑" },
        { "Red-Blue", "빨강-파랑" },
        { "Yellow-Red", "노랑-빨강" },
        { "Default", "디폴트" },
        { "spread_color", "색상표" },
        { "spread_font_size", "폰트 크기" },
        { "nnn_to_nnn", "nnn 에서 nnn" },
        { "Title", "제목" }
    };

    /**
     * Hands ListResourceBundle the static table itself rather than a copy, so every instance of
     * this bundle reads the same pairs.
     */
    public Object [][] getContents() {
        return contents;
    }
}
