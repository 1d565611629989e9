/*
 * Supplies Chinese text for user-interface strings as a table of key/value pairs that Java's
 * resource-bundle lookup reads. When ResourceBundle.getBundle is asked for this base name with a
 * Chinese locale, it selects this class by its _zh suffix and instantiates it. ListResourceBundle
 * then calls getContents once to build its key-to-value map, and callers fetch text with getString
 * on a key. The keys cover dialog titles and messages, captions, single-letter mnemonics, unit
 * names and punctuation. Several messages are split into fragments that are meant to be joined
 * with values known only at run time.
 */
package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written; key lookup, caching of
 * the built map and fallback to parent bundles for keys absent here all come from the
 * ResourceBundle machinery. getBundle needs a public no-argument constructor to create the class,
 * and the implicit default constructor provides it, so adding a constructor that takes arguments
 * without also keeping a no-argument one would stop the bundle from loading.
 */
public class BeansUtilStrings_zh extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this lazily, the first time a key is requested, and keeps the map
	 * it builds, so it is not called once per lookup. getBundle also caches the bundle instance,
	 * so edits to the table only show up in bundles loaded after the change.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static table itself, not a copy. Every row must hold a non-null
		// String key and a non-null value, because ListResourceBundle throws NullPointerException
		// on a null in either position while it builds its map.
		return contents;
	}

	/**
	 * Each inner array is one {key, value} pair, and lookup is by key, never by position. The
	 * numbered block comments give zero-based row positions from 0 to 234, so an inserted row
	 * means renumbering by hand. Edge spaces matter when fragments are joined: "please_specify_a"
	 * ends with a space and "key_is_predefined" begins with one. "bad_table_msg_1" ends with an
	 * opening quote and "bad_table_msg_2" begins with the closing one, so a table name placed
	 * between them appears quoted. Mnemonic values are single characters, and "\n" splits a
	 * message onto two lines.
	 */
	static final Object[][] contents =
		{
			/* 0 */
			{ "Select_A_Color", "选择一种颜色" },

			/* 1 */
			{ "general_tab_caption", "一般" },

			/* 2 */
			{ "custom_tab_caption", "自定义" },

			/* 3 */
			{ "pool_tab_caption", "组" },

			/* 4 */
			{ "new_connection_title", "新建连接" },

			/* 5 */
			{ "edit_connection_title", "编辑连接" },

			/* 6 */
			{ "colon", ":" },

			/* 7 */
			{ "no", "否 " },

			/* 8 */
			{ "please_specify_a", "请指定一个 " },

			/* 9 */
			{ "single_quote", "'" },

			/* 10 */
			{ "period", "." },

			/* 11 */
			{ "name_label_caption", "连接名" },

			/* 12 */
			{ "driver_label_caption", "JDBC 驱动类" },

			/* 13 */
			{ "url_label_caption", "数据源 URL" },

			/* 14 */
			{ "user_label_caption", "用户名" },

			/* 15 */
			{ "password_label_caption", "口令" },

			/* 16 */
			{ "prestart_label_caption", "预处理连接" },

			/* 17 */
			{ "max_label_caption", "最多连接" },

			/* 18 */
			{ "timeout_label_caption", "空闲超时阶段(秒)" },

			/* 19 */
			{ "test_button_caption", "测试连接" },

			/* 20 */
			{ "xy_check_caption", "数据源使用X/Y数值" },

			/* 21 */
			{ "new_prop_button_caption", "新建" },

			/* 22 */
			{ "ok_button_caption", "确定" },

			/* 23 */
			{ "cancel_button_caption", "取消" },

			/* 24 */
			{ "connection_ok_title", "连接成功" },

			/* 25 */
			{ "connection_ok_msg", "成功:  连接已创建。" },

			/* 26 */
			{ "connection_failed_title", "连接失败" },

			/* 27 */
			{ "connection_failed_msg", "失败:  连接不能创建。" },

			/* 28 */
			{ "failed_to_connect_msg_1", "不能连接到指定数据源。" },

			/* 29 */
			{ "failed_to_connect_msg_2", "是否要保存连接？" },

			/* 30 */
			{ "name_exists", "名字已存在" },

			/* 31 */
			{
				"connection_with_name_exists_1",
				"连接名称已经存在。" },

			/* 32 */
			{
				"connection_with_name_exists_2",
				"请为连接指定一个新的名字。" },

			/* 33 */
			{ "property_col_header", "属性" },

			/* 34 */
			{ "value_col_header", "值" },

			/* 35 */
			{ "predefined_key", "预置键" },

			/* 36 */
			{ "the", "这个 " },

			/* 37 */
			{ "key_is_predefined", " 键是预置键名。" },

			/* 38 */
			{ "please_choose_another_name", "为此键重新命名。" },

			/* 39 */
			{ "bad_value", "值不对" },

			/* 40 */
			{ "bad_property_value_pair", "非法的属性值对。" },

			/* 41 */
			{ "invalid_value", "非法数值" },

			/* 42 */
			{
				"cant_prestart_more_than_max_1",
				"不能预先启动多个连接" },

			/* 43 */
			{ "cant_prestart_more_than_max_2", "超出允许的最大值。" },

			/* 44 */
			{ "cant_prestart_more_than_max_3", "请减少 " },

			/* 45 */
			{ "cant_prestart_more_than_max_4", "或增加 " },

			/* 46 */
			{ "an", "一个 " },

			/* 47 */
			{
				"timeout_not_recommended_1",
				" 不推荐使用少于60秒的。" },

			/* 48 */
			{ "timeout_not_recommended_2", "你确定要使用这个值吗？" },

			/* 49 */
			{ "connections_manager_caption", "连接管理器" },

			/* 50 */
			{ "decimal_separator", "." },

			/* 51 */
			{ "minus_sign", "-" },

			/* 52 */
			{ "back_slash", "\\" },

			/* 53 */
			{ "Type_Unknown", "未知类型" },

			/* 54 */
			{ "Hidden_File", "隐藏文件" },

			/* 55 */
			{ "left_parand", "(" },

			/* 56 */
			{ "comma", "," },

			/* 57 */
			{ "right_parand", ")" },

			/* 58 */
			{ "Cant_Open", "不能打开" },

			/* 59 */
			{ "File_Exists", "文件已存在" },

			/* 60 */
			{
				"file_already_exists",
				"指定的文件已存在。\n确定要覆盖吗？" },

			/* 61 */
			{ "font_label", "字体: " },

			/* 62 */
			{ "font_label_mnemonic", "F" },

			/* 63 */
			{ "text_color_label", "文本颜色: " },

			/* 64 */
			{ "text_color_label_mnemonic", "T" },

			/* 65 */
			{ "halo_color_label", "光晕颜色: " },

			/* 66 */
			{ "halo_color_label_mnemonic", "H" },

			/* 67 */
			{ "background", "背景" },

			/* 68 */
			{ "no_background_button", "无" },

			/* 69 */
			{ "halo_background_button", "光晕" },

			/* 70 */
			{ "box_background_button", "方框" },

			/* 71 */
			{ "outline_background_button", "轮廓" },

			/* 72 */
			{ "no_background_mnemonic", "n" },

			/* 73 */
			{ "halo_background_mnemonic", "a" },

			/* 74 */
			{ "box_background_mnemonic", "x" },

			/* 75 */
			{ "outline_background_mnemonic", "o" },

			/* 76 */
			{ "bold_label", "黑体" },

			/* 77 */
			{ "bold_label_mnemonic", "B" },

			/* 78 */
			{ "underline_label", "下划线" },

			/* 79 */
			{ "underline_label_mnemonic", "U" },

			/* 80 */
			{ "italic_label", "斜体" },

			/* 81 */
			{ "italic_label_mnemonic", "I" },

			/* 82 */
			{ "effects", "效果" },

			/* 83 */
			{
				"Sample_Text_String",
				"敏捷的棕色狐狸跳过懒狗." },

			/* 84 */
			{ "sample_text_title", "文本样本" },

			/* 85 */
			{ "default_text", "缺省" },

			/* 86 */
			{ "baseline_text", "基线" },

			/* 87 */
			{ "top_text", "上" },

			/* 88 */
			{ "bottom_text", "下" },

			/* 89 */
			{ "center_text", "中心" },

			/* 90 */
			{ "left_text", "左" },

			/* 91 */
			{ "right_text", "右" },

			/* 92 */
			{ "position_panel_caption", "位置" },

			/* 93 */
			{ "sample_label_text", "MapXtreme Java" },

			/* 94 */
			{ "vertical_text_caption", "垂直:" },

			/* 95 */
			{ "horizontal_text_caption", "水平:" },

			/* 96 */
			{ "alignment_panel_caption", "对齐" },

			/* 97 */
			{ "rotate_label_caption", "随线旋转标注" },

			/* 98 */
			{ "label_along_path_caption", "沿线标注路径" },

			/* 99 */
			{ "offsets_panel_caption", "偏移" },

			/* 100 */
			{ "x_text_caption", "X:" },

			/* 101 */
			{ "y_text_caption", "Y:" },

			/* 102 */
			{ "reset_defaults", "重置" },

			/* 103 */
			{ "geometry_calc_mode", "Geometry计算模式" },

			/* 104 */
			{ "lblpos_default", "缺省" },

			/* 105 */
			{ "lblpos_static", "静态" },

			/* 106 */
			{ "lblpos_computed", "计算" },

			/* 107 */
			{ "load_title", "装入地图定义" },

			/* 108 */
			{ "save_title", "保存地图定义" },

			/* 109 */
			{ "load_button_caption", "装载" },

			/* 110 */
			{ "save_button_caption", "保存" },

			/* 111 */
			{ "load_button_accelerator", "L" },

			/* 112 */
			{ "save_button_accelerator", "S" },

			/* 113 */
			{ "prompt_save_connections_title", "保存连接？" },

			/* 114 */
			{
				"prompt_save_connections_msg_1",
				"数据库连接列表已经改变。" },

			/* 115 */
			{
				"prompt_save_connections_msg_2",
				"是否要保存这些改变？" },

			/* 116 */
			{ "no_connection_title", "没有连接" },

			/* 117 */
			{
				"no_connection_msg_1",
				"从列表中选择数据库连接。" },

			/* 118 */
			{ "no_connection_msg_2", "首先要加入'新'的。" },

			/* 119 */
			{ "no_table_title", "没有表" },

			/* 120 */
			{ "no_table_msg", "请指定一个地图定义表。" },

			/* 121 */
			{ "no_name_col_title", "没有名称列" },

			/* 122 */
			{ "no_name_col_msg", "请指定一个名称列。" },

			/* 123 */
			{ "no_mapdef_col_title", "没有地图定义列" },

			/* 124 */
			{ "no_mapdef_col_msg", "请指定地图定义列。" },

			/* 125 */
			{ "no_sql_title", "没有SQL" },

			/* 126 */
			{
				"no_load_sql_msg",
				"请指定SQL用来装入地图定义。" },

			/* 127 */
			{
				"no_save_sql_msg",
				"请指定SQL 用来保存地图定义。" },

			/* 128 */
			{ "no_mapdef_title", "没有地图定义" },

			/* 129 */
			{ "no_mapdef_msg_1", "请从列表中选择地图定义以装入。" },

			/* 130 */
			{ "no_mapdef_msg_2", "首先要'刷新'地图定义列表。" },

			/* 131 */
			{ "no_map_name_title", "没有地图名" },

			/* 132 */
			{ "no_map_name_msg", "为要保存的地图定义指定名字。" },

			/* 133 */
			{ "file_tab_caption", "文件" },

			/* 134 */
			{ "database_tab_caption", "数据库" },

			/* 135 */
			{ "connection_panel_caption", "连接" },

			/* 136 */
			{
				"connection_info_panel_caption",
				"连接信息" },

			/* 137 */
			{ "new_button_caption", "新建..." },

			/* 138 */
			{ "edit_button_caption", "编辑..." },

			/* 139 */
			{ "delete_button_caption", "删除" },

			/* 140 */
			{ "driver_caption", "驱动:" },

			/* 141 */
			{ "url_caption", "URL:" },

			/* 142 */
			{ "user_caption", "用户:" },

			/* 143 */
			{ "password_caption", "口令:" },

			/* 144 */
			{ "table_panel_caption", "表或查询" },

			/* 145 */
			{
				"mi_map_defs_radio_caption",
				"使用 MAPINFO.MAPDEFINITIONS 表" },

			/* 146 */
			{ "name_col_caption", "名称列:" },

			/* 147 */
			{ "map_def_col_caption", "地图定义列:" },

			/* 148 */
			{ "table_radio_caption", "用表:" },

			/* 149 */
			{ "sql_radio_caption", "用SQL:" },

			/* 150 */
			{ "map_def_panel_caption", "地图定义" },

			/* 151 */
			{ "map_name_label_caption", "地图名:" },

			/* 152 */
			{ "existing_label_caption", "现存地图:" },

			/* 153 */
			{ "refresh_button_caption", "刷新" },

			/* 154 */
			{ "map_def_files_description", "地图定义文件" },

			/* 155 */
			{ "mapdef_exists", "文件存在" },

			/* 156 */
			{
				"mapdef_already_exists",
				"指定的文件已经存在。\n是否覆盖该文件?" },

			/* 157 */
			{ "Need_load_sql_title", "指定查询?" },

			/* 158 */
			{
				"Need_load_sql_msg_1",
				"为了将地图定义存入到Oracle数据库的一个表中," },

			/* 159 */
			{
				"Need_load_sql_msg_2",
				"必须指定查询以获取同样的地图定义。" },

			/* 160 */
			{
				"Need_load_sql_msg_3",
				"想要现在指定这个查询么？" },

			/* 161 */
			{ "Specify_load_sql_title", "指定查询" },

			/* 162 */
			{
				"Specify_load_sql_msg",
				"获取地图定义的查询已被保存:" },

			/* 163 */
			{ "bad_table_title", "表不存在" },

			/* 164 */
			{ "bad_table_msg_1", "表 '" },

			/* 165 */
			{
				"bad_table_msg_2",
				"' 数据库中不存在这个用户名下的 '" },

			/* 166 */
			{ "end_msg", "'." },

			/* 167 */
			{ "name_col_no_exist_title", "名称列不存在" },

			/* 168 */
			{ "bad_name_col_msg", "名称列 '" },

			/* 169 */
			{ "col_no_exist_msg", "' 表中不存在 '" },

			/* 170 */
			{ "name_col_bad_type_title", "名称列错误类型" },

			/* 171 */
			{
				"name_col_bad_type_msg",
				"' 不是 CHAR 或 VARCHAR类型。" },

			/* 172 */
			{ "mapdef_col_no_exist_title", "地图定义列不存在" },

			/* 173 */
			{ "bad_mapdef_col_msg", "地图定义列 '" },

			/* 174 */
			{ "mapdef_col_bad_type_title", "地图定义列错误类型" },

			/* 175 */
			{
				"mapdef_col_bad_type_msg",
				"' 不是CLOB类型。" },

			/* 176 */
			{ "not_available", "不可用" },

			/* 177 */
			{ "choose_coordsys", "选择坐标系" },

			/* 178 */
			{ "categories", "类目:" },

			/* 179 */
			{ "members", "成员:" },

			/* 180 */
			{ "none", "否" },

			/* 181 */
			{ "set", "点击选择属性翻译列" },

			/* 182 */
			{ "search", "从表数据..." },

			/* 183 */
			{ "not_available", "无法获得" },

			/* 184 */
			{ "Dont_Use", "请不要使用" },

			/* 185 */
			{ "MapBasic_Format", "MapInfo MapBasic格式" },

			/* 186 */
			{ "MapXtreme_Java_Format", "MapXtreme Java 格式" },

			/* 187 */
			{ "Ask_Mapcatalog", "要求MAPINFO_MAPCATALOG" },

			/* 188 */
			{ "Ask_MetaData", "检查TABLE_METADATA" },

			/* 189 */
			{ "Choose_Rendition_Column", "选择属性翻译列" },

			/* 190 */
			{ "rendition_type", "属性翻译类型" },

			/* 191 */
			{ "column_label", "属性翻译" },

			/* 192 */
			{ "Rendition_Column", "属性翻译列" },

			/* 193 */
			{ "Need", "需要" },

			/* 194 */
			{ "You_must_specify_a", "您必须制定一个" },

			/* 195 */
			{ "when", "当" },

			/* 196 */
			{ "or", "或" },

			/* 197 */
			{ "is_specified", "被指定" },

			/* 198 */
			{ "move_from_left_to_right_arrow", ">" },

			/* 199 */
			{
				"double_move_from_left_to_right_arrow",
				">>" },

			/* 200 */
			{ "move_from_right_to_left_arrow", "<" },

			/* 201 */
			{
				"double_move_from_right_to_left_arrow",
				"<<" },

			/* 202 */
			{ "move_up_arrow", "^" },

			/* 203 */
			{ "move_down_arrow", "v" },

			/* 204 */
			{ "common_display_zoom", "在视野范围内显示:" },

			/* 205 */
			{ "common_min", "最小视野" },

			/* 206 */
			{ "common_max", "最大视野" },

			/* 207 */
			{ "Colors", "颜色：" },

			/* 208 */
			{ "Sizes", "尺寸：" },

			/* 209 */
			{ "From", "从：" },

			/* 210 */
			{ "to", "到：" },

			/* 211 */
			{ "enter_column", "输入颜色名" },

			/* 212 */
			{ "add", "增加" },

			/* 213 */
			{ "remove", "删除" },

			/* 214 */
			{
				"validate_min_greater_max",
				"最小值不得大于最大值。" },

			/* 215 */
			{ "validate_invalid_formatting", "非法数字格式。" },

			/* 216 */
			{ "validate_title", "合法消息" },

			/* 217 */
			{ "validate_blank", "字段不能为空" },

			/* 218 */
			{ "mi", "英里" },

			/* 219 */
			{ "km", "公里" },

			/* 220 */
			{ "in", "英寸" },

			/* 221 */
			{ "ft", "英尺" },

			/* 222 */
			{ "yd", "码" },

			/* 223 */
			{ "mm", "毫米" },

			/* 224 */
			{ "cm", "厘米" },

			/* 225 */
			{ "m", "米" },

			/* 226 */
			{ "survey ft", "US Survey ft" },

			/* 227 */
			{ "nmi", "海里" },

			/* 228 */
			{ "twip", "缇" },

			/* 229 */
			{ "pt", "点" },

			/* 230 */
			{ "pica", "十二点" },

			/* 231 */
			{ "li", "令" },

			/* 232 */
			{ "ch", "链" },

			/* 233 */
			{ "rd", "杆" },

			/* 234 */
			{ "zoom", "缩放：" },

		};
}
