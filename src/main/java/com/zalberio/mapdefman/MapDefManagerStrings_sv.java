/*
 * Supplies the Swedish texts for the map definition manager's messages, menus, dialogs and unit
 * names as a ListResourceBundle, which ResourceBundle.getBundle picks for a Swedish locale by the
 * _sv suffix on the class name. The static contents table holds the key/value pairs, and
 * getContents passes that table to the base class, which answers getString and getObject from it.
 * The keys are the same set as in the Korean and Chinese tables, so a key added to one table needs
 * a matching row in each locale that should translate it.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * A key missing from this table is looked up in a parent bundle, if getBundle finds one for the
 * same base name.
 */
public class MapDefManagerStrings_sv extends ListResourceBundle {

    /**
     * Map_Definition_Manager appears twice with different texts. ListResourceBundle loads the
     * pairs into its map in array order, so getString returns the later text, "Hantera
     * kartdefinitioner". Each shortcut-character value is a letter from its Swedish menu title: A
     * from Arkiv, K from Karta, lowercase n from Alternativ, and H from Hjälp.
     * Map_definition_files_only_compatible and MapXtreme_Java_Edition_saved hold the two halves of
     * one Swedish sentence.
     */
    static final Object[][] contents = {{"Cant_Load", "Det gick inte att läsa in"},{"Cant_load_map_def", "Det gick inte att läsa in den här kartdefinitionen."},{"Cant_Save", "Det gick inte att spara"},{"Unable_to_save_map_def", "Det gick inte att spara den här kartan till den angivna kartdefinitionen:"},{"Geoset_files", "Geouppsättningsfiler"},{"Cant_load_geoset", "Det gick inte att läsa in den här geouppsättningen."},{"Unable_to_save_geoset", "Det gick inte att spara kartan till den angivna geouppsättningsfilen:"},{"Invalid_geoset", "Den här geouppsättningsfilen är ogiltig."},{"try_different_file", "Du kan försöka med att ange en annan fil."},{"Map_Definition_Manager", "Kartdefinitionshanteraren"},{"dash", "-"},{"File", "Arkiv"},{"File_menu_shortcut_character", "A"},{"Map", "Karta"},{"Map_menu_shortcut_character", "K"},{"Options", "Alternativ"},{"Options_menu_shortcut_character", "n"},{"Help", "Hjälp"},{"Help_menu_shortcut_character", "H"},{"Unable_to_save_properties", "Det gick inte att spara egenskaperna till "},{"Unable_to_locate_installation_files", "Det gick inte att hitta installationsfilerna för MapXtreme Java. Du kan behöva installera MapXtreme Java igen."},{"About", "Om..."},{"About_Map_Definition_Manager", "Om Kartdefinitionshanteraren"},{"Map_Definition_Manager", "Hantera kartdefinitioner"},{"OK", "OK"},{"Version", "Version:  "},{"Copyright_MapInfo", "Copyright 1998-2002 Examplesoft Corporation. All rights reserved."},{"Exit", "Avsluta"},{"Unsaved_Changes", "Ändringar som inte sparats"},{"map_definition_contains_unsaved_changes", "Den aktuella kartdefinitionen innehåller ändringar som inte har sparats."},{"save_it_now", "Vill du spara den nu?"},{"Layer_Control", "Lagerstyrning..."},{"Load_Geoset", "Läs in geouppsättning..."},{"Load_Geoset_File", "Läs in geouppsättningsfil"},{"Center", "Centrum: "},{"left_parand", "("},{"right_parand", ")"},{"Map_Options", "Kartalternativ"},{"mile", "mile"},{"kilometer", "kilometer"},{"inch", "tum"},{"foot", "fot"},{"yard", "yard"},{"millimeter", "millimeter"},{"centimeter", "centimeter"},{"meter", "meter"},{"US_Survey_foot", "US Survey-fot"},{"nautical_mile", "sjömil"},{"twip", "twip"},{"point", "punkt"},{"pica", "pica"},{"link", "link"},{"chain", "chain"},{"rod", "rod"},{"Distance_Units", "Avståndsenheter:"},{"Display_Coordsys", "Visa koordinatsystem:"},{"Cancel", "Avbryt"},{"Map_Options_Action", "Kartalternativ..."},{"New_Map_Definition", "Ny kartdefinition"},{"Load_Map_Definition", "Läs in kartdefinition..."},{"Preferences", "Användarinställningar"},{"Default_Maps_Directory", "Standardkatalog för kartor:"},{"...", "..."},{"Select_Default_Maps_Directory", "Ange en standardkatalog för kartor"},{"Specify_Valid_Directory", "Ange en giltig katalog,"},{"or_leave_blank", "eller låt fältet vara tomt."},{"Invalid_Directory", "Ogiltig katalog"},{"Preferences_Action", "Användarinställningar..."},{"Save_Map_Definition_File", "Spara kartdefinitionsfil"},{"Save_Geoset_File", "Spara geouppsättningsfil"},{"Warning", "Varning!"},{"Do_you_wish_to_continue", "Vill du fortsätta?"},{"Map_definition_files_only_compatible", "Kartdefinitionsfiler är endast kompatibla med den version av"},{"MapXtreme_Java_Edition_saved", "MapXtreme Java Edition som de sparas i."},{"following_layers_cannot_be_saved", "Följande lager kan inte sparas till geouppsättningsfilen:"},{"Unknown_Layer_Name", "<Okänt lagernamn>"},{"Save_Geoset", "Spara geouppsättning"},{"Save_Geoset_As", "Spara geouppsättning som..."},{"Save_Map_Definition", "Spara kartdefinition"},{"Save_Map_Definition_As", "Spara kartdefinition som..."}};

    /**
     * Returns the shared static array itself on every call, not a copy. The base class reads it to
     * build its key lookup.
     */
    public Object[][] getContents() {
        return contents;
    }

}
