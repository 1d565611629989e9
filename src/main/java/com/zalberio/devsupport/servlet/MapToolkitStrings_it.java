/*
 * Italian texts for the map toolkit, covering tool names, layer table headings and map size,
 * settings and error labels, keyed like MapToolkitStrings. getBundle selects this class for an
 * Italian locale. A key that is not listed falls back to the base bundle.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_it extends ListResourceBundle
{
    /**
     * Each row pairs a String key with its text, and a null in either slot makes
     * ListResourceBundle throw NullPointerException when it builds its table on the first lookup.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "Ingrandisci" },
            { "tool.zoomout", "Riduci" },
            { "tool.pan", "Panoramica" },
            { "tool.info", "Info" },
            { "tool.select", "Seleziona" },
            { "tool.select_in_radius", "Seleziona nel raggio" },

            { "tool.click_on_map_to", "Fare clic sulla mappa in:" },
            
            { "coltitle.layername", "Nome livello"},
            { "coltitle.visible", "Visibile"},
            { "coltitle.labeled", "Etichettato"},
            { "coltitle.selectable", "Selezionabile"},
            { "coltitle.zoomlayer", "Livello zoom (min/max)"},

            { "app.map_width", "Larghezza mappa:"},
            { "app.apply", "Applica"},
            { "app.cancel", "Annulla"},
            { "app.enlarge_map", "Ingrandisci mappa"},
            { "app.reduce_map", "Riduci mappa"},
            { "app.layer_settings", "Impostazioni livello"},
            { "app.error_occurred", "Errore durante l'accesso al server mappe:"},
            { "app.column_to_shade", "Sfumatura colonna:"}
        };

	/**
	 * Returns the class-wide array, so all instances of this bundle share one source table.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
