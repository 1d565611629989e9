package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**
 * Swedish resource bundle for the com.zalberio.beans.util strings. ResourceBundle lookup picks this
 * class by its "_sv" suffix for Swedish locales, so the class name must keep that suffix; keys
 * missing here fall back to the parent bundle for the same base name.
 */
public class BeansUtilStrings_sv extends ListResourceBundle
{

    /**
     * Returns the shared static table rather than a copy. ListResourceBundle reads it once, on
     * first lookup, to build its internal key map, so later changes to the array are not seen by a
     * bundle already loaded.
     */
    public Object [][] getContents()
    {
        return contents;
    }


    static final Object [][] contents =
    {
        {"Select_A_Color", "Välj färg"},

        {"general_tab_caption", "Allmänt"},
        {"custom_tab_caption", "Anpassade"},

        //JDBC connection
        {"pool_tab_caption","Pool"},
        {"new_connection_title","Ny anslutning"},  //$NON-NLS$
        {"edit_connection_title","Redigera anslutning"},  //$NON-NLS$
        {"colon",":"},  //$NON-NLS$
        {"no","Nej "},  //$NON-NLS$
        {"please_specify_a","Ange"},  //$NON-NLS$
        {"single_quote","'"},  //$NON-NLS$
        {"period","."},  //$NON-NLS$
        {"name_label_caption","Anslutningens namn"},  //$NON-NLS$
        {"driver_label_caption","Klass för JDBC-drivrutin"}, //$NON-NLS$
        {"url_label_caption","URL för datakälla"},  //$NON-NLS$
        {"user_label_caption","Användarnamn"},  //$NON-NLS$
        {"password_label_caption","Lösenord"},  //$NON-NLS$
        {"prestart_label_caption","Förstarta anslutningar"},  //$NON-NLS$
        {"max_label_caption","Högsta antal anslutningar"},  //$NON-NLS$
        {"timeout_label_caption","Tidsgräns (sekunder)"},  //$NON-NLS$
        {"test_button_caption","Testa anslutning"}, //$NON-NLS$
        {"xy_check_caption", "X/Y-värden används för datakällan"}, //$NON-NLS$
        {"new_prop_button_caption","Ny"},  //$NON-NLS$
        {"ok_button_caption","OK"},  //$NON-NLS$
        {"cancel_button_caption","Avbryt"},  //$NON-NLS$
        {"connection_ok_title","Anslutningen lyckades"},  //$NON-NLS$
        {"connection_ok_msg","LYCKADES:  En anslutning upprättades."},  //$NON-NLS$
        {"connection_failed_title","Anslutningen misslyckades"},  //$NON-NLS$
        {"connection_failed_msg","MISSLYCKADES: Det gick inte att upprätta en anslutning."},  //$NON-NLS$
        {"failed_to_connect_msg_1","Det gick inte att upprätta en anslutning till den angivna datakällan."},  //$NON-NLS$
        {"failed_to_connect_msg_2","Vill du spara anslutningen ändå?"},  //$NON-NLS$
        {"name_exists","Namnet finns"},  //$NON-NLS$
        {"connection_with_name_exists_1","Det finns redan en anslutning med det namnet."},  //$NON-NLS$
        {"connection_with_name_exists_2","Ange ett annat namn för anslutningen."},  //$NON-NLS$
        {"property_col_header","Egenskap"},  //$NON-NLS$
        {"value_col_header","Värde"},  //$NON-NLS$
        {"predefined_key","Fördefinierad nyckel"},  //$NON-NLS$
        {"the","Nyckeln "}, //$NON-NLS$
        {"key_is_predefined"," är ett fördefinierat namn på en nyckel."},  //$NON-NLS$
        {"please_choose_another_name","Ange ett annat namn för nyckeln."},  //$NON-NLS$
        {"bad_value","Dåliga värden"},  //$NON-NLS$
        {"bad_property_value_pair","Ogiltigt egenskap/värde-par."},  //$NON-NLS$
        {"invalid_value","Ogiltigt värde"},  //$NON-NLS$
        {"cant_prestart_more_than_max_1","Du kan inte förstarta fler anslutningar"},  //$NON-NLS$
        {"cant_prestart_more_than_max_2","än det högsta tillåtna antalet."},  //$NON-NLS$
        {"cant_prestart_more_than_max_3","Minska antalet "},  //$NON-NLS$
        {"cant_prestart_more_than_max_4","eller öka antalet "},  //$NON-NLS$
        {"an","En "},  //$NON-NLS$
        {"timeout_not_recommended_1"," på mindre än 60 sekunder rekommenderas inte."},  //$NON-NLS$
        {"timeout_not_recommended_2","Är du säker på att du vill använda det här värdet?"},  //$NON-NLS$
        {"connections_manager_caption","Anslutningshanteraren"},  //$NON-NLS$
        {"decimal_separator",","},  //$NON-NLS$
        {"minus_sign","-"},  //$NON-NLS$
        {"back_slash","\\"},  //$NON-NLS$

        //filesystem browser
        {"Type_Unknown","Okänd typ"},  //$NON-NLS$
        {"Hidden_File","Dold fil"},  //$NON-NLS$
        {"left_parand","("},  //$NON-NLS$
        {"comma",","},  //$NON-NLS$
        {"right_parand",")"},  //$NON-NLS$
        {"Cant_Open","Det gick inte att öppna"},  //$NON-NLS$
        {"File_Exists","Filen finns"},  //$NON-NLS$
        {"file_already_exists","Den här filen finns redan.\nVill du ersätta den befintliga filen?"},   //$NON-NLS$
        {"font_label","Teckensnitt: "},  //$NON-NLS$
        {"font_label_mnemonic", "F"},  //$NON-NLS$

        //font selector
        {"text_color_label", "Textfärg: "},  //$NON-NLS$
        {"text_color_label_mnemonic", "T"}, //$NON-NLS$
        {"halo_color_label", "Halofärg: "},  //$NON-NLS$
        {"halo_color_label_mnemonic", "H"}, //$NON-NLS$
        {"background", "Bakgrund"},  //$NON-NLS$
        {"no_background_button", "Ingen"},  //$NON-NLS$
        {"halo_background_button", "Halo"},  //$NON-NLS$
        {"box_background_button", "Ruta"},  //$NON-NLS$
        {"outline_background_button", "Kontur"},  //$NON-NLS$
        {"no_background_mnemonic", "n"},  //$NON-NLS$
        {"halo_background_mnemonic", "a"},  //$NON-NLS$
        {"box_background_mnemonic", "x"},  //$NON-NLS$
        {"outline_background_mnemonic", "o"},  //$NON-NLS$
        {"bold_label", "Fet"},  //$NON-NLS$
        {"bold_label_mnemonic", "F"},  //$NON-NLS$
        {"underline_label", "Understruken"}, //$NON-NLS$
        {"underline_label_mnemonic", "U"},  //$NON-NLS$
        {"italic_label", "Kursiv"},  //$NON-NLS$
        {"italic_label_mnemonic", "K"},  //$NON-NLS$
        {"effects", "Effekter"},  //$NON-NLS$
        {"Sample_Text_String", "Flygande bäckasiner söka hwila på mjuka tuvor."},  //$NON-NLS$
        {"sample_text_title", "Exempeltext"},  //$NON-NLS$

        {"default_text","STANDARD"}, //$NON-NLS$
        {"baseline_text", "BASLINJE"},  //$NON-NLS$
        {"top_text", "ÖVERST"},  //$NON-NLS$
        {"bottom_text", "NEDERST"},  //$NON-NLS$
        {"center_text", "MITTEN"},  //$NON-NLS$
        {"left_text", "VÄNSTER"}, //$NON-NLS$
        {"right_text", "HÖGER"},  //$NON-NLS$
        {"position_panel_caption", "Position"},  //$NON-NLS$
        {"sample_label_text", "MapXtreme Java"},  //$NON-NLS$
        {"vertical_text_caption", "Vertikal:"},  //$NON-NLS$
        {"horizontal_text_caption", "Horisontell:"},  //$NON-NLS$
        {"alignment_panel_caption", "Justering"},  //$NON-NLS$
        {"rotate_label_caption", "Rotera etikett med linjen"},  //$NON-NLS$
        {"label_along_path_caption", "Etikett längs bana"},  //$NON-NLS$
        {"offsets_panel_caption", "Förskjutningar"},  //$NON-NLS$
        {"x_text_caption", "X:"},  //$NON-NLS$
        {"y_text_caption", "Y:"},  //$NON-NLS$
        {"reset_defaults", "Återställ"},  //$NON-NLS$
        {"geometry_calc_mode", "Geometriberäkningsläge"},  //$NON-NLS$
        {"lblpos_default", "STANDARD"},  //$NON-NLS$
        {"lblpos_static", "STATISKT"},  //$NON-NLS$
        {"lblpos_computed", "BERÄKNAT"},  //$NON-NLS$

        {"load_title", "Läs in kartdefinition"},  //$NON-NLS$
        {"save_title", "Spara kartdefinition"},  //$NON-NLS$
        {"load_button_caption", "Läs in"},  //$NON-NLS$
        {"save_button_caption", "Spara"},  //$NON-NLS$
        {"load_button_accelerator", "L"},  //$NON-NLS$
        {"save_button_accelerator", "S"},  //$NON-NLS$
        {"prompt_save_connections_title", "Vill du spara anslutningarna?"},  //$NON-NLS$
        {"prompt_save_connections_msg_1", "Listan med databasanslutningar har ändrats."},  //$NON-NLS$
        {"prompt_save_connections_msg_2", "Vill du spara de här ändringarna nu?"},  //$NON-NLS$
        {"no_connection_title", "Ingen anslutning"},  //$NON-NLS$
        {"no_connection_msg_1", "Välj en databasanslutning i listan."},  //$NON-NLS$
        {"no_connection_msg_2", "Du kan behöva lägga till en ny anslutning först."},  //$NON-NLS$
        {"no_table_title", "Ingen tabell"},  //$NON-NLS$
        {"no_table_msg", "Ange vilken kartdefinitionstabell som du vill använda."},  //$NON-NLS$
        {"no_name_col_title", "Ingen namnkolumn"},  //$NON-NLS$
        {"no_name_col_msg", "Ange vilken namnkolumn som du vill använda."},  //$NON-NLS$
        {"no_mapdef_col_title", "Ingen Kartdefinitionskolumn"},  //$NON-NLS$
        {"no_mapdef_col_msg", "Ange vilken kartdefinitionskolumn som du vill använda."},  //$NON-NLS$
        {"no_sql_title", "Ingen SQL"},  //$NON-NLS$
        {"no_load_sql_msg", "Ange vilken SQL du vill använda när du läser in kartdefinitionen."},  //$NON-NLS$
        {"no_save_sql_msg", "Ange vilken SQL du vill använda när du sparar kartdefinitionen."},  //$NON-NLS$
        {"no_mapdef_title", "Inga kartdefinitioner"},  //$NON-NLS$
        {"no_mapdef_msg_1", "Ange en kartdefinition för inläsning från listan."},  //$NON-NLS$
        {"no_mapdef_msg_2", "Du kan behöva uppdatera listan med kartdefinitioner först."},  //$NON-NLS$
        {"no_map_name_title", "Inget kartnamn"},  //$NON-NLS$
        {"no_map_name_msg", "Ange ett namn på den kartdefinition som sparas."},  //$NON-NLS$
        {"file_tab_caption",  "Filer"},  //$NON-NLS$
        {"database_tab_caption",       "Databaser"},  //$NON-NLS$
        {"connection_panel_caption", "Anslutningar"},  //$NON-NLS$
        {"connection_info_panel_caption", "Anslutningsinformation"},  //$NON-NLS$
        {"new_button_caption", "Ny..."},  //$NON-NLS$
        {"edit_button_caption", "Redigera..."},  //$NON-NLS$
        {"delete_button_caption", "Ta bort"},  //$NON-NLS$
        {"driver_caption", "Drivrutin:"},  //$NON-NLS$
        {"url_caption", "URL:"},  //$NON-NLS$
        {"user_caption", "Användare:"},  //$NON-NLS$
        {"password_caption", "Lösenord:"},  //$NON-NLS$
        {"table_panel_caption", "Tabell eller urval"},  //$NON-NLS$
        {"mi_map_defs_radio_caption", "Använd tabellen MAPINFO.MAPDEFINITIONS"},  //$NON-NLS$
        {"name_col_caption", "Namnkolumn:"},  //$NON-NLS$
        {"map_def_col_caption", "Kartdefinitionskolumn:"},  //$NON-NLS$
        {"table_radio_caption", "Använd tabellen:"},  //$NON-NLS$
        {"sql_radio_caption", "Använd SQL:"},  //$NON-NLS$
        {"map_def_panel_caption", "Kartdefinition"},  //$NON-NLS$
        {"map_name_label_caption", "Kartnamn:"},  //$NON-NLS$
        {"existing_label_caption", "Befintliga kartor:"},  //$NON-NLS$
        {"refresh_button_caption", "Uppdatera"},  //$NON-NLS$
        {"map_def_files_description", "Kartdefinitionsfiler"},  //$NON-NLS$
        {"mapdef_exists", "Filen finns"},  //$NON-NLS$
        {"mapdef_already_exists", "Den angivna filen finns redan.\nVill du skriva över den?"},  //$NON-NLS$
        {"Need_load_sql_title", "Ange urval"},  //$NON-NLS$
        {"Need_load_sql_msg_1", "Om du ska kunna spara en kartdefinition till en tabell i en Oracle-databas,"},  //$NON-NLS$
        {"Need_load_sql_msg_2", "måste du ange det urval som hämtar samma kartdefinition också."},  //$NON-NLS$
        {"Need_load_sql_msg_3", "Vill du ange urvalet nu?"},  //$NON-NLS$
        {"Specify_load_sql_title", "Ange urval"},  //$NON-NLS$
        {"Specify_load_sql_msg", "Det urval som används till att hämta kartdefinitionen har sparats:"},  //$NON-NLS$
        {"bad_table_title", "Tabellen finns inte"},  //$NON-NLS$
        {"bad_table_msg_1", "Tabellen '"},  //$NON-NLS$
        {"bad_table_msg_2", "' Finns inte i databasen för användaren '"},  //$NON-NLS$
        {"end_msg", "'."},  //$NON-NLS$
        {"name_col_no_exist_title", "Namnkolumnen finns inte"},  //$NON-NLS$
        {"bad_name_col_msg", "Namnkolumnen '"},  //$NON-NLS$
        {"col_no_exist_msg", "' finns inte i tabellen '"},  //$NON-NLS$
        {"name_col_bad_type_title", "Namnkolumnen är fel typ"},  //$NON-NLS$
        {"name_col_bad_type_msg", "' är inte av typen CHAR eller VARCHAR."},  //$NON-NLS$
        {"mapdef_col_no_exist_title", "Kartdefinitionskolumnen finns inte"},  //$NON-NLS$
        {"bad_mapdef_col_msg", "Kartdefinitionskolumnen '"},  //$NON-NLS$
        {"mapdef_col_bad_type_title", "Kartdefinitionskolumnen är fel typ"},  //$NON-NLS$
        {"mapdef_col_bad_type_msg", "' är inte av typen CLOB."},  //$NON-NLS$
        {"not_available", "Ej tillgänglig"},  //$NON-NLS$

        // RenditionPanel
        {"choose_coordsys", "Ange koordinatsystem"},  //$NON-NLS$
        {"categories", "Kategorier:"},  //$NON-NLS$
        {"members", "Medlemmar:"},  //$NON-NLS$
        {"none", "Ingen"},  //$NON-NLS$
        {"set", "Klicka om du vill ange återgivningskolumn"},  //$NON-NLS$
        {"search", "från tabelldata..."},  //$NON-NLS$
        {"not_available",        "Ej tillgänglig"},  //$NON-NLS$

        {"Dont_Use", "Använd inte"},  //$NON-NLS$
        {"MapBasic_Format", "MapInfo MapBasic-format"},  //$NON-NLS$
        {"MapXtreme_Java_Format", "MapXtreme Java-format"},  //$NON-NLS$
        {"Ask_Mapcatalog", "Sänd fråga till MAPINFO_MAPCATALOG"},  //$NON-NLS$
        {"Ask_MetaData", "Kontrollera i TABLE_METADATA"},  //$NON-NLS$
        {"Choose_Rendition_Column", "Välj återgivningskolumn"},  //$NON-NLS$
        {"rendition_type", "Återgivningstyp"},  //$NON-NLS$
        {"column_label", "Återgivningskolumn"},  //$NON-NLS$
        {"Rendition_Column", "Återgivningskolumn"},  //$NON-NLS$
        {"Need", "Krävs"},  //$NON-NLS$
        {"You_must_specify_a", "Du måste ange en"},  //$NON-NLS$
        {"when", "när"},  //$NON-NLS$
        {"or", "eller"},  //$NON-NLS$
        {"is_specified", "har angetts"},  //$NON-NLS$

        //Common
        {"move_from_left_to_right_arrow", ">"},  //$NON-NLS$
        {"double_move_from_left_to_right_arrow", ">>"},  //$NON-NLS$
        {"move_from_right_to_left_arrow", "<"},  //$NON-NLS$
        {"double_move_from_right_to_left_arrow", "<<"},  //$NON-NLS$
        {"move_up_arrow", "^"},  //$NON-NLS$
        {"move_down_arrow", "v"},  //$NON-NLS$
        {"common_display_zoom", "Visa inom zoomintervall:"},  //$NON-NLS$
        {"common_min", "Minsta zoom"},  //$NON-NLS$
        {"common_max", "Största zoom"},  //$NON-NLS$
        {"Colors", "Färger:"},  //$NON-NLS$
        {"Sizes", "Storlekar:"},  //$NON-NLS$
        {"From", "Från:"},  //$NON-NLS$
        {"to", "till:"},  //$NON-NLS$
        {"enter_column", "Ange kolumnnamn"},  //$NON-NLS$
        {"add", "Lägg till"},  //$NON-NLS$
        {"remove", "Ta bort"},  //$NON-NLS$
        {"validate_min_greater_max", "Den minsta värdet får inte vara större än det största värdet."},  //$NON-NLS$
        {"validate_invalid_formatting", "Ogiltig nummerformatering."},  //$NON-NLS$
        {"validate_title", "Valideringsmeddelande"},  //$NON-NLS$
        {"validate_blank", "-fältet får inte vara tomt."},  //$NON-NLS$

        //get_units
        {"mi", "mile"}, //$NON-NLS$
        {"km", "kilometer"},  //$NON-NLS$
        {"in", "tum"},  //$NON-NLS$
        {"ft", "fot"},  //$NON-NLS$
        {"yd", "yard"},  //$NON-NLS$
        {"mm", "millimeter"},  //$NON-NLS$
        {"cm", "centimeter"},  //$NON-NLS$
        {"m", "meter"},  //$NON-NLS$
        {"survey ft", "US Survey-fot"},  //$NON-NLS$
        {"nmi", "sjömil"},  //$NON-NLS$
        {"twip", "twip"},  //$NON-NLS$
        {"pt", "punkt"},  //$NON-NLS$
        {"pica", "pica"},  //$NON-NLS$
        {"li", "link"},  //$NON-NLS$
        {"ch", "chain"},  //$NON-NLS$
        {"rd", "rod"},  //$NON-NLS$

        //ZoomControl
        {"zoom", "Zoom:"},  //$NON-NLS$

    };

}
