/*
 * Holds the wizard's user-facing strings for the Taiwan Chinese locale as a constant key-to-value
 * table served through ListResourceBundle. A request for that locale reaches this class first, and
 * any key it defines is answered here. A key it lacks is looked up in the more general bundles
 * that getBundle chains behind it, such as the language-only _zh bundle. The array is built once
 * when the class loads and is only read by the lookup code.
 */
package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * getBundle builds candidate class names from the base name plus language and country suffixes, so
 * the _zh_TW suffix must stay exactly as written. A request whose locale is Chinese without a
 * country, or with a different country, never loads this class.
 */
public class AddLayerWizardStrings_zh_TW extends ListResourceBundle
{

    /**
     * This constructor is kept public and argument-free so that the reflective instantiation done
     * by ResourceBundle.getBundle succeeds. A constructor with parameters alone would make loading
     * this bundle fail.
     */
    public AddLayerWizardStrings_zh_TW()
    {
    }

    /**
     * ListResourceBundle invokes this the first time a key is looked up on an instance and then
     * copies the pairs into an internal map. For example, getString("period") returns "." from
     * that map without calling this method again. Returning null, or an array containing a null
     * key or value, would make that first lookup throw.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static table directly, with no copy made, so all instances of this
        // class read the same pairs.
        return contents;
    }

    /**
     * Keys must match the ones the code asks for character for character, including case and
     * underscores. A misspelled key in this table is simply never found, and the lookup falls
     * through to the parent bundles. Values are returned verbatim: entries like using_file and
     * file_is_readonly carry spaces at their ends, and the ..., asterisk and punctuation entries
     * hold only symbols. Editing a value therefore changes exactly what is shown for that key.
     * Each row is a two-element array with the key first, and a repeated key keeps only its last
     * value.
     */
    static final Object contents[][] = {
        {
            "dialog_title", "Add Layer Wizard"
        }, {
            "dialog_title_edit", "Edit Layer Wizard"
        }, {
            "select_datasource_page", "Select a Data Source"
        }, {
            "specify_data_access", "Specify How the Data Will Be Accessed"
        }, {
            "need_input_stream_or_properties", "You must supply an InputStream or Properties to the AddLayerWizard constructor when using the AddLayerWizard from within an applet."
        }, {
            "unable_to_locate_installation_files", "Unable to locate the MapXtreme Java installation files.  You may need to re-install MapXtreme Java."
        }, {
            "unable_to_locate", "Unable to locate:  "
        }, {
            "using_file", "Using file:  "
        }, {
            "invalid", "Invalid "
        }, {
            "value_in_properties_file", " value in properties file: "
        }, {
            "no_valid_data_sources_in_properties_file", "There are no data sources listed in the properties file that may be shown."
        }, {
            "Unable_to_save_properties", "Unable to save properties to file:  "
        }, {
            "file_is_readonly", "  The file is read-only."
        }, {
            "use_default_settings", "Use default property values as the defaults"
        }, {
            "use_previous_settings", "Use previous settings as the defaults"
        }, {
            "available_data_sources", "Available Data Sources"
        }, {
            "no_datasource", "No Data Source"
        }, {
            "please_select_one", "Please select one of the "
        }, {
            "No", "No"
        }, {
            "Please_specify_a", "Please specify a"
        }, {
            "single_quote", "'"
        }, {
            "period", "."
        }, {
            "colon", ":"
        }, {
            "db2_host", "DB2 Server Host"
        }, {
            "db2_port", "DB2 Server Port"
        }, {
            "database_name", "Database Name"
        }, {
            "user_name", "User Name"
        }, {
            "password", "Password"
        }, {
            "driver_type", "Driver Type"
        }, {
            "use_default", "use default"
        }, {
            "thin", "thin"
        }, {
            "thick", "thick"
        }, {
            "thickbequeth", "thickbequeth"
        }, {
            "kernel", "kernel"
        }, {
            "GeoTIFF_File", "GeoTIFF File"
        }, {
            "Please_specify_an_existing", "Please specify an existing"
        }, {
            "...", "..."
        }, {
            "GeoTIFF_files", "GeoTIFF files"
        }, {
            "Locate_GeoTIFF_File", "Locate GeoTIFF File"
        }, {
            "ius_host", "IUS Server Host"
        }, {
            "ius_port", "IUS Server Port"
        }, {
            "server_name", "Server Name"
        }, {
            "cant_init_dp", "Can't Connect to Data Source"
        }, {
            "unable_to_init_dp", "Unable to connect to the data source with the given settings."
        }, {
            "Table", "Table"
        }, {
            "SQL_Query", "SQL Query"
        }, {
            "ID_Column", "ID Column"
        }, {
            "fields_are_optional", "Text fields in this color are optional."
        }, {
            "asterisk", "*"
        }, {
            "Owner_Name", "Owner Name"
        }, {
            "Use_Quotes", "Use Quotes"
        }, {
            "Spatial_Column", "Spatial Column"
        }, {
            "X_Column", "X Column"
        }, {
            "Y_Column", "Y Column"
        }, {
            "Query_MAPINFO_MAPCATALOG", "Query the MAPINFO_MAPCATALOG for other settings"
        }, {
            "Use_the_following_settings", "Use the following settings:"
        }, {
            "Coordinate_System", "Coordinate System"
        }, {
            "Geometry_Dimension", "Geometry Dimension"
        }, {
            "Per_Feature_Renditions", "Feature Rendition Column"
        }, {
            "Per_Feature_Label_Renditions", "Label Rendition Column"
        }, {
            "or", "or"
        }, {
            "Servlet_URL", "URL"
        }, {
            "Layer_Name", "Layer Name"
        }, {
            "Layer_name_required", "Layer name is required."
        }, {
            "Cant_Create_DataProviderRef", "Can't Create DataProviderRef"
        }, {
            "An_error_occurred", "An error occurred trying to create the data provider reference object:"
        }, {
            "Access_Data_Locally", "Access Data Locally"
        }, {
            "Access_Data_Remote", "Access Data Via Remote MapXtremeServlet"
        }, {
            "Please_select_one_of_the", "Please select one of the"
        }, {
            "named_connection", "Use Named Database Connection"
        }, {
            "no_resource", "No Connection"
        }, {
            "named_resources", "Named Connections"
        }, {
            "Cant_create_dphelper", "Can't Create Helper"
        }, {
            "Unable_to_create_dphelper", "Unable to instantiate the assigned DataProviderHelper:"
        }, {
            "Please_specify_an", "Please specify an"
        }, {
            "oracle8i_host", "Oracle8i Server Host"
        }, {
            "oracle8i_port", "Oracle8i Server Port"
        }, {
            "database_instance", "Database Instance (SID)"
        }, {
            "rows_to_prefetch", "Number of Rows to Pre-fetch:"
        }, {
            "data_source", "Data Source Name (DSN)"
        }, {
            "oracle_host", "Oracle Server Host"
        }, {
            "oracle_port", "Oracle Server Port"
        }, {
            "database_user_name", "Database User Name"
        }, {
            "database_password", "Database Password"
        }, {
            "host_user_name", "Host User Login"
        }, {
            "host_password", "Host Password"
        }, {
            "shape_file", "ESRI Shape File"
        }, {
            "character_set_encoding", "Char-Set Encoding"
        }, {
            "ESRI_Shape_files", "ESRI Shape files"
        }, {
            "Locate_ESRI_Shape_File", "Locate ESRI Shape File"
        }, {
            "MapInfo_Table", "MapInfo Table"
        }, {
            "MapInfo_TAB_files", "MapInfo TAB files"
        }, {
            "Locate_MapInfo_TAB_File", "Locate MapInfo TAB File"
        }, {
            "driver_class", "JDBC Driver Class"
        }, {
            "connection_url", "JDBC Connection URL"
        }, {
            "geo_columns", "Geographic layer Columns"
        }, {
            "join_columns", "Join layer Columns"
        }, {
            "named_layer", "Named Layer"
        }, {
            "provider_url", "Provider URL: "
        }, {
            "path", "Path: "
        }, {
            "name", "Name: "
        }, {
            "choose_layer", "Choose Named Layer"
        }, {
            "no_layer_title", "No Named Layer"
        }, {
            "no_layer_msg", "Please choose a named layer."
        }, {
            "sqlsrv_driver_class", "SQL Server Driver Class"
        }, {
            "sqlsrv_host", "SQL Server Host"
        }, {
            "sqlsrv_port", "SQL Server Port"
        }
    };
}
