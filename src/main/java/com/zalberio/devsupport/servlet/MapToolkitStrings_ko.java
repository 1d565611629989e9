/*
 * Korean labels for the map toolkit's tools, layer table columns and map controls, keyed like
 * MapToolkitStrings and selected for a Korean locale. Through the parent chain, a key absent from
 * this table is answered by the base bundle.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_ko extends ListResourceBundle
{
    /**
     * Keys must be Strings, because ListResourceBundle casts each one while building its table,
     * and a key of another type would fail there with ClassCastException.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "확대" },
            { "tool.zoomout", "축소" },
            { "tool.pan", "이동" },
            { "tool.info", "정보" },
            { "tool.select", "선택" },
            { "tool.select_in_radius", "원형 선택" },

            { "tool.click_on_map_to", "지도 클릭 :" },
            
            { "coltitle.layername", "레이어 이름"},
            { "coltitle.visible", "가시성"},
            { "coltitle.labeled", "라벨"},
            { "coltitle.selectable", "테이블 선택"},
            { "coltitle.zoomlayer", "레이어 보기 (최소/최대)"},

            { "app.map_width", "지도 길이:"},
            { "app.apply", "사용"},
            { "app.cancel", "취소"},
            { "app.enlarge_map", "지도 확대"},
            { "app.reduce_map", "지도 감소"},
            { "app.layer_settings", "레이어 설정"},
            { "app.error_occurred", "지도 서버에 액세스하는 동안 에러 발생:"},
        };

	/**
	 * Returns the shared static table, which ListResourceBundle reads once per bundle instance.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
