/*
 * Supplies the Japanese text for the map tools' message keys as a ListResourceBundle, so
 * ResourceBundle.getBundle with base name com.zalberio.beans.tools.MapToolsStrings and a Japanese
 * locale can return an instance of this class. The bundle holds one static two-column table, with
 * the lookup key in column 0 and the displayed string in column 1. On the first lookup,
 * ListResourceBundle calls getContents and copies every row into a map. It then answers getString
 * and getObject from that map, so the table is read once per bundle instance.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

public class MapToolsStrings_ja extends ListResourceBundle {
	// START OF MATERIAL TO LOCALIZE
	static final Object[][] contents = {
		// Map tool names
		{"Boundary_Selection", "\u9818\u57df\u9078\u629e"},

		// InfoTool constants
		{"Cartesian", "\u5e73\u9762"},
		{"Spherical", "\u7403\u9762"},
		{"Map", "\u30de\u30c3\u30d7"},
		{"Screen", "\u30b9\u30af\u30ea\u30fc\u30f3"},
		{"previous", "<<"},
		{"next", ">>"},
		{"List", "\u30ea\u30b9\u30c8"},
		{"colon", ":"},
		{"Info_Tool", "\u60c5\u5831\u30c4\u30fc\u30eb"},
		{"Info", "\u60c5\u5831"},

		// Units,
		{"mile", "\u30de\u30a4\u30eb"},
		{"kilometer", "\u30ad\u30ed\u30e1\u30fc\u30c8\u30eb"},
		{"inch", "\u30a4\u30f3\u30c1"},
		{"foot", "\u30d5\u30a3\u30fc\u30c8"},
		{"yard", "\u30e4\u30fc\u30c9"},
		{"millimeter", "\u30df\u30ea\u30e1\u30fc\u30c8\u30eb"},
		{"centimeter", "\u30bb\u30f3\u30c1\u30e1\u30fc\u30c8\u30eb"},
		{"meter", "\u30e1\u30fc\u30c8\u30eb"},
		{"US_Survey_foot", "\u7c73\u56fd\u6e2c\u91cf\u30d5\u30a3\u30fc\u30c8"},
		{"nautical_mile", "\u6d77\u91cc"},
		{"twip", "twip"},
		{"point", "\u30dd\u30a4\u30f3\u30c8"},
		{"pica", "\u30d1\u30a4\u30ab"},
		{"link", "\u30ea\u30f3\u30af"},
		{"chain", "\u30c1\u30a7\u30a4\u30f3"},
		{"rod", "\u30ed\u30c3\u30c9"},
		{"custom", "\u30ab\u30b9\u30bf\u30e0"},

		// MapTool Ids
		{"Pan", "\u79fb\u52d5" },
		{"Polygon_Selection", "\u30dd\u30ea\u30b4\u30f3\u9078\u629e"},
		{"Radius_Selection", "\u534a\u5f84\u9078\u629e"},
		{"Recenter", "\u30bb\u30f3\u30bf\u30ea\u30f3\u30b0"},
		{"Rectangle_Selection", "\u9577\u65b9\u5f62\u9078\u629e"},
		{"Distance", "\u8ddd\u96e2"},
		{"Total", "\u5408\u8a08:"},
		{"Invalid_source_object", "\u7121\u52b9\u306a\u30bd\u30fc\u30b9\u30aa\u30d6\u30b8\u30a7\u30af\u30c8:"},
		{"Spherical_Distance", "\u5927\u570f\u8ddd\u96e2"},
		{"Ruler", "\u30eb\u30fc\u30e9"},

		{"calculation_method_not_valid", "\u6307\u5b9a\u3057\u305f\u8a08\u7b97\u65b9\u6cd5\u306f\u7121\u52b9\u3067\u3059\u3002" },

		{"Visible_Layers", "\u53ef\u8996\u30ec\u30a4\u30e4"},
		{"All_Layers", "\u3059\u3079\u3066\u306e\u30ec\u30a4\u30e4"},
		{"First_Visible_Layer", "\u6700\u521d\u306e\u53ef\u8996\u30ec\u30a4\u30e4"},

		{"Entire", "\u5168\u4f53"},
		{"MBR", "MBR"},
		{"Partial", "\u90e8\u5206"},
		{"Selection", "\u9078\u629e"},

		{"Visible_Selectable_Layers", "\u53ef\u8996/\u9078\u629e\u53ef\u80fd\u30ec\u30a4\u30e4"},
		{"All_Selectable_Layers", "\u3059\u3079\u3066\u306e\u9078\u629e\u53ef\u80fd\u30ec\u30a4\u30e4"},
		{"First_Selectable_Layer", "\u6700\u521d\u306e\u9078\u629e\u53ef\u80fd\u30ec\u30a4\u30e4"},

		{"Default", "\u30c7\u30d5\u30a9\u30eb\u30c8"},
		{"Override", "\u4e0a\u66f8\u304d"},
		{"None", "\u306a\u3057"},
		{"Zoom_In", "\u62e1\u5927"},
		{"zoom_mode_not_valid", "\u6307\u5b9a\u3057\u305f\u30ba\u30fc\u30e0\u5024\u306f\u7121\u52b9\u3067\u3059\u3002" },
		{"zoom_factor_must_be_greater", "\u30ba\u30fc\u30e0\u5024\u306f 1.0 \u3088\u308a\u5927\u304d\u304f\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093\u3002" },
		{"Zoom_and_recenter", "\u30ba\u30fc\u30e0\u3068\u30bb\u30f3\u30bf\u30ea\u30f3\u30b0"},
		{"Zoom_in_place", "\u73fe\u5728\u306e\u30ba\u30fc\u30e0"},
		{"Zoom_Out", "\u7e2e\u5c0f"},

		{"View_Entire_Layer", "\u30ec\u30a4\u30e4\u306e\u5168\u4f53\u3092\u8868\u793a..."},
		{"View_Entire_Layer_dialog_title", "\u30ec\u30a4\u30e4\u306e\u5168\u4f53\u3092\u8868\u793a"},
		{"Select_layer_to_view", "\u8868\u793a\u30ec\u30a4\u30e4\u306e\u9078\u629e:"},
		{"view_entire_error_title", "\u30de\u30c3\u30d7\u306e\u30d3\u30e5\u30fc\u3092\u5909\u66f4\u3067\u304d\u307e\u305b\u3093\u3002" },
		{"view_entire_error_message", "\u30ec\u30a4\u30e4\u306e\u5883\u754c\u3092\u6c7a\u5b9a\u3067\u304d\u307e\u305b\u3093\u3002\u30de\u30c3\u30d7\u306e\u30d3\u30e5\u30fc\u306f\u5909\u66f4\u3055\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002" }
	};
	// END OF MATERIAL TO LOCALIZE

	/**
	 * Returns the locale specific strings as an array.
	 */
	public Object[][] getContents() {
		// ListResourceBundle builds its lookup map from the array returned here. Each row
		// therefore needs at least two elements, each key must be a String, and neither column may
		// be null; otherwise the first lookup fails with an exception. If two rows share a key,
		// the later row overwrites the earlier one in that map.
		return contents;
	}
}
