/*
 * Supplies the Swedish text for the map tools' message keys as a ListResourceBundle, which
 * ResourceBundle.getBundle can select for a Swedish locale under base name
 * com.zalberio.beans.tools.MapToolsStrings. One static two-column table maps keys to display
 * strings, and getContents exposes it. ListResourceBundle loads that table into a map on the first
 * lookup and serves later getString calls from the map.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * The strings contain literal characters such as å, ä and ö, so compilation must use the file's
 * own encoding. Numbers inside messages are fixed text rather than formatted values: the zoom
 * factor message spells 1,0 with a decimal comma, and no NumberFormat is involved. Several unit
 * names, such as mile and yard, are identical to their keys.
 */
public class MapToolsStrings_sv extends ListResourceBundle {
	// START OF MATERIAL TO LOCALIZE
	static final Object[][] contents = {

		// Map tool names
		{"Boundary_Selection", "Markera inom gräns" },
		// InfoTool constants
		{"Cartesian", "Kartesisk" },
		{"Spherical", "Sfärisk" },
		{"Map", "Karta" },
		{"Screen", "Skärm" },
		{"previous", "<<" },
		{"next", ">>" },
		{"List", "Lista" },
		{"colon", ":" },
		{"Info_Tool", "Informationsverktyget" },
		{"Info", "Information" },

		// Units, 
		{"mile", "mile"},
		{"kilometer", "kilometer"},
		{"inch", "tum"},
		{"foot", "fot"},
		{"yard", "yard"},
		{"millimeter", "millimeter"},
		{"centimeter", "centimeter"},
		{"meter", "meter"},
		{"US_Survey_foot", "US Survey-fot"},
		{"nautical_mile", "sjömil"},
		{"twip", "twip"},
		{"point", "punkt"},
		{"pica", "pica"},
		{"link", "link"},
		{"chain", "chain"},
		{"rod", "rod"},
		{"custom", "anpassad"},

		// MapTool Ids
		{"Pan", "Panorera" },
		{"Polygon_Selection", "Markera inom polygon" },
		{"Radius_Selection", "Markera inom radie" },
		{"Recenter", "Centrera om" },
		{"Rectangle_Selection", "Markera inom rektangel" },
		{"Distance", "Avstånd" },
		{"Total", "Totalt:" },
		{"Invalid_source_object", "Ogiltigt källobjekt:" },
		{"Spherical_Distance", "Sfäriskt avstånd" },
		{"Ruler", "Linjal" },
 
		{"calculation_method_not_valid", "Den angivna beräkningsmetoden är ogiltig." },

		{"Visible_Layers", "Synliga lager" },
		{"All_Layers", "Alla lager" },
		{"First_Visible_Layer", "Första synliga lager" },

		{"Entire", "Hel" },
		{"MBR", "MBR" },
		{"Partial", "Delvis" },
		{"Selection", "Markera" },

		{"Visible_Selectable_Layers", "Synliga markerbara lager" },
		{"All_Selectable_Layers", "Alla markerbara lager" },
		{"First_Selectable_Layer", "Första markerbara lager" },

		{"Default", "Standard" },
		{"Override", "Åsidosätt" },
		{"None", "Ingen" },
		{"Zoom_In", "Zooma in" },
		{"zoom_mode_not_valid", "Det angivna zoomläget är ogiltigt." },
		{"zoom_factor_must_be_greater", "Zoomfaktorn måste vara större än 1,0" },
		{"Zoom_and_recenter", "Zooma och centrera om" },
		{"Zoom_in_place", "Zooma på plats" },
		{"Zoom_Out", "Zooma ut" },

		{"View_Entire_Layer", "Visa hela lagret..." },
		{"View_Entire_Layer_dialog_title", "Visa hela lagret" },
		{"Select_layer_to_view", "Välj vilka lager du vill visa:" },
		{"view_entire_error_title", "Kartvisningen ändrades inte" },
		{"view_entire_error_message", "Det gick inte att kontrollera gränserna för lagren. Kartvisningen ändrades inte." }
	};
	// END OF MATERIAL TO LOCALIZE

	/**
	 * Returns the locale specific strings as an array.
	 */
	public Object[][] getContents() {
		// Hands back the static table as is. ListResourceBundle requires every row to carry a
		// String key and a non-null value, and it throws on the first lookup otherwise.
		return contents;
	}
}
