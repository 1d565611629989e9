/*
 * Supplies the base English text table for the VisualMapJ resource bundle family.
 * ResourceBundle.getBundle picks this class when no locale-specific sibling matches, and each
 * suffixed sibling uses it as parent, so any key a sibling lacks is answered from here. Lookup
 * goes by key only, so the order of entries carries no meaning.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings extends ListResourceBundle{
    /**
     * Each row is a {key, value} pair, 22 rows in all. ListResourceBundle builds its lookup map
     * from these rows on first use, and a null key or value in any row makes that load throw
     * NullPointerException.
     */
    static final Object[][] contents = {
        {"map_name_caption", "Map Name:"},
        {"type_caption", "Type:"},
        {"location_caption", "Location:"},
        {"set_map_def_caption", "Change Start-up Map Definition..."},
        {"click_ok_to_save", "Click 'OK' to save changes."},
        {"click_cancel_to_discard", "Click 'Cancel' to discard changes."},

	{"Print_Action", "Print..."},

        {"USE_LOCAL_RENDERER", "Use Local Renderer"},
        {"USE_REMOTE_RENDERER", "Use Remote Renderer"},
        {"RENDERER_HOST", "Renderer Host:"},
        {"RENDERER_PORT", "Renderer Port:"},
        {"RENDERER_URL", "Renderer URL:"},
        {"RENDERER_MIME", "MIME Type:"},

        {"mapDef_cannot_be_null", "mapDef cannot be null"},
        {"Tool_already_selected", "Tool already selected"},
        {"rendParams_cannot_be_null", "RendererParams cannot be null"},
        {"Center_of_map", "Center of map in Numeric Coordinate System units"},
        {"Path_to_file", "Path to MapDefinition or Geoset file (*.mdf, *.gst)"},
        {"Width_of_map", "Width of map in Distance Units"},
        {"Whether_or_not_tooltips", "Whether or not tooltips should be displayed within VisualMapJ"},
        {"Display_wait_cursor", "Whether or not a wait cursor should be displayed when rendering a map"},

        {"Renderer_Params", "Renderer Parameters"}
    };
    /**
     * Called by ListResourceBundle while it builds its lookup; returns the shared static array
     * itself rather than a copy.
     */
    public Object[][] getContents() {
        return contents;
    }

}
