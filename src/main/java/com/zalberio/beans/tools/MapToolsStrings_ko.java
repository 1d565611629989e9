/*
 * Supplies the Korean text for the map tools' message keys as a ListResourceBundle, which
 * ResourceBundle.getBundle can pick for a Korean locale under the base name
 * com.zalberio.beans.tools.MapToolsStrings. Its single static table pairs each key with a display
 * string. getContents hands that table to ListResourceBundle, which loads it into a lookup map on
 * first use.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

public class MapToolsStrings_ko extends ListResourceBundle {

	// START OF MATERIAL TO LOCALIZE
	static final Object[][] contents = {
	    // Map tool names
        {"Boundary_Selection", "경계안에서 선택"},

        // InfoTool Ids
        {"Cartesian", "Cartesian"},
        {"Spherical", "Spherical"},
        {"Map", "Map"},
        {"Screen", "Screen"},
        {"previous", "<<"},
        {"next", ">>"},
        {"List", "리스트"},
        {"colon", ":"},
        {"Info_Tool", "정보 도구"},
        {"Info", "정보"},

        // Units,
        {"mile", "mile"},
        {"kilometer", "kilometer"},
        {"inch", "inch"},
        {"foot", "foot"},
        {"yard", "yard"},
        {"millimeter", "millimeter"},
        {"centimeter", "centimeter"},
        {"meter", "meter"},
        {"US_Survey_foot", "US Survey foot"},
        {"nautical_mile", "nautical mile"},
        {"twip", "twip"},
        {"point", "point"},
        {"pica", "pica"},
        {"link", "link"},
        {"chain", "chain"},
        {"rod", "rod"},
        {"custom", "custom"},

        // MapTool Ids
        {"Pan", "이동" },
        {"Polygon_Selection", "다각형 선택"},
        {"Radius_Selection", "원 선택"},
        {"Recenter", "중심이동"},
        {"Rectangle_Selection", "사각형 선택"},
        {"Distance", "거리"},
        {"Total", "합계"},
        {"Invalid_source_object", "잘못된 소스 오브젝트"},
        {"Spherical_Distance", "Spherical 거리"},
        {"Ruler", "줄자"},

        {"calculation_method_not_valid", "계산방법이 적합하지 않습니다." },

        {"Visible_Layers", "계층 보기"},
        {"All_Layers", "전체계층"},
        {"First_Visible_Layer", "최상위 계층"},

        {"Entire", "Entire"},
        {"MBR", "MBR"},
        {"Partial", "Partial"},
        {"Selection", "선택"},

        {"Visible_Selectable_Layers", "선택가능한 계층 보기"},
        {"All_Selectable_Layers", "전체 선택가능한 계층"},
        {"First_Selectable_Layer", "첫 선택 계층"},

        {"Default", "기본"},
        {"Override", "오버라이드"},
        {"None", "없음"},
		{"Zoom_In", "확대"},
		{"zoom_mode_not_valid", "지정된 배율 모드가 정확하지 않습니다." },
		{"zoom_factor_must_be_greater", "배율 크기는 반드시 1.0보다 커야 합니다." },
		{"Zoom_and_recenter", "중심이동"},
		{"Zoom_in_place", "영역 확대"},
		{"Zoom_Out", "축소"},

		{"View_Entire_Layer", "계층전체보기..."},
		{"View_Entire_Layer_dialog_title", "계층전체보기"},
		{"Select_layer_to_view", "보고자 하는 계층을 선택하세요:"},
		{"view_entire_error_title", "지도 보기가  조절이 안되어 있습니다." },
		{"view_entire_error_message", "계층 영역을 정할 수 없습니다. 지도보기가 조절이 안되어 있습니다." }
	};
    // END OF MATERIAL TO LOCALIZE

    /**
     * Returns the locale specific strings as an array.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself. ListResourceBundle reads it once per bundle
        // instance to fill its map, so row order only matters when a key repeats, in which case
        // the later row wins.
        return contents;
    }


}
