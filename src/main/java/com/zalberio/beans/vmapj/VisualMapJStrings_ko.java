/*
 * Holds the Korean captions, labels and messages for the VisualMapJ bean as a ListResourceBundle.
 * ResourceBundle.getBundle selects it when the requested locale's language is Korean, and text is
 * fetched by key through getString.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_ko extends ListResourceBundle {
    /**
     * This table has 21 rows and no "Display_wait_cursor" row. A lookup of that key is passed to
     * the parent bundle in the locale chain, and throws MissingResourceException if no bundle
     * there defines it.
     */
    static final Object[][] contents = {
        {"map_name_caption",                    "지도 이름:"},
        {"type_caption",                        "형식:"},
        {"location_caption",                    "경로:"},
        {"set_map_def_caption",                 "시작-지도정의 바꾸기..."},
        {"click_ok_to_save",                    "'확인'을 누르면 변경사항을 저장합니다."},
        {"click_cancel_to_discard",             "'취소'를 누르면 변경사항을 버립니다."},
        {"Print_Action",                        "인쇄..."},
        {"USE_LOCAL_RENDERER",                  "로컬 Renderer 사용"},
        {"USE_REMOTE_RENDERER",                 "원격 Renderer 사용"},
        {"RENDERER_HOST",                       "Renderer 호스트:"},
        {"RENDERER_PORT",                       "Renderer 포트:"},
        {"RENDERER_URL",                        "Renderer URL:"},
        {"RENDERER_MIME",                       "MIME Type:"},
        {"mapDef_cannot_be_null",               "mapDef는 NULL일 수 없습니다"},
        {"Tool_already_selected",               "Tool이 이미 선택되어있습니다."},
        {"rendParams_cannot_be_null",           "RendererParams는 NULL일 수 없습니다."},
        {"Center_of_map",                       "수치 좌표계 단위의 지도 중심"},
        {"Path_to_file",                        "MapDefinition 또는 Geoset file (*.mdf, *.gst)의 경로"},
        {"Width_of_map",                        "거리 단위로 지도에서 길이"},
        {"Whether_or_not_tooltips",             "툴팁 존재 여부에 상관없이 VisualMapJ에서 표시된다"},
        {"Renderer_Params",                     "Renderer 파라미터들"}
    };

    /**
     * ResourceBundle calls this when it first builds its lookup map, and reads the returned rows
     * as they stand.
     */
    public Object[][] getContents() {
        return contents;
    }
}
