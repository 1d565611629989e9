/*
 * Supplies the German display text for this component's dialogs, messages, button mnemonics and
 * unit names as a ListResourceBundle. Because the class name ends in _de, ResourceBundle.getBundle
 * selects it for German locales under the base name com.zalberio.beans.util.BeansUtilStrings. On
 * first lookup the bundle calls getContents, builds its key map from the pairs, and then answers
 * getString or getObject by key. A key missing from this bundle and its parent chain ends in
 * MissingResourceException.
 */
package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**
 * Utility class that holds localized strings used within this component
 */
public class BeansUtilStrings_de extends ListResourceBundle
{
	static final Object[][] contents =
		{
			/* Color Chooser title */
			{ "Select_A_Color", "Farbe ausw\u00E4hlen" },

			/* New Connection Dialog Strings */
			{ "general_tab_caption", "Allgemein" },
			{ "custom_tab_caption", "Benutzerdefiniert" },
			{ "pool_tab_caption", "Pool" },
			{ "new_connection_title", "Neue Verbindung" },
			{ "edit_connection_title", "Verbindung bearbeiten" },
			{ "colon", ":" },
			{ "no", "Kein/e " },
			{ "please_specify_a", "Spezifieren Sie eine/n " },
			{ "single_quote", "'" },
			{ "period", "." },
			{ "name_label_caption", "Verbindungsname" },
			{ "driver_label_caption", "JDBC-Treiberklasse" },
			{ "url_label_caption", "Datenquellen-URL" },
			{ "user_label_caption", "Benutzername" },
			{ "password_label_caption", "Passwort" },
			{ "prestart_label_caption", "Vorbereitete Verbindungen" },
			{ "max_label_caption", "Maximale Verbindungen" },
			{ "timeout_label_caption", "Leerlaufzeit-\u00DCberschreitung (Sek)" },
			{ "test_button_caption", "Verbindung testen" },
			{ "xy_check_caption", "Datenquelle verwendet X/Y-Werte" },
			{ "new_prop_button_caption", "Neu" },
			{ "ok_button_caption", "OK" },
			{ "cancel_button_caption", "Abbrechen" },
			{ "connection_ok_title", "Verbindung erfolgreich"  },
			{ "connection_ok_msg", "ERFOLGREICH: Eine Verbindung wurde hergestellt." },
			{ "connection_failed_title", "Verbindung fehlgeschlagen" },
			{ "connection_failed_msg", "FEHLER: Eine Verbindung konnte nicht aufgebaut werden." },
			{ "failed_to_connect_msg_1", "Eine Verbindung zu der angegebenen Datenquelle konnte nicht hergestellt werden." },
			{ "failed_to_connect_msg_2", "M\u00F6chten Sie die Verbindung trotzdem speichern?" },
			{ "name_exists", "Name vorhanden" },
			{ "connection_with_name_exists_1", "Eine Verbindung mit diesem Namen existiert bereits." },
			{ "connection_with_name_exists_2", "Geben Sie einen anderen Namen f\u00FCr die Verbindung an." },
			{ "property_col_header", "Eigenschaft" },
			{ "value_col_header", "Wert" },
			{ "predefined_key", "Vordefinierter Schl\u00FCssel" },
			{ "the", "Der" },
			{ "key_is_predefined", " Schl\u00FCssel ist ein vordefinierter Schl\u00FCsselname." },
			{ "please_choose_another_name", "W\u00E4hlen Sie einen anderen Namen f\u00FCr den Schl\u00FCssel aus." },
			{ "bad_value", "Unzul\u00E4ssige Werte" },
			{ "bad_property_value_pair", "Unzul\u00E4ssiges Eigenschaft-Wertepaar." },
			{ "invalid_value", "Ung\u00FCltiger Wert" },
			{ "cant_prestart_more_than_max_1", "Sie k\u00F6nnen nicht mehr Verbindungen vorbereiten" },
			{ "cant_prestart_more_than_max_2", "als die maximale Zahl, die Sie zugelassen haben." },
			{ "cant_prestart_more_than_max_3", "Verringern Sie Ihre " },
			{ "cant_prestart_more_than_max_4", "oder erh\u00F6hen Sie Ihre " },
			{ "an",	"Eine " },
			{ "timeout_not_recommended_1", " von weniger als 60 Sekunden wird nicht empfohlen."  },
			{ "timeout_not_recommended_2", "Sind Sie sicher, dass Sie diesen Wert verwenden m\u00F6chten?" },

			/* Connections Manager strings */
			{ "connections_manager_caption", "Verbindungs-Manager" },

			/* Miscellaneous strings */
			{ "decimal_separator", "." },
			{ "minus_sign", "-" },
			{ "back_slash", "\\" },
			{ "Type_Unknown", "Typ unbekannt" },
			{ "Hidden_File", "Verborgene Datei" },
			{ "left_parand", "(" },
			{ "comma", "," },
			{ "right_parand", ")" },
			{ "Cant_Open", "Kann nicht ge\u00F6ffnet werden" },
			{ "File_Exists", "Datei existiert" },
			{ "file_already_exists", "Die angegebene Datei existiert bereits.\nM\u00F6chten Sie die Datei \u00FCberschreiben?" },

			/* Text style and label position strings */
			{ "font_label", "Schrift: " },
			{ "font_label_mnemonic", "S" },
			{ "text_color_label", "Textfarbe: " },
			{ "text_color_label_mnemonic", "T" },
			{ "halo_color_label", "Halofarbe: " },
			{ "halo_color_label_mnemonic", "H" },
			{ "background", "Hintergrund" },
			{ "no_background_button", "Kein" },
			{ "halo_background_button", "Halo" },
			{ "box_background_button", "Kasten" },
			{ "outline_background_button", "Umriss" },
			{ "no_background_mnemonic", "n" },
			{ "halo_background_mnemonic", "a" },
			{ "box_background_mnemonic", "k" },
			{ "outline_background_mnemonic", "u" },
			{ "bold_label", "Fett" },
			{ "bold_label_mnemonic", "F" },
			{ "underline_label", "Understrichen" },
			{ "underline_label_mnemonic", "U" },
			{ "italic_label", "Kursiv" },
			{ "italic_label_mnemonic", "K" },
			{ "effects", "Effekte" },
			{ "Sample_Text_String", "The quick brown fox jumps over the lazy dog." },
			{ "sample_text_title",	"Beispieltext" },
			{ "default_text", "STANDARD" },
			{ "baseline_text", "BASISLINIE" },
			{ "top_text", "OBEN" },
			{ "bottom_text", "UNTEN" },
			{ "center_text", "MITTE" },
			{ "left_text", "LINKS" },
			{ "right_text", "RECHTS" },
			{ "position_panel_caption", "Position" },
			{ "sample_label_text", "MapXtreme Java" },
			{ "vertical_text_caption", "Vert:" },
			{ "horizontal_text_caption", "Horiz:" },
			{ "alignment_panel_caption", "Ausrichtung" },
			{ "rotate_label_caption", "Beschriftung mit Linie drehen" },
			{ "label_along_path_caption", "Beschriftung entlang Pfad" },
			{ "offsets_panel_caption", "Offsets" },
			{ "x_text_caption", "X:" },
			{ "y_text_caption", "Y:" },
			{ "reset_defaults", "Zur\u00FCcks." },
			{ "geometry_calc_mode", "Geometrieberechnungsmodus" },
			{ "lblpos_default", "STANDARD" },
			{ "lblpos_static", "STATIC" },
			{ "lblpos_computed", "BERECHNEN" },

			/* Map definition file strings */
			{ "load_title", "Kartendefinition laden" },
			{ "save_title", "Kartendefinition speichern" },
			{ "load_button_caption", "Laden" },
			{ "save_button_caption", "Speichern" },
			{ "load_button_accelerator", "L" },
			{ "save_button_accelerator", "S" },
			{ "map_def_files_description", "Kartendefinitionsdateien" },

			/* Map definition database strings */
			{ "prompt_save_connections_title", "Verbindungen speichern?" },
			{ "prompt_save_connections_msg_1", "Die Liste der Datenbankverbindungen wurde ge\u00E4ndert." },
			{ "prompt_save_connections_msg_2", "M\u00F6chten Sie diese \u00C4nderungen jetzt speichern?" },

			{ "no_connection_title", "Keine Verbindung" },
			{ "no_connection_msg_1", "W\u00E4hlen Sie eine Datenbankverbindung aus der Liste." },
			{ "no_connection_msg_2", "Sie m\u00FCssen m\u00F6glicherweise zuerste eine Neue anlegen." },

			{ "no_table_title", "Keine Tabelle" },
			{ "no_table_msg", "Geben Sie eine Kartendefinitionstabelle an." },

			{ "no_name_col_title", "Keine Namensspalte" },
			{ "no_name_col_msg", "Geben Sie eine Namensspalte an." },

			{ "no_mapdef_col_title", "Keine Kartendef.-Spalte" },
			{ "no_mapdef_col_msg", "Geben Sie eine Spalte f\u00FCr die Kartendefinition an." },

			{ "no_sql_title", "Kein SQL-Abfrage" },
			{ "no_load_sql_msg", "Geben Sie die SQL-Abfrage f\u00FCr das Laden der Kartendefinition an." },
			{ "no_save_sql_msg", "Geben Sie die SQL-Abfrage f\u00FCr das Speichern der Kartendefinition an." },

			{ "no_mapdef_title", "Keine Kartendefinition" },
			{ "no_mapdef_msg_1", "W\u00E4hlen Sie die zu ladende Kartendefinition aus der Liste aus." },
			{ "no_mapdef_msg_2", "Um die Liste der Kartendefinitionen anzeigen zu lassen, ist es unter Umst\u00E4nden erforderlich, auf 'Aktualisieren' zu klicken,." },

			{ "no_map_name_title", "Kein Kartenname" },
			{ "no_map_name_msg", "Geben Sie einen Namen f\u00FCr die gespeicherte Kartendefinition an." },

			{ "file_tab_caption", "Datei" },
			{ "database_tab_caption", "Datenbank" },
			{ "connection_panel_caption", "Verbindung" },
			{ "connection_info_panel_caption", "Verbindungsinformation" },
			{ "new_button_caption", "Neu..." },
			{ "edit_button_caption", "Bearbeiten..." },
			{ "delete_button_caption", "L\u00F6schen" },
			{ "driver_caption", "Treiber:" },
			{ "url_caption", "URL:" },
			{ "user_caption", "Benutzer:" },
			{ "password_caption", "Passwort:" },
			{ "table_panel_caption", "Tabelle oder Abfrage" },
			{ "mi_map_defs_radio_caption", "MAPINFO.MAPDEFINITIONS-Tabelle verwenden" },
			{ "name_col_caption", "Namensspalte:" },
			{ "map_def_col_caption", "Kartendef.-Spalte:" },
			{ "table_radio_caption", "Zu verwendende Tabelle:" },
			{ "sql_radio_caption", "Zu verwendende SQL:" },
			{ "map_def_panel_caption", "Kartendefinition" },
			{ "map_name_label_caption", "Kartenname:" },
			{ "existing_label_caption", "Existierende Karten:" },
			{ "refresh_button_caption", "Aktualisieren" },

			{ "map_def_files_description", "Kartendefinitions-Dateien" },
			{ "mapdef_exists", "Datei existiert" },
			{ "mapdef_already_exists", "Die angegebene Datei ist bereits vorhanden.\n\u00DCberschreiben?" },
			{ "Need_load_sql_title", "Abfrage festlegen?" },
			{ "Need_load_sql_msg_1", "Zur Speicherung einer Kartendefinition in einer Oracle-Datenbank" },
			{ "Need_load_sql_msg_2", "m\u00FCssen Sie auch die Abfrage festlegen, die die Kartendefinition ermittelt." },
			{ "Need_load_sql_msg_3", "M\u00F6chten Sie diese Abfrage jetzt festlegen?" },
			{ "Specify_load_sql_title", "Abfrage festlegen" },
			{ "Specify_load_sql_msg", "Abfrage zur Ermittlung der Kartendefinition:" },

			{ "bad_table_title", "Tabelle existiert nicht" },
			{ "bad_table_msg_1", "Die Tabelle '" },
			{ "bad_table_msg_2", "' existiert in der Datenbank nicht unter dem Benutzer '" },
			{ "end_msg", "'." },

			{ "name_col_no_exist_title", "Namensspalte existiert nicht" },
			{ "bad_name_col_msg", "Die Namensspalte '" },
			{ "col_no_exist_msg", "' existiert nicht in der Tabelle '" },

			{ "name_col_bad_type_title", "Namensspalte vom falschen Typ" },
			{ "name_col_bad_type_msg", "' ist nicht vom Typ CHAR oder VARCHAR." },

			{ "mapdef_col_no_exist_title", "Kartendef.-Spalte existiert nicht" },
			{ "bad_mapdef_col_msg", "Die Kartendef.-Spalte '" },

			{ "mapdef_col_bad_type_title", "Kartendef.-Spalte vom falschen Typ" },
			{ "mapdef_col_bad_type_msg", "' ist nicht vom Tyo CLOB." },

			{ "not_available", "Nicht verf\u00FCgbar" },
			{ "choose_coordsys", "Koordinatensystem ausw\u00E4hlen" },
			{ "categories", "Kategorien:" },
			{ "members", "Mitglieder:" },
			{ "none", "Kein" },
			{ "set", "Klicken Sie hier zum Festlegen der Rendition-Spalte"},
			{ "search", "aus Tabellendaten..."}, 
			{ "not_available", "Nicht verf\u00Fcgbar" },
			{ "Dont_Use", "Nicht verwenden" },
			{ "MapBasic_Format", "MapInfo MapBasic-Format" },
			{ "MapXtreme_Java_Format", "MapXtreme Java-Format" },
			{ "Ask_Mapcatalog", "MAPINFO_MAPCATALOG fragen" },
			{ "Ask_MetaData", "In TABLE_METADATA pr\u00FCfen" },
			{ "Choose_Rendition_Column", "Rendition-Spalte ausw\u00E4hlen" },
			{ "rendition_type", "Rendition-Typ" },
			{ "column_label", "Rendition-Spalte" },
			{ "Rendition_Column", "Rendition-Spalte" },
			{ "Need", "Bedarf" },
			{ "You_must_specify_a", "Angabe von" },
			{ "when", "wenn" },
			{ "or", "oder" }, 
			{ "is_specified", "ist spezifiert" },
			{ "move_from_left_to_right_arrow", ">" },
			{ "double_move_from_left_to_right_arrow", ">>" },
			{ "move_from_right_to_left_arrow", "<" },
			{ "double_move_from_right_to_left_arrow", "<<" },
			{ "move_up_arrow", "^" },
			{ "move_down_arrow", "v" },
			{ "common_display_zoom", "Mit Zoombereich anzeigen:" },
			{ "common_min", "Min Zoom" },
			{ "common_max", "Max Zoom" },
			{ "Colors", "Farben:" },
			{ "Sizes", "Gr\u00F6\u00DFen:" },
			{ "From", "Von:" }, 
			{ "to", "bis:" }, 
			{ "enter_column", "Spaltennamen eingeben" },
			{ "add", "Hinzuf\u00fcgen" },
			{ "remove", "Entfernen"},
		 	{ "validate_min_greater_max" , "Minimaler Wert darf nicht gr\u00F6\u00DFer als der maximale Wert sein."},
			{ "validate_invalid_formatting" , "Ung\u00FCltiges Zahlenformat."},
			{ "validate_title" , "Pr\u00fcfmeldung"},
			{ "validate_blank" , "Feld darf nicht leer sein."},
			{ "mi", "Meile" },
			{ "km", "Kilometer" },
			{ "in", "Zoll" },
			{ "ft", "Fu\u00df" },
			{ "yd", "Yard" },
			{ "mm", "Millimeter" },
			{ "cm", "Zentimeter" },
			{ "m", "Meter" },
			{ "survey ft", "US Survey-Fu\u00df" },
			{ "nmi", "Nautische Meile" },
			{	"twip", "Twip" },
			{	"pt", "Punkt" },
			{	"pica", "Pica" },
			{	"li", "Link" },
			{	"ch", "Chain" },
			{	"rd", "Rod" },
			{	"zoom", "Zoom:"} };

  /**
   * Returns the array of localized strings
   *
   * @return An array containing localized strings
   */
  public Object[][] getContents() { return contents; }
}
