/*
 * Danish labels for the map toolkit, covering tools, layer table headings and application
 * controls, under the same keys as MapToolkitStrings. getBundle picks this class for a Danish
 * locale. A key not listed here is answered by the base bundle through the parent chain.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_da extends ListResourceBundle
{
    /**
     * The keys must match the base spelling exactly, for example app.layer_settings, because
     * lookup compares whole Strings. A misspelled key would leave the base text in place for the
     * real key and add a key that nothing asks for.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "Zoom-ind" },
            { "tool.zoomout", "Zoom-ud" },
            { "tool.pan", "Panorer" },
            { "tool.info", "Info" },
            { "tool.select", "Vælg" },
            { "tool.select_in_radius", "Vælg indenfor radius" },

            { "tool.click_on_map_to", "Klik på kortet for at:" },
            
            { "coltitle.layername", "Lagnavn"},
            { "coltitle.visible", "Synlighed"},
            { "coltitle.labeled", "Med labels"},
            { "coltitle.selectable", "Kan vælges"},
            { "coltitle.zoomlayer", "Zoom-lag (min/max)"},

            { "app.map_width", "Kortbredde:"},
            { "app.apply", "Anvend"},
            { "app.cancel", "Annuller"},
            { "app.enlarge_map", "Forstør kort"},
            { "app.reduce_map", "Formindsk kort"},
            { "app.layer_settings", "Lagindstillinger"},
            { "app.column_to_shade", "Kolonne, som skal skyggelægges:"},
            { "app.error_occurred", "Der opstod en fejl under adgangen til kortserveren:"}
        };

	/**
	 * Returns the same static array each time, and ListResourceBundle builds its map from it once.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
