/*
 * Supplies the text for the map tools' message keys for the Taiwan Chinese locale as a
 * ListResourceBundle under base name com.zalberio.beans.tools.MapToolsStrings. For zh_TW,
 * ResourceBundle.getBundle tries this class before MapToolsStrings_zh. When both load, the zh
 * bundle becomes this one's parent and is consulted only for keys missing from this table.
 * getContents returns the static key-to-text table, which ListResourceBundle loads into a map on
 * the first lookup.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * Every value here is English text, so a zh_TW user looking up these keys sees English labels.
 * Because each key present here is answered from this table, the parent's Simplified Chinese
 * strings are never reached for those keys.
 */
public class MapToolsStrings_zh_TW extends ListResourceBundle {

	// START OF MATERIAL TO LOCALIZE
	static final Object[][] contents = {

		// Map tool names
		{"Boundary_Selection", "Select Within Boundary" },

		// InfoTool Ids
		{"Cartesian", "Cartesian" },
		{"Spherical", "Spherical" },
		{"Map", "Map" },
		{"Screen", "Screen" },
		{"previous", "<<" },
		{"next", ">>" },
		{"List", "List" },
		{"colon", ":" },
		{"Info_Tool", "Info Tool" },
		{"Info", "Info" },

		// Units,
		{"mile", "mile"},
		{"kilometer", "kilometer"},
		{"inch", "inch"},
		{"foot", "foot"},
		{"yard", "yard"},
		{"millimeter", "millimeter"},
		{"centimeter", "centimeter"},
		{"meter", "meter"},
		{"US_Survey_foot", "US Survey foot"},
		{"nautical_mile", "nautical mile"},
		{"twip", "twip"},
		{"point", "point"},
		{"pica", "pica"},
		{"link", "link"},
		{"chain", "chain"},
		{"rod", "rod"},
		{"custom", "custom"},

		// MapTool Ids
		{"Pan", "Pan" },
		{"Polygon_Selection", "Select Within Polygon" },
		{"Radius_Selection", "Select Within Radius" },
		{"Recenter", "Recenter" },
		{"Rectangle_Selection", "Select Within Rectangle" },
		{"Distance", "Distance" },
		{"Total", "Total:" },
		{"Invalid_source_object", "Invalid source object:" },
		{"Spherical_Distance", "Spherical Distance" },
		{"Ruler", "Ruler" },

		{"calculation_method_not_valid", "The specified calculation method is not valid." },

		{"Visible_Layers", "Visible Layers" },
		{"All_Layers", "All Layers" },
		{"First_Visible_Layer", "First Visible Layer" },

		{"Entire", "Entire" },
		{"MBR", "MBR" },
		{"Partial", "Partial" },
		{"Selection", "Select" },

		{"Visible_Selectable_Layers", "Visible Selectable Layers" },
		{"All_Selectable_Layers", "All Selectable Layers" },
		{"First_Selectable_Layer", "First Selectable Layer" },

		{"Default", "Default" },
		{"Override", "Override" },
		{"None", "None" },
		{"Zoom_In", "Zoom In" },
		{"zoom_mode_not_valid", "The specified zoom mode is not valid." },
		{"zoom_factor_must_be_greater", "The zoom factor must be greater than 1.0" },
		{"Zoom_and_recenter", "Zoom and recenter" },
		{"Zoom_in_place", "Zoom in place" },
		{"Zoom_Out", "Zoom Out" },

		{"View_Entire_Layer", "View Entire Layer..." },
		{"View_Entire_Layer_dialog_title", "View Entire Layer" },
		{"Select_layer_to_view", "Select layer(s) to view:" },
		{"view_entire_error_title", "Map View Not Adjusted" },
		{"view_entire_error_message", "Unable to determine bounds of layer.  Map view has not been adjusted." }
	};
   // END OF MATERIAL TO LOCALIZE

   /**
    * Returns the locale specific strings as an array.
    */
   public Object[][] getContents() {
	// Returns the shared static array. ListResourceBundle reads it once per instance, and if a key
	// were repeated, the later row's value would be the one left in the lookup map.
	return contents;
   }
}
