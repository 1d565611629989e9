/*
 * Supplies Korean text for the layer control as key/value pairs, which ResourceBundle.getBundle
 * loads when the requested locale's language is Korean. Callers fetch a message by key, such as
 * getString("text_apply"). On the first lookup the bundle reads this table through getContents and
 * builds a map from it. A key not listed here is looked up in the parent bundle, if getBundle
 * linked one.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class by reflection through the implicit public
 * no-argument constructor, so the class name must be the base name plus "_ko".
 */
public class LayerControlResources_ko extends ListResourceBundle
{
    /**
     * Each row holds a key and then a value, and keys are case-sensitive: "lblopts_Text" only
     * matches that exact spelling. "text_theme" appears twice, and ListResourceBundle puts rows
     * into its map in array order, so the later value wins. Inside values, "\n" breaks a dialog
     * message into lines and the leading "\t" of "expression_syntax_title" inserts a tab.
     */
    static final Object[][] contents =  {
        {"except_override_vmj", "현재의 Visual MapJ에서 직접적으로 override 할 수 없습니다."},
        {"except_invalid_mapj", "잘못된 MapJ Reference 입니다.\nPassed MapJ는 Visual MapJ에  오버라이드 할 수 없습니다."},
        {"text_default_title", "계층제어"},
        {"text_layer", "계층"},
        {"text_theme", "주제도"},
        {"text_apply", "적용"},
        {"text_label", "라벨"},
        {"text_display", "디스플레이"},
        {"text_theme", "테마"},
        {"text_add", "추가..."},
        {"text_edit", "편집..."},
        {"text_remove", "제거"},
        {"text_up", "위로"},
        {"text_down",  "아래로"},
        {"text_layers", "계층"},
        {"text_reorder", "재시도"},
        {"text_label_options", "라벨 옵션"},
        {"text_display_options", "디스플레이 옵션"},
        {"msg_addlyr_fail", "계층추가 실패!\n 더 자세한 정보는 콘솔을 참조하십시오."},
        {"msg_editlyr_fail", "계층수정에 실패하였습니다!\n더 자세한 정보는 콘솔을 참조하십시오."},
        {"msg_insertlyr_fail", "계층에  NULL값이 들어 있습니다."},
        {"msg_state_chg", "지도에서 계층제어가 변경되었습니다 \n.\n\n계층제어의 계층 정보를 다시보실려면 예를 누르십시오.\n무시하려면 아니오를 눌러주세요\n\n주의 아니오를 선택하면 계층 제어의 내용과 지도가 동일하지 않게 됩니다.\n"},
        {"msg_title", "계층제어 메세지"},
        {"msg_state_chg_title", "지도위치 변경이 발견되었습니다"},
        {"title_raster_coordsys_different", "지도의 좌표계를 업데이트 하시겠습니까?"},
        {"msg_raster_coordsys_different_1", "레스터 계층의 좌표계가 지도의 좌표계와 맞지 않습니다."},
        {"msg_raster_coordsys_different_2", "레스터 계층을 적절하게 보기 위한, 지도 좌표계 :"},
        {"msg_raster_coordsys_different_3", "다음 레스터 계층 좌표계를 변경해야 합니다:"},
        {"msg_raster_coordsys_different_4", "지도의 좌표계를 변경하시겠습니까?"},
        {"title_cant_change_coordsys", "지도 투영법을 재조정할 수 없습니다!"},
        {"msg_cant_change_coordsys_1", "지도 좌표계를 래스터 계층의 좌표계로 변경할 수 없습니다."},
        {"msg_cant_change_coordsys_2", "지도 좌표계는 다음과 같이 되었습니다."},
        {"lblopts_title", "라벨 옵션"},
        {"lblopts_Text","텍스트"},
        {"lblopts_label_with", "라벨:"},
        {"lblopts_dup_text","중복 텍스트 허용"},
        {"lblopts_overlap_text","겹친 텍스트 허용"},
        {"lblopts_priority_text","Override 라벨 순서"},
        {"lblopts_Priority","순서:"},
        {"lblopts_visibility", "보이는 상태"},
        {"lblopts_styles", "모양"},
        {"lblopts_fontbutton_caption", "Aa"},
        {"lblopts_expression", "표현식..."},
        {"lblopts_off", "Off"},
        {"lblopts_on", "On"},
        {"lblopts_compute", "계산"},
        {"lblopts_intragrouppriority", "Intragroup 순서:"},
        {"lblopts_multiline", "Multiline 텍스트 모드"},
        {"font_title", "폰트"},
        {"expression_title", "표현식"},
        {"expression_directions", "표현식"},
        {"expression_verify", "검증"},
        {"expression_syntax_title", "\t문법 검증"},
        {"expression_syntax_error", "문법 오류"},
        {"expression_syntax_valid", "문법에 맞습니다."},
        {"expression_invalid_column", "유효한 칼럼 이름이 아닙니다."},
        {"displayopts_title", "옵션 표시"},
        {"displayopts_zoomlayer", "계층배율"},
        {"displayopts_style_override", "Override 형식"},
        {"displayopts_button_select_style", "선택 형식.."},
        {"common_ok", "확인"},
        {"common_cancel", "취소"},
        {"validate_less_than_zero", "음수값은 사용할 수 없습니다."},
        {"theme_by", "by"},
        {"theme_generic", "테마"},
        {"label_theme_generic", "라벨 테마"},
        {"theme_override", "오버라이드"},
        {"theme_values", "값"},
        {"theme_ranges", "범위"},
        {"theme_selection", "선택"},
        {"thmopts_title", "테마 옵션"},
        
    };
    
    /**
     *	Returns the contents of this ListResourceBundle.
     *	@return the contents of this ListResourceBundle.
     */
    public Object[][] getContents()
    {
        // Hands back the one static array on every call, not a copy, and ListResourceBundle builds
        // its lookup map from it.
        return contents;
    }
}
