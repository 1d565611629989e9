/*
 * Supplies the Japanese text for the VisualMapJ bean's captions, labels and messages as a
 * ListResourceBundle. ResourceBundle.getBundle picks it when the requested locale's language is
 * Japanese. Callers fetch text by key through getString, and the bundle turns the contents table
 * into its lookup map on first use.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_ja extends ListResourceBundle {
    /**
     * Each row is a key followed by its text, and keys must be non-null strings. If a key were
     * repeated, the later row would replace the earlier one when the map is built.
     */
    static final Object[][] contents = {
        {"map_name_caption",                    "ﾏｯﾌﾟ名:"},
        {"type_caption",                        "種類:"},
        {"location_caption",                    "場所:"},
        {"set_map_def_caption",                 "ｽﾀｰﾄｱｯﾌﾟ時のﾏｯﾌﾟ定義を変更..."},
        {"click_ok_to_save",                    "変更を保存するには 'OK' をｸﾘｯｸしてください。"},
        {"click_cancel_to_discard",             "変更を破棄するには 'ｷｬﾝｾﾙ' をｸﾘｯｸしてください。"},
        {"Print_Action",                        "印刷..."},
        {"USE_LOCAL_RENDERER",                  "ﾛｰｶﾙﾚﾝﾀﾞﾗｰを使用"},
        {"USE_REMOTE_RENDERER",                 "ﾘﾓｰﾄﾚﾝﾀﾞﾗｰを使用"},
        {"RENDERER_HOST",                       "ﾚﾝﾀﾞﾗｰﾎｽﾄ:"},
        {"RENDERER_PORT",                       "ﾚﾝﾀﾞﾗｰﾎﾟｰﾄ:"},
        {"RENDERER_URL",                        "ﾚﾝﾀﾞﾗｰ URL:"},
        {"RENDERER_MIME",                       "MIME ﾀｲﾌﾟ:"},
        {"mapDef_cannot_be_null",               "mapDef を NULL にできません。"},
        {"Tool_already_selected",               "選択済みﾂｰﾙ"},
        {"rendParams_cannot_be_null",           "RendererParams を NULL にできません。"},
        {"Center_of_map",                       "ﾏｯﾌﾟの中心(数値座標系単位)"},
        {"Path_to_file",                        "MapDefinition または Geoset ﾌｧｲﾙへのﾊﾟｽ (*.mdf, *.gst)"},
        {"Width_of_map",                        "距離単位でのﾏｯﾌﾟ幅"},
        {"Whether_or_not_tooltips",             "VisualMapJ でﾂｰﾙﾁｯﾌﾟの表示/非表示を指定"},
        {"Renderer_Params",                     "ﾚﾝﾀﾞﾗｰ ﾊﾟﾗﾒｰﾀ"},
        {"Display_wait_cursor",                 "ﾏｯﾌﾟのﾚﾝﾀﾞﾘﾝｸﾞ中に待機ｶｰｿﾙの表示または非表示"}
    };

    /**
     * ResourceBundle calls this once when it builds its lookup map, and reads the returned rows as
     * they stand.
     */
    public Object[][] getContents() {
        return contents;
    }
}
