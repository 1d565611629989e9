/*
 * Italian translations of the VisualMapJ bundle texts, used when getBundle resolves an Italian
 * locale. For Locale.ITALY it tries VisualMapJStrings_it_IT first, then lands on this class.
 * Missing keys fall through to the unsuffixed base bundle.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_it extends ListResourceBundle{
    /**
     * The 22 rows mirror the base bundle's keys one for one. Adding a new key to the base needs a
     * matching row here, otherwise Italian users see the English text for that key.
     */
    static final Object[][] contents = {
        {"map_name_caption", "Nome mappa:"},
        {"type_caption", "Tipo:"},
        {"location_caption", "Posizione:"},
        {"set_map_def_caption", "Modifica definizione mappe di avvio..."},
        {"click_ok_to_save", "Fare clic su 'OK' per salvare le modifiche."},
        {"click_cancel_to_discard", "Fare clic su 'Annulla' per ignorare le modifiche."},

	{"Print_Action", "Stampa..."},
	
        {"USE_LOCAL_RENDERER", "Usa renderer locale"},
        {"USE_REMOTE_RENDERER", "Usa renderer remoto"},
        {"RENDERER_HOST", "Host renderer:"},
        {"RENDERER_PORT", "Porta renderer:"},
        {"RENDERER_URL", "URL renderer:"},
        {"RENDERER_MIME", "Tipo MIME:"},

        {"mapDef_cannot_be_null", "mapDef non pu\u00f2 essere nullo"},
        {"Tool_already_selected", "Strumento gi\u00e0 selezionato"},
        {"rendParams_cannot_be_null", "RendererParams non possono essere nulli"},
        {"Center_of_map", "Centro mappa nelle unit\u00e0 del sistema di coordinate numerico"},
        {"Path_to_file", "Percorso del file Definizione mappe o Geoset (*.mdf, *.gst)"},
        {"Width_of_map", "Larghezza mappa nelle unit\u00e0 di distanza"},
        {"Whether_or_not_tooltips", "Attiva/disattiva descrizione comandi in VisualMapJ"},
        {"Renderer_Params", "Parametri renderer"},
        {"Display_wait_cursor", "Attiva/disattiva cursore di attesa durante il rendering di una mappa"}
    };

    /**
     * Hands the static table to ListResourceBundle, which builds its key lookup from it.
     */
    public Object[][] getContents() {
        return contents;
    }

}
