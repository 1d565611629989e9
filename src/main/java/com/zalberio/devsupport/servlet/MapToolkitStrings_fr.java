/*
 * French map toolkit labels for tools, layer columns and application controls, stored under the
 * keys of MapToolkitStrings. getBundle returns this class for a French locale and chains the base
 * bundle as parent for any key not found here.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_fr extends ListResourceBundle
{
    /**
     * Labels that end in " :" keep a space before the colon, following French typography, and that
     * space is part of the stored value. Callers that add text after these labels get it after the
     * colon exactly as written.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "Zoom avant" },
            { "tool.zoomout", "Zoom arrière" },
            { "tool.pan", "Déplacement" },
            { "tool.info", "Informations" },
            { "tool.select", "Sélection" },
            { "tool.select_in_radius", "Sélection par distance" },

            { "tool.click_on_map_to", "Cliquer sur la carte pour :" },
            
            { "coltitle.layername", "Nom de la couche"},
            { "coltitle.visible", "Visible"},
            { "coltitle.labeled", "Etiquetage automatique"},
            { "coltitle.selectable", "Sélectable"},
            { "coltitle.zoomlayer", "Afficher le seuil de Zoom (min/max)"},

            { "app.map_width", "Zoom :"},
            { "app.apply", "Appliquer"},
            { "app.cancel", "Annuler"},
            { "app.enlarge_map", "Agrandir la carte"},
            { "app.reduce_map", "Réduire la carte"},
            { "app.layer_settings", "Paramètres de la couche"},
            { "app.error_occurred", "Une erreur est survenue durant l'accès au serveur de cartes :"},
            { "app.column_to_shade", "Colonne :"}
        };

	/**
	 * ListResourceBundle calls this method lazily, on the first key lookup, and keeps the
	 * resulting map for later calls.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
