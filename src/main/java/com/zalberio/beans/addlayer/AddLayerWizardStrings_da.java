/*
 * Danish strings for the add-layer wizard, picked by ResourceBundle.getBundle when the requested
 * locale's language is Danish. The rows use the same keys as the root AddLayerWizardStrings table,
 * and the root bundle becomes this bundle's parent. A key missing here still resolves to the
 * English text rather than failing. Like the root class, it only supplies a static table that
 * ListResourceBundle turns into a map on first access.
 */
package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * The "_da" suffix in the class name is what ties this class to the Danish locale during bundle
 * lookup. Renaming it, or moving it out of the package of the root class, would make lookups fall
 * back to English silently.
 */
public class AddLayerWizardStrings_da extends ListResourceBundle
{

	/**
	 * Values replace the English ones key by key. Some entries, such as "URL", the quote, period
	 * and colon, and "asterisk", keep the same text as the root, but they still take precedence
	 * because the child map is searched first. Leading and trailing spaces inside values such as "
	 * værdi i egenskabsfil: " are part of the text and shape any message assembled from several
	 * entries. Adding a new key only here makes it visible only to Danish lookups. Other locales
	 * need it in the root table.
	 */
	static final Object[][] contents =
	{
			{ "dialog_title", "Guiden Tilføj lag" },
			{ "dialog_title_edit", "Guiden Rediger lag" },
			{ "select_datasource_page", "Vælg en datakilde" },
			{ "specify_data_access", "Angiv, hvor der skal søges efter data" },
			{ "need_input_stream_or_properties", "Du skal angive InputStream eller egenskaber for AddLayerWizard-constructor, når du bruger AddLayerWizard fra en applet." },
			{ "unable_to_locate_installation_files", "Kan ikke finde installationsfilerne til MapXtreme Java. Du skal muligvis geninstallere MapXtreme Java." },
			{ "unable_to_locate", "Kan ikke finde:  " },
			{ "using_file", "Bruger filen:  " },
			{ "invalid", "Ugyldig " },
			{ "value_in_properties_file", " værdi i egenskabsfil: " },
			{ "no_valid_data_sources_in_properties_file", "Den viste  egenskabsfil indeholder ingen datakilder." },
			{ "Unable_to_save_properties", "Kan ikke gemme egenskaber i filen:  " },
			{ "file_is_readonly", "  Filen er skrivebeskyttet." },
			{ "use_default_settings", "Brug som standard de valgte standardværdier for egenskaber" },
			{ "use_previous_settings", "Brug tidligere indstillinger som standard" },
			{ "available_data_sources", "Tilgængelige datakilder" },
			{ "no_datasource", "Ingen datakilde" },
			{ "please_select_one", "Vælg en af dem " },
			{ "No", "Nej" },
			{ "Please_specify_a", "Angiv en" },
			{ "single_quote", "'" },
			{ "period", "." },
			{ "colon", ":" },
			{ "db2_host", "DB2-værtsserver" },
			{ "db2_port", "DB2-serverport" },
			{ "database_name", "Databasenavn" },
			{ "user_name", "Brugernavn" },
			{ "password", "Adgangskode" },
			{ "driver_type", "Drivertype" },
			{ "use_default", "brug standard" },
			{ "thin", "tynd" },
			{ "thick", "tyk" },
			{ "thickbequeth", "tykbequeth" },
			{ "kernel", "kerne" },
			{ "GeoTIFF_File", "GeoTIFF-fil" },
			{ "Please_specify_an_existing", "Angiv en eksisterende" },
			{ "...", "..." },
			{ "GeoTIFF_files", "GeoTIFF-filer" },
			{ "Locate_GeoTIFF_File", "Find GeoTIFF-fil" },
			{ "ius_host", "IUS-værtsserver" },
			{ "ius_port", "IUS-serverport" },
			{ "server_name", "Servernavn" },
			{ "cant_init_dp", "Kan ikke oprette forbindelse til datakilde" },
			{ "unable_to_init_dp", "Kan ikke oprette forbindelse til datakilde med de angivne indstillinger." },
			{ "Table", "Tabel" },
			{ "SQL_Query", "SQL-forespørgsel" },
			{ "ID_Column", "ID-kolonne" },
			{ "fields_are_optional", "Tekstfelter i denne farve er valgfri." },
			{ "asterisk", "*" },
			{ "Owner_Name", "Ejernavn" },
			{ "Use_Quotes", "Brug anførselstegn" },
			{ "Spatial_Column", "Spatial kolonne" },
			{ "X_Column", "X-kolonne" },
			{ "Y_Column", "Y-kolonne" },
			{ "Query_MAPINFO_MAPCATALOG", "Forespørg efter andre indstillinger i MAPINFO_MAPCATALOG" },
			{ "Use_the_following_settings", "Brug følgende indstillinger:" },
			{ "Coordinate_System", "Koordinatsystem" },
			{ "Geometry_Dimension", "Geometrisk dimension" },
			{ "Per_Feature_Renditions", "Kolonne med gengivelsesfunktion" },
			{ "Per_Feature_Label_Renditions", "Kolonne med labelgengivelse" },
			{ "or", "eller" },
			{ "Servlet_URL", "URL" },
			{ "Layer_Name", "Lagnavn" },
			{ "Layer_name_required", "Du skal angive et lagnavn." },
			{ "Cant_Create_DataProviderRef", "Kan ikke oprette DataProviderRef" },
			{ "An_error_occurred", "Der opstod en fejl under oprettelsen af dataudbyderens referenceobjekt:" },
			{ "Access_Data_Locally", "Lokal adgang til data" },
			{ "Access_Data_Remote", "Adgang til data via fjerntilsluttet MapXtremeServlet" },
			{ "Please_select_one_of_the", "Vælg en af følgende " },
			{ "named_connection", "Brug navngiven databaseforbindelse" },
			{ "no_resource", "Ingen ressource" },
			{ "named_resources", "Navngivne forbindelser" },
			{ "Cant_create_dphelper", "Kan ikke oprette Helper" },
			{ "Unable_to_create_dphelper", "Kan ikke oprette den tilknyttede DataProviderHelper:" },
			{ "Please_specify_an", "Vælg en" },
			{ "oracle8i_host", "Oracle8i-værtsserver" },
			{ "oracle8i_port", "Oracle8i-serverport" },
			{ "database_instance", "SID (Database Instance)" },
			{ "rows_to_prefetch", "Antal rækker, som skal hentes i forvejen:" },
			{ "data_source", "DSN (Data Source Name - datakildenavn)" },
			{ "oracle_host", "Oracle-værtsserver" },
			{ "oracle_port", "Oracle-serverport" },
			{ "database_user_name", "Databasebrugernavn" },
			{ "database_password", "Databaseadgangskode" },
			{ "host_user_name", "Brugerlogon på vært" },
			{ "host_password", "Værtsadgangskode" },
			{ "shape_file", "ESRI Shape-fil" },
			{ "character_set_encoding", "Tegntabelskodning" },
			{ "ESRI_Shape_files", "ESRI Shape-filer" },
			{ "Locate_ESRI_Shape_File", "Find ESRI Shape-fil" },
			{ "MapInfo_Table", "MapInfo-tabel" },
			{ "MapInfo_TAB_files", "MapInfo TAB-filer" },
			{ "Locate_MapInfo_TAB_File", "Find MapInfo TAB-fil" },
			{ "driver_class", "JDBC-driverklasse" },
			{ "connection_url", "URL til JDBC-tilslutning" },
			{ "geo_columns", "Kolonner med geografiske lag" },
			{ "join_columns", "Kolonner med join-lag" },
			{ "named_layer", "Navngivet lag" },
			{ "provider_url", "Udbyder-URL: " },
			{ "path", "Søgesti: " },
			{ "name", "Navn: " },
			{ "choose_layer", "Vælg navngivet lag" },
			{ "no_layer_title", "Ingen navngivne lag" },
			{ "no_layer_msg", "Vælg et navngivet lag." },
			{ "sqlsrv_driver_class", "Driver Class for SQL-server" },
			{ "sqlsrv_host", "SQL-værtsserver" },
			{ "sqlsrv_port", "SQL-serverport" }
	};

	/**
	 * The bundle reads this once, lazily, to fill its HashMap. Each row's first element must be a
	 * String key, or the load fails with a ClassCastException.
	 */
	public Object[][] getContents()
	{
		// The shared static array is returned on every call. After the first lookup the bundle
		// works from its own map, not from this array.
		return contents;
	}

}
