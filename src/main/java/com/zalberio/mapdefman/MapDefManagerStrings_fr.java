/*
 * Supplies the French text for the map definition manager's interface as key/value pairs that
 * java.util.ResourceBundle looks up by key when the requested locale is French. The static
 * contents table holds every pair. getContents hands that table to ListResourceBundle, which turns
 * it into its own lookup map on first use. Keys are shared with the Italian and Japanese tables,
 * so a caller picks the language only through the locale, never through the key.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class because its name is the base name plus the "_fr"
 * suffix. A key not present here is resolved through the bundle's parent chain instead of failing
 * at this level.
 */
public class MapDefManagerStrings_fr extends ListResourceBundle
{
   /**
    * Each row is a two-element pair: a String key first, then its String value. Several values are
    * fragments. "Version", "Center" and "Unable_to_save_properties" end in spaces, so text
    * appended after them needs no separator. Pairs such as "Specify_Valid_Directory" with
    * "or_leave_blank" only form a sentence when shown together in that order. Each menu shortcut
    * value is one letter found in its menu title, for example "I" inside "Aide".
    */
   static final Object[][] contents = {
      {"Cant_Load", "Impossible d'ouvrir"},
      {"Cant_load_map_def", "Impossible d'ouvrir le Map Definition."},
      {"Cant_Save", "Impossible d'enregistrer"},
      {"Unable_to_save_map_def", "Impossible d'enregistrer le Map Definition :"},
      {"Geoset_files", "Fichiers Geoset"},
      {"Cant_load_geoset", "Impossible d'ouvrir le Geoset."},
      {"Unable_to_save_geoset", "Impossible d'enregistrer la carte dans le Geoset :"},
      {"Invalid_geoset", "Le fichier Geoset est non valide."},
      {"try_different_file", "Vous devriez indiquer un autre fichier."},

      {"Map_Definition_Manager", "Map Definition Manager"},
      {"dash", "-"},

      {"File", "Fichier"},
      {"File_menu_shortcut_character", "F"},

      {"Map", "Carte"},
      {"Map_menu_shortcut_character", "C"},

      {"Options", "Options"},
      {"Options_menu_shortcut_character", "O"},

      {"Help", "Aide"},
      {"Help_menu_shortcut_character", "I"},

      {"Unable_to_save_properties", "Impossible d'enregistrer les propriétés dans "},
      {"Unable_to_locate_installation_files", "Impossible de retrouver les fichiers d'installations de MapXtreme Java. Vous pourriez avoir à réinstaller MapXtreme Java."},

      {"About", "A propos..."},

      {"About_Map_Definition_Manager", "A propos de Map Definition Manager"},
      {"Map_Definition_Manager", "Gestionnaire de définition de cartes"},
      {"OK", "OK"},
      {"Version", "Version :  "},
      {"Copyright_MapInfo", "Copyright 1998-2002 MapInfo Corporation. All rights reserved."},

      {"Exit", "Quitter"},
      {"Unsaved_Changes", "Modification non enregistrées"},
      {"map_definition_contains_unsaved_changes", "Le Map Definition contient des modifications qui n'ont pas été enregistrées."},
      {"save_it_now", "Voulez-vous les enregistrer maintenant ?"},

      {"Layer_Control", "Contrôle des couches..."},
      {"Load_Geoset", "Ouvrir Geoset..."},
      {"Load_Geoset_File", "Ouvrir fichier Geoset"},

      {"Center", "Centre : "},
      {"left_parand", "("},
      {"right_parand", ")"},

      {"Map_Options", "Options"},

      {"mile", "miles"},
      {"kilometer", "kilomètres"},
      {"inch", "pouces"},
      {"foot", "pieds"},
      {"yard", "yards"},
      {"millimeter", "millimètres"},
      {"centimeter", "centimètres"},
      {"meter", "mètres"},
      {"US_Survey_foot", "pieds US Survey"},
      {"nautical_mile", "miles nautique"},
      {"twip", "twips"},
      {"point", "points"},
      {"pica", "picas"},
      {"link", "links"},
      {"chain", "chains"},
      {"rod", "rods"},
      {"Distance_Units", "Distance :"},

      {"Display_Coordsys", "Projection pour l'affichage :"},

      {"Cancel", "Annuler"},

      {"Map_Options_Action", "Options..."},

      {"New_Map_Definition", "Nouveau Map Definition"},
      {"Load_Map_Definition", "Ouvrir Map Definition..."},

      {"Preferences", "Préférences"},
      {"Default_Maps_Directory", "Répertoires des tables :"},
      {"...", "..."},
      {"Select_Default_Maps_Directory", "Sélectionnez le répertoire des cartes par défaut"},
      {"Specify_Valid_Directory", "Indiquez un répertoire valide,"},
      {"or_leave_blank", "où laissez le vide."},
      {"Invalid_Directory", "Répertoire non valide"},
      {"Preferences_Action", "Préférences..."},

      {"Save_Map_Definition_File", "Enregistrer fichier MDF"},
      {"Save_Geoset_File", "Enregistrer fichier Geoset"},
      {"Warning", "Attention !"},
      {"Do_you_wish_to_continue", "Souhaitez-vous continuer ?"},
      {"Map_definition_files_only_compatible", "Les fichiers MDF ne sont compatibles qu'avec la version de"},
      {"MapXtreme_Java_Edition_saved", "MapXtreme Java Edition qui les a généré."},
      {"following_layers_cannot_be_saved", "Les couches suivantes ne peuvent être sauvegardées dans le fichier Geoset :"},
      {"Unknown_Layer_Name", "<Nom de couche inconnu>"},
      {"Save_Geoset", "Enregistrer Geoset"},
      {"Save_Geoset_As", "Enregistrer Geoset sous..."},
      {"Save_Map_Definition", "Enregistrer Map Definition"},
      {"Save_Map_Definition_As", "Enregistrer Map Definition sous..."}
   };

   /**
    * Returns the static array itself rather than a copy. ListResourceBundle reads it when it
    * builds its lookup table, so edits to the array after the first lookup are not reflected in
    * getString results.
    */
   public Object[][] getContents()
   {
      return contents;
   }
}
