/*
 * Holds the Italian text for the layer control. ResourceBundle.getBundle loads this
 * ListResourceBundle subclass, chosen by its _it suffix, for an Italian locale under the
 * com.zalberio.beans.layercontrol.LayerControlResources base name. getContents passes the static
 * contents table up to ListResourceBundle, which turns it into the map that getString and
 * getObject consult. A key absent here is looked up in any parent bundle that getBundle links
 * behind this one, and if no bundle has it, MissingResourceException is thrown.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * The resource bundle for italian for the LayerControl
 */
public class LayerControlResources_it extends ListResourceBundle {
    /**
     * Rows pair a key with its Italian value. ListResourceBundle requires each key to be a
     * non-null String and each value to be non-null, or it throws when it builds its map. All
     * values here are Strings, so getString returns them without a cast failure. Callers use the
     * keys as written, so a key changed here and not in the other language bundles goes missing
     * for Italian users only. Values with \n break into several lines when shown. The
     * msg_raster_coordsys_different_1 to _4 entries are parts of one message that stop and resume
     * mid-sentence, and expression_invalid_column starts with its verb, so other text is placed
     * ahead of it.
     */
    static final Object[][] contents = {
        { "except_override_vmj", "Impossibile sovrascrivere direttamente il Visual MapJ corrente" },
        { "except_invalid_mapj", "Riferimento MapJ non valido.\nImpossibile sovrascrivere Visual MapJ con MapJ." },
        { "text_default_title", "Controllo livello" },
        { "text_layer", "Livello" },
        { "text_theme", " / Tema" },
        { "text_apply", "Applica" },
        { "text_label", "Etichetta" },
        { "text_display", "Visualizzazione" },
        { "text_theme", "Tema" },
        { "text_add", "Aggiungi..." },
        { "text_edit", "Modifica..." },
        { "text_remove", "Rimuovi" },
        { "text_up", "Su" },
        { "text_down", "Giù" },
        { "text_layers", "Livelli" },
        { "text_reorder", "Riordina" },
        { "text_label_options", "Opzioni etichetta" },
        { "text_display_options", "Opzioni di visualizzazione" },
        { "msg_addlyr_fail", "Tentativo di aggiungere un livello non riuscito.\nFare riferimento alla console per ulteriori informazioni." },
        { "msg_editlyr_fail", "Tentativo di modificare un livello non riuscito.\nFare riferimento alla console per ulteriori informazioni." },
        { "msg_insertlyr_fail", "Il livello da inserire è nullo." },
        { "msg_state_chg", "Il Controllo livello ha rilevato delle modifiche nella\nmappa esterna.\n\nFare clic su SÌ per ricaricare le informazioni dei livelli nel Controllo livello.\nFare clic su NO per ignorare\n\nNOTA: se si sceglie NO, il Controllo livello potrebbe non essere più sincronizzato con la mappa\n" },
        { "msg_title", "Messaggio Controllo livello" },
        { "msg_state_chg_title", "Rilevata modifica stato mappa" },
        { "title_raster_coordsys_different", "Aggiornare il sistema di coordinate della mappa?" },
        { "msg_raster_coordsys_different_1", "Il sistema di coordinate del livello raster non corrisponde a quello della mappa." },
        { "msg_raster_coordsys_different_2", "Perché il livello raster venga visualizzato correttamente, il sistema di coordinate della mappa" },
        { "msg_raster_coordsys_different_3", "deve essere sostituito con quello del livello raster" },
        { "msg_raster_coordsys_different_4", "Modificare il sistema di coordinate della mappa?" },
        { "title_cant_change_coordsys", "Impossibile riprogettare la mappa." },
        { "msg_cant_change_coordsys_1", "Impossibile sostituire il sistema di coordinate della mappa con quello del livello raster." },
        { "msg_cant_change_coordsys_2", "Il sistema di coordinate della mappa non deve essere modificato." },
        { "lblopts_title", "Opzioni etichetta" },
        { "lblopts_Text", "Testo" },
        { "lblopts_label_with", "Etichettare con:" },
        { "lblopts_dup_text", "Consenti testo duplicato" },
        { "lblopts_overlap_text", "Consenti testo sovrapposto" },
        { "lblopts_priority_text", "Ignora priorità etichetta" },
        { "lblopts_Priority", "Priorità:" },
        { "lblopts_visibility", "Visibilità" },
        { "lblopts_styles", "Stili:" },
        { "lblopts_fontbutton_caption", "Aa" },
        { "lblopts_expression", "Espressione..." },
        { "lblopts_off", "Disattivata" },
        { "lblopts_on", "Attivata" },
        { "lblopts_compute", "Calcolo" },
        { "lblopts_intragrouppriority", "Priorità intragruppo:" },
        { "lblopts_multiline", "Modalità testo multilinea" },
        { "font_title", "Font" },
        { "expression_title", "Espressione" },
        { "expression_directions", "Digitare un'espressione" },
        { "expression_verify", "Verifica" },
        { "expression_syntax_title", "Verifica sintassi" },
        { "expression_syntax_error", "Errore sintassi." },
        { "expression_syntax_valid", "Sintassi corretta." },
        { "expression_invalid_column", "non è un nome di colonna valido." },
        { "displayopts_title", "Opzioni di visualizzazione" },
        { "displayopts_zoomlayer", "Livelli zoom" },
        { "displayopts_style_override", "Sostituzione stile" },
        { "displayopts_button_select_style", "Seleziona stile..." },
        { "common_ok", "OK" },
        { "common_cancel", "Annulla" },
        { "validate_less_than_zero", "non può essere un numero negativo." },
        { "theme_by", "per" },
        { "theme_generic", "Tema" },
        { "label_theme_generic", "Tema etichetta" },
        { "theme_override", "Ignora" },
        { "theme_values", "Valori" },
        { "theme_ranges", "Intervalli" }, 
        { "theme_selection", "Selezione" },
        { "thmopts_title", "Opzioni tema" },
    };

    /**
     * Returns an array of resources.
     * @return An array of resources.
     */
    public Object[][] getContents() {
        // Hands back the static array itself rather than a copy. The superclass reads it once, the
        // first time a key is needed, and keeps the map it builds, so rows changed after that
        // point do not affect lookups.
        return contents;
    }
}
