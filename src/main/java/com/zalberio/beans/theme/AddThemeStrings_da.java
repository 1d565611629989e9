/*
 * Gives the Danish texts of the add-theme wizard. ResourceBundle.getBundle picks this class for a
 * locale whose language is Danish, and the class pairs each key with a translation. It carries the
 * same keys, in the same order, as AddThemeStrings, which acts as its parent. getString therefore
 * answers from this table first and falls back to the default strings only for a key missing here.
 * Keys stay the English identifiers and only the values are translated, so callers need no
 * locale-specific code.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

public class AddThemeStrings_da extends ListResourceBundle {
	/**
	 * Rows are {key, value} pairs whose keys must match AddThemeStrings exactly, including case
	 * and punctuation. A misspelled key here does not replace the default; it adds an entry
	 * nothing asks for, and the parent's English text is shown for the intended key. Letters such
	 * as ø and æ come out right only if the source is compiled with the encoding it was saved in.
	 */
	static final Object[][] contents = {

		    {"Add_Theme","Tilføj tema..."},
		    {"Add_Feature_Theme","Tilføj funktionstema..."},
		    {"Add_Label_Theme","Tilføj labeltema..."},
		    {"Cannot_override_VisualMapJ","Kan ikke direkte tilsidesætte aktuelle VisualMapJ"},
		    {"Invalid_MapJ_Reference","Forkert MapJ-reference - angivne MapJ kan ikke tilsidesætte VisualMapJ."},
		    {"choose_wizard_type","Vælg guiden Tema"},
		    {"use_feature_theme_wizard","Tilføj funktionstema"},
		    {"use_label_theme_wizard","Tilføj labeltema"},
		    {"Add_Theme_Wizard","Guiden Tilføj tema"},
		    {"Layers_collection_required","Der skal angives en reference til en gyldig samling af lag."},

		    {"Select_Layer_and_Column","Vælg lag og kolonne for det tema, der skal oprettes"},
		    {"Specify_Data_Distribution_Information","Angiv oplysninger om datadistribution"},
		    {"Select_Values_To_Include_In_Theme","Vælg de værdier, som skal indgå i temaet"},
		    {"Select_Theme_Type","Vælg tematisk type"},
		    {"Legend_Preview","Tegnforklaringseksempel"},
		    {"Category_#1","Kategori #1"},
		    {"Category_#2","Kategori #2"},
		    {"Category_#3","Kategori #3"},
		    {"Category_#4","Kategori #4"},
		    {"Category_#5","Kategori #5"},
		    {"Unable_to_compute_breakpoints","Kan ikke beregne opdelingspunkter ved hjælp af det angivne kriterium."},
		    {"Error_Computing_Breakpoints","Fejl ved beregning af opdelingspunkter"},
		    {"Equal_Range","Samme intervaller"},
		    {"Equal_Count","Samme antal"},
		    {"Standard_Deviation","Standardafvigelse"},
		    {"Number_of_Ranges","Antal intervaller:"},
		    {"Distribution_Method","Distributionsmetode:"},
		    {"Round_By","Afrund med:"},

		    {"must_specify_Theme_Name","Du skal angive et 'Temanavn'."},
		    {"No_Theme_Name","Intet temanavn"},
		    {"Layer","Lag:"},
		    {"Column","Kolonne:"},
		    {"Theme_Name","Temanavn:"},
			{"by","af"},
			{"Cant_compute_ind_val_theme","Kan ikke beregne et individuelt værditema for de angivne data."},
		    {"Error_Computing_Theme","Fejl ved beregning af tema"},
		    {"Need_at_least_one_value","Du skal angive mindst en værdi til temaet."},
		    {"Not_enough_values","Ikke tilstrækkelige værdier"},
		    {"Available_Values","Tilgængelige værdier:"},
		    {"Include_In_Theme","Inkluder i tema:"},
			{"Unable_to_fetch_statistics","Kan ikke hente kolonnestatistik for den angivne kolonne."},
		    {"Error_Fetching_Statistics","Fejl ved hentning af statistik"},
			{"Cant_compute_individual_values","Kan ikke beregne et sæt af entydige værdier til de angivne data."},
		    {"Error_Computing_Values","Fejl ved beregning af værdier"},
			{"Theme_Type","Tematype:"},
		    {"Ranged_Theme","Intervaller"},
		    {"Individual_Values_Theme","Individuelle værdier"},
			{"Preview","Eksempel:"},
		    {"Color_Scheme","Farveskema:"},
		    {"Yellow-Blue","Gul-blå"},
		    {"Red-Blue","Rød-blå"},
			{"Yellow-Red","Gul-rød"},
		    {"Default","Standard"},
		    {"spread_color","Spredningsfarve"},
		    {"spread_font_size","Skrifttypestørrelse for spredning"},
		    {"nnn_to_nnn","nnn til nnn"},
		    {"Title","Titel"}

	};

	/**
	 * Returns the static table itself. ListResourceBundle copies its pairs into a map on the first
	 * lookup.
	 */
	public Object[][]getContents()
		{
			return contents;
		}

}
