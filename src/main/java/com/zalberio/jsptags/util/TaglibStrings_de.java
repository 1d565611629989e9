/*
 * Supplies German text for the same label keys as the base TaglibStrings bundle.
 * ResourceBundle.getBundle picks this class for a German locale; for de_DE, for example, it tries
 * a de_DE class, then this one. Lookups for any key absent here continue to the base bundle, which
 * makes that key's English text appear instead of an error.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * The _de suffix is what ties this class to the German locale during bundle lookup. Renaming it,
 * or moving it out of the base bundle's package, detaches it from the family, and German users
 * would see English text.
 */
public class TaglibStrings_de extends ListResourceBundle
{
    /**
     * Keys must be spelled exactly as in the base bundle to override it. A misspelled key adds a
     * separate entry, and the correctly spelled lookup still returns the English value. Umlauts
     * and ß are written directly in the source, so the compiler's source encoding must match the
     * file's encoding, or these values will be garbled. Null entries make ListResourceBundle throw
     * NullPointerException when it builds its map.
     */
    static final Object[][] contents = 
    {
        {"button_refresh", "Aktualisieren"},
        {"button_cancel", "Abbrechen"},
        {"color_other", "Andere"},
        {"color_black", "Schwarz"},
        {"color_blue", "Blau"},
        {"color_cyan", "Zyan"},
        {"color_darkgray", "Dunkelgrau"},
        {"color_lightgray", "Hellgrau"},
        {"color_gray", "Grau"},
        {"color_green", "Grün"},
        {"color_magenta", "Magenta"},
        {"color_orange", "Orange"},
        {"color_pink", "Rosa"},
        {"color_red", "Rot"},
        {"color_white", "Weiß"},
        {"color_yellow", "Gelb"},
        {"dialog_displayoptions", "Anzeigeoptionen"},
        {"dialog_zoomrange", "Anzeige im Zoombereich"},
        {"dialog_labelzoomrange", "Beschriftung im Zoombereich"},
        {"dialog_minzoom", "Min Zoom"},
        {"dialog_maxzoom", "Max Zoom"},
        {"dialog_ok", "OK"},
        {"dialog_fontoptions", "Schriftoptionen"},
        {"dialog_font", "Schriftart"},
        {"dialog_size", "Schriftgrad"},
        {"dialog_color", "Farbe"},
        {"dialog_halo", "Halo"},
        {"dialog_bold", "Fett"},
        {"dialog_italic", "Kursiv"},
        {"dialog_underline", "Unterstrichen"},
        {"dialog_infotool", "Info-Werkzeug"},
        {"dialog_labeloptions", "Beschriftungsoptionen"},
        {"dialog_labelwith", "Beschriftung mit"},
        {"dialog_duplicatetext", "Textdoppelungen zulassen"},
        {"dialog_overlappinglabels", "Textüberlappungen zulassen"},
        {"dialog_layercontrol", "Ebenenkontrolle"},
        {"dialog_visible", "Sichtbar"},
        {"dialog_label", "Beschriftung"},
        {"dialog_select", "Auswählen"},
        {"dialog_name", "Name"},
        {"dialog_refresh", "Aktualisieren"},
        {"dialog_legend", "Legende"},
        {"dialog_zoomnumeric", "Zoom (numerisch)"},
        {"dialog_zoom", "Zoom"},
        {"dialog_center", "Kartenmittelpunkt"},
        {"dialog_x", "X"},
        {"dialog_y", "Y"},
        {"dialog_open", "Öffnen"},
        {"dialog_choosefile", "Datei auswählen"},
        {"dialog_printpreview", "Seitenansicht"},
        {"dialog_projections", "Projektionen"},
        {"dialog_save", "Speichern"},
        {"dialog_filename", "Dateiname"},
        {"dialog_selectioninfo", "Auswahl-Info"},
        {"dialog_tableinfo", "Tabelleninfo"},
        {"dialog_themes", "Themen"},
        {"dialog_selecttable", "Tabelle auswählen"},
        {"dialog_selectcolumn", "Spalte auswählen"},
        {"dialog_distributionmethod", "Verteilungsmethode"},
        {"dialog_numofranges", "Anzahl der Bereiche"},
        {"dialog_colors", "Farben"},
        {"dialog_hi", "Hoch"},
        {"dialog_low", "Niedrig"},
        {"dialog_viewentirelayer", "Vollständige Ebene anzeigen"},
        {"option_viewalllayers", "Alle Ebenen"},
        {"option_equalcount", "Gleiche Anzahl"},
        {"option_equalranges", "Gleiche Bereiche"},
        {"option_standarddeviation", "Standardabweichung"},
        {"tooltip_theme", "Thematische Karte erstellen"},
        {"tooltip_zoomin", "Vergrößern"},
        {"tooltip_zoomout", "Verkleinern"},
        {"tooltip_recenter", "Zentrieren"},
        {"tooltip_viewentirelayer", "Vollständige Ebene anzeigen"},
        {"tooltip_unselect", "Auswahl aufheben"},
        {"tooltip_select", "Auswählen"},
        {"tooltip_selectioninfo", "Auswahl-Info"},
        {"tooltip_printpreview", "Seitenansicht"},
        {"tooltip_open", "Öffnen"},
        {"tooltip_zoomnumeric", "Zoom (numerisch)"},
        {"tooltip_legend", "Legende"},
        {"tooltip_layercontrol", "Ebenenkontrolle"},
        {"tooltip_removelayer", "Ebene entfernen"},
        {"tooltip_labeloptions", "Beschriftungsoptionen"},
        {"tooltip_fontoptions", "Schriftoptionen"},
        {"tooltip_displayoptions", "Anzeigeoptionen"},
	{"tooltip_info", "Info"},
        {"tooltip_save", "Speichern"},
	{"tooltip_projection", "Projektion ändern"},
	{"button_mapcandidate", "Kartenkandidat"},
	{"dialog_geocode","Geokodieren"},
        {"dialog_firm","Firma"},
        {"dialog_street","Straße"},
        {"dialog_city","Ort"},
        {"dialog_countrysubdivision","Bundesland"},
        {"dialog_postalcode","PLZ"},
        {"tooltip_geocode","Geokodieren"},
	{"button_newroute","Neuer Weg"},
        {"dialog_routing","Wegbestimmung"},
        {"dialog_startingaddress","Anfangsadresse"},
        {"dialog_destinationaddress","Zieladresse"},
        {"dialog_findroute","Weg suchen"},
        {"dialog_startingcandidates","Anfangskandidaten"},
        {"dialog_destinationcandidates","Zielkandidaten"},
        {"tooltip_routing","Wegbestimmung"},
    };

    /**
     * ListResourceBundle reads these pairs once, on first use, into an internal map. That map
     * answers later lookups, and its parent link to the base bundle handles keys this table lacks.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array rather than a copy, so all instances of this bundle
        // share the same rows.
        return contents;
    }
}
