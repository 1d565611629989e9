/*
 * Supplies the French text for the BeansUtilStrings resource bundle as a fixed table of key/value
 * pairs, covering dialog captions, validation messages, mnemonics, label options and length unit
 * names. Java's ResourceBundle lookup picks this class for French locales because its name is the
 * base name plus the "_fr" suffix. ListResourceBundle calls getContents, builds its own
 * key-to-value lookup from the first and second element of each row, and answers getString or
 * getObject from that lookup. A key not found here is looked up in the parent bundle for the base
 * name. If no bundle in the chain has the key, a MissingResourceException is thrown. Some values
 * are fragments such as a colon, a quote or a leading word, and a caller has to join them in the
 * right order to make a full sentence.
 */
package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**
 * This is part of the standard support by the ResourceBundle class.
 */
public class BeansUtilStrings_fr extends ListResourceBundle {

    /**
     * This is the collection that holds the strings needed.
     */
    static final Object[][] contents = {

        { "Select_A_Color", "Choisissez une couleur" },

        // The captions of the tabs
        { "general_tab_caption", "Général" },
        { "custom_tab_caption", "Personnalisé" },
        { "pool_tab_caption", "Pool" },

        // Dialog titles
        { "new_connection_title", "Nouvelle connexion" },
        { "edit_connection_title", "Edition connexion" },

        // String pieces for validation messages
        { "colon", ":" },
        { "no", "Non " },
        { "please_specify_a", "Indiquez un(e) " },
        { "single_quote", "'" },
        { "period", "." },

        { "name_label_caption", "Nom de connexion" },
        { "driver_label_caption", "Classe du pilote JDBC" },
        { "url_label_caption", "URL source de données" },
        { "user_label_caption", "Utilisateur" },
        { "password_label_caption", "Mot de passe" },

        { "prestart_label_caption", "Connexions pré-démarrées" },
        { "max_label_caption", "Nb max. de connexions" },
        { "timeout_label_caption", "Temps de Idle Timeout (secs)" },
        { "test_button_caption", "Tester Connexion" },
        { "xy_check_caption", "Source de données avec valeurs X/Y" },

        { "new_prop_button_caption", "Nouv." },

        { "ok_button_caption", "Valider" },
        { "cancel_button_caption", "Annuler" },

        // validation messages
        { "connection_ok_title", "Connexion réussie" },
        { "connection_ok_msg", "OK : La connexion a été établie." },
        { "connection_failed_title", "Echec de connexion" },
        { "connection_failed_msg", "Echec :  aucune connexion n'a pu être établie." },
        { "failed_to_connect_msg_1", "Echec de connexion à la source de données spécifiée." },
        { "failed_to_connect_msg_2", "Voulez-vous quand même sauvegarder la connexion ?" },
        { "name_exists", "Nom existant" },
        { "connection_with_name_exists_1", "Une connexion avec ce nom existe déjà." },
        { "connection_with_name_exists_2", "Indiquez un autre nom pour cette connexion." },

        // property table column headers
        { "property_col_header", "Propriété" },
        { "value_col_header", "Valeur" },

        // predefined property validation
        { "predefined_key", "Clé prédéfinie" },
        { "the", "La " },
        { "key_is_predefined", " clé a un nom qui existe déjà." },
        { "please_choose_another_name", "Indiquez un autre nom pour la clé." },
        { "bad_value", "Valeur incorrecte" },
        { "bad_property_value_pair", "Paire Clé/Valeur non valide." },
        { "invalid_value", "Valeur incorrecte" },

        // prestart validation
        { "cant_prestart_more_than_max_1", "Vous ne pouvez pas démarrer plus de connexions" },
        { "cant_prestart_more_than_max_2", "que le maximum autorisé." },
        { "cant_prestart_more_than_max_3", "Diminuez " },
        { "cant_prestart_more_than_max_4", "ou augmentez " },
        { "an", "Un " },

        // timeout validation
        { "timeout_not_recommended_1", " de moins de 60 secs n'est pas recommandé." },
        { "timeout_not_recommended_2", "Etes vous de vouloir utiliser cette valeur ?" },

        { "connections_manager_caption", "Gestionnaire des connections" },

        { "decimal_separator", "," },
        { "minus_sign", "-" },
        { "back_slash", "\\" },
        { "Type_Unknown", "Type inconnu" },
        { "Hidden_File", "Fichier caché" },
        { "left_parand", "(" },
        { "comma", "," },
        { "right_parand", ")" },
        { "Cant_Open", "Impossible d'ouvrir" },
        { "File_Exists", "Le fichier existe" },
        { "file_already_exists", "Le fichier indiqué existe déjà..\nVoulez-vous écraser le fichier existant ?" },

        { "font_label", "Police : " },
        { "font_label_mnemonic", "P" },
        
        { "text_color_label", "Couleur de Texte : " },
        { "text_color_label_mnemonic", "T" },
        { "halo_color_label", "Couleur de Halo : " },
        { "halo_color_label_mnemonic", "H" },

        { "background", "Fond" },
        { "no_background_button", "Pas de fond" },
        { "halo_background_button", "Halo" },
        { "box_background_button", "Opaque" },
        { "outline_background_button", "Encadré" },
        { "no_background_mnemonic", "p" },
        { "halo_background_mnemonic", "h" },
        { "box_background_mnemonic", "o" },
        { "outline_background_mnemonic", "e" },

        { "bold_label", "Gras" },
        { "bold_label_mnemonic", "G" },
        { "underline_label", "Souligné" },
        { "underline_label_mnemonic", "S" },
        { "italic_label", "Italique" },
        { "italic_label_mnemonic", "I" },

        { "effects", "Effets" },
        { "Sample_Text_String", "Portez ce vieux whisky au juge blond qui fume." },
        { "sample_text_title", "Exemple" },

        { "default_text", "DEFAUT" },
        { "baseline_text", "LIGNE" },
        { "top_text", "HAUT" },
        { "bottom_text", "BAS" },
        { "center_text", "CENTRE" },
        { "left_text", "GAUCHE" },
        { "right_text", "DROITE" },

        { "position_panel_caption", "Position" },

        { "sample_label_text", "MapXtreme Java" },
        { "vertical_text_caption", "Vert :" },
        { "horizontal_text_caption", "Horiz :" },

        { "alignment_panel_caption", "Alignement" },
        { "rotate_label_caption", "Suivre les objets Ligne" },
        { "label_along_path_caption", "Etiquette sur le chemin" },

        { "offsets_panel_caption", "Décalage" },
        { "x_text_caption", "X :" },
        { "y_text_caption", "Y :" },

        { "reset_defaults", "Effacer" },

        { "geometry_calc_mode", "Mode de Calcul Géométrique" },

        { "lblpos_default", "DEFAUT" },
        { "lblpos_static", "FIXE" },
        { "lblpos_computed", "CALCUL" },

        { "load_title", "Ouvrir Map Definition" },
        { "save_title", "Enregistrer Map Definition" },
        { "load_button_caption", "Ouvrir" },
        { "save_button_caption", "Enregistrer" },
        { "load_button_accelerator", "O" },
        { "save_button_accelerator", "E" },

        { "prompt_save_connections_title", "Enregistrer les connexions ?" },
        { "prompt_save_connections_msg_1", "La liste des connexions a changé." },
        { "prompt_save_connections_msg_2", "Voulez-vous enregistrer ces modifications maintenant ?" },

        { "no_connection_title", "Pas de connexion" },
        { "no_connection_msg_1", "Sélectionnez une connexion dans la liste." },
        { "no_connection_msg_2", "Vous pouvez en créer une nouvelle." },

        { "no_table_title", "Pas de table" },
        { "no_table_msg", "Indiquez la table Map Def à utilisez." },
        { "no_name_col_title", "Pas de colonne de nom" },
        { "no_name_col_msg", "Indiquez la colonne à utiliser." },
        { "no_mapdef_col_title", "Pas de colonne Map Def" },
        { "no_mapdef_col_msg", "Indiquez la colonne Map Def à utiliser." },

        { "no_sql_title", "Pas de SQL" },
        { "no_load_sql_msg", "Indiquez le SQL à utiliser pour ouvrir le Map Definition." },
        { "no_save_sql_msg", "Indiquez le SQL à utiliser pour enregistrer le Map Definition." },

        { "no_mapdef_title", "Pas de Map Definition" },
        { "no_mapdef_msg_1", "Indiquez le Map Definition à charger." },
        { "no_mapdef_msg_2", "Vous pouvez avoir à 'Rafraîchir' la liste des Map Definitions." },

        { "no_map_name_title", "Pas de nom de carte" },
        { "no_map_name_msg", "Indiquez un nom pour le Map Definition à enregistrer." },

        { "file_tab_caption", "Fichier" },
        { "database_tab_caption", "Base de données" },
        { "connection_panel_caption", "Connexion" },
        { "connection_info_panel_caption", "Détails connexion" },
        { "new_button_caption", "Nouvelle..." },
        { "edit_button_caption", "Modifier..." },
        { "delete_button_caption", "Effacer" },
        { "driver_caption", "Pilote:" },
        { "url_caption", "URL :" },
        { "user_caption", "Utilisateur :" },
        { "password_caption", "Mot de passe:" },
        { "table_panel_caption", "Table ou requête" },
        { "mi_map_defs_radio_caption", "Utiliser la table MAPINFO.MAPDEFINITIONS" },
        { "name_col_caption", "Colonne de nom :" },
        { "map_def_col_caption", "Colonne Map Def :" },
        { "table_radio_caption", "Utiliser table :" },
        { "sql_radio_caption", "Utiliser SQL :" },
        { "map_def_panel_caption", "Map Definition" },
        { "map_name_label_caption", "Nom de carte :" },
        { "existing_label_caption", "Cartes disponibles :" },
        { "refresh_button_caption", "Rafraîchir" },

        { "map_def_files_description", "Fichiers 'Map Definition'" },
        
        { "mapdef_exists", "Fichier Existe" },
        { "mapdef_already_exists", "Le fichier spécifié existe déjà.\nVoulez-vous l'écraser ?" },

        { "Need_load_sql_title", "Saisir une requête ?" },
        { "Need_load_sql_msg_1", "Pour sauver un Map Definition dans une table d'une base Oracle," },
        { "Need_load_sql_msg_2", "vous devez aussi indiquer la requête qui réalisera l'extraction du même Map Definition." },
        { "Need_load_sql_msg_3", "Vous-vous saisir cette requête maintenant ?" },
        { "Specify_load_sql_title", "Saisir la requête" },
        { "Specify_load_sql_msg", "Requête qui réalisera l'extraction du Map Definition enregistré actuellement :" },

        { "bad_table_title", "Cette table n'existe pas" },
        { "bad_table_msg_1", "La table '" },
        { "bad_table_msg_2", "' n'existe pas dans la base pour le User '" },
        { "end_msg", "'." },
        { "name_col_no_exist_title", "La colonne de nom de n'existe pas" },
        { "bad_name_col_msg", "Colonne de nom'" },
        { "col_no_exist_msg", "' n'existe pas dans la table '" },
        { "name_col_bad_type_title", "Mauvais type pour colonne de nom" },
        { "name_col_bad_type_msg", "' n'est pas de type CHAR ou VARCHAR." },
        { "mapdef_col_no_exist_title", "La colonne Map Def n'existe pas" },
        { "bad_mapdef_col_msg", "Colonne Map Def '" },
        { "mapdef_col_bad_type_title", "Mauvais type pour colonne Map Def" },
        { "mapdef_col_bad_type_msg", "' n'est pas de type CLOB." },
        { "not_available", "Non disponible" },

        { "choose_coordsys", "Sélectionnez un système de projection" },
        { "categories", "Catégories :" },
        { "members", "Projections :" },
        { "none", "Aucun" },
        { "set", "Cliquer pour définir la colonne de Style" },
        { "search", "de données de table..." },
        { "not_available", "Pas Disponible" },
        { "Dont_Use", "Ne pas utiliser" },
        { "MapBasic_Format", "format MapBasic de MapInfo" },
        { "MapXtreme_Java_Format", "format MapXtreme Java" },
        { "Ask_Mapcatalog", "Demander MAPINFO_MAPCATALOG" },
        { "Ask_MetaData", "Vérifier dans TABLE_METADATA" },
        { "Choose_Rendition_Column", "Choisir Colonne de Style" },
        { "rendition_type", "Type de Style" },
        { "column_label", "Colonne de Style" },
        { "Rendition_Column", "Colonne de Style" },
        { "Need", "Nécessaire" },
        { "You_must_specify_a", "Vous devez spécifier un" },
        { "when", "quand" },
        { "or", "ou" },
        { "is_specified", "est indiqué" },

        { "move_from_left_to_right_arrow", ">" },
        { "double_move_from_left_to_right_arrow", ">>" },
        { "move_from_right_to_left_arrow", "<" },
        { "double_move_from_right_to_left_arrow", "<<" },
        { "move_up_arrow", "^" },
        { "move_down_arrow", "v" },
        { "common_display_zoom", "Afficher entre les Seuils de Zoom :" },
        { "common_min", "Zoom Min" },
        { "common_max", "Zoom Max" },
        { "Colors", "Couleurs :" },
        { "Sizes", "Tailles :" },
        { "From", "De :" },
        { "to", "A :" },  
        { "enter_column", "Entrer le Nom de la Colonne" },
        { "add", "Ajouter" },
        { "remove", "Enlever" },
        { "validate_min_greater_max", "La valeur Minimum ne peut être supérieure à la valeur Maximum." },
        { "validate_invalid_formatting", "Formatage de nombre invalide." },
        { "validate_title", "Message de Validation" },
        { "validate_blank", "un champ ne peut pas être blanc." },

        // length units
        { "mi","mile"},
        { "km","kilomètre"},
        { "in","pouce"},
        { "ft","pied"},
        { "yd","coudée"},
        { "mm","millimètre"},
        { "cm","centimètre"},
        { "m","mètre"},
        { "survey ft","pied Etude US"},
        { "nmi","mile marin"},
        { "twip","twip"},
        { "pt","point"},
        { "pica","pica"},
        { "li","lien"},
        { "ch","chaîne"},
        { "rd","perche"},
        { "zoom","Zoom :"}
     };

    /**
     * Get the key/value pairs of this resource bundle.
     *
     * @return the contents of this resource bundle
     */
    public Object[][] getContents() {
        // The same static array is returned on every call rather than a copy, so every instance of
        // this bundle shares one table. ListResourceBundle reads it once, when it first builds its
        // lookup, so each row has to be a two-element array with a String key before any lookup is
        // made.
        return contents;
    }
}
