/*
 * Provides Swedish text for the tag library's labels, buttons, dialogs and tooltips as a
 * ListResourceBundle, with the same key strings as the Korean and Chinese bundles in this package.
 * ResourceBundle.getBundle picks this class for a Swedish locale because of its _sv suffix. The
 * first lookup makes ListResourceBundle pull getContents into an internal key map. A key absent
 * here falls through to the parent bundle that getBundle attaches, if one exists.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * The class declares no constructor, so ResourceBundle uses the implicit public no-arg one when it
 * creates the class by reflection.
 */
public class TaglibStrings_sv extends ListResourceBundle {
    /**
     * Several rows share each source line, but each is still one {String key, value} pair, and
     * both elements must be non-null or ListResourceBundle throws NullPointerException while
     * building its map. The comma after the last row is legal in a Java array initializer and adds
     * no element. Key lookup is case-sensitive, so "dialog_ok" and "Dialog_OK" would be separate
     * entries. A duplicated key would keep the later row's value without any error.
     */
    static final Object[][] contents = new Object[][]{{"button_refresh", "Uppdatera"},
            {"button_cancel", "Avbryt"}, {"color_other", "Annan"}, {"color_black", "Svart"},
            {"color_blue", "Blå"}, {"color_cyan", "Cyan"}, {"color_darkgray", "Mörkgrå"},
            {"color_lightgray", "Ljusgrå"}, {"color_gray", "Grå"}, {"color_green", "Grön"},
            {"color_magenta", "Magenta"}, {"color_orange", "Orange"}, {"color_pink", "Rosa"},
            {"color_red", "Röd"}, {"color_white", "Vit"}, {"color_yellow", "Gul"},
            {"dialog_displayoptions", "Visningsalternativ"},
            {"dialog_zoomrange", "Visa inom det här zoomintervallet"},
            {"dialog_labelzoomrange", "Etikett inom zoomintervallet"},
            {"dialog_minzoom", "Minsta zoom"}, {"dialog_maxzoom", "Största zoom"},
            {"dialog_ok", "OK"}, {"dialog_fontoptions", "Teckensnittsalternativ"},
            {"dialog_font", "Teckensnitt"}, {"dialog_size", "Storlek"}, {"dialog_color", "Färg"},
            {"dialog_halo", "Kontur"}, {"dialog_bold", "Fet"}, {"dialog_italic", "Kursiv"},
            {"dialog_underline", "Understruken"}, {"dialog_infotool", "Informationsverktyg"},
            {"dialog_labeloptions", "Etikettalternativ"}, {"dialog_labelwith", "Etikettera med"},
            {"dialog_duplicatetext", "Tillåt duplicerad text"},
            {"dialog_overlappinglabels", "Tillåt överlappande text"},
            {"dialog_layercontrol", "Lagerstyrning"}, {"dialog_visible", "Visa"},
            {"dialog_label", "Etikett"}, {"dialog_select", "Urval"}, {"dialog_name", "Namn"},
            {"dialog_refresh", "Uppdatera"}, {"dialog_legend", "Förklaring"},
            {"dialog_zoomnumeric", "Numerisk zoom"}, {"dialog_zoom", "Zoom"},
            {"dialog_center", "Kartmitt"}, {"dialog_x", "X"}, {"dialog_y", "Y"},
            {"dialog_open", "Öppna"}, {"dialog_choosefile", "Välj en fil"},
            {"dialog_printpreview", "Förhandsgranska"}, {"dialog_projections", "Projektioner"},
            {"dialog_save", "Spara"}, {"dialog_filename", "Filnamn"},
            {"dialog_selectioninfo", "Urvalsinformation"}, {"dialog_tableinfo", "Tabellinformation"},
            {"dialog_themes", "Teman"}, {"dialog_selecttable", "Välj en tabell"},
            {"dialog_selectcolumn", "Välj en kolumn"},
            {"dialog_distributionmethod", "Fördelningsmetod"},
            {"dialog_numofranges", "antal intervall"}, {"dialog_colors", "Färger"},
            {"dialog_hi", "Hög"}, {"dialog_low", "Låg"},
            {"dialog_viewentirelayer", "Visa hela lagret"}, {"option_viewalllayers", "Alla lager"},
            {"option_equalcount", "Lika antal"}, {"option_equalranges", "Lika stora intervall"},
            {"option_standarddeviation", "Standarddeviation"},
            {"tooltip_theme", "Skapa tematisk karta"}, {"tooltip_zoomin", "Zooma in"},
            {"tooltip_zoomout", "Zooma ut"}, {"tooltip_recenter", "Centrera om"},
            {"tooltip_viewentirelayer", "Visa hela laget"}, {"tooltip_unselect", "Avmarkera allt"},
            {"tooltip_select", "Urval"}, {"tooltip_selectioninfo", "Urvalsinformation"},
            {"tooltip_printpreview", "Förhandsgranska"}, {"tooltip_open", "Öppna"},
            {"tooltip_zoomnumeric", "Numerisk zoom"}, {"tooltip_legend", "Förklaring"},
            {"tooltip_layercontrol", "Lagerstyrning"}, {"tooltip_removelayer", "Ta bort lager"},
            {"tooltip_labeloptions", "Etikettalternativ"}, {"tooltip_fontoptions", "Teckensnittsalternativ"},
            {"tooltip_displayoptions", "Visningsalternativ"}, {"tooltip_info", "Information"},
            {"tooltip_save", "Spara"}, {"tooltip_projection", "Ändra projektion"},
            {"button_mapcandidate", "Kartkandidater"}, {"dialog_geocode", "Geokoda"},
            {"dialog_firm", "Företag"}, {"dialog_street", "Gata"}, {"dialog_city", "Stad"},
            {"dialog_countrysubdivision", "Stat"}, {"dialog_postalcode", "Postnummer"},
            {"tooltip_geocode", "Geokoda"}, {"button_newroute", "Ny rutt"},
            {"dialog_routing", "Rutt"}, {"dialog_startingaddress", "Startadress"},
            {"dialog_destinationaddress", "Slutadress"}, {"dialog_findroute", "Sök efter rutt"},
            {"dialog_startingcandidates", "Startkandidater"},
            {"dialog_destinationcandidates", "Slutkandidater"}, {"tooltip_routing", "Rutt"},};

    /**
     * This returns the static array itself rather than a copy. ListResourceBundle calls it once
     * per bundle instance, on the first lookup, and answers every later request from the map it
     * caches.
     */
    public Object[][] getContents() {
        return contents;
    }
}
