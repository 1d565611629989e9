/*
 * French translations of the VisualMapJ bundle texts, chosen by ResourceBundle.getBundle for
 * French locales and chained to the unsuffixed base bundle, which answers any key missing here.
 * The field captions follow French typography, with a space before the colon.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_fr extends ListResourceBundle{
    /**
     * Rows are {key, value} pairs read once into a hash map on first lookup. Keys are copied
     * verbatim from the base bundle, and a key typed differently would hide this translation
     * behind the English one.
     */
    static final Object[][] contents = {
        {"map_name_caption", "Nom de carte :"},
        {"type_caption", "Type :"},
        {"location_caption", "Chemin :"},
        {"set_map_def_caption", "Modifier Map Definition initial..."},
        {"click_ok_to_save", "Cliquer sur 'OK' pour enregistrer les modifications."},
        {"click_cancel_to_discard", "Cliquer sur 'Annuler' pour ne pas tenir compte des changements."},

	{"Print_Action", "Impression..."},
	
        {"USE_LOCAL_RENDERER", "Utiliser Renderer local"},
        {"USE_REMOTE_RENDERER", "Utiliser Renderer distant"},
        {"RENDERER_HOST", "Machine Renderer :"},
        {"RENDERER_PORT", "Port Renderer :"},
        {"RENDERER_URL", "URL Renderer :"},
        {"RENDERER_MIME", "Type MIME :"},

        {"mapDef_cannot_be_null", "mapDef ne peut \u00eatre nul."},
        {"Tool_already_selected", "Outil d\u00e9j\u00e0 s\u00e9lectionn\u00e9"},
        {"rendParams_cannot_be_null", "RendererParams ne peut tre nul."},
        {"Center_of_map", "Centre de la carte dans le syst\u00e8me de projection num\u00e9rique"},
        {"Path_to_file", "Chemin du MapDefinition ou du Geoset  (*.mdf, *.gst)"},
        {"Width_of_map", "Zoom dans l'unit\u00e9 de distance"},
        {"Whether_or_not_tooltips", "Infobulles doivent \u00eatre affich\u00e9es dans VisualMapJ"},
        {"Renderer_Params", "Param\u00e8tres du Renderer"},
        {"Display_wait_cursor", "Indique si le curseur doit \u00eatre modifi\u00e9 durant le traitement d'affichage de la carte"}
    };

    public Object[][] getContents() {
        return contents;
    }

}
