/*
 * German translations of the VisualMapJ bundle texts. For example, getBundle with Locale.GERMANY
 * tries VisualMapJStrings_de_DE, finds none, loads this class, and getString("Print_Action") then
 * yields "Drucken...". Any key absent here is looked up in the unsuffixed base bundle, which is
 * this bundle's parent.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_de extends ListResourceBundle{
    /**
     * The last two rows come in a different order than in the base bundle. That is harmless
     * because ListResourceBundle hashes the rows by key, so only each key and its value matter.
     */
    static final Object[][] contents = {
            {"map_name_caption","Kartenname:"},
            {"type_caption","Typ:"},
            {"location_caption","Position:"},
            {"set_map_def_caption", "\u00c4ndern der Start-Kartendefinition..."},
            {"click_ok_to_save", "Klicken Sie auf 'OK', um die \u00c4nderungen zu speichern."},
            {"click_cancel_to_discard", "Klicken Sie auf 'Abbrechen', um die \u00c4nderungen zu verwerfen."},

	{"Print_Action", "Drucken..."},

            {"USE_LOCAL_RENDERER", "Lokalen Renderer verwenden"},
            {"USE_REMOTE_RENDERER", "Entfernten Renderer verwenden"},
            {"RENDERER_HOST", "Renderer Host:"},
            {"RENDERER_PORT", "Renderer Port:"},
            {"RENDERER_URL", "Renderer URL:"},
            {"RENDERER_MIME", "MIME-Typ:"},

            {"mapDef_cannot_be_null", "mapDef darf nicht null sein"},
            {"Tool_already_selected", "Werkzeug bereits ausgew\u00e4hlt"},
            {"rendParams_cannot_be_null", "RendererParams darf nicht null sein"},
            {"Center_of_map", "Zentrum der Karte in numerischen Koordinatensystem-Einheiten"},
            {"Path_to_file", "Pfad der MapDefinition- oder Geoset-Datei (*.mdf, *.gst)"},
            {"Width_of_map", "Breite der Karten in Abstandseinheiten"},
            {"Whether_or_not_tooltips", "Anzeigen oder verbergen von Tooltips innerhalb von VisualMapJ"},
            {"Renderer_Params", "Renderer-Parameter"},
            {"Display_wait_cursor", "Anzeigen oder verbergen eines Warte-Zeigers beim Zeichnen einer Karte"}
	};
	
    /**
     * Called by ListResourceBundle, not by application code; it returns the static array directly.
     */
    public Object[][] getContents() {
        return contents;
    }

}
