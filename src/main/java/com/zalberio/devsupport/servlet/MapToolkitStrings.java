/*
 * Holds the default labels for a map toolkit UI as key/value rows, in three groups: tool names and
 * a click prompt under the tool. keys, layer table headings under coltitle., and map size, layer
 * settings, shading and error texts under app. ResourceBundle.getBundle returns this class when no
 * MapToolkitStrings_ suffix fits the requested or default locale, and in the standard chain it is
 * the parent of the localized classes.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings extends ListResourceBundle
{
    /**
     * Keys use dotted prefixes that only group related labels, since ListResourceBundle treats
     * each key as one opaque String.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "Zoom In" },
            { "tool.zoomout", "Zoom Out" },
            { "tool.pan", "Pan" },
            { "tool.info", "Info" },
            { "tool.select", "Select" },
            { "tool.select_in_radius", "Select in Radius" },

            { "tool.click_on_map_to", "Click on map to:" },
            
            { "coltitle.layername", "Layer Name"},
            { "coltitle.visible", "Visible"},
            { "coltitle.labeled", "Labeled"},
            { "coltitle.selectable", "Selectable"},
            { "coltitle.zoomlayer", "Zoom Layer (min/max)"},

            { "app.map_width", "Map Width:"},
            { "app.apply", "Apply"},
            { "app.cancel", "Cancel"},
            { "app.enlarge_map", "Enlarge Map"},
            { "app.reduce_map", "Reduce Map"},
            { "app.layer_settings", "Layer Settings"},
            { "app.column_to_shade", "Column to Shade:"},
            { "app.error_occurred", "Error occurred while accessing map server:"},
        };

	/**
	 * Hands over the static table, which ListResourceBundle reads the first time any key is
	 * requested and then caches for that bundle instance.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
