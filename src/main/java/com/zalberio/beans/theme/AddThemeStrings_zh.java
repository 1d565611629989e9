/*
 * Simplified Chinese text for the Add Theme wizard, looked up by the same keys as the other locale
 * tables. ResourceBundle.getBundle picks this class for a Chinese-language locale through its
 * "_zh" suffix. It is also the parent of the "_zh_TW" bundle. Because AddThemeStrings_zh_TW
 * defines every key listed here, a zh_TW lookup never reaches these values.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese Strings for Add Theme Wizard
 */
public class AddThemeStrings_zh extends ListResourceBundle {
    /**
     * Pairs of key and displayed text. Labels end in a full-width or ASCII colon taken from the
     * value itself, so "Layer" yields "图层:" with nothing appended by the lookup. The five
     * "Category_#n" keys share one pattern and differ only in the digit, which is kept in both key
     * and value.
     */
    static final Object[][] contents = {
        { "Add_Theme", "增加专题图..." },
        { "Add_Feature_Theme", "增加Feature专题图..." },
        { "Add_Label_Theme", "增加Label专题图..." },
        { "Cannot_override_VisualMapJ", "不能直接覆盖当前的 VisualMapJ" },
        { "Invalid_MapJ_Reference", "非法的MapJ 引用 -  MapJ 不能覆盖VisualMapJ。" },
        { "choose_wizard_type", "选择专题图向导"},
        { "use_feature_theme_wizard", "增加Feature专题图" },
        { "use_label_theme_wizard", "增加Label专题图" },
        { "Add_Theme_Wizard", "增加专题图向导" },
        { "Layers_collection_required", "需要合法的图层集合引用。" },
        { "Select_Layer_and_Column", "选择作专题图的图层和字段" },
        { "Specify_Data_Distribution_Information", "指定数据发布信息" },
        { "Select_Values_To_Include_In_Theme", "选择加入专题图的值" },
        { "Select_Theme_Type", "选择专题图类型" },
        { "Legend_Preview", "图例预览" },
        { "Category_#1", "分类_#1" },
        { "Category_#2", "分类_#2" },
        { "Category_#3", "分类_#3" },
        { "Category_#4", "分类_#4" },
        { "Category_#5", "分类_#5" },
        { "Unable_to_compute_breakpoints", "使用指定的标准不能计算划分点值。" },
        { "Error_Computing_Breakpoints", "计算划分点值时出错" },
        { "Equal_Range", "等范围" },
        { "Equal_Count", "等计数" },
        { "Standard_Deviation", "标准差" },
        { "Number_of_Ranges", "范围数:" },
        { "Distribution_Method", "范围划分方法:" },
        { "Round_By", "舍入精度:" },
        { "must_specify_Theme_Name", "需要指定 '专题图名'。" },
        { "No_Theme_Name", "没有专题图名" },
        { "Layer", "图层:" },
        { "Column", "列:" },
        { "Theme_Name", "专题图名:" },
        { "by", "由" },
        { "Cant_compute_ind_val_theme", "不能为指定数据创建独立值专题图。" },
        { "Error_Computing_Theme", "创建专题图出错" },
        { "Need_at_least_one_value", "创建专题图时至少指定一个值。" },
        { "Not_enough_values", "没有足够的值" },
        { "Available_Values", "可用值:" },
        { "Include_In_Theme", "包含在专题图中:" },
        { "Unable_to_fetch_statistics", "不能获取指定列的列统计数据。" },
        { "Error_Fetching_Statistics", "获取统计数据时出错" },
        { "Cant_compute_individual_values", "不能为指定数据计算独立值。" },
        { "Error_Computing_Values", "计算数值错误" },
        { "Theme_Type", "专题图类型:" },
        { "Ranged_Theme", "范围" },
        { "Individual_Values_Theme", "独立值" },
        { "Preview", "预览:" },
        { "Color_Scheme", "颜色方案:" },
        { "Yellow-Blue", "黄-蓝" },
        { "Red-Blue", "红-蓝" },
        { "Yellow-Red", "黄-红" },
        { "Default", "缺省" },
        { "spread_color", "扩展颜色" },
        { "spread_font_size", "扩展字体尺寸" },
        { "nnn_to_nnn", "nnn 到 nnn" },
        { "Title", "标题" }
    };

    /**
     * Returns the shared static table without copying it; ListResourceBundle takes its lookup
     * entries from this array.
     */
    public Object [][] getContents() {
        return contents;
    }
}
