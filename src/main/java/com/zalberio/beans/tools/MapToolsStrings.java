/*
 * Supplies the English display text for the map tools as a ListResourceBundle and sits at the root
 * of the MapToolsStrings family. ResourceBundle.getBundle, given the base name
 * com.zalberio.beans.tools.MapToolsStrings, picks a suffixed class such as MapToolsStrings_de for
 * the requested locale and makes this class its parent. A lookup that no bundle in that chain
 * answers ends here. If the key is missing here too, getString throws MissingResourceException.
 * Keys match exactly and by case, so "Zoom_In" and "zoom_in" would be different entries. For a
 * locale with no bundle of its own, getBundle tries the default locale's bundle before settling on
 * this one.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * This class is used to access localized strings for the MapTools
 * component. It is the fallback resource file for all other
 * MapToolsStrings resource classes.
 *
 * @see java.util.ListResourceBundle
 *
 */
public class MapToolsStrings extends ListResourceBundle {

  /**
   *  The <code>contents</code> 2-D array holds key/value pairs;
   */
  static final Object[][] contents = {
    {"Boundary_Selection", "Select Within Boundary"},
    {"Cartesian", "Cartesian"},
    {"Spherical", "Spherical"},
    {"Map", "Map"},
    {"Screen", "Screen"},
    {"previous", "<<"},
    {"next", ">>"},
    {"List", "List"},
    {"colon", ":"},
    {"Info_Tool", "Info Tool"},
    {"Info", "Info"},
    {"mile", "mile"},
    {"kilometer", "kilometer"},
    {"inch", "inch"},
    {"foot", "foot"},
    {"yard", "yard"},
    {"millimeter", "millimeter"},
    {"centimeter", "centimeter"},
    {"meter", "meter"},
    {"US_Survey_foot", "US Survey foot"},
    {"nautical_mile", "nautical mile"},
    {"twip", "twip"},
    {"point", "point"},
    {"pica", "pica"},
    {"link", "link"},
    {"chain", "chain"},
    {"rod", "rod"},
    {"custom", "custom"},
    {"Pan", "Pan"},
    {"Polygon_Selection", "Select Within Polygon"},
    {"Radius_Selection", "Select Within Radius"},
    {"Recenter", "Recenter"},
    {"Rectangle_Selection", "Select Within Rectangle"},
    {"Distance", "Distance"},
    {"Total", "Total:"},
    {"Invalid_source_object", "Invalid source object:"},
    {"Spherical_Distance", "Spherical Distance"},
    {"Ruler", "Ruler"},
    {"calculation_method_not_valid", "The specified calculation method is not valid."},
    {"Visible_Layers","Visible Layers"},
    {"All_Layers","All Layers"},
    {"First_Visible_Layer","First Visible Layer"},
    {"Entire","Entire"},
    {"MBR", "MBR"},
    {"Partial", "Partial"},
    {"Selection","Select"},
	{"Visible_Selectable_Layers", "Visible Selectable Layers"},
	{"All_Selectable_Layers", "All Selectable Layers"},
	{"First_Selectable_Layer", "First Selectable Layer"},
    {"Default","Default"},
    {"Override","Override"},
    {"None","None"},
    {"Zoom_In","Zoom In"},
    {"zoom_mode_not_valid","The specified zoom mode is not valid."},
    {"zoom_factor_must_be_greater","The zoom factor must be greater than 1.0"},
    {"Zoom_and_recenter","Zoom and recenter"},
    {"Zoom_in_place","Zoom in place"},
    {"Zoom_Out","Zoom Out"},
    {"View_Entire_Layer","View Entire Layer..."},
    {"View_Entire_Layer_dialog_title","View Entire Layer"},
    {"Select_layer_to_view","Select layer(s) to view:"},
    {"view_entire_error_title","Map View Not Adjusted"},
    {"view_entire_error_message","Unable to determine bounds of layer.  Map view has not been adjusted."},
  };

  /**
   * Returns the localized strings contained in this class as a 2-D array.
   * @return 2-D array
   */
  public Object[][] getContents() {
    // Returns the shared static array itself on every call, not a copy. ListResourceBundle reads
    // it at the first key lookup and builds its own lookup map from the pairs. A null key or value
    // throws NullPointerException at that point, so every row must hold a non-null key and value.
    return contents;
  }
}
