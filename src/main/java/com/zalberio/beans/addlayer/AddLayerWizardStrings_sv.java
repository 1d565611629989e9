/*
 * Supplies Swedish text for the add-layer wizard as a fixed table of key and string pairs.
 * ResourceBundle.getBundle returns it when the AddLayerWizardStrings family is requested for a
 * Swedish locale. Entries are read by key through the inherited getString. Any key absent from
 * this table is searched for in the parent bundle further up the locale chain.
 */
package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, whose only abstract method is getContents. Lookup, key enumeration
 * and parent fallback all come from the superclass, which builds its internal map lazily the first
 * time a key is requested.
 */
public class AddLayerWizardStrings_sv extends ListResourceBundle {
	/**
	 * Rows are pairs of a key followed by its Swedish value. Lookups match the key exactly,
	 * including case, so each key must be spelled just as callers pass it; "Please_specify_a" and
	 * "Please_specify_an" are separate entries. Several values carry leading or trailing spaces
	 * that survive lookup. For instance, "invalid" gives "Ogiltigt " with a trailing space,
	 * "value_in_properties_file" begins with a space and "file_is_readonly" begins with two, so
	 * text joined to them keeps that spacing. Entries such as "single_quote", "period" and "colon"
	 * hold bare punctuation.
	 */
	static final Object[][] contents = {

	{"dialog_title", "Guiden Lägg till lager"},
	{"dialog_title_edit", "Guiden Redigera lager"},
	{"select_datasource_page", "Välj en datakälla"},
	{"specify_data_access", "Ange hur åtkomst till data ska ske"},
	{"need_input_stream_or_properties", "Om du använder AddLayerWizard från ett appletprogram måste du ange InputStream eller Properties för AddLayerWizard-konstruktören."},

	{"unable_to_locate_installation_files", "Det gick inte att hitta installationsfilerna för MapXtreme. Du kan behöva installera MapXtreme Java igen."},
	{"unable_to_locate", "Det gick inte att hitta:  "},
	{"using_file", "Använder filen:  "},
	{"invalid", "Ogiltigt "},
	{"value_in_properties_file", " värde i egenskapsfilen: "},
	{"no_valid_data_sources_in_properties_file", "Det finns inga datakällor för visning i egenskapsfilen."},

	{"Unable_to_save_properties", "Egenskaper kunde inte sparas till filen:  "},
	{"file_is_readonly", "  Filen är skrivskyddad."},
	{"use_default_settings", "Använd standardvärden för egenskaper som standard"},
	{"use_previous_settings", "Använd tidigare inställningar som standard"},
	{"available_data_sources", "Tillgängliga datakällor"},
	{"no_datasource", "Ingen datakälla"},

	{"please_select_one", "Välj en av de "},
	{"No", "Nej"},
	{"Please_specify_a", "Ange"},
	{"single_quote", "'"},
	{"period", "."},
	{"colon", ":"},

	{"db2_host", "DB2-servervärd"},
	{"db2_port", "DB2-serverport"},
	{"database_name", "Databasnamn"},
	{"user_name", "Användarnamn"},
	{"password", "Lösenord"},
	{"driver_type", "Drivrutin"},
	{"use_default", "använd standard"},
	{"thin", "tunn"},
	{"thick", "tjock"},
	{"thickbequeth", "tjock bequeth"},
	{"kernel", "kärna"},

	{"GeoTIFF_File", "GeoTIFF-fil"},
	{"Please_specify_an_existing", "Ange en befintlig "},
	{"...", "..."},
	{"GeoTIFF_files", "GeoTIFF-filer"},
	{"Locate_GeoTIFF_File", "Sök efter GeoTIFF-fil"},

	{"ius_host", "IUS-servervärd"},
	{"ius_port", "IUS-serverport"},
	{"server_name", "Servernamn"},

	{"cant_init_dp", "Det gick inte att ansluta till datakällan"},
	{"unable_to_init_dp", "Det gick inte att ansluta till datakällan med de angivna inställningarna."},

	{"Table", "Tabell"},
	{"SQL_Query", "SQL-urval"},
	{"ID_Column", "ID-kolumn"},
	{"fields_are_optional", "Textfält i den här färgen är valfria."},
	{"asterisk", "*"},
	{"Owner_Name", "Ägarnamn"},
	{"Use_Quotes", "Använd citattecken"},
	{"Spatial_Column", "Rumslig kolumn"},
	{"X_Column", "X-kolumn"},
	{"Y_Column", "Y-kolumn"},
	{"Query_MAPINFO_MAPCATALOG", "Gör ett urval efter andra inställningar i MAPINFO_MAPCATALOG"},
	{"Use_the_following_settings", "Använd följande inställningar:"},
	{"Coordinate_System", "Koordinatsystem"},
	{"Geometry_Dimension", "Geometrisk dimension"},
	{"Per_Feature_Renditions", "Kolumn för återgivning per funktion:"},
	{"Per_Feature_Label_Renditions", "Kolum för återgivning för etiketter:"},
	{"or", "eller"},

	{"Servlet_URL", "URL"},
	{"Layer_Name", "Lagernamn"},
	{"Layer_name_required", "Du måste ange ett lagernamn."},

	{"Cant_Create_DataProviderRef", "Det gick inte att skapa DataProviderRef"},
	{"An_error_occurred", "Ett fel uppstod när hänvisningsobjektet för datakällan skulle skapas:"},

	{"Access_Data_Locally", "Lokal åtkomst till data"},
	{"Access_Data_Remote", "Åtkomst till data via fjärransluten MapXtremeServlet"},
	{"Please_select_one_of_the", "Välj en av de"},

	{"named_connection", "Använd namngiven databasanslutning"},
	{"no_resource", "Ingen resurs"},
	{"named_resources", "Namngivna anslutningar"},

	{"Cant_create_dphelper", "Det gick inte att skapa Helper"},
	{"Unable_to_create_dphelper", "Det gick inte att skapa en förekomst av den angivna DataProviderHelper:"},
	{"Please_specify_an", "Ange"},

	{"oracle8i_host", "Oracle8i-servervärd"},
	{"oracle8i_port", "Oracle8i-serverport"},
	{"database_instance", "SID (databasförekomst)"},
	{"rows_to_prefetch", "Antal rader för förhämtning:"},
	{"data_source", "DSN (namn på datakälla)"},
	{"oracle_host", "Oracle-servervärd"},
	{"oracle_port", "Oracle-serverport"},
	{"database_user_name", "Databasanvändarnamn"},
	{"database_password", "Databaslösenord"},
	{"host_user_name", "Användarnamn för värd"},
	{"host_password", "Lösenord för värd"},
	{"shape_file", "ESRI Shape-fil"},
	{"character_set_encoding", "Teckentabellskodning"},
	{"ESRI_Shape_files", "ESRI Shape-filer"},
	{"Locate_ESRI_Shape_File", "Sök efter ESRI Shape-fil"},
	{"MapInfo_Table", "MapInfo-tabell"},
	{"MapInfo_TAB_files", "MapInfo .TAB-filer"},
	{"Locate_MapInfo_TAB_File", "Sök efter MapInfo .TAB-fil"},
	{"driver_class", "JDBC-drivrutinsklass"},

	{"connection_url", "URL för JDBC-anslutning"},
	{"geo_columns", "Kolumner för geografiskt lager"},
	{"join_columns", "Kolumner för kopplingslager"},
	{"named_layer", "Namngivet lager"},
	{"provider_url", "URL-adress för leverantör: "},
	{"path", "Sökväg: "},
	{"name", "Namn: "},
	{"choose_layer", "Välj namngivet lager"},
	{"no_layer_title", "Det finns inget namngivet lager"},
	{"no_layer_msg", "Välj ett namngivet lager."},

	{"sqlsrv_driver_class", "SQL Server-drivrutinsklass"},
	{"sqlsrv_host", "SQL Server-värd"},
	{"sqlsrv_port", "SQL Server-port"}

};

	/**
	 * Hands back the same static array on every call, with no copy. The superclass caches what it
	 * reads on first use, so editing the array afterwards would not change the answers of a bundle
	 * that is already loaded.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
