/*
 * Danish translations of the VisualMapJ bundle texts, picked by ResourceBundle.getBundle for a
 * Danish locale because the class name ends in _da. It lists the same 22 keys as the unsuffixed
 * base bundle, which serves as its parent, so a key dropped here would quietly return the English
 * text instead of failing.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_da extends ListResourceBundle{
    /**
     * Non-ASCII letters are written as Unicode escape sequences, so the text survives whatever
     * source encoding the compiler assumes. Keys must match the base bundle exactly, including
     * case, or lookup misses them and falls back to English.
     */
    static final Object[][] contents = {
    	{"map_name_caption","Kortnavn:"},
		{"type_caption","Type:"},
        {"location_caption","Placering:"},
        {"set_map_def_caption", "Skift kortdefinition ved opstart..."},
        {"click_ok_to_save", "Klik p\u00e5 'OK' for at gemme \u00e6ndringerne."},
        {"click_cancel_to_discard", "Klik p\u00e5 'Annuller' for at undlade at gemme \u00e6ndringerne."},

		{"Print_Action", "Udskriv..."},

        {"USE_LOCAL_RENDERER", "Brug lokal gengiver"},
        {"USE_REMOTE_RENDERER", "Brug fjern gengiver"},
        {"RENDERER_HOST", "V\u00e6rt til gengivelse:"},
        {"RENDERER_PORT", "Port til gengivelse:"},
        {"RENDERER_URL", "URL til gengivelse:"},
        {"RENDERER_MIME", "MIME-type:"},

        {"mapDef_cannot_be_null", "mapDef m\u00e5 ikke v\u00e6re NULL"},
        {"Tool_already_selected", "V\u00e6rkt\u00f8j er allerede valgt"},
        {"rendParams_cannot_be_null", "RendererParams m\u00e5 ikke v\u00e6re NULL"},
        {"Center_of_map", "Kortcentrum i numerisk koordinatsystems enheder"},
        {"Path_to_file", "S\u00f8gesti til MapDefinition eller Geoset-fil (*.mdf, *.gst)"},
        {"Width_of_map", "Kortbredde i afstandsenheder"},
        {"Whether_or_not_tooltips", "V\u00e6lg, om v\u00e6rkt\u00f8jstips skal vises i VisualMapJ"},
        {"Display_wait_cursor", "V\u00e6lg, om en ventemark\u00f8r skal vises, n\u00e5r et kort gengives"},

        {"Renderer_Params", "Gengivelsesparametre"}
    };

    public Object[][] getContents() {
	return contents;
    }

}
