/*
 * Supplies the French text for the layer control as a ListResourceBundle, which
 * ResourceBundle.getBundle picks by its _fr suffix when asked for the
 * com.zalberio.beans.layercontrol.LayerControlResources family with a French locale. The contents
 * table is the only data. getContents hands it to the ListResourceBundle superclass, which reads
 * it into a key-to-string lookup that later getString and getObject calls use. Keys not found here
 * are sought in any parent bundle that getBundle chains behind this one, and a
 * MissingResourceException results if no bundle in the chain has the key.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * The resource bundle for french for the LayerControl
 */
public class LayerControlResources_fr extends ListResourceBundle {
    /**
     * Each row is a key followed by its French value. Keys must be non-null Strings and values
     * non-null, or building the lookup throws. Every value is a String, so getString can cast it.
     * Callers look these keys up by name, so renaming a key here changes it for French alone
     * unless the other language bundles change with it. A \n in a value starts a new line in the
     * shown text. The msg_raster_coordsys_different_1 to _4 rows are pieces of one message, with
     * _2 and _3 ending and starting mid-sentence, and expression_invalid_column begins with its
     * verb, so other text goes in front of it.
     */
    static final Object[][] contents = {
        { "except_override_vmj", "Impossible de surcharger directement VisualMapJ" },
        { "except_invalid_mapj", "Référence MapJ invalide.\nLe MapJ passé en paramètre ne peut surcharger VisualMapJ." },
        { "text_default_title", "Contrôle des couches" },
        { "text_layer", "Couche" },
        { "text_theme", " / Thématique" },
        { "text_apply", "Appliquer" },
        { "text_label", "Etiquettes" },
        { "text_display", "Affichage" },
        { "text_theme", "Thématique" },
        { "text_add", "Ajouter..." },
        { "text_edit", "Editer..." },
        { "text_remove", "Enlever" },
        { "text_up", "Monter" },
        { "text_down", "Descendre" },
        { "text_layers", "Couche" },
        { "text_reorder", "Réorganiser" },
        { "text_label_options", "Options d'étiquettes" },
        { "text_display_options", "Option d'affichage" },
        { "msg_addlyr_fail", "L'ajout de couche a échoué !\nConsultez la fenêtre Console pour plus d'informations." },
        { "msg_editlyr_fail", "La modification de couche a échoué !\nConsultez la fenêtre Console pour plus d'informations." },
        { "msg_insertlyr_fail", "La couche à insérer est nulle." },
        { "msg_state_chg", "La contrôle des couches a détecté des changements\nsur la carte.\n\nCliquer sur Oui pour recharger les informations sur les couches dans le contrôle des couches.\nCliquer sur Non pour ne pas en tenir compte\n\nREMARQUE : si vous cliquez sur Non, le contrôle des couches pourrait ne pas être à jour avec la carte\n" },
        { "msg_title", "Message du contrôle des couches" },
        { "msg_state_chg_title", "Détection de changement sur la carte" },
        { "title_raster_coordsys_different", "Mettre à jour le système de projection de la carte ?" },
        { "msg_raster_coordsys_different_1", "Le système de projection de la couche Raster ne correspond pas au système de projection de la carte." },
        { "msg_raster_coordsys_different_2", "Pour que la couche Raster s'affiche correctement, le système de projection de la carte :" },
        { "msg_raster_coordsys_different_3", "doit être être le système de projection de la couche Raster:" },
        { "msg_raster_coordsys_different_4", "Voulez-vous changer le système de projection de la carte ?" },
        { "title_cant_change_coordsys", "Impossible de modifier la carte !" },
        { "msg_cant_change_coordsys_1", "Impossible d'affecter le système de projection de la couche Raster à la carte." },
        { "msg_cant_change_coordsys_2", "Le système de projection de la carte ne sera pas modifié." },
        { "lblopts_title", "Options d'étiquettes" },
        { "lblopts_Text", "Texte" },
        { "lblopts_label_with", "Etiquettes avec :" },
        { "lblopts_dup_text", "Permettre duplication" },
        { "lblopts_overlap_text", "Permettre chevauchement" },
        { "lblopts_priority_text", "Priorité de l'Etiquette Modifiée" },
        { "lblopts_Priority", "Priorité :" },
        { "lblopts_visibility", "Visibilité" },
        { "lblopts_styles", "Style :" },
        { "lblopts_fontbutton_caption", "Aa" },
        { "lblopts_expression", "Expression..." },
        { "lblopts_off", "Coupé" },
        { "lblopts_on", "Connecté" },
        { "lblopts_compute", "Calcul" },
        { "lblopts_intragrouppriority", "Priorité d'Intra-Groupe :" },
        { "lblopts_multiline", "Mode Texte Multi-Lignes" },
        { "font_title", "Police" },
        { "expression_title", "Expression" },
        { "expression_directions", "Entrer une Expression" },
        { "expression_verify", "Vérifier" },
        { "expression_syntax_title", "Vérification de la Syntaxe" },
        { "expression_syntax_error", "Erreur de Syntaxe." },
        { "expression_syntax_valid", "Correction de Syntaxe." },
        { "expression_invalid_column", "n'est pas un nom valide de colonne." },
        { "displayopts_title", "Options d'affichage" },
        { "displayopts_zoomlayer", "Afficher le seuil de Zoom" },
        { "displayopts_style_override", "Modification de Style" },
        { "displayopts_button_select_style", "Selectionner Style..." },
        { "common_ok", "OK" },
        { "common_cancel", "Annuler" },
        { "validate_less_than_zero",  "Cette valeur ne peut être négative." },
        { "theme_by", "par" },
        { "theme_generic", "Thématique" },
        { "label_theme_generic", "Thématique d'Etiquette" },
        { "theme_override", "Modifier" },
        { "theme_values", "Valeurs" },
        { "theme_ranges", "Classes" },
        { "theme_selection", "Sélection" },
        { "thmopts_title", "Options de Thématique" },
    };

    /**
     * Returns an array of resources.
     * @return An array of resources.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle calls this when a
        // key is first needed and keeps the lookup it builds from the rows, so edits to the array
        // made after that point are not seen by later lookups.
        return contents;
    }
}
