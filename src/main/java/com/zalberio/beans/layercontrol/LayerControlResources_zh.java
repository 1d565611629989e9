/*
 * Gives the Chinese strings for the layer control, which getBundle picks when the locale's
 * language is Chinese. ListResourceBundle turns the rows returned by getContents into a map on the
 * first lookup, and any key missing from that map is looked up in the parent bundle.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * getBundle builds the bundle name from the base name and the "_zh" suffix, then creates this
 * class through its implicit public no-argument constructor.
 */
public class LayerControlResources_zh extends ListResourceBundle
{
    /**
     * Two keys repeat here: "text_theme" (first " / 专题", then "专题") and "lblopts_label_with"
     * (first with an ASCII colon, then with a full-width colon). Rows are put into the map in
     * array order, so for each repeated key the second value replaces the first and is the one
     * returned. "\n" in the messages starts a new line in the displayed text.
     */
    static final Object[][] contents =  {
        {"except_override_vmj", "不能直接忽略当前的虚拟MapJ"},
        {"except_invalid_mapj", "非法的MapJ 参数。\nMapJ对象无法加载虚拟的MapJ对象。"},
        {"text_default_title", "图层控制"},
        {"text_layer", "图层"},
        {"text_theme", " / 专题"},
        {"text_apply", "应用"},
        {"text_label", "标注"},
        {"text_display", "显示"},
        {"text_theme", "专题"},
        {"text_add", "增加..."},
        {"text_edit", "编辑..."},
        {"text_remove", "移除"},
        {"text_up", "上"},
        {"text_down",  "下"},
        {"text_layers", "图层"},
        {"text_reorder", "图层顺序"},
        {"text_label_options", "标注选项"},
        {"text_display_options", "显示选项"},
        {"msg_addlyr_fail", "增加图层失败!\n请参考控制台查看详细信息。"},
        {"msg_editlyr_fail", "修改图层失败！\n请参考控制台查看详细信息。"},
        {"msg_insertlyr_fail", "欲向其中增加记录的图层为空。"},
        {"msg_state_chg", "图层控制探测到地图发生变化。\n\n\n单击“是” 重新将图层信息调入图层控制。\n单击“否”放弃此项操作\n\n注意选择“否”将会导致图层控制与地图不同步\n"},
        {"msg_title", "图层控制信息"},
        {"msg_state_chg_title", "探测到地图状态改变"},
        {"title_raster_coordsys_different", "更新地图坐标吗？"},
        {"msg_raster_coordsys_different_1", "光栅图层的坐标与地图坐标不一致。"},
        {"msg_raster_coordsys_different_2", "为使光栅图层正常显示， 地图图层的坐标："},
        {"msg_raster_coordsys_different_3", "必须改变成与光栅图层的坐标一致："},
        {"msg_raster_coordsys_different_4", "你想改变地图的坐标吗？"},
        {"title_cant_change_coordsys", "无法改变地图的投影！"},
        {"msg_cant_change_coordsys_1", "无法将地图图层的坐标改成与光栅图层一致。"},
        {"msg_cant_change_coordsys_2", "地图坐标将保持不变。"},
        {"lblopts_title", "标注选项"},
        {"lblopts_Text","文本"},
        {"lblopts_label_with", "标注:"},
        {"lblopts_label_with", "标注："},
        {"lblopts_dup_text", "允许文本重复"},
        {"lblopts_overlap_text", "允许文本重叠"},
        {"lblopts_priority_text", "忽略标注优先"},
        {"lblopts_Priority","优先权:"},
        {"lblopts_visibility", "可视性"},
        {"lblopts_styles", "样式："},
        {"lblopts_fontbutton_caption", "Aa"},
        {"lblopts_expression", "表达式..."},
        {"lblopts_off", "关"},
        {"lblopts_on", "开"},
        {"lblopts_compute", "计算"},
        {"lblopts_intragrouppriority", "intragroup优先:"},
        {"lblopts_multiline", "多行文本模式"},
        {"font_title", "字体"},
        {"expression_title", "表达式"},
        {"expression_directions", "测定表达式类型"},
        {"expression_verify", "校验"},
        {"expression_syntax_title", "语法校验"},
        {"expression_syntax_error", "语法错误。"},
        {"expression_syntax_valid", "语法正确。"},
        {"expression_invalid_column", "非法列名。"},
        {"displayopts_title", "显示选项"},
        {"displayopts_zoomlayer", "图层缩放"},
        {"displayopts_style_override", "样式覆盖"},
        {"displayopts_button_select_style", "选择样式..."},
        {"common_ok", "确定"},
        {"common_cancel", "取消"},
        {"validate_less_than_zero", "值不能为负。"},
        {"theme_by", "通过"},
        {"theme_generic", "专题图"},
        {"label_theme_generic", "标注专题图"},
        {"theme_override", "样式替换"},
        {"theme_values", "独立值"},
        {"theme_ranges", "范围"},
        {"theme_selection", "选择集"},
        {"thmopts_title", "专题图选项"},
        
    };
    
    /**
     *	Returns the contents of this ListResourceBundle.
     *	@return the contents of this ListResourceBundle.
     */
    public Object[][] getContents()
    {
        // The same static array comes back on each call, so all instances share one table.
        return contents;
    }
}
