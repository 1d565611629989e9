/*
 * Supplies the default English text for the tag library's interface labels, as a ResourceBundle
 * keyed by short identifiers. Callers get the strings through ResourceBundle.getBundle, using this
 * class's fully qualified name as the base name. For German and Spanish locales, the subclasses
 * with _de and _es suffixes are tried first, and any key they lack falls back to this bundle as
 * their parent. Keys are matched exactly and case-sensitively.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * Roots the bundle family, so it needs every key a caller may request. A key missing both here and
 * in the chosen locale bundle makes getString throw MissingResourceException. The class name must
 * stay the base name that the locale classes extend with a suffix.
 */
public class TaglibStrings extends ListResourceBundle
{
    /**
     * Each row is a key followed by its text. ListResourceBundle throws NullPointerException for a
     * null key or value when it builds its lookup table. Key prefixes (button_, color_, dialog_,
     * option_, tooltip_) group the entries by the kind of element they label. If a key appeared
     * twice, the later row would replace the earlier one in that table. The comma after the last
     * row is legal in a Java array initializer.
     */
    static final Object[][] contents = 
    {
        {"button_refresh", "Refresh"},
        {"button_cancel", "Cancel"},
        {"color_other", "Other"},
        {"color_black", "Black"},
        {"color_blue", "Blue"},
        {"color_cyan", "Cyan"},
        {"color_darkgray", "Dark Gray"},
        {"color_lightgray", "Light Gray"},
        {"color_gray", "Gray"},
        {"color_green", "Green"},
        {"color_magenta", "Magenta"},
        {"color_orange", "Orange"},
        {"color_pink", "Pink"},
        {"color_red", "Red"},
        {"color_white", "White"},
        {"color_yellow", "Yellow"},
        {"dialog_displayoptions", "Display Options"},
        {"dialog_zoomrange", "Display within Zoom Range"},
        {"dialog_labelzoomrange", "Label within Zoom Range"},
        {"dialog_minzoom", "Min Zoom"},
        {"dialog_maxzoom", "Max Zoom"},
        {"dialog_ok", "OK"},
        {"dialog_fontoptions", "Font Options"},
        {"dialog_font", "Font"},
        {"dialog_size", "Size"},
        {"dialog_color", "Color"},
        {"dialog_halo", "Halo"},
        {"dialog_bold", "Bold"},
        {"dialog_italic", "Italic"},
        {"dialog_underline", "Underline"},
        {"dialog_infotool", "Info Tool"},
        {"dialog_labeloptions", "Label Options"},
        {"dialog_labelwith", "Label With"},
        {"dialog_duplicatetext", "Allow Duplicate Text"},
        {"dialog_overlappinglabels", "Allow Overlapping Text"},
        {"dialog_layercontrol", "Layer Control"},
        {"dialog_visible", "Visible"},
        {"dialog_label", "Label"},
        {"dialog_select", "Select"},
        {"dialog_name", "Name"},
        {"dialog_refresh", "Refresh"},
        {"dialog_legend", "Legend"},
        {"dialog_zoomnumeric", "Zoom Numeric"},
        {"dialog_zoom", "Zoom"},
        {"dialog_center", "Center of Map"},
        {"dialog_x", "X"},
        {"dialog_y", "Y"},
        {"dialog_open", "Open"},
        {"dialog_choosefile", "Choose a File"},
        {"dialog_printpreview", "Print Preview"},
        {"dialog_projections", "Projections"},
        {"dialog_save", "Save"},
        {"dialog_filename", "Filename"},
        {"dialog_selectioninfo", "Selection Info"},
        {"dialog_tableinfo", "Tableinfo"},
        {"dialog_themes", "Themes"},
        {"dialog_selecttable", "Select a Table"},
        {"dialog_selectcolumn", "Select a Column"},
        {"dialog_distributionmethod", "Distribution Method"},
        {"dialog_numofranges", "# of Ranges"},
        {"dialog_colors", "Colors"},
        {"dialog_hi", "Hi"},
        {"dialog_low", "Low"},
        {"dialog_viewentirelayer", "View Entire Layer"},
        {"option_viewalllayers", "All Layers"},
        {"option_equalcount", "Equal Count"},
        {"option_equalranges", "Equal Ranges"},
        {"option_standarddeviation", "Stardard Deviation"},
        {"tooltip_theme", "Create Thematic Map"},
        {"tooltip_zoomin", "Zoom In"},
        {"tooltip_zoomout", "Zoom Out"},
        {"tooltip_recenter", "Recenter"},
        {"tooltip_viewentirelayer", "View Entire Layer"},
        {"tooltip_unselect", "Unselect All"},
        {"tooltip_select", "Select"},
        {"tooltip_selectioninfo", "Selection Info"},
        {"tooltip_printpreview", "Print Preview"},
        {"tooltip_open", "Open"},
        {"tooltip_zoomnumeric", "Zoom Numeric"},
        {"tooltip_legend", "Legend"},
        {"tooltip_layercontrol", "Layer Control"},
        {"tooltip_removelayer", "Remove Layer"},
        {"tooltip_labeloptions", "Label Options"},
        {"tooltip_fontoptions", "Font Options"},
        {"tooltip_displayoptions", "Display Options"},
	{"tooltip_info", "Info"},
        {"tooltip_save", "Save"},
	{"tooltip_projection", "Change Projection"},
	{"button_mapcandidate", "Map Candidate"},
        {"dialog_geocode","Geocode"},
        {"dialog_firm","Firm"},
        {"dialog_street","Street"},
        {"dialog_city","City"},
        {"dialog_countrysubdivision","State"},
        {"dialog_postalcode","Postal Code"},
        {"tooltip_geocode","Geocode"},
	{"button_newroute","New Route"},
        {"dialog_routing","Routing"},
        {"dialog_startingaddress","Starting Address"},
        {"dialog_destinationaddress","Destination Address"},
        {"dialog_findroute","Find Route"},
        {"dialog_startingcandidates","Starting Candidates"},
        {"dialog_destinationcandidates","Destination Candidates"},
        {"tooltip_routing","Routing"},
    };

    /**
     * ListResourceBundle calls this when the bundle is first asked for a value or its keys, and
     * copies the pairs into its own map. Changes made to the array after that first lookup
     * therefore do not reach the bundle.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the shared static array itself rather than a copy, so every instance of this
        // bundle reads the same rows.
        return contents;
    }
}
