/*
 * Supplies the English display strings for the map tools as a ListResourceBundle, which PanMapTool
 * loads by this base name and reads with getString. Each row pairs a key with its text. Looking up
 * a key that has no row throws MissingResourceException. Text is returned exactly as stored, so
 * "Total" yields "Total:" with its colon and "next" yields ">>".
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * Default English resources for the map tools, found by base name
 * "com.zalberio.beans.tools.MapToolsStrings". Each row pairs a lookup key with its display text.
 * Keys are case-sensitive, so "Selection" and "Boundary_Selection" are separate entries.
 */
public class MapToolsStrings extends ListResourceBundle {
	/**
	 * This array is package-visible and shared, since every getContents call returns this same
	 * array. ListResourceBundle rejects a null key or value with NullPointerException, and
	 * getString throws ClassCastException on a value that is not a String. Note that the
	 * "Selection" key maps to the shorter text "Select".
	 */
	static final Object[][] contents = {
	    {"Boundary_Selection", "Select Within Boundary"},
	    {"Cartesian","Cartesian"},	
	    {"Spherical","Spherical"},
	    
	    {"Map","Map"},
	    {"Screen","Screen"},
	    
	    {"previous", "<<"},
	    {"next", ">>"},
	    {"List", "List"},
	    {"colon", ":"},
	    
		{"Info_Tool","Info Tool"},
		{"Info","Info"},
		
		{"mile", "mile"}, {"kilometer", "kilometer"},
		{"inch", "inch"}, {"foot", "foot"},
		{"yard", "yard"}, {"millimeter", "millimeter"},
		{"centimeter", "centimeter"}, {"meter", "meter"},
		{"US_Survey_foot", "US Survey foot"},
		{"nautical_mile", "nautical mile"},
		{"twip", "twip"}, {"point", "point"},
		{"pica", "pica"}, {"link", "link"},
		{"chain", "chain"}, {"rod", "rod"},
		{"custom", "custom"},
		
		{"Pan", "Pan"},
		
		{"Polygon_Selection", "Select Within Polygon"},
		{"Radius_Selection", "Select Within Radius"},
		{"Recenter", "Recenter"},
		{"Rectangle_Selection", "Select Within Rectangle"},
		
		{"Distance", "Distance"},
		{"Total", "Total:"},
		{"Invalid_source_object", "Invalid source object:"},
		{"Spherical_Distance", "Spherical Distance"},
	    {"Ruler", "Ruler"},
		{"calculation_method_not_valid",
			"The specified calculation method is not valid."},
			
		{"Visible_Layers","Visible Layers"},
		{"All_Layers","All Layers"},
		{"First_Visible_Layer","First Visible Layer"},
		
		{"Entire","Entire"},
		{"MBR","MBR"},
		{"Partial","Partial"},
		
		{"Selection","Select"},
		
		{"Visible_Selectable_Layers", "Visible Selectable Layers"},
		{"All_Selectable_Layers", "All Selectable Layers"},
		{"First_Selectable_Layer", "First Selectable Layer"},
		
		{"Default","Default"},
		{"Override","Override"},
		{"None","None"},
		
		{"Zoom_In","Zoom In"},
		{"zoom_mode_not_valid","The specified zoom mode is not valid."},
		
		{"zoom_factor_must_be_greater","The zoom factor must be greater than 1.0"},	    	  	    
		
		{"Zoom_and_recenter","Zoom and recenter"},
		
		{"Zoom_in_place","Zoom in place"},
	    
		{"Zoom_Out","Zoom Out"},
		
		{"View_Entire_Layer","View Entire Layer..."},
		{"View_Entire_Layer_dialog_title","View Entire Layer"},
		{"Select_layer_to_view", "Select layer(s) to view:"},
		{"view_entire_error_title", "Map View Not Adjusted"},
		{"view_entire_error_message", "Unable to determine bounds of layer.  "
			+ "Map view has not been adjusted."},
	};

	/**
	 * ListResourceBundle calls this when it first builds its key table, so a row changed after the
	 * first lookup is not seen by a bundle that has already loaded.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
