package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * Holds no instance state of its own; the inherited ListResourceBundle logic handles caching,
 * parent fallback and key enumeration, and relies only on getContents.
 */
public class AddLayerWizardStrings_ja extends ListResourceBundle
{
	/**
	 * Each row is a two-element pair of a String key and its value, and keys match
	 * case-sensitively, so "No" and a lowercase "no" would be different entries. A null key or
	 * value makes the library throw NullPointerException when it loads the rows. A repeated key is
	 * not rejected: the row read later replaces the earlier one in the lookup map. Leading and
	 * trailing spaces inside values are returned unchanged, for example the two trailing spaces
	 * after the "unable_to_locate" text and the two leading spaces before the "file_is_readonly"
	 * text. Some values are plain ASCII identical to their keys, such as "thin", "thick",
	 * "thickbequeth", "...", and the quote, period, colon and asterisk entries, so these lookups
	 * return exactly the key text in this locale. The section comments group the keys by the
	 * wizard panel named in each heading, but a single flat map serves all of them. A key reused
	 * by another panel therefore gets the same value here.
	 */
	static final Object[][] contents =
	{
		//1.  Add Layer Wizard Dialog Strings
			{"dialog_title", "\u30ec\u30A4\u30E4\u8FFD\u52A0\u30A6\u30A3\u30B6\u30FC\u30C9"},
			{"dialog_title_edit", "\u30EC\u30A4\u30E4\u5909\u66F4\u30A6\u30A3\u30B6\u30FC\u30C9"},
			{"select_datasource_page", "\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9\u3092\u9078\u629E" },
			{"specify_data_access", "\u30C7\u30FC\u30BF\u306E\u30A2\u30AF\u30BB\u30B9\u65B9\u6CD5\u3092\u6307\u5B9A" },
            {"need_input_stream_or_properties", "\u30A2\u30D7\u30EC\u30C3\u30C8\u304B\u3089\u30EC\u30A4\u30E4\u8FFD\u52A0\u30A6\u30A3\u30B6\u30FC\u30C9\u3092\u4F7F\u7528\u3059\u308B\u306B\u306F AddLayerWizard \u30B3\u30F3\u30B9\u30C8\u30E9\u30AF\u30BF\u306B InputStream \u307E\u305F\u306F\u30D7\u30ED\u30D1\u30C6\u30A3\u306E\u6307\u5B9A\u304C\u5FC5\u8981\u3067\u3059\u3002"},

    //2.  WelcomePanel Strings
        {"unable_to_locate_installation_files", "MapXtreme Java \u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u30D5\u30A1\u30A4\u30EB\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3002MapXtreme Java \u3092\u518D\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
        {"unable_to_locate", "\u898B\u3064\u304B\u308A\u307E\u305B\u3093:  "},
        {"using_file", "\u4F7F\u7528\u3059\u308B\u30D5\u30A1\u30A4\u30EB:  "},
        {"invalid", "\u7121\u52B9"},
        {"value_in_properties_file", "\u5024(\u30D7\u30ED\u30D1\u30C6\u30A3\u30D5\u30A1\u30A4\u30EB): "},
        {"no_valid_data_sources_in_properties_file",
		"\u8868\u793A\u3059\u308B\u30D7\u30ED\u30D1\u30C6\u30A3\u30D5\u30A1\u30A4\u30EB\u3067\u30EA\u30B9\u30C8\u3055\u308C\u3066\u3044\u308B\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9\u304C\u3042\u308A\u307E\u305B\u3093\u3002"},
        {"Unable_to_save_properties", "\u30D7\u30ED\u30D1\u30C6\u30A3\u3092\u30D5\u30A1\u30A4\u30EB\u306B\u4FDD\u5B58\u3067\u304D\u307E\u305B\u3093:  "},
        {"file_is_readonly", "  \u30D5\u30A1\u30A4\u30EB\u306F\u8AAD\u307F\u8FBC\u307F\u5C02\u7528\u3067\u3059\u3002"},
        {"use_default_settings","\u30C7\u30D5\u30A9\u30EB\u30C8\u3068\u3057\u3066\u30C7\u30D5\u30A9\u30EB\u30C8\u30D7\u30ED\u30D1\u30C6\u30A3\u5024\u3092\u4F7F\u7528"},
        {"use_previous_settings", "\u30C7\u30D5\u30A9\u30EB\u30C8\u3068\u3057\u3066\u524D\u56DE\u306E\u8A2D\u5B9A\u3092\u4F7F\u7528"},

    //3.  SelectDataSourcePanel Strings
        {"available_data_sources", "\u4F7F\u7528\u53EF\u80FD\u306A\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9"},
        {"no_datasource", "\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9\u306A\u3057"},
        {"please_select_one", "\u3044\u305A\u308C\u304B\u3092\u9078\u629E: "},
        {"No", "\u3044\u3044\u3048"},
        
    //3a.GetFieldSpecCallback Strings - in com.zalberio.beans code
        {"Please_specify_a", "\u6B21\u3092\u6307\u5B9A: "},
        {"single_quote", "'"},
        {"period", "."},
        {"colon", ":"},
     
    //4.  SpecifyDataAccessPanel Strings
            //4.a DB2HostPanel Strings
            {"db2_host", "DB2 \u30B5\u30FC\u30D0\u30DB\u30B9\u30C8"},
            {"db2_port", "DB2 \u30B5\u30FC\u30D0\u30DD\u30FC\u30C8"},
            {"database_name", "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u540D"},
            {"user_name", "\u30E6\u30FC\u30B6\u540D"},
            {"password", "\u30D1\u30B9\u30EF\u30FC\u30C9"},
            {"driver_type", "\u30C9\u30E9\u30A4\u30D0\u30BF\u30A4\u30D7"},
            {"use_default", "\u30C7\u30D5\u30A9\u30EB\u30C8\u3092\u4F7F\u7528"},
            {"thin", "thin"},
            {"thick", "thick"},
            {"thickbequeth", "thickbequeth"},
            {"kernel", "\u30AB\u30FC\u30CD\u30EB"},

            //4.b GeotiffPanel Strings
            {"GeoTIFF_File", "GeoTIFF \u30D5\u30A1\u30A4\u30EB"},
            {"Please_specify_an_existing", "\u65E2\u5B58\u306E\u30D5\u30A1\u30A4\u30EB\u3092\u6307\u5B9A "},
            {"...", "..."},
            {"GeoTIFF_files", "GeoTIFF \u30D5\u30A1\u30A4\u30EB"},
            {"Locate_GeoTIFF_File", "GeoTIFF \u30D5\u30A1\u30A4\u30EB\u3092\u53C2\u7167"},

            //4.c IUSHostPanel Strings
            {"ius_host", "IUS \u30B5\u30FC\u30D0\u30DB\u30B9\u30C8"},
            {"ius_port", "IUS \u30B5\u30FC\u30D0\u30DD\u30FC\u30C8"},
            {"server_name", "\u30B5\u30FC\u30D0\u540D"},
             
            //4.d DSDataAccessTabPanel Strings
            {"cant_init_dp", "\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9\u306B\u63A5\u7D9A\u3067\u304D\u307E\u305B\u3093\u3002"},
            {"unable_to_init_dp", "\u6307\u5B9A\u3057\u305F\u8A2D\u5B9A\u3067\u306F\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9\u306B\u63A5\u7D9A\u3067\u304D\u307E\u305B\u3093\u3002"},
				{"Table", "\u30C6\u30FC\u30D6\u30EB"},
	            {"SQL_Query", "SQL \u30AF\u30A8\u30EA"},
            {"ID_Column", "ID \u30D5\u30A3\u30FC\u30EB\u30C9"},
            {"fields_are_optional", "\u3053\u306E\u8272\u306E\u30C6\u30AD\u30B9\u30C8\u30D5\u30A3\u30FC\u30EB\u30C9\u306F\u7701\u7565\u53EF\u80FD\u3067\u3059\u3002"},
            {"asterisk", "*"},
            {"Owner_Name", "\u6240\u6709\u8005\u540D"},
            {"Use_Quotes", "\u5F15\u7528\u7B26\u3092\u4F7F\u7528"},
            {"Spatial_Column", "\u7A7A\u9593\u30C7\u30FC\u30BF\u30D5\u30A3\u30FC\u30EB\u30C9"},
            {"X_Column", "X \u30D5\u30A3\u30FC\u30EB\u30C9"},
            {"Y_Column", "Y \u30D5\u30A3\u30FC\u30EB\u30C9"},
            {"Query_MAPINFO_MAPCATALOG", "MAPINFO_MAPCATALOG \u304B\u3089\u4ED6\u306E\u8A2D\u5B9A\u3092\u691C\u7D22\u3057\u307E\u3059\u3002"},
            {"Use_the_following_settings", "\u6B21\u306E\u8A2D\u5B9A\u3092\u4F7F\u7528:"},
            {"Coordinate_System", "\u5EA7\u6A19\u7CFB"},
            {"Geometry_Dimension", "\u56F3\u5F62\u30AA\u30D6\u30B8\u30A7\u30AF\u30C8\u30B5\u30A4\u30BA"},
            {"Per_Feature_Renditions", "[\u30D5\u30A3\u30FC\u30C1\u30E3\u8868\u793A\u65B9\u6CD5]\u5217"},
            {"Per_Feature_Label_Renditions", "[\u30E9\u30D9\u30EB\u8868\u793A\u65B9\u6CD5]\u5217"},
            {"or", "\u307E\u305F\u306F"},

            //4.e ArcIMSHostPanel Strings
            {"Servlet_URL", "URL"},
            {"Layer_Name", "\u30EC\u30A4\u30E4\u540D"},
            {"Layer_name_required", "\u30EC\u30A4\u30E4\u540D\u304C\u5FC5\u8981\u3067\u3059\u3002"},
            {"Cant_Create_DataProviderRef", "DataProviderRef \u3092\u4F5C\u6210\u3067\u304D\u307E\u305B\u3093\u3002"},
            {"An_error_occurred", "\u30C7\u30FC\u30BF\u30D7\u30ED\u30D0\u30A4\u30C0\u53C2\u7167\u30AA\u30D6\u30B8\u30A7\u30AF\u30C8\u306E\u4F5C\u6210\u4E2D\u306B\u30A8\u30E9\u30FC\u304C\u767A\u751F\u3057\u307E\u3057\u305F:"},

            //4.f ImportPanel Strings
            {"Access_Data_Locally", "\u30ED\u30FC\u30AB\u30EB\u30C7\u30FC\u30BF\u30A2\u30AF\u30BB\u30B9"},
            {"Access_Data_Remote", "\u30EA\u30E2\u30FC\u30C8 MapXtremeServlet \u7D4C\u7531\u30C7\u30FC\u30BF\u30A2\u30AF\u30BB\u30B9"},
            {"Please_select_one_of_the", "\u3044\u305A\u308C\u304B\u3092\u9078\u629E: "},

			//4.g NamedLocalPanel Strings
            {"named_connection", "\u6307\u5B9A\u6E08\u306E\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u63A5\u7D9A\u3092\u4F7F\u7528"},
            {"no_resource", "\u30EA\u30BD\u30FC\u30B9\u306A\u3057"},
            {"named_resources", "\u6307\u5B9A\u6E08\u306E\u63A5\u7D9A"},
            {"Cant_create_dphelper", "\u30D8\u30EB\u30D1\u30FC\u3092\u4F5C\u6210\u3067\u304D\u307E\u305B\u3093\u3002"},
            {"Unable_to_create_dphelper", "\u5272\u308A\u5F53\u3066\u3089\u308C\u305F DataProviderHelper \u3092\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u5316\u3067\u304D\u307E\u305B\u3093:"},
            {"Please_specify_an", "\u3044\u305A\u308C\u304B\u3092\u6307\u5B9A:"},

    //4.h OCIHostPanel
            {"oracle8i_host", "Oracle8i \u30B5\u30FC\u30D0\u30DB\u30B9\u30C8"},
            {"oracle8i_port", "Oracle8i \u30B5\u30FC\u30D0\u30DD\u30FC\u30C8"},
            {"database_instance", "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9 (SID)"},
            {"rows_to_prefetch", "\u30D7\u30EA\u30D5\u30A7\u30C3\u30C1\u30EC\u30B3\u30FC\u30C9\u6570:"},


    //4.i OraHostPanel 
            {"data_source","\u30C7\u30FC\u30BF\u30BD\u30FC\u30B9\u540D (DSN)"},
            {"oracle_host", "Oracle \u30B5\u30FC\u30D0\u30DB\u30B9\u30C8"},
            {"oracle_port","Oracle \u30B5\u30FC\u30D0\u30DD\u30FC\u30C8"},
            {"database_user_name","\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30E6\u30FC\u30B6\u540D"},
            {"database_password","\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30D1\u30B9\u30EF\u30FC\u30C9"},
            {"host_user_name","\u30DB\u30B9\u30C8\u30E6\u30FC\u30B6\u30ED\u30B0\u30A4\u30F3"},
            {"host_password","\u30DB\u30B9\u30C8\u30D1\u30B9\u30EF\u30FC\u30C9"},
            {"shape_file", "ESRI Shape \u30D5\u30A1\u30A4\u30EB"},
            {"character_set_encoding","\u6587\u5B57\u30BB\u30C3\u30C8 \u30A8\u30F3\u30B3\u30FC\u30C7\u30A3\u30F3\u30B0"},
            {"ESRI_Shape_files", "ESRI Shape \u30D5\u30A1\u30A4\u30EB"},
            {"Locate_ESRI_Shape_File", "ESRI Shape \u30D5\u30A1\u30A4\u30EB\u3092\u53C2\u7167"},
            {"MapInfo_Table", "MapInfo \u30C6\u30FC\u30D6\u30EB"},
            {"MapInfo_TAB_files", "MapInfo TAB \u30D5\u30A1\u30A4\u30EB"},
            {"Locate_MapInfo_TAB_File", "MapInfo TAB \u30D5\u30A1\u30A4\u30EB\u3092\u53C2\u7167"},
            {"driver_class","JDBC \u30C9\u30E9\u30A4\u30D0 \u30AF\u30E9\u30B9"},
            {"connection_url","JDBC \u63A5\u7D9A URL"},
            {"geo_columns", "\u5730\u7406\u30EC\u30A4\u30E4\u5217"},
            {"join_columns","\u30EC\u30A4\u30E4\u5217\u306E\u7D50\u5408"},
            {"named_layer", "\u6307\u5B9A\u6E08\u30EC\u30A4\u30E4"},
            {"provider_url", "\u30D7\u30ED\u30D0\u30A4\u30C0URL: "},
            {"path", "\u30D1\u30B9: "},
            {"name", "\u540D\u524D: "},
            {"choose_layer", "\u6307\u5B9A\u6E08\u30EC\u30A4\u30E4\u306E\u9078\u629E"},
            {"no_layer_title", "\u6307\u5B9A\u6E08\u30EC\u30A4\u30E4\u306A\u3057"},
            {"no_layer_msg", "\u6307\u5B9A\u6E08\u30EC\u30A4\u30E4\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
            {"sqlsrv_driver_class","SQL Server \u30C9\u30E9\u30A4\u30D0 \u30AF\u30E9\u30B9"},
            {"sqlsrv_host","SQL Server \u30DB\u30B9\u30C8"},
            {"sqlsrv_port","SQL Server \u30DD\u30FC\u30C8"},
	};
	/**
	 * Returns the same static array on every call rather than a new one. The library reads it
	 * once, on the first lookup for this bundle instance, and after that answers from its own map
	 * instead of scanning the array again.
	 */
	public Object[][] getContents() 
	{ 
		// Worked trace: getString("dialog_title") makes the library load these rows and find the
		// first pair's value. It then casts that value to String and returns it. getString on a
		// row whose value is not a String would throw ClassCastException, although every value
		// here is a String. If a key is found neither here nor in any parent bundle, the lookup
		// throws MissingResourceException instead of returning null.
		return contents; 
	} 
}
