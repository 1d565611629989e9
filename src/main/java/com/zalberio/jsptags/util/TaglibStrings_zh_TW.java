/*
 * Supplies the zh_TW text for the tag library as a ListResourceBundle. The static contents table
 * pairs each lookup key with its display string, and getContents hands that table to the
 * ListResourceBundle machinery. ResourceBundle.getBundle selects this class for a zh_TW locale
 * because its name is the base name com.zalberio.jsptags.util.TaglibStrings plus that locale
 * suffix. Keys are grouped by prefix (button_, color_, dialog_, option_, tooltip_), with in-array
 * comments naming the screen each group serves. The grouping and order of the pairs have no effect
 * on lookup, and nothing here changes after class loading.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * Each row of contents must be a two-element array: a String key first, then the value.
 * ListResourceBundle builds its key table from these rows, and a null key or value fails with
 * NullPointerException. Keys are exact, case-sensitive names that callers pass to getString, so
 * renaming a key here breaks every lookup that still uses the old name. A key absent here is
 * looked up in a bundle of the same base name with a shorter locale suffix, if one exists. If no
 * bundle in that chain has the key, getString throws MissingResourceException. For example,
 * getString("dialog_numofranges") on this bundle returns "# of Ranges".
 */
public class TaglibStrings_zh_TW extends ListResourceBundle {
    /** some buttons */
    static final Object [][] contents = {{ "button_refresh", "Refresh"}, 
                                         { "button_cancel", "Cancel" }, 

                                        /** colors */
                                         { "color_other",    "Other" },
                                         {  "color_black",   "Black" },
                                         {  "color_blue",    "Blue" },
                                         {  "color_cyan",    "Cyan" },
                                         {  "color_darkgray",    "Dark Gray"  },
                                         {  "color_lightgray",   "Light Gray" },
                                         {  "color_gray",    "Gray" },
                                         {  "color_green",   "Green" },
                                         {  "color_magenta", "Magenta" },
                                         {  "color_orange",  "Orange" },
                                         {  "color_pink",    "Pink" },
                                         {  "color_red",     "Red" },
                                         {  "color_white",   "White" },
                                         {  "color_yellow",  "Yellow" },

                                    /** Display Options Dialog */
                                         { "dialog_displayoptions",   "Display Options"},
                                         { "dialog_zoomrange",   "Display within Zoom Range"},
                                         { "dialog_labelzoomrange",   "Label within Zoom Range"},
                                         { "dialog_minzoom", "Min Zoom"},
                                         { "dialog_maxzoom", "Max Zoom"},
                                         { "dialog_ok", "OK"},


                                    /** Font Options Dialog */
                                         { "dialog_fontoptions", "Font Options"},
                                         { "dialog_font", "Font"},
                                         { "dialog_size", "Size"},
                                         { "dialog_color", "Color"},
                                         { "dialog_halo", "Halo"},
                                         { "dialog_bold", "Bold"},
                                         { "dialog_italic", "Italic"},
                                         { "dialog_underline", "Underline"},
                                         { "dialog_infotool", "Info Tool"},
                                    
                                    /** Label Options Dialog */
                                         { "dialog_labeloptions", "Label Options"},
                                         { "dialog_labelwith", "Label With"},
                                         { "dialog_duplicatetext", "Allow Duplicate Text"},
                                         { "dialog_overlappinglabels", "Allow Overlapping Text"},

                                    /** Layer Control Dialog */
                                         { "dialog_layercontrol", "Layer Control"},
                                         { "dialog_visible", "Visible"},
                                         { "dialog_label", "Label"},
                                         { "dialog_select", "Select"},
                                         { "dialog_name", "Name"},

                                    /** BeanViewer */
                                         { "dialog_refresh", "Refresh"},
                                    /** Legend Bean   */
                                         { "dialog_legend", "Legend"},
                                    /** Zoom Numeric Bean */
                                         { "dialog_zoomnumeric", "Zoom Numeric"},
                                         { "dialog_zoom", "Zoom"},
                                         { "dialog_center", "Center of Map"},
                                         { "dialog_x", "X"},
                                         { "dialog_y", "Y"},
                                    /** Open Dialog */
                                         { "dialog_open", "Open"},
                                         { "dialog_choosefile", "Choose a File"},
                                    /** Print Preview Bean   */
                                         { "dialog_printpreview", "Print Preview"},
                                    /** Change Projections Dialog */
                                         { "dialog_projections", "Projections"},
                                    /** Save Dialog */
                                         { "dialog_save", "Save"},
                                         { "dialog_filename", "Filename"},
                                    /** Selection Info Dialog */
                                         { "dialog_selectioninfo", "Selection Info"},                                         
                                         { "dialog_tableinfo", "Tableinfo"},                                         
                                    /** Theme Dialog */
                                         { "dialog_themes", "Themes"},
                                         { "dialog_selecttable", "Select a Table"},
                                         { "dialog_selectcolumn", "Select a Column"},
                                         { "dialog_distributionmethod", "Distribution Method"},
                                         { "dialog_numofranges", "# of Ranges"},
                                         { "dialog_colors", "Colors"},
                                         { "dialog_hi", "Hi"},
                                         { "dialog_low", "Low"},
                                         { "dialog_viewentirelayer", "View Entire Layer"},

                                         { "option_viewalllayers", "All Layers"},
                                         { "option_equalcount", "Equal Count"},
                                         { "option_equalranges", "Equal Ranges"},
                                         { "option_standarddeviation", "Stardard Deviation"},

                                     /** tooltip strings */
                                         { "tooltip_theme", "Create Thematic Map"},
                                         { "tooltip_zoomin", "Zoom In"},
                                         { "tooltip_zoomout", "Zoom Out"},
                                         { "tooltip_recenter", "Recenter"},
                                         { "tooltip_viewentirelayer", "View Entire Layer"},
                                         { "tooltip_unselect", "Unselect All"},
                                         { "tooltip_select", "Select"},
                                         { "tooltip_selectioninfo", "Selection Info"},
                                         { "tooltip_printpreview", "Print Preview"},
                                         { "tooltip_open", "Open"},
                                         { "tooltip_zoomnumeric", "Zoom Numeric"},
                                         { "tooltip_legend", "Legend"},
                                         { "tooltip_layercontrol", "Layer Control"},
                                         { "tooltip_removelayer", "Remove Layer"},
                                         { "tooltip_labeloptions", "Label Options"},
                                         { "tooltip_fontoptions", "Font Options"},
                                         { "tooltip_displayoptions", "Display Options"},
                                         { "tooltip_info", "Info"},
                                         { "tooltip_save", "Save"},
                                         { "tooltip_projection", "Change Projection"},


                                     /** MapCandiate Bean */
                                         { "button_mapcandidate", "Map Candidate"},

                                    /** Geocode Dialog */
                                         { "dialog_geocode", "Geocode"},
                                         { "dialog_firm", "Firm"},
                                         { "dialog_street", "Street"},
                                         { "dialog_city", "City"},
                                         { "dialog_countrysubdivision", "State"},
                                         { "dialog_postalcode", "Postal Code"},
                                         { "tooltip_geocode", "Geocode"},

                                    /** Routing Bean */
                                         { "button_newroute", "New Route"},
                                    /** Routing Dialog */
                                         { "dialog_routing", "Routing"},
                                         { "dialog_startingaddress", "Starting Address"},
                                         { "dialog_destinationaddress", "Destination Address"},
                                         { "dialog_findroute", "Find Route"},
                                         { "dialog_startingcandidates", "Starting Candidates"},
                                         { "dialog_destinationcandidates", "Destination Candidates"},

                                     /** tooltip strings */
                                         { "tooltip_routing", "Routing"},
                                          
        };

        

        /** Gets the contents of this bundle.
        */
        public Object[][] getContents() {
            // Returns the static contents array itself, not a copy, so every instance shares one
            // table. Callers must treat it as read-only, because a change would be seen by any
            // later reader of the array. Adding a string only needs a new key/value pair in
            // contents, with no change to this method.
            return contents;
        }
};
