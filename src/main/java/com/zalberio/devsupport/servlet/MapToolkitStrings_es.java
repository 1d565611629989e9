/*
 * Spanish texts for the map toolkit's tools, layer table headings and map controls, under the
 * MapToolkitStrings keys and selected for a Spanish locale. Keys that this table does not list are
 * taken from the base bundle set as its parent.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_es extends ListResourceBundle
{
    /**
     * The zoom tools use the short values "Zoom +" and "Zoom -", and these are returned exactly as
     * stored. If a key were listed twice, the later row would win when the table is loaded.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "Zoom +" },
            { "tool.zoomout", "Zoom -" },
            { "tool.pan", "Encuadrar" },
            { "tool.info", "Info" },
            { "tool.select", "Seleccionar" },
            { "tool.select_in_radius", "Seleccionar en radio" },

            { "tool.click_on_map_to", "Hacer clic en el mapa para:" },
            
            { "coltitle.layername", "Nombre de capa"},
            { "coltitle.visible", "Visible"},
            { "coltitle.labeled", "Con etiqueta"},
            { "coltitle.selectable", "Seleccionable"},
            { "coltitle.zoomlayer", "Zoom de capas (mín/máx)"},

            { "app.map_width", "Ancho del mapa:"},
            { "app.apply", "Aplicar"},
            { "app.cancel", "Cancelar"},
            { "app.enlarge_map", "Ampliar mapa"},
            { "app.reduce_map", "Reducir mapa"},
            { "app.layer_settings", "Parámetros de capa"},
            { "app.error_occurred", "Ha ocurrido un error al acceder al servidor de mapas:"},
            { "app.column_to_shade", "Columna para tematizar:"}
        };

	/**
	 * Returns the static array rather than a copy, so editing its rows at runtime would alter what
	 * any later-loaded bundle instance sees.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
