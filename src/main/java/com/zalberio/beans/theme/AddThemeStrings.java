/*
 * Holds the default strings of the add-theme wizard, keyed by name, for ResourceBundle lookup. It
 * has no locale suffix, so it is the last fallback in its family: AddThemeStrings_da, _de and _es
 * defer to it for any key they lack, and locales with no suffix class of their own get these
 * texts. Callers fetch text with getString on keys such as "Select_Theme_Type". A key added here
 * should also be added to each localized table, or those locales show this text instead.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

public class AddThemeStrings extends ListResourceBundle {
	/**
	 * Each row is a {key, value} pair. Keys are matched exactly and case-sensitively, including
	 * punctuation such as the "#" in "Category_#1" and the hyphen in "Yellow-Blue", so callers
	 * must spell them identically. Keys and values must be non-null, because ListResourceBundle
	 * throws NullPointerException while building its map from this array.
	 */
	static final Object[][] contents = {

		    {"Add_Theme","Add Theme..."},
		    {"Add_Feature_Theme","Add Feature Theme..."},
		    {"Add_Label_Theme","Add Label Theme..."},
		    {"Cannot_override_VisualMapJ","Can not directly override current VisualMapJ"},
		    {"Invalid_MapJ_Reference","Invalid MapJ Reference - passed MapJ can not override VisualMapJ."},
		    {"choose_wizard_type","Choose Theme Wizard"},
		    {"use_feature_theme_wizard","Add Feature Theme"},
		    {"use_label_theme_wizard","Add Label Theme"},
		    {"Add_Theme_Wizard","Add Theme Wizard"},
		    {"Layers_collection_required","A reference to a valid Layers collection is required."},

		    {"Select_Layer_and_Column","Select Layer and Column to Theme On"},
		    {"Specify_Data_Distribution_Information","Specify Data Distribution Information"},
		    {"Select_Values_To_Include_In_Theme","Select Values To Include In Theme"},
		    {"Select_Theme_Type","Select Theme Type"},
		    {"Legend_Preview","Legend Preview"},
		    {"Category_#1","Category #1"},
		    {"Category_#2","Category #2"},
		    {"Category_#3","Category #3"},
		    {"Category_#4","Category #4"},
		    {"Category_#5","Category #5"},
		    {"Unable_to_compute_breakpoints","Unable to compute break-points using the specified criteria."},
		    {"Error_Computing_Breakpoints","Error Computing Break-points"},
		    {"Equal_Range","Equal Range"},
		    {"Equal_Count","Equal Count"},
		    {"Standard_Deviation","Standard Deviation"},
		    {"Number_of_Ranges","Number of Ranges:"},
		    {"Distribution_Method","Distribution Method:"},
		    {"Round_By","Round By:"},

		    {"must_specify_Theme_Name","You must specify a 'Theme Name'."},
		    {"No_Theme_Name","No Theme Name"},
		    {"Layer","Layer:"},
		    {"Column","Column:"},
		    {"Theme_Name","Theme Name:"},
			{"by","by"},
			{"Cant_compute_ind_val_theme","Unable to compute an individual value theme for the specified data."},
		    {"Error_Computing_Theme","Error Computing Theme"},
		    {"Need_at_least_one_value","You must specify at least one value to include in the theme."},
		    {"Not_enough_values","Not Enough Values"},
		    {"Available_Values","Available Values:"},
		    {"Include_In_Theme","Include In Theme:"},
			{"Unable_to_fetch_statistics","Unable to fetch column statistics for the specified column."},
		    {"Error_Fetching_Statistics","Error Fetching Statistics"},
			{"Cant_compute_individual_values","Unable to compute a set of unique values for the specified data."},
		    {"Error_Computing_Values","Error Computing Values"},
			{"Theme_Type","Theme Type:"},
		    {"Ranged_Theme","Ranges"},
		    {"Individual_Values_Theme","Individual Values"},
			{"Preview","Preview:"},
		    {"Color_Scheme","Color Scheme:"},
		    {"Yellow-Blue","Yellow-Blue"},
		    {"Red-Blue","Red-Blue"},
			{"Yellow-Red","Yellow-Red"},
		    {"Default","Default"},
		    {"spread_color","Spread Color"},
		    {"spread_font_size","Spread Font Size"},
		    {"nnn_to_nnn","nnn to nnn"},
		    {"Title","Title"}

	};

	/**
	 * Hands back the shared static array, which ListResourceBundle reads once when its lookup map
	 * is first built. The same array object is returned on every call.
	 */
	public Object[][]getContents()
		{
			return contents;
		}

}
