/*
 * Supplies the text for the VisualMapJ bean's captions, labels and messages under the zh_TW locale
 * as a ListResourceBundle. ResourceBundle.getBundle tries this class before VisualMapJStrings_zh
 * and the base name, so every key defined here overrides the same key there.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_zh_TW extends ListResourceBundle {
    /**
     * "Display_wait_cursor" comes before "Renderer_Params" here, which has no effect because rows
     * are stored in a map by key. All 22 keys of the Japanese table appear here, so no lookup of
     * those keys reaches a parent bundle.
     */
    static final Object[][] contents = {
        {"map_name_caption",                    "Map Name:"},
        {"type_caption",                        "Type:"},
        {"location_caption",                    "Location:"},
        {"set_map_def_caption",                 "Change Start-up Map Definition..."},
        {"click_ok_to_save",                    "Click 'OK' to save changes."},
        {"click_cancel_to_discard",             "Click 'Cancel' to discard changes."},
        {"Print_Action",                        "Print..."},
        {"USE_LOCAL_RENDERER",                  "Use Local Renderer"},
        {"USE_REMOTE_RENDERER",                 "Use Remote Renderer"},
        {"RENDERER_HOST",                       "Renderer Host:"},
        {"RENDERER_PORT",                       "Renderer Port:"},
        {"RENDERER_URL",                        "Renderer URL:"},
        {"RENDERER_MIME",                       "MIME Type:"},
        {"mapDef_cannot_be_null",               "mapDef cannot be null"},
        {"Tool_already_selected",               "Tool already selected"},
        {"rendParams_cannot_be_null",           "RendererParams cannot be null"},
        {"Center_of_map",                       "Center of map in Numeric Coordinate System units"},
        {"Path_to_file",                        "Path to MapDefinition or Geoset file (*.mdf, *.gst)"},
        {"Width_of_map",                        "Width of map in Distance Units"},
        {"Whether_or_not_tooltips",             "Whether or not tooltips should be displayed within VisualMapJ"},
        {"Display_wait_cursor",                 "Whether or not a wait cursor should be displayed when rendering a map"},
        {"Renderer_Params",                     "Renderer Parameters"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
