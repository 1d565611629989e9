/*
 * Supplies the German texts of the add-theme wizard, chosen by ResourceBundle.getBundle when the
 * requested locale's language is German. It repeats the key set and order of AddThemeStrings with
 * translated values. Because that default class is its parent, a key missing from this table would
 * resolve to the default English string instead of failing. Callers use the same key names for
 * every language, so changing a key means changing it in each bundle of the family.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

public class AddThemeStrings_de extends ListResourceBundle {
	/**
	 * Each row is a {key, value} pair. The key column must stay identical to AddThemeStrings, and
	 * only the second column is translated. Lookup is by exact string, so "Category_#1" through
	 * "Category_#5" are five separate entries, not a pattern. A sixth category would need its own
	 * row here, or it would fall back to the default text. ListResourceBundle rejects a null key
	 * or value with NullPointerException when it first builds its map.
	 */
	static final Object[][] contents = {

		    {"Add_Theme","Thema hinzufügen..."},
		    {"Add_Feature_Theme","Funktionsthema hinzufügen..."},
		    {"Add_Label_Theme","Beschriftungsthema hinzufügen..."},
		    {"Cannot_override_VisualMapJ","Kann aktuelle VisualMapJ nicht überschreiben"},
		    {"Invalid_MapJ_Reference","Ungültige MapJ-Referenz - übergebene MapJ kann VisualMapJ nicht überschreiben."},
		    {"choose_wizard_type","Themen-Assistent auswählen"},
		    {"use_feature_theme_wizard","Funktionsthema hinzufügen"},
		    {"use_label_theme_wizard","Beschriftungsthema hinzufügen"},
		    {"Add_Theme_Wizard","Themen-Assistent"},
		    {"Layers_collection_required","Eine Referenz zu einer gültigen Layer-Sammlung ist erforderlich."},

		    {"Select_Layer_and_Column","Auswahl des Layer und der Spalte für das Thema"},
		    {"Specify_Data_Distribution_Information","Spezifikation der Daten-Verteilungsinformation"},
		    {"Select_Values_To_Include_In_Theme","Auswahl der Werte für das Thema aus"},
		    {"Select_Theme_Type","Auswahl des Thementyps"},
		    {"Legend_Preview","Legendenvorschau"},
		    {"Category_#1","Kategorie #1"},
		    {"Category_#2","Kategorie #2"},
		    {"Category_#3","Kategorie #3"},
		    {"Category_#4","Kategorie #4"},
		    {"Category_#5","Kategorie #5"},
		    {"Unable_to_compute_breakpoints","Umbruchpunkte mit den spezifizieren Kriterien können nicht berechnet werden."},
		    {"Error_Computing_Breakpoints","Fehler bei der Berechnung der Umbruchpunkte"},
		    {"Equal_Range","Gleicher Bereich"},
		    {"Equal_Count","Gleiche Anzahl"},
		    {"Standard_Deviation","Standardabweichung"},
		    {"Number_of_Ranges","Anzahl der Bereiche:"},
		    {"Distribution_Method","Verteilungsmethode:"},
		    {"Round_By","Runden nach:"},

		    {"must_specify_Theme_Name","Sie müssen einen Namen für das Thema festlegen."},
		    {"No_Theme_Name","Kein Themenname"},
		    {"Layer","Layer:"},
		    {"Column","Spalte:"},
		    {"Theme_Name","Themenname:"},
			{"by","nach"},
			{"Cant_compute_ind_val_theme","Thema für individuelle Wert kan mit den spezifizierten Daten nicht berechnet werden."},
		    {"Error_Computing_Theme","Fehler bei der Berechnung des Themas"},
		    {"Need_at_least_one_value","Sie müssen mindestens einen Werte für das Thema auswählen."},
		    {"Not_enough_values","Nicht genügend Werte"},
		    {"Available_Values","Verfügbare Werte:"},
		    {"Include_In_Theme","In Thema verwenden:"},
			{"Unable_to_fetch_statistics","Die Statistikspalte für die ausgewählte Spalte könnte nicht ermittelt werden."},
		    {"Error_Fetching_Statistics","Fehler bei der Ermittelung der Statistiken"},
			{"Cant_compute_individual_values","Für die spezifierten Daten konnten keine eindeutigen Werte berechnet werden."},
		    {"Error_Computing_Values","Fehler bei der Berechnung von Werten"},
			{"Theme_Type","Thementyp:"},
		    {"Ranged_Theme","Bereiche"},
		    {"Individual_Values_Theme","Individuelle Werte"},
			{"Preview","Vorschau:"},
		    {"Color_Scheme","Farbschema:"},
		    {"Yellow-Blue","Gelb-Blau"},
		    {"Red-Blue","Rot-Blau"},
			{"Yellow-Red","Gelb-Rot"},
		    {"Default","Standard"},
		    {"spread_color","Farbe ausbreiten"},
		    {"spread_font_size","Schriftgröße ausbreiten"},
		    {"nnn_to_nnn","nnn bis nnn"},
		    {"Title","Titel"}

	};

	/**
	 * Returns the shared static array, which is read into ListResourceBundle's lookup map once,
	 * when the first key is requested.
	 */
	public Object[][]getContents()
		{
			return contents;
		}

}
