/*
 * Supplies the Danish text for the Map Definition Manager; ResourceBundle.getBundle picks it for a
 * Danish locale because of the _da suffix on the shared base name. Its rows reuse the base
 * bundle's keys and translate only the values, and lookups check this table first, falling back to
 * the parent English bundle for any key it lacks. Some entries, such as twip, pica, link, chain
 * and rod, keep the English word. Letters such as æ and ø are written directly in the string
 * literals, so the source must be compiled with a matching character encoding.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * This class contains all of the strings used by the Map Definition Manager
 * application.
 * (Danish)
 * <p>
 *
 */
public class MapDefManagerStrings_da extends ListResourceBundle {

  /**
   * Public and without arguments so that ResourceBundle.getBundle can create the bundle by
   * reflection; no setup is needed because the data is static.
   */
  public MapDefManagerStrings_da() {}

  static final Object[][] contents = {
        {"Cant_Load", "Kan ikke indlæse"},

        {"Cant_load_map_def",
                "Kan ikke indlæse den angivne kortdefinition."
        },

        {"Cant_Save", "Kan ikke gemme"},

        {"Unable_to_save_map_def",
                "Kan ikke gemme kortet i den angivne kortdefinition:"
        },

        {"Geoset_files", "Geoset-filer"},

        {"Cant_load_geoset",
                "Kan ikke indlæse det angivne geoset."
        },

        {"Unable_to_save_geoset",
                "Kan ikke gemme kortet i den angivne geoset-fil:"
        },

        {"Invalid_geoset",
                "Den angivne geoset-fil er ugyldig."
        },

        {"try_different_file",
                "Du kan forsøge at angive en anden fil."
        },

        {"Map_Definition_Manager", "Map Definition Manager"},

        {"dash", "-"},


        {"File", "Filer"},

        {"File_menu_shortcut_character", "F"},

        {"Map", "Kort"},

        {"Map_menu_shortcut_character", "K"},

        {"Options", "Indstillinger"},

        {"Options_menu_shortcut_character", "I"},

        {"Help", "Hjælp"},

        {"Help_menu_shortcut_character", "H"},

        {"Unable_to_save_properties",
                "Kan ikke gemme egenskaberne i "
        },

        {"Unable_to_locate_installation_files",
                "Kan ikke finde placeringen for MapXtreme Java-installationsfiler. Du skal muligvis geninstallere MapXtreme Java."
        },

        {"About", "Om..."},

        {"About_Map_Definition_Manager", "Om Map Definition Manager"},

        {"Map_Definition_Manager", "Map Definition Manager"},

        {"OK", "OK"},

        {"Version", "Version:  "},

        {"Copyright_MapInfo",
                "Copyright 1998-2002 Example Geo Software Ltd. All rights reserved."
        },

        {"Exit", "Afslut"},

        {"Unsaved_Changes", "Ændringer er ikke gemt"},

        {"map_definition_contains_unsaved_changes",
                "Den aktuelle kortdefinition er ændret, men ikke gemt."
        },

        {"save_it_now",
                "Ønsker du at gemme den nu?"
        },

        {"Layer_Control", "Lagkontrol..."},

        {"Load_Geoset", "Indlæs geoset..."},

        {"Load_Geoset_File", "Indlæs geoset-fil"},

        {"Center", "Centrum: "},

        {"left_parand", "("},

        {"right_parand", ")"},

        {"Map_Options", "Kortindstillinger"},

        {"mile", "miles"},

        {"kilometer", "kilometer"},

        {"inch", "tommer"},

        {"foot", "fod"},

        {"yard", "yards"},

        {"millimeter", "millimeter"},

        {"centimeter", "centimeter"},

        {"meter", "meter"},

        {"US_Survey_foot", "US Survey-fod"},

        {"nautical_mile", "sømil"},

        {"twip", "twip"},

        {"point", "punkter"},

        {"pica", "pica"},

        {"link", "link"},

        {"chain", "chain"},

        {"rod", "rod"},

        {"Distance_Units", "Afstandsenheder:"},

        {"Display_Coordsys", "Vis CoordSys:"},

        {"Cancel", "Annuller"},

        {"Map_Options_Action", "Kortindstillinger..."},

        {"New_Map_Definition", "Ny kortdefinition"},

        {"Load_Map_Definition", "Indlæs kortdefinition..."},

        {"Preferences", "Egenskaber"},

        {"Default_Maps_Directory", "Standardmappe til kort:"},

        {"...", "..."},

        {"Select_Default_Maps_Directory", "Vælg standardmappe til kort"},

        {"Specify_Valid_Directory", "Angiv en gyldig mappe,"},

        {"or_leave_blank", "eller undlad at udfylde feltet."},

        {"Invalid_Directory", "Ugyldig mappe"},

        {"Preferences_Action", "Egenskaber..."},

        {"Save_Map_Definition_File", "Gem kortdefinitionsfil"},

        {"Save_Geoset_File", "Gem geoset-fil"},

        {"Warning", "Advarsel!"},

        {"Do_you_wish_to_continue", "Ønsker du at fortsætte?"},

        {"Map_definition_files_only_compatible",
                "Kortdefinitionsfiler er kun kompatible med versionen af"
        },

        {"MapXtreme_Java_Edition_saved",
                "MapXtreme Java Edition som de er gemt sammen med."
        },

        {"following_layers_cannot_be_saved",
                "Følgende lag kan ikke gemmes i geoset-filen:"
        },

        {"Unknown_Layer_Name", "<Ukendt lagnavn>"},

        {"Save_Geoset", "Gem geoset"},

        {"Save_Geoset_As", "Gem geoset som..."},

        {"Save_Map_Definition", "Gem kortdefinition"},

        {"Save_Map_Definition_As", "Gem kortdefinition som..."}
  };

  /**
   * Read by ListResourceBundle when it builds this bundle's lookup map on the first key lookup.
   */
  public Object[][] getContents() {
    // Returns the single static table shared by all instances, not a copy.
    return contents;
  }

}
