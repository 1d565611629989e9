package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**  This class contains the Danish localized strings
 *   of the util package
 */
public class BeansUtilStrings_da extends ListResourceBundle {

    /** Strings used in this class */
    final static Object[][] contents = {

        //common
        { "Select_A_Color", "V\u00e6lg en farve" },

        // connectionDialog
        { "general_tab_caption",                 "Generel"                 },
        { "custom_tab_caption",                  "Special"                  },
        { "pool_tab_caption",                    "Pulje"                    },
        { "new_connection_title",                "Ny forbindelse"                },
        { "edit_connection_title",               "Rediger forbindelse"               },
        { "colon",                               ":"                               },
        { "no",                                  "Nej "                                  },
        { "please_specify_a",                    "Indtast "                   },
        { "single_quote",                        "'"                               },
        { "period",                              "."                               },
        { "name_label_caption",                  "Forbindelsesnavn"                  },
        { "driver_label_caption",                "JDBC-driverklasse"                },
        { "url_label_caption",                   "Datakilde URL"                },
        { "user_label_caption",                  "Brugernavn"                 },
        { "password_label_caption",              "Adgangskode"              },
        { "prestart_label_caption",              "Forbered forbindelser"            },
        { "max_label_caption",                   "St\u00f8rste antal forbindelser"          },
        { "timeout_label_caption",               "Inaktivitetsperiode (sek.)"              },
        { "test_button_caption",                 "Test forbindelse"                },
        { "xy_check_caption",                    "Datakilde benytter X/Y-v\u00e6rdier"     },
        { "new_prop_button_caption",             "Ny"             },
        { "ok_button_caption",                   "OK"                   },
        { "cancel_button_caption",               "Annuller"               },

        { "connection_ok_title",                 "Forbindelse er oprettet"                },
        { "connection_ok_msg",                   "UDF\u00d8RT:  Forbindelse er oprettet."  },
        { "connection_failed_title",             "Forbindelse er ikke oprettet"           },
        { "connection_failed_msg",               "MISLYKKEDES:  Forbindelse er ikke oprettet." },
        { "failed_to_connect_msg_1",             "Forbindelse til den angivne datakilde mislykkedes." },
        { "failed_to_connect_msg_2",             "\u00d8nsker du alligevel at gemme forbindelsen?" },
        { "name_exists",                         "Navnet findes"                          },
        { "connection_with_name_exists_1",       "Der findes allerede en forbindelse med det navn."    },
        { "connection_with_name_exists_2",       "Angiv et andet navn til forbindelsen."          },

        { "property_col_header",                 "Egenskab" },
        { "value_col_header",                    "V\u00e6rdi" },

        { "predefined_key",                      "Foruddefineret indeks" },
        { "the",                                 "Indekset " },
        { "key_is_predefined",                   " er et foruddefineret indeksnavn." },
        { "please_choose_another_name",          "V\u00e6lg et andet navn til indekset." },

        { "bad_value",                           "Forkerte v\u00e6rdier" },
        { "bad_property_value_pair",             "Forkerte egenskabsv\u00e6rdier." },

        { "invalid_value",                       "Ugyldig v\u00e6rdi" },

        { "cant_prestart_more_than_max_1",       "Du kan ikke starte flere forbindelser" },
        { "cant_prestart_more_than_max_2",       "end det maksimale antal, du tillader." },
        { "cant_prestart_more_than_max_3",       "Formindsk dine "  },
        { "cant_prestart_more_than_max_4",       "eller for\u00f8g dine " },

        { "an",                                  "En "   },
        { "timeout_not_recommended_1",           " p\u00e5 mindre end 60 sek. anbefales ikke." },
        { "timeout_not_recommended_2",           "\u00d8nsker du at benytte denne v\u00e6rdi?" },

        // connectionsView
        { "connections_manager_caption", "Styring af forbindelser" },

        // mapdef widget
        { "decimal_separator",                    "."          },
        { "minus_sign",                           "-"          },
        { "back_slash",                           "\\"         },
        { "Type_Unknown",                         "Ukendt type"        },
        { "Hidden_File",                          "Skjult fil"         },
        { "left_parand",                          "("          },
        { "comma",                                ","          },
        { "right_parand",                         ")"          },
        { "Cant_Open",                            "Kan ikke \u00e5bne"         },
        { "File_Exists",                          "Filen findes"         },
        { "file_already_exists",                  "Den angivne fil findes allerede.\n\u00d8nsker du at overskrive den?" },

        //DlgCSBasic
        { "font_label",                           "Skrifttype: "          },
        { "font_label_mnemonic",                  "S"      },
        { "text_color_label",                     "Tekstfarve: "    },
        { "text_color_label_mnemonic",            "T"      },
        { "halo_color_label",                     "Ringfarve: "   },
        { "halo_color_label_mnemonic",            "R"      },

        //DlgCSAdvanced
        { "background",             "Baggrund"      },
        { "no_background_button",          "Ingen"         },
        { "halo_background_button",         "Ring"          },
        { "box_background_button",       "Boks"        },
        { "outline_background_button",    "Kontur"       },
        { "no_background_mnemonic",      "i"      },
        { "halo_background_mnemonic",       "n"      },
        { "box_background_mnemonic",     "b"      },
        { "outline_background_mnemonic",  "u"      },
        { "bold_label",                   "Fed"         },
        { "bold_label_mnemonic",          "F"             },
        { "underline_label",              "Understreget"      },
        { "underline_label_mnemonic",     "U"             },
        { "italic_label",                 "Kursiv"          },
        { "italic_label_mnemonic",        "K"             },
        { "effects",                      "Effekter"            },
        { "Sample_Text_String", "Quizdeltagerne spiste jordb\u00e6r med fl\u00f8de, mens cirkusklovnen Walther spillede p\u00e5 xylofon." },
        { "sample_text_title", "Eksempeltekst" },

        //DlgCSPosition
        { "default_text"                     , "STANDARD"  },
        { "baseline_text"                 , "GRUNDLINIE"  },
        { "top_text"                      , "TOP"  },
        { "bottom_text"                      , "BUND"  },
        { "center_text"                   , "CENTRERET"  },
        { "left_text"                     , "VENSTRE"  },
        { "right_text"                    , "H\u00d8JRE"  },
        { "position_panel_caption"           , "Placering"  },
        { "sample_label_text"             , "MapXtreme Java"   },
        { "vertical_text_caption"         , "Lodret:"  },
        { "horizontal_text_caption"          , "Vandret:"  },
        { "alignment_panel_caption"          , "Justering"  },
        { "rotate_label_caption"          , "Drej labels med linie"   },
        { "label_along_path_caption"         , "Labels langs side"  },
        { "offsets_panel_caption"         , "Forskydning" },
        { "x_text_caption" , "X:" },
        { "y_text_caption" , "Y:" },
        { "reset_defaults" , "Nulstil" },

        //DlgCSSGeometrical
        { "geometry_calc_mode", "Geometrisk beregningsmetode"    },
        { "lblpos_default",     "STANDARD"     },
        { "lblpos_static",      "STATISK"     },
        { "lblpos_computed",    "BEREGN"    },     //an option in a list

        //DlgInternalLoadSave
        { "load_title", "Indl\u00e6s kortdefinition" },
        { "save_title", "Gem kortdefinition" },
        { "load_button_caption", "Indl\u00e6s" },
        { "save_button_caption", "Gem" },
        { "load_button_accelerator", "I" },
        { "save_button_accelerator", "G" },
        { "prompt_save_connections_title", "Gem forbindelser?" },
        { "prompt_save_connections_msg_1", "Listen med databaseforbindelser er \u00e6ndret." },
        { "prompt_save_connections_msg_2", "\u00d8nsker du at gemme \u00e6ndringerne nu?" },
        { "no_connection_title", "Ingen forbindelse" },
        { "no_connection_msg_1", "V\u00e6lg en databaseforbindelse p\u00e5 listen." },
        { "no_connection_msg_2", "Du skal muligvis tilf\u00f8je en 'Ny' f\u00f8rst." },
        { "no_table_title", "Ingen tabel" },
        { "no_table_msg", "Angiv den kortdefinitionstabel, du vil benytte." },
        { "no_name_col_title", "Ingen navnekolonne" },
        { "no_name_col_msg", "Angiv den navnekolonne, du vil benytte." },
        { "no_mapdef_col_title", "Ingen kortdefinitionskolonne" },
        { "no_mapdef_col_msg", "Angiv den kortdefinitionskolonne, du vil benytte." },
        { "no_sql_title", "Ingen SQL" },
        { "no_load_sql_msg", "Angiv det SQL-udtryk, du vil benytte for at indl\u00e6se kortdefinitionen." },
        { "no_save_sql_msg", "Angiv det SQL-udtryk, du vil benytte for at gemme kortdefinitionen." },
        { "no_mapdef_title", "Ingen kortdefinition" },
        { "no_mapdef_msg_1", "V\u00e6lg p\u00e5 listen den kortdefinition, du vil indl\u00e6se." },
        { "no_mapdef_msg_2", "Du skal muligvis v\u00e6lge 'Opdater' for at f\u00e5 vist listen med kortdefinitioner." },
        { "no_map_name_title", "Intet kortnavn" },
        { "no_map_name_msg", "Angiv et navn til den kortdefinition, der skal gemmes." },

        { "file_tab_caption", "Fil" },
        { "database_tab_caption", "Database" },

        { "connection_panel_caption", "Forbindelse" },
        { "connection_info_panel_caption", "Forbindelsesoplysninger" },
        { "new_button_caption", "Ny..." },
        { "edit_button_caption", "Rediger..." },
        { "delete_button_caption", "Slet" },
        { "driver_caption", "Driver:" },
        { "url_caption", "URL:" },
        { "user_caption", "Bruger:" },
        { "password_caption", "Adgangskode:" },

        { "table_panel_caption", "Tabel eller foresp\u00f8rgsel" },
        { "mi_map_defs_radio_caption", "Brug tabellen MAPINFO.MAPDEFINITIONS" },
        { "name_col_caption", "Navnekolonne:" },
        { "map_def_col_caption", "Kortdefinitionskolonne:" },
        { "table_radio_caption", "Brug tabel:" },
        { "sql_radio_caption", "Brug SQL:" },

        { "map_def_panel_caption", "Kortdefinition" },
        { "map_name_label_caption", "Kortnavn:" },
        { "existing_label_caption", "Eksisterende kort:" },
        { "refresh_button_caption", "Opdater" },

        { "map_def_files_description", "Kortdefinitionsfiler" },

        { "mapdef_exists", "Fil findes" },
        { "mapdef_already_exists", "Den angivne fil findes allerede.\n\u00d8nsker du at overskrive den?" },

        { "Need_load_sql_title", "Angiv foresp\u00f8rgsel?" },
        { "Need_load_sql_msg_1", "For at kunne gemme en tabels kortdefinition i en Oracle-database," },
        { "Need_load_sql_msg_2", "skal du ogs\u00e5 angive den foresp\u00f8rgsel, som vil hente den samme kortdefinition." },
        { "Need_load_sql_msg_3", "\u00d8nsker du at angive foresp\u00f8rgslen nu?" },
        { "Specify_load_sql_title", "Angiv foresp\u00f8rgsel" },
        { "Specify_load_sql_msg", "Foresp\u00f8rgsel som vil hente den gemte kortdefinition:" },
        { "bad_table_title", "Tabel findes ikke" },
        { "bad_table_msg_1", "Tabellen '" },
        { "bad_table_msg_2", "' findes ikke i databasen under bruger '" },
        { "end_msg", "'." },
        { "name_col_no_exist_title", "Navnekolonne findes ikke" },
        { "bad_name_col_msg", "Navnekolonnen '" },
        { "col_no_exist_msg", "' findes ikke i tabellen '" },
        { "name_col_bad_type_title", "Navnekolonnen har forkert type" },
        { "name_col_bad_type_msg", "' har ikke typen CHAR eller VARCHAR." },
        { "mapdef_col_no_exist_title", "Kortdefinitionskolonne findes ikke" },
        { "bad_mapdef_col_msg", "Kortdefinitionskolonnen '" },
        { "mapdef_col_bad_type_title", "Kortdefinitionskolonnen har forkert type" },
        { "mapdef_col_bad_type_msg", "' har ikke typen CLOB." },

        //DlgGenericRenditionColumn strings
        { "not_available", "Ikke tilg\u00e6ngelig" }, 

        //coordinate system chooser strings
        { "choose_coordsys", "V\u00e6lg koordinatsystem"  },   
        { "categories", "Kategorier:"  }, 
        { "members", "Medlemmer:"  }, 

        //DlgRenditionType strings
        { "none", "Ingen" },
        { "set", "Klik for at v\u00e6lge gengivelseskolonne" },
        { "search", "fra tabeldata..." }, 

        //DlgGenericRenditionColumn strings
        { "not_available", "Ikke tilg\u00e6ngelig" }, 

        //RenditionSource String names                    
        { "Dont_Use", "Brug ikke" }, 
        { "MapBasic_Format", "MapInfo MapBasic-format" }, 
        { "MapXtreme_Java_Format",  "MapXtreme Java-format" }, 
        { "Ask_Mapcatalog", "S\u00f8g i MAPINFO_MAPCATALOG" }, 
        { "Ask_MetaData", "Find i TABLE_METADATA" },

        //DlgGenericCatalogRC strings
        { "Choose_Rendition_Column" , "V\u00e6lg gengivelseskolonne" },

        //DlgRenditionType strings
        { "rendition_type", "Gengivelsestype" }, 

        //RenditionType value names                
        { "column_label", "Gengivelseskolonne" }, 


        // for validator strings
        { "Rendition_Column",  "Gengivelseskolonne"},

        { "Need", "N\u00f8dvendig"},
        { "You_must_specify_a","Du skal angive" },
        { "when","n\u00e5r" },
        { "or", "eller" },
        { "is_specified", "er valgt" },

        // theming String names
        { "move_from_left_to_right_arrow", ">" },
        { "double_move_from_left_to_right_arrow", ">>" },
        { "move_from_right_to_left_arrow", "<" },
        { "double_move_from_right_to_left_arrow", "<<" },
        { "move_up_arrow", "^" },
        { "move_down_arrow", "v" },
        { "common_display_zoom", "Vis i zoomniveau:" },
        { "common_min", "Min. zoom" },
        { "common_max", "Maks. zoom" },
        { "Colors", "Farver:" },
        { "Sizes", "St\u00f8rrelser:" },
        { "From", "Fra:" },
        { "to", "til:" },
        { "enter_column", "Indtast kolonnenavn" },
        { "add", "Tilf\u00f8j" },
        { "remove", "Fjern" },
        { "validate_min_greater_max", "Minimumsv\u00e6rdi kan ikke v\u00e6re st\u00f8rre end maksimumsv\u00e6rdi."},
        { "validate_invalid_formatting", "Forkert talformat." },
        { "validate_title", "Valideringsmeddelelse" },
        { "validate_blank", "felt m\u00e5 ikke v\u00e6re tomt." },

        // distance unit strings
        { "mi", "miles"},
        { "km", "kilometer"},
        { "in", "tommer"},
        { "ft", "fod"},
        { "yd", "yards"},
        { "mm", "millimeter"},
        { "cm", "centimeter"},
        { "m", "meter"},
        { "survey ft", "US Survey-fod"},
        { "nmi", "s\u00f8mil"},
        { "twip", "twip"},
        { "pt", "punkter"},
        { "pica", "pica"},
        { "li", "link"},
        { "ch", "chain"},
        { "rd", "rod"},

        //DlgZoomRangeEntry String names
        { "zoom", "Zoom:" },
        };

    /** Retrieve the strings for this class */
    public Object[][] getContents() {
        // Hands back the static contents array itself rather than a copy. ListResourceBundle reads
        // it when it first builds its key lookup, so every row must be a two-element pair with a
        // String key first and a non-null value second. Any change made to this array after that
        // lookup is built is not seen through getString.
        return contents;
    }
}
