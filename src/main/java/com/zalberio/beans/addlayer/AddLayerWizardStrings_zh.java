/*
 * Supplies the Chinese-language text for a wizard's titles, labels and messages as a fixed table
 * of key and value pairs that the standard ResourceBundle machinery looks up by key.
 * ResourceBundle.getBundle creates an instance through the public constructor. ListResourceBundle
 * then calls getContents to build its key index, and getObject or getString return the stored
 * value for a key. Nothing changes after class loading, and the only shared data is the static
 * contents array.
 */
package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * Because the class extends ListResourceBundle, it only has to hand over its pairs. The parent
 * turns them into a map on the first lookup, answers keys missing from this table by asking the
 * parent bundle that getBundle links in, and throws MissingResourceException when no bundle in the
 * chain has the key. getBundle matches the _zh suffix in the class name against a locale whose
 * language is Chinese, so renaming the class or moving it to another package stops it from being
 * found.
 */
public class AddLayerWizardStrings_zh extends ListResourceBundle
{

    /**
     * ResourceBundle.getBundle creates bundle classes reflectively through a public no-argument
     * constructor, so this constructor must stay public and take no parameters. It does no work
     * because all the data lives in the static table.
     */
    public AddLayerWizardStrings_zh()
    {
    }

    /**
     * ListResourceBundle calls this once per bundle instance, lazily on the first key lookup, and
     * copies each pair into its own hash map, so later lookups do not come back here. Each inner
     * array must have exactly two elements, a String key followed by a value. A null key or null
     * value makes that first lookup fail with a NullPointerException, and if a key appears twice,
     * the later pair silently replaces the earlier one.
     */
    public Object[][] getContents()
    {
        // The static array itself is returned, not a copy, so every instance shares it. Writing
        // into it before an instance's first lookup would change what that instance returns.
        // Changes made afterwards are not seen, because the map has already been built.
        return contents;
    }

    static final Object contents[][] = {
        {
            "dialog_title", "\u589E\u52A0\u56FE\u5C42\u5411\u5BFC"
        }, {
            "dialog_title_edit", "\u7F16\u8F91\u56FE\u5C42\u5411\u5BFC"
        }, {
            "select_datasource_page", "\u9009\u62E9\u6570\u636E\u6E90"
        }, {
            "specify_data_access", "\u6307\u5B9A\u6570\u636E\u8BBF\u95EE\u65B9\u5F0F"
        }, {
            "need_input_stream_or_properties", "\u5728applet\u4E2D\u4F7F\u7528\u589E\u52A0\u56FE\u5C42\u5411\u5BFC\u65F6,\u9700\u8981\u4E3A\u589E\u52A0\u56FE\u5C42\u5411\u5BFC\u6784\u9020\u5668\u63D0\u4F9B\u8F93\u5165\u6D41\u6216\u8005\u5C5E\u6027\u503C."
        }, {
            "unable_to_locate_installation_files", "\u627E\u4E0D\u5230MapXtreme Java \u5B89\u88C5\u7A0B\u5E8F\u3002\u9700\u8981\u91CD\u65B0\u5B89\u88C5 MapXtreme Java\u3002"
        }, {
            "unable_to_locate", "\u627E\u4E0D\u5230:  "
        }, {
            "using_file", "\u4F7F\u7528\u6587\u4EF6:  "
        }, {
            "invalid", "\u975E\u6CD5 "
        }, {
            "value_in_properties_file", " \u5C5E\u6027\u6587\u4EF6\u7684\u503C: "
        }, {
            "no_valid_data_sources_in_properties_file", "\u5C5E\u6027\u6587\u4EF6\u4E2D\u6CA1\u6709\u5217\u51FA\u6570\u636E\u6E90\u3002"
        }, {
            "Unable_to_save_properties", "\u5C5E\u6027\u65E0\u6CD5\u4FDD\u5B58\u5230\u6587\u4EF6:  "
        }, {
            "file_is_readonly", " \u6587\u4EF6\u53EA\u8BFB\u3002"
        }, {
            "use_default_settings", "\u4F7F\u7528\u9ED8\u8BA4\u5C5E\u6027\u503C"
        }, {
            "use_previous_settings", "\u4F7F\u7528\u5148\u524D\u7684\u8BBE\u7F6E\u4F5C\u4E3A\u9ED8\u8BA4\u503C"
        }, {
            "available_data_sources", "\u53EF\u7528\u7684\u6570\u636E\u6E90"
        }, {
            "no_datasource", "\u6CA1\u6709\u6570\u636E\u6E90"
        }, {
            "please_select_one", "\u8BF7\u9009\u62E9\u4E00\u4E2A "
        }, {
            "No", "\u5426"
        }, {
            "Please_specify_a", "\u8BF7\u6307\u5B9A\u4E00\u4E2A"
        }, {
            "single_quote", "'"
        }, {
            "period", "."
        }, {
            "colon", ":"
        }, {
            "db2_host", "DB2 \u670D\u52A1\u4E3B\u673A"
        }, {
            "db2_port", "DB2 \u670D\u52A1\u7AEF\u53E3"
        }, {
            "database_name", "\u6570\u636E\u5E93\u540D\u79F0"
        }, {
            "user_name", "\u7528\u6237\u540D"
        }, {
            "password", "\u53E3\u4EE4"
        }, {
            "driver_type", "\u9A71\u52A8\u5668\u7C7B\u578B"
        }, {
            "use_default", "\u4F7F\u7528\u9ED8\u8BA4\u503C"
        }, {
            "thin", "\u7626"
        }, {
            "thick", "\u80D6"
        }, {
            "thickbequeth", "thickbequeth"
        }, {
            "kernel", "\u5185\u6838"
        }, {
            "GeoTIFF_File", "GeoTIFF \u6587\u4EF6"
        }, {
            "Please_specify_an_existing", "\u8BF7\u6307\u5B9A\u4E00\u4E2A\u73B0\u5B58\u7684"
        }, {
            "...", "..."
        }, {
            "GeoTIFF_files", "GeoTIFF \u6587\u4EF6"
        }, {
            "Locate_GeoTIFF_File", "\u672C\u5730 GeoTIFF \u6587\u4EF6"
        }, {
            "ius_host", "IUS \u670D\u52A1\u4E3B\u673A"
        }, {
            "ius_port", "IUS \u670D\u52A1\u7AEF\u53E3"
        }, {
            "server_name", "\u670D\u52A1\u540D"
        }, {
            "cant_init_dp", "\u4E0D\u80FD\u8FDE\u63A5\u6570\u636E\u6E90"
        }, {
            "unable_to_init_dp", "\u4F7F\u7528\u7ED9\u5B9A\u8BBE\u7F6E\u4E0D\u80FD\u8FDE\u63A5\u6570\u636E\u6E90\u3002"
        }, {
            "Table", "\u8868"
        }, {
            "SQL_Query", "SQL\u67E5\u8BE2"
        }, {
            "ID_Column", "ID \u5B57\u6BB5"
        }, {
            "fields_are_optional", "\u6B64\u79CD\u989C\u8272\u7684\u6587\u672C\u57DF\u662F\u53EF\u9009\u7684\u3002"
        }, {
            "asterisk", "*"
        }, {
            "Owner_Name", "\u5C5E\u4E3B\u540D"
        }, {
            "Use_Quotes", "\u4F7F\u7528\u5F15\u8BC1"
        }, {
            "Spatial_Column", "\u7A7A\u95F4\u5C5E\u6027\u5B57\u6BB5"
        }, {
            "X_Column", "X \u5B57\u6BB5"
        }, {
            "Y_Column", "Y \u5B57\u6BB5"
        }, {
            "Query_MAPINFO_MAPCATALOG", "\u67E5\u8BE2 MAPINFO_MAPCATALOG \u7684\u5176\u4ED6\u8BBE\u7F6E"
        }, {
            "Use_the_following_settings", "\u4F7F\u7528\u4E0B\u9762\u7684\u8BBE\u7F6E:"
        }, {
            "Coordinate_System", "\u5750\u6807\u7CFB"
        }, {
            "Geometry_Dimension", "\u51E0\u4F55\u7EF4\u6570"
        }, {
            "Per_Feature_Renditions", "\u7EBF\u578B\u5B9A\u4E49\u5217"
        }, {
            "Per_Feature_Label_Renditions", "\u6807\u6CE8\u5B9A\u4E49\u5217"
        }, {
            "or", "\u6216"
        }, {
            "Servlet_URL", "URL"
        }, {
            "Layer_Name", "\u56FE\u5C42\u540D\u79F0"
        }, {
            "Layer_name_required", "\u7F3A\u5C11\u56FE\u5C42\u540D\u3002"
        }, {
            "Cant_Create_DataProviderRef", "\u4E0D\u80FD\u521B\u5EFA DataProviderRef"
        }, {
            "An_error_occurred", "\u8BD5\u56FE\u521B\u5EFA\u6570\u636E\u63D0\u4F9B\u53C2\u8003\u5BF9\u8C61\u65F6\u53D1\u751F\u4E00\u4E2A\u9519\u8BEF:"
        }, {
            "Access_Data_Locally", "\u8BBF\u95EE\u672C\u5730\u6570\u636E"
        }, {
            "Access_Data_Remote", "\u7531\u8FDC\u7A0BMapXtremeServlet\u8BBF\u95EE\u6570\u636E"
        }, {
            "Please_select_one_of_the", "\u8BF7\u9009\u62E9\u4E00\u4E2A"
        }, {
            "named_connection", "\u4F7F\u7528\u547D\u540D\u7684\u8FDE\u63A5\u4E32"
        }, {
            "no_resource", "\u65E0\u8D44\u6E90"
        }, {
            "named_resources", "\u547D\u540D\u7684\u8FDE\u63A5\u4E32"
        }, {
            "Cant_create_dphelper", "\u4E0D\u80FD\u521B\u5EFA\u5E2E\u52A9"
        }, {
            "Unable_to_create_dphelper", "\u4E0D\u80FD\u521B\u5EFaDataProviderHelper:"
        }, {
            "Please_specify_an", "\u8BF7\u6307\u5B9A\u4E00\u4E2A"
        }, {
            "oracle8i_host", "Oracle8i \u670D\u52A1\u4E3B\u673A"
        }, {
            "oracle8i_port", "Oracle8i \u670D\u52A1\u7AEF\u53E3"
        }, {
            "database_instance", "\u6570\u636E\u5E93\u5B9E\u4F8B (SID)"
        }, {
            "rows_to_prefetch", "\u9884\u5148\u83B7\u53D6\u884C\u6570:"
        }, {
            "data_source", "\u6570\u636E\u6E90\u540D (DSN)"
        }, {
            "oracle_host", "Oracle \u670D\u52A1\u4E3B\u673A"
        }, {
            "oracle_port", "Oracle \u670D\u52A1\u7AEF\u53E3"
        }, {
            "database_user_name", "\u6570\u636E\u5E93\u7528\u6237\u540D"
        }, {
            "database_password", "\u6570\u636E\u5E93\u53E3\u4EE4"
        }, {
            "host_user_name", "\u4E3B\u673A\u7528\u6237\u767B\u5F55"
        }, {
            "host_password", "\u4E3B\u673A\u53E3\u4EE4"
        }, {
            "shape_file", "ESRI Shape \u6587\u4EF6"
        }, {
            "character_set_encoding", "Char-Set \u7F16\u7801"
        }, {
            "ESRI_Shape_files", "ESRI Shape \u6587\u4EF6"
        }, {
            "Locate_ESRI_Shape_File", "\u5B9A\u4F4D ESRI Shape \u6587\u4EF6"
        }, {
            "MapInfo_Table", "MapInfo \u8868"
        }, {
            "MapInfo_TAB_files", "MapInfo TAB \u6587\u4EF6"
        }, {
            "Locate_MapInfo_TAB_File", "\u672C\u5730 MapInfo TAB \u8868"
        }, {
            "driver_class", "JDBC\u9A71\u52A8\u7A0B\u5E8F\u7C7B"
        }, {
            "connection_url", "JDBC \u8FDE\u63A5 URL"
        }, {
            "geo_columns", "\u5730\u56FE\u5C42\u7684\u5217\u96C6\u5408"
        }, {
            "join_columns", "\u8FDE\u63A5\u56FE\u5C42\u7684\u5217"
        }, {
            "named_layer", "\u547D\u540D\u7684\u5C42"
        }, {
            "provider_url", "\u63D0\u4F9B\u8005\u7684URL\uFF1A "
        }, {
            "path", "\u8DEF\u5F84\uFF1A "
        }, {
            "name", "\u540D\u79F0\uFF1A "
        }, {
            "choose_layer", "\u9009\u62E9\u547D\u540D\u7684\u5C42"
        }, {
            "no_layer_title", "\u6CA1\u6709\u547D\u540D\u7684\u5C42"
        }, {
            "no_layer_msg", "\u8BF7\u9009\u62E9\u547D\u540D\u7684\u5C42\u3002"
        }, {
            "sqlsrv_driver_class", "SQL Server\u9A71\u52A8\u7A0B\u5E8F\u7C7B"
        }, {
            "sqlsrv_host", "SQL Server \u4E3B\u673A"
        }, {
            "sqlsrv_port", "SQL Server \u7AEF\u53E3\u53F7"
        }
    };
}
