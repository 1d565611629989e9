/*
 * German strings for the add-layer wizard, chosen by ResourceBundle.getBundle for German locales,
 * with the root English bundle as parent for any key not found here. Beyond the shared keys, this
 * table also defines keys the root table does not have, such as "Dont_Use", "MapBasic_Format",
 * "Ask_Mapcatalog", "Rendition_Column", "Need", "when" and "is_specified". Under a locale whose
 * bundle chain does not include this class, a getString call for one of those keys finds no entry
 * in the root. It then throws MissingResourceException. Control flow is the same as the other
 * bundles: ListResourceBundle pulls the table once into a map.
 */
package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * The "_de" suffix links the class to the German language during candidate-name lookup. Country
 * variants such as de_AT or de_CH also resolve here unless a more specific class exists.
 */
public class AddLayerWizardStrings_de extends ListResourceBundle
{

	/**
	 * ListResourceBundle loads rows in order into a HashMap, so when a key repeats the later row
	 * overwrites the earlier one. The key "or" appears twice here. Both rows hold "oder", so the
	 * lookup result is "oder" either way. If one of them is changed, only the second row's value
	 * will be seen. Values such as "Ungültiger " and " Wert in Eigenschaftendatei: " carry their
	 * own spaces for joining. "You_must_specify_a" ends with a colon, so text appended after it
	 * follows that colon directly.
	 */
	static final Object[][] contents =
	{
			{ "dialog_title", "Assistent zum Hinzufügen von Ebenen" },
			{ "dialog_title_edit", "Assistent zum Bearbeiten von Ebenen" },
			{ "select_datasource_page", "Datenquelle auswählen" },
			{ "specify_data_access", "Spezifikation für den Datenzugriff" },
			{ "need_input_stream_or_properties", "Sie müssen einen InputStream oder Eigenschaften an den Assistenten-Konstruktor zum Hinzufügen von Ebenen übergeben, wenn Sie den Assistenten zum Hinzufügen von Ebenen aus einem Applet heraus verwenden." },
			{ "unable_to_locate_installation_files", "MapXtreme Java-Installationsdateien wurden nicht gefunden. Installieren Sie MapXtreme Java neu." },
			{ "unable_to_locate", "Nicht gefunden:  " },
			{ "using_file", "Zu verwendende Datei:  " },
			{ "invalid", "Ungültiger " },
			{ "value_in_properties_file", " Wert in Eigenschaftendatei: " },
			{ "no_valid_data_sources_in_properties_file", "Es sind keine Datenquellen in der Eigenschaftendatei enthalten, die angezeigt werden können." },
			{ "Unable_to_save_properties", "Eigenschaften konnten in folgender Datei nicht gespeichert werden:  " },
			{ "file_is_readonly", "  Diese Datei ist schreibgeschützt." },
			{ "use_default_settings", "Verwenden der Standardeinstellungen als Standard" },
			{ "use_previous_settings", "Verwenden der vorherigen Einstellungen als Standard" },
			{ "available_data_sources", "Verfügbare Datenquellen" },
			{ "no_datasource", "Keine Datenquelle" },
			{ "please_select_one", "Wählen Sie eine/n der " },
			{ "No", "Nein" },
			{ "Please_specify_a", "Spezifieren Sie eine/n" },
			{ "single_quote", "'" },
			{ "period", "." },
			{ "colon", ":" },
			{ "db2_host", "DB2 Server-Host" },
			{ "db2_port", "DB2 Server-Anschluss" },
			{ "database_name", "Datenbankname" },
			{ "user_name", "Benutzername" },
			{ "password", "Passwort" },
			{ "driver_type", "Treibertyp" },
			{ "use_default", "Standard verwenden" },
			{ "thin", "dünn" },
			{ "thick", "dick" },
			{ "thickbequeth", "thickbequeth" },
			{ "kernel", "Kernel" },
			{ "GeoTIFF_File", "GeoTIFF-Datei" },
			{ "Please_specify_an_existing", "Spezifizieren Sie eine/n exstierende/n" },
			{ "...", "..." },
			{ "GeoTIFF_files", "GeoTIFF-Dateien" },
			{ "Locate_GeoTIFF_File", "GeoTIFF-Datei lokalisieren" },
			{ "ius_host", "IUS-Server-Host" },
			{ "ius_port", "IUS-Server-Anschluss" },
			{ "server_name", "Servername" },
			{ "cant_init_dp", "Es kann keine Verbindung zu Datenquelle aufgebaut werden." },
			{ "unable_to_init_dp", "Eine Verbindung zur Datenquelle mit den angegebenen Einstellungen ist nicht möglich." },
			{ "Table", "Tabelle" },
			{ "SQL_Query", "SQL-Abfrage" },
			{ "ID_Column", "ID-Spalte" },
			{ "fields_are_optional", "Textfelder in dieser Farbe sind optional." },
			{ "asterisk", "*" },
			{ "Owner_Name", "Eigentümername" },
			{ "Use_Quotes", "Hochkomma verwenden" },
			{ "Spatial_Column", "Raum-Spalte" },
			{ "X_Column", "X-Spalte" },
			{ "Y_Column", "Y-Spalte" },
			{ "Query_MAPINFO_MAPCATALOG", "Abfragen von MAPINFO_MAPCATALOG für weitere Einstellungen" },
			{ "Use_the_following_settings", "Verwenden der folgenden Einstellungen:" },
			{ "Coordinate_System", "Koordinatensystem" },
			{ "Geometry_Dimension", "Geometrische Dimension" },
			{ "Per_Feature_Renditions", "Per-Funktion Renditions" },
			{ "Per_Feature_Label_Renditions", "Beschriftungs-Rendition-Spalte" },
			{ "Dont_Use", "Nicht verwenden" },
			{ "MapBasic_Format", "MapInfo MapBasic-Format" },
			{ "MapXtreme_Java_Format", "MapXtreme Java-Format" },
			{ "Ask_Mapcatalog", "MAPINFO_MAPCATALOG abfragen" },
			{ "Rendition_Column", "Rendition-Spalte" },
			{ "Need", "benötigen" },
			{ "You_must_specify_a", "Legen Sie Folgendes fest:" },
			{ "when", "wenn" },
			{ "or", "oder" },
			{ "is_specified", "ist spezifiert" },
			{ "or", "oder" },
			{ "Servlet_URL", "URL" },
			{ "Layer_Name", "Ebenenname" },
			{ "Layer_name_required", "Ebenenname ist erforderlich." },
			{ "Cant_Create_DataProviderRef", "Kann DataProviderRef nicht erzeugen" },
			{ "An_error_occurred", "Beim Versuch, das DataProvider-Referenzobjekt zu erzeugen, ist ein Fehler aufgetreten:" },
			{ "Access_Data_Locally", "Auf Daten lokal zugreifen" },
			{ "Access_Data_Remote", "Auf Daten über das MapXtremeServlet zugreifen" },
			{ "Please_select_one_of_the", "Wählen Sie eine/n der" },
			{ "named_connection", "Benannte Datenbankverbindung verwenden" },
			{ "no_resource", "Keine Ressource" },
			{ "named_resources", "Benannte Verbindungen" },
			{ "Cant_create_dphelper", "Kann Helper nicht erzeugen" },
			{ "Unable_to_create_dphelper", "Erzeugung der DataProviderHelper-Instanz nicht möglich:" },
			{ "Please_specify_an", "Spezfizieren Sie eine/n" },
			{ "oracle8i_host", "Oracle8i-Server-Host" },
			{ "oracle8i_port", "Oracle8i-Server-Anschluss" },
			{ "database_instance", "Datenbank-Instanz (SID)" },
			{ "rows_to_prefetch", "Anzahl der vorauszulesenden Zeilen:" },
			{ "data_source", "Datenquellenname (DSN)" },
			{ "oracle_host", "Oracle-Server-Host" },
			{ "oracle_port", "Oracle-Server-Anschluss" },
			{ "database_user_name", "Datenbank-Benutzername" },
			{ "database_password", "Datenbank-Passwort" },
			{ "host_user_name", "Host-Benutzer-Login" },
			{ "host_password", "Host-Passwort" },
			{ "shape_file", "ESRI Shape-Datei" },
			{ "character_set_encoding", "Zeichensatzcodierung" },
			{ "ESRI_Shape_files", "ESRI Shape-Dateien" },
			{ "Locate_ESRI_Shape_File", "ESRI Shape-Datei lokalisieren" },
			{ "MapInfo_Table", "MapInfo-Relation" },
			{ "MapInfo_TAB_files", "MapInfo-TAB-Dateien" },
			{ "Locate_MapInfo_TAB_File", "MapInfo-TAB-Datei lokalisieren" },
			{ "driver_class", "JDBC-Treiberklasse" },
			{ "connection_url", "JDBC-Verbindungs-URL" },
			{ "geo_columns", "Spalte für geographische Ebene" },
			{ "join_columns", "Spalte für Zusammenfassungsebene" },
			{ "named_layer", "Benannte Ebene" },
			{ "provider_url", "URL des Providers: " },
			{ "path", "Pfad: " },
			{ "name", "Name: " },
			{ "choose_layer", "Benannte Ebene auswählen" },
			{ "no_layer_title", "Keine benannte Ebene" },
			{ "no_layer_msg", "Wählen Sie eine benannte Ebene aus." },
			{ "sqlsrv_driver_class", "SQL-Server-Treiberklasse" },
			{ "sqlsrv_host", "SQL-Server-Host" },
			{ "sqlsrv_port", "SQL-Server-Anschluss" }
	};

	/**
	 * The bundle calls this once, on first lookup, to build its key map. Every row's first element
	 * must be a String, or loading throws a ClassCastException.
	 */
	public Object[][] getContents()
	{
		// The same static array is returned each time. The bundle's map is built from it once, so
		// the duplicate "or" row is collapsed at that point rather than on each lookup.
		return contents;
	}

}
