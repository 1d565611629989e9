/*
 * German map toolkit labels for tool buttons, layer table columns and application actions, keyed
 * exactly like MapToolkitStrings and chosen for a German locale. getBundle links the base bundle
 * as parent, so any key absent here still resolves to its default text.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_de extends ListResourceBundle
{
    /**
     * Row order does not matter: app.error_occurred comes before app.column_to_shade here, but
     * lookup goes by key through a map, so a reordering changes no result.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "Vergrössern" },
            { "tool.zoomout", "Verkleiner" },
            { "tool.pan", "Verschieben" },
            { "tool.info", "Info" },
            { "tool.select", "Auswahl" },
            { "tool.select_in_radius", "Kreisauswahl" },

            { "tool.click_on_map_to", "Klicken Sie die Karte um:" },
            
            { "coltitle.layername", "Layername"},
            { "coltitle.visible", "Sichtbar"},
            { "coltitle.labeled", "Beschriftet"},
            { "coltitle.selectable", "Auswählbar"},
            { "coltitle.zoomlayer", "Layer vergrössern (Min/Max)"},

            { "app.map_width", "Kartenbreite:"},
            { "app.apply", "Übernehmen"},
            { "app.cancel", "Abbrechen"},
            { "app.enlarge_map", "Karte vergrössern"},
            { "app.reduce_map", "Karte verkleinern"},
            { "app.layer_settings", "Layereinstellungen"},
            { "app.error_occurred", "Beim Zugriff auf den Kartenserver sind Fehler aufgetreten:"},
            { "app.column_to_shade", "Zu schattierende Spalte:"}
        };

	/**
	 * Hands the shared static table to ListResourceBundle, which turns it into a map on first use
	 * and throws on a null key or value.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
