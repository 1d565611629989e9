/*
 * Provides the Japanese text for the layer control as a ListResourceBundle, which
 * ResourceBundle.getBundle selects through its _ja suffix for a Japanese locale in the
 * com.zalberio.beans.layercontrol.LayerControlResources family. The superclass gets the contents
 * table from getContents and builds the lookup that getString uses from it. Missing keys fall
 * through to any parent bundle in the chain, or raise MissingResourceException.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * The resource bundle for japanese for the LayerControl
 */
public class LayerControlResources_ja extends ListResourceBundle {
    /**
     * Each row holds a key and its Japanese value. Keys must be non-null Strings and values
     * non-null for the lookup to build. The keys match those the callers request, so they stay
     * unchanged across languages. A \n in a value starts a new line. The
     * msg_raster_coordsys_different_2 value ends with an opening quote and _3 starts with the
     * closing one, so those pieces are shown with other text between them.
     */
    static final Object[][] contents = {
        { "except_override_vmj", "現在の Visual MapJ に直接上書きできません。" },
        { "except_invalid_mapj", "無効な MapJ リファレンス \n 渡された MapJ は Visual MapJ に上書きできません。" },
        { "text_default_title", "レイヤ管理" },
        { "text_layer", "レイヤ" },
        { "text_theme", " / 主題図" },
        { "text_apply", "適用" },
        { "text_label", "ラベル" },
        { "text_display", "表示" },
        { "text_theme", "主題図" },
        { "text_add", "追加..." },
        { "text_edit", "編集..." },
        { "text_remove", "削除" },
        { "text_up", "上" },
        { "text_down", "下" },
        { "text_layers", "レイヤ" },
        { "text_reorder", "並べ替え" },
        { "text_label_options", "ラベルオプション" },
        { "text_display_options", "表示オプション" },
        { "msg_addlyr_fail", "レイヤの追加に失敗しました。\n詳細はコンソールメッセージを参照してください。" },
        { "msg_editlyr_fail", "レイヤの編集に失敗しました。\n詳細はコンソールメッセージを参照してください。" },
        { "msg_insertlyr_fail", "挿入するレイヤは NULL です。" },
        { "msg_state_chg", "マップレイヤ管理はマップの外側での変更を検出しました。\n\nレイヤ管理にレイヤ情報を再度読み込む場合は [はい] をクリックしてください。 \n破棄する場合は [いいえ] をクリックしてください。\n\n注意: [いいえ] をクリックするとレイヤ管理とマップが一致しなくなります。\n" },
        { "msg_title", "レイヤ管理メッセージ" },
        { "msg_state_chg_title", "マップの変更を検出" },
        { "title_raster_coordsys_different", "マップの座標系を更新しますか?" },
        { "msg_raster_coordsys_different_1", "ラスタレイヤの座標系がマップの座標系と一致しません。" },
        { "msg_raster_coordsys_different_2", "ラスタレイヤを正しく表示するにはマップの座標系'" },
        { "msg_raster_coordsys_different_3", "'をラスタレイヤの座標系と同じにしなければなりません。:" },
        { "msg_raster_coordsys_different_4", "マップの座標系を変更しますか ?" },
        { "title_cant_change_coordsys", "マップの座標系を変更できません。" },
        { "msg_cant_change_coordsys_1", "マップの座標系をラスタレイヤの座標系に変更できません。" },
        { "msg_cant_change_coordsys_2", "マップの座標系は変更されていません。" },
        { "lblopts_title", "ラベルオプション" },
        { "lblopts_Text", "テキスト" },
        { "lblopts_label_with", "フィールド:" },
        { "lblopts_dup_text", "同一名称のラベルを表示" },
        { "lblopts_overlap_text", "ラベルを上書き表示" },
        { "lblopts_priority_text", "ラベル優先順位の上書き" },
        { "lblopts_Priority", "優先順位:" },
        { "lblopts_visibility", "可視" },
        { "lblopts_styles", "スタイル:" },
        { "lblopts_fontbutton_caption", "Aa" },
        { "lblopts_expression", "式..." },
        { "lblopts_off", "オフ" },
        { "lblopts_on", "オン" },
        { "lblopts_compute", "計算" },
        { "lblopts_intragrouppriority", "グループ内の優先順位:" },
        { "lblopts_multiline", "複数行テキストモード" },
        { "font_title", "フォント" },
        { "expression_title", "式" },
        { "expression_directions", "式を入力してください。" },
        { "expression_verify", "検証" },
        { "expression_syntax_title", "構文の検証" },
        { "expression_syntax_error", "構文エラー。" },
        { "expression_syntax_valid", "適切な構文です。" },
        { "expression_invalid_column", "は有効な列名ではありません。" },
        { "displayopts_title", "表示オプション" },
        { "displayopts_zoomlayer", "ズームレイヤ" },
        { "displayopts_style_override", "スタイルの上書き" },
        { "displayopts_button_select_style", "スタイルの選択..." },
        { "common_ok", "OK" },
        { "common_cancel", "キャンセル" },
        { "validate_less_than_zero",  "値はゼロより小さくできません。" },
        { "theme_by", "種類" },
        { "theme_generic", "主題図" },
        { "label_theme_generic", "主題図のラベル付け" },
        { "theme_override", "上書き" },
        { "theme_values", "値" },
        { "theme_ranges", "レンジ" },
        { "theme_selection", "選択" },
        { "thmopts_title", "主題図オプション" },
    };

    /**
     * Returns an array of resources.
     * @return An array of resources.
     */
    public Object[][] getContents() {
        // Returns the static array itself. ListResourceBundle reads it when a key is first needed
        // and keeps the map it builds from it.
        return contents;
    }
}
