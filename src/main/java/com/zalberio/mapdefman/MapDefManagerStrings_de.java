/*
 * Supplies the German text for the Map Definition Manager; ResourceBundle.getBundle picks it for a
 * German locale through the _de suffix. Each row reuses a key from the base bundle with a
 * translated value, and keys not found here resolve through the parent English bundle. Unlike the
 * base and Danish tables, this one lists Map_Definition_Manager only once, near the About entries,
 * with the value Kartendefinitions-Manager. Umlauts and ß are written directly in the literals, so
 * the source must be compiled with a matching character encoding.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * This class contains all of the strings used by the Map Definition Manager
 * application.
 * (German)
 * <p>
 *
 */
public class MapDefManagerStrings_de extends ListResourceBundle {

  /**
   * Public and without arguments because ResourceBundle.getBundle creates bundle classes by
   * reflection; all the data is in the static table, so no work is needed here.
   */
  public MapDefManagerStrings_de() {}

  /**
   * Rows are {key, value}, and keys must match the base bundle exactly or lookups fall back to
   * English. The shortcut letters follow the German titles: D for Datei, K for Karte, O for
   * Optionen and H for Hilfe. Map_definition_files_only_compatible ends with "zu der Version von",
   * and MapXtreme_Java_Edition_saved completes the sentence with "kompatibel, mit der sie
   * gespeichert wurden.", so the two read correctly only when the first is followed by the second.
   * Values such as "Version:  " and "Zentrum: " end in spaces that separate any text placed after
   * them.
   */
  static final Object[][] contents = {
        {"Cant_Load", "Kann nicht laden"},

        {"Cant_load_map_def",
                "Es ist nicht möglich, die angegebene Kartendefinition zu laden."
        },

        {"Cant_Save", "Kann nicht speichern"},

        {"Unable_to_save_map_def",
                "Es ist icht möglich, die Karte in der angegebenen Kartendefinition zu speichern:"
        },

        {"Geoset_files", "Geoset-Dateien"},

        {"Cant_load_geoset",
                "Es ist nicht möglich, dass angegebene Geoset zu laden."
        },

        {"Unable_to_save_geoset",
                "Es ist nicht möglich, die Karte in der angegebenen Geoset-Datei zu speichern:"
        },

        {"Invalid_geoset",
                "Die angegebene Geoset-Datei ist ungültig."
        },

        {"try_different_file",
                "Versuchen Sie eine andere Datei anzugeben."
        },


        {"dash", "-"},


        {"File", "Datei"},

        {"File_menu_shortcut_character", "D"},

        {"Map", "Karte"},

        {"Map_menu_shortcut_character", "K"},

        {"Options", "Optionen"},

        {"Options_menu_shortcut_character", "O"},

        {"Help", "Hilfe"},

        {"Help_menu_shortcut_character", "H"},

        {"Unable_to_save_properties",
                "Es ist nicht möglich, die Eigenschaften zu speichern in "
        },

        {"Unable_to_locate_installation_files",
                "Die MapXtreme Java Installationsdateien wurden nicht gefunden.  Sie müssen MapXtreme Java erneut installieren."
        },

        {"About", "über..."},

        {"About_Map_Definition_Manager", "über Kartendefinitions-Manager"},

        {"Map_Definition_Manager", "Kartendefinitions-Manager"},

        {"OK", "OK"},

        {"Version", "Version:  "},

        {"Copyright_MapInfo",
                "Copyright 1998-2002 Example Geo Software Ltd. All rights reserved."
        },

        {"Exit", "Beenden"},

        {"Unsaved_Changes", "Ungesicherte Änderungen"},

        {"map_definition_contains_unsaved_changes",
                "Die aktuelle Kartendefinition enthält ungesicherte Änderungen."
        },

        {"save_it_now",
                "Möchten Sie diese jetzt speichern?"
        },

        {"Layer_Control", "Layerkontrolle..."},

        {"Load_Geoset", "Geoset laden..."},

        {"Load_Geoset_File", "Lade Geoset-Datei"},

        {"Center", "Zentrum: "},

        {"left_parand", "("},

        {"right_parand", ")"},

        {"Map_Options", "Kartenoptionen"},

        {"mile", "Meile"},

        {"kilometer", "Kilometer"},

        {"inch", "Zoll"},

        {"foot", "Fuss"},

        {"yard", "Yard"},

        {"millimeter", "Millimeter"},

        {"centimeter", "Zentimeter"},

        {"meter", "Meter"},

        {"US_Survey_foot", "US Survey Fuss"},

        {"nautical_mile", "Nautische Meile"},

        {"twip", "Twip"},

        {"point", "Punkt"},

        {"pica", "Pica"},

        {"link", "Link"},

        {"chain", "Chain"},

        {"rod", "Rod"},

        {"Distance_Units", "Abstandseinheiten:"},

        {"Display_Coordsys", "Anzeige-CoordSys:"},

        {"Cancel", "Abbrechen"},

        {"Map_Options_Action", "Kartenoptionen..."},

        {"New_Map_Definition", "Neue Kartendefinition"},

        {"Load_Map_Definition", "Kartendefinition laden..."},

        {"Preferences", "Voreinstellungen"},

        {"Default_Maps_Directory", "Standard-Kartenverzeichnis:"},

        {"...", "..."},

        {"Select_Default_Maps_Directory", "Auswahl Standard-Kartenverzeichnis"},

        {"Specify_Valid_Directory", "Geben Sie ein gültiges Verzeichnis an,"},

        {"or_leave_blank", "oder lassen Sie die Angabe leer."},

        {"Invalid_Directory", "Ungültiges Verzeichnis"},

        {"Preferences_Action", "Voreinstellungen..."},

        {"Save_Map_Definition_File", "Kartendefinitionsdatei speichern"},

        {"Save_Geoset_File", "Geoset-Datei speichern"},

        {"Warning", "Warnung!"},

        {"Do_you_wish_to_continue", "Möchten Sie fortfahren?"},

        {"Map_definition_files_only_compatible",
                "Kartendefinitionsdateien sind nur zu der Version von"
        },

        {"MapXtreme_Java_Edition_saved",
                "MapXtreme Java Edition kompatibel, mit der sie gespeichert wurden."
        },

        {"following_layers_cannot_be_saved",
                "Die folgenden Layer konnten nicht in der Geoset-Datei gespeichert werden:"
        },

        {"Unknown_Layer_Name", "<Unbekannter Layername>"},

        {"Save_Geoset", "Geoset speichern"},

        {"Save_Geoset_As", "Geoset speichern als..."},

        {"Save_Map_Definition", "Kartendefinition speichern"},

        {"Save_Map_Definition_As", "Kartendefinition speichern als..."}
  };

  /**
   * ListResourceBundle calls this when it first builds the lookup map for this bundle.
   */
  public Object[][] getContents() {
    // Hands back the single static array shared by all instances, not a copy.
    return contents;
  }

}
