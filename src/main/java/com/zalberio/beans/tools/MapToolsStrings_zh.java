/*
 * Supplies the Simplified Chinese text for the map tools' message keys as a ListResourceBundle,
 * which ResourceBundle.getBundle can select for a Chinese locale under base name
 * com.zalberio.beans.tools.MapToolsStrings. getContents returns its static key-to-text table, and
 * ListResourceBundle loads that table into a lookup map on first use.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * The colon key and the labels ending in a colon, such as Total and Invalid_source_object, use the
 * full-width colon character rather than the ASCII one. The literal CJK characters require
 * compiling with the file's own encoding.
 */
public class MapToolsStrings_zh extends ListResourceBundle {
	// START OF MATERIAL TO LOCALIZE
	static final Object[][] contents = {
			// Map tool names
			{"Boundary_Selection", "范围选择"},

			// InfoTool Ids
			{"Cartesian", "笛卡尔"},
			{"Spherical", "球形"},
			{"Map", "地图"},
			{"Screen", "屏幕"},
			{"previous", "<<"},
			{"next", ">>"},
			{"List", "列表"},
			{"colon", "："},
			{"Info_Tool", "信息工具"},
			{"Info", "信息"},

			// Units,
			{"mile", "英里"},
			{"kilometer", "公里"},
			{"inch", "英寸"},
			{"foot", "英尺"},
			{"yard", "码"},
			{"millimeter", "毫米"},
			{"centimeter", "厘米"},
			{"meter", "米"},
			{"US_Survey_foot", "美国测量英尺"},
			{"nautical_mile", "海里"},
			{"twip", "缇"},
			{"point", "象素点"},
			{"pica", "pica"},
			{"link", "链接"},
			{"chain", "链"},
			{"rod", "杆"},
			{"custom", "自定义"},

			// MapTool Ids
			{"Pan", "平移"},
			{"Polygon_Selection", "多边形选择"},
			{"Radius_Selection", "半径选择"},
			{"Recenter", "平移"},
			{"Rectangle_Selection", "矩形选择"},
			{"Distance", "距离"},
			{"Total", "总和："},
			{"Invalid_source_object", "无效对象源："},
			{"Spherical_Distance", "球形距离"},
			{"Ruler", "标尺"},

			{"calculation_method_not_valid", "指定的计算方法无效。"},

			{"Visible_Layers", "可见图层"},
			{"All_Layers", "所有图层"},
			{"First_Visible_Layer", "第一个可见图层"},

			{"Entire", "全部"},
			{"MBR", "MBR"},
			{"Partial", "部分"},
			{"Selection", "选择"},

			{"Visible_Selectable_Layers", "可见可选图层"},
			{"All_Selectable_Layers", "所有可选图层"},
			{"First_Selectable_Layer", "第一个可选图层"},

			{"Default", "缺省"},
			{"Override", "忽略"},
			{"None", "无"},
			{"Zoom_In", "放大"},
			{"zoom_mode_not_valid", "指定的缩放方法无效。"},
			{"zoom_factor_must_be_greater", "缩放参数必须大于 1.0"},
			{"Zoom_and_recenter", "缩放和平移"},
			{"Zoom_in_place", "指定缩放位置"},
			{"Zoom_Out", "缩小"},

			{"View_Entire_Layer", "查看整个图层..."},
			{"View_Entire_Layer_dialog_title", "查看整个图层"},
			{"Select_layer_to_view", "选择图层查看："},
			{"view_entire_error_title", "未调整地图视图"},
			{"view_entire_error_message", "无法确定图层边界。未调整地图视图。"}
	};
	// END OF MATERIAL TO LOCALIZE

	/**
	 * Returns the locale specific strings as an array.
	 */
	public Object[][] getContents() {
		// Returns the static table itself. getBundle for zh_TW lists this class after
		// MapToolsStrings_zh_TW, so when both load, this bundle becomes that bundle's parent and
		// answers any key the Taiwan bundle lacks.
		return contents;
	}
}
