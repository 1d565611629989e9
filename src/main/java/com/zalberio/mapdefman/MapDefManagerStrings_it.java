/*
 * Holds the Italian wording for the map definition manager screens, keyed by the same identifiers
 * as the other language tables so ResourceBundle can swap languages by locale alone. The contents
 * table is the only data. getContents passes it to ListResourceBundle, which indexes it by key the
 * first time any string is requested and answers later lookups from that index.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class for Italian locales through the "_it" suffix on the
 * base name. Lookups for keys missing here continue to the parent bundle.
 */
public class MapDefManagerStrings_it extends ListResourceBundle
{
   /**
    * Keys on the left must match those used by callers exactly, including case and the literal
    * "..." key, while values on the right are what the user sees. Unit names here are singular,
    * such as "miglio" for "mile", unlike the plural French forms.
    * "Map_definition_files_only_compatible" and "MapXtreme_Java_Edition_saved" are the two halves
    * of one warning sentence. The shortcut letters each appear in their menu title, as "G" does in
    * "Guida".
    */
   static final Object[][] contents = {
      {"Cant_Load", "Caricamento impossibile"},
      {"Cant_load_map_def", "Impossibile caricare la definizione mappe specificata."},
      {"Cant_Save", "Salvataggio impossibile"},
      {"Unable_to_save_map_def", "Impossibile salvare la definizione mappe specificata:"},
      {"Geoset_files", "File Geoset"},
      {"Cant_load_geoset", "Impossibile caricare il Geoset specificato."},
      {"Unable_to_save_geoset", "Impossibile salvare la mappa nel file Geoset specificato:"},
      {"Invalid_geoset", "Il file Geoset specificato non è valido."},
      {"try_different_file", "È possibile specificare un altro file."},

      {"Map_Definition_Manager", "Gestore definizione mappe"},
      {"dash", "-"},

      {"File", "File"},
      {"File_menu_shortcut_character", "F"},

      {"Map", "Map"},
      {"Map_menu_shortcut_character", "M"},

      {"Options", "Opzioni"},
      {"Options_menu_shortcut_character", "O"},

      {"Help", "Guida"},
      {"Help_menu_shortcut_character", "G"},

      {"Unable_to_save_properties", "Impossibile salvare le proprietà in "},
      {"Unable_to_locate_installation_files", "Impossibile localizzare i file di installazione di MapXtreme Java. Potrebbe essere necessario reinstallare MapXtreme Java."},

      {"About", "Informazioni su..."},

      {"About_Map_Definition_Manager", "Informazioni su Gestore definizione mappe"},
      {"Map_Definition_Manager", "Gestore definizione mappe"},
      {"OK", "OK"},
      {"Version", "Versione:  "},
      {"Copyright_MapInfo", "Copyright 1998-2002 MapInfo Corporation. All rights reserved."},

      {"Exit", "Exit"},
      {"Unsaved_Changes", "Modifiche non salvate"},
      {"map_definition_contains_unsaved_changes", "La definizione mappe corrente contiene modifiche non salvate."},
      {"save_it_now", "Salvarla ora?"},

      {"Layer_Control", "Controllo livello..."},
      {"Load_Geoset", "Carica Geoset..."},
      {"Load_Geoset_File", "Carica file Geoset"},

      {"Center", "Centra: "},
      {"left_parand", "("},
      {"right_parand", ")"},

      {"Map_Options", "Opzioni mappa"},

      {"mile", "miglio"},
      {"kilometer", "kilometro"},
      {"inch", "pollice"},
      {"foot", "piede"},
      {"yard", "iarda"},
      {"millimeter", "millimetro"},
      {"centimeter", "centimetro"},
      {"meter", "metro"},
      {"US_Survey_foot", "Piede USA"},
      {"nautical_mile", "miglio marino"},
      {"twip", "twip"},
      {"point", "punto"},
      {"pica", "pica"},
      {"link", "link"},
      {"chain", "catena"},
      {"rod", "pertica"},

      {"Distance_Units", "Unità di distanza:"},
      {"Display_Coordsys", "Visualizza sistema di coordinate:"},

      {"Cancel", "Annulla"},

      {"Map_Options_Action", "Opzioni mappa..."},

      {"New_Map_Definition", "Nuova definizione mappe"},
      {"Load_Map_Definition", "Carica definizione mappe..."},

      {"Preferences", "Preferenze"},
      {"Default_Maps_Directory", "Directory mappe predefinita:"},
      {"...", "..."},
      {"Select_Default_Maps_Directory", "Seleziona directory mappe predefinita"},
      {"Specify_Valid_Directory", "Specificare una directory valida,"},
      {"or_leave_blank", "o lasciare il campo vuoto."},
      {"Invalid_Directory", "Directory non valida"},
      {"Preferences_Action", "Preferenze..."},

      {"Save_Map_Definition_File", "Salva file Definizione mappe"},
      {"Save_Geoset_File", "Salva file Geoset"},
      {"Warning", "Avvertenza!"},
      {"Do_you_wish_to_continue", "Continuare?"},
      {"Map_definition_files_only_compatible", "I file Definizione mappe sono compatibili solo con la versione di"},
      {"MapXtreme_Java_Edition_saved", "MapXtreme Java Edition con cui sono stati salvati."},
      {"following_layers_cannot_be_saved", "Impossibile salvare i seguenti livelli nel file Geoset:"},
      {"Unknown_Layer_Name", "<Nome livello sconosciuto>"},
      {"Save_Geoset", "Salva Geoset"},
      {"Save_Geoset_As", "Salva Geoset con nome..."},
      {"Save_Map_Definition", "Salva definizione mappe"},
      {"Save_Map_Definition_As", "Salva definizione mappe con nome..."}
   };

   /**
    * Hands back the shared static table unchanged. Because ListResourceBundle caches its lookup
    * after the first read, the table acts as fixed data once the bundle has been used.
    */
   public Object[][] getContents()
   {
      return contents;
   }
}
