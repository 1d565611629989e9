/*
 * Supplies the English text for the layer control and its option dialogs as a key-to-string table
 * that ResourceBundle lookups read by key. Keys are grouped by prefix: except_ for exception text,
 * text_ for captions, msg_ and title_ for dialog bodies and titles, lblopts_, expression_,
 * displayopts_ and thmopts_ for the option dialogs, and common_, validate_ and theme_ for shared
 * words. LayerControlDispatcher loads this bundle by its full class name. It compares button
 * action commands, ignoring case, against several of these values, so editing a caption such as
 * text_up or common_ok also changes which command it dispatches.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle, the base class builds its key lookup from getContents the first time a
 * string is requested. The key text_theme is listed twice, and entries enter that lookup in array
 * order, so the later value "Theme" replaces " / Theme". "Theme" is therefore the text the
 * dispatcher matches for LAYER_THEME_EVENT. Keys are case-sensitive, and asking for a key that is
 * not in this table raises MissingResourceException from getString unless a parent bundle supplies
 * it.
 */
public class LayerControlResources extends ListResourceBundle
{
    /** Contents of the translation table. */
    static final Object [][] contents =
    {
      { "except_override_vmj" ,
        "Can not directly override current Visual MapJ" },

      { "except_invalid_mapj" ,
        "Invalid MapJ Reference.\n" +
        "Passed MapJ can not override Visual MapJ." },

      { "text_default_title"  , "Layer Control" },
      { "text_layer"          , "Layer" },
      { "text_theme"          , " / Theme" },
      { "text_apply"          , "Apply" },
      { "text_label"          , "Label" },
      { "text_display"        , "Display" },
      { "text_theme"          , "Theme" },
      { "text_add"            , "Add..." },
      { "text_edit"           , "Edit..." },
      { "text_remove"         , "Remove" },
      { "text_up"             , "Up" },
      { "text_down"           , "Down" },
      { "text_layers"         , "Layers" },
      { "text_reorder"        , "Reorder" },
      { "text_label_options"  , "Label Options"},
      { "text_display_options", "Display Options"},


      { "msg_addlyr_fail"     ,
    	  "Attempt to Add a layer has Failed!\n" +
          "Refer to the console for further information." },

      { "msg_editlyr_fail"    ,
    	  "Attempt to modify a layer has Failed!\n" +
          "Refer to the console for further information." },

      { "msg_insertlyr_fail"  ,
    	  "The layer passed to insert is null." },

       { "msg_state_chg",
           "The Layer Control has detected changes to the Map\n" +
           "outside of itself.\n\n" +
           "Click YES to reload the Layers information into the Layer Control.\n"+
           "Click NO to disregard\n\n" +
           "NOTE selecting NO could make the LayerControl out of Sync with the Map\n"},


      { "msg_title"           , "Layer Control Message" },
      { "msg_state_chg_title" , "Map State Change Detected"},


      { "title_raster_coordsys_different" ,
        "Update CoordSys of Map?" },

      { "msg_raster_coordsys_different_1" ,
        "The CoordSys of the raster layer does not match the CoordSys of the map." },

      { "msg_raster_coordsys_different_2" ,
        "In order for the raster layer to display properly, the CoordSys of the map:" },

      { "msg_raster_coordsys_different_3" ,
        "must be changed to the CoordSys of the raster layer:" },

      { "msg_raster_coordsys_different_4" ,
        "Would you like to change the CoordSys of the map?" },

      { "title_cant_change_coordsys" ,
        "Can't Re-project Map!" },

      { "msg_cant_change_coordsys_1" ,
        "Unable to change the CoordSys of the map to that of the raster layer." },

      { "msg_cant_change_coordsys_2" ,
        "The CoordSys of the map will be left as is." },




      { "lblopts_title"                   , "Label Options" },
      
      
      
      { "lblopts_Text"                    , "Text" }, 
      { "lblopts_label_with"              , "Label With:" },  
      { "lblopts_dup_text"                , "Allow Duplicate Text" },
      { "lblopts_overlap_text"            , "Allow Overlapping Text" },
      { "lblopts_priority_text"           , "Override label Priority" }, 
      { "lblopts_Priority"                , "Priority:" }, 
      { "lblopts_visibility"              , "Visibility" }, 
      { "lblopts_styles"                  , "Styles:" }, 
      { "lblopts_fontbutton_caption"      , "Aa" },
      { "lblopts_expression"              , "Expression..." }, 
      { "lblopts_off"                     , "Off" }, 
      { "lblopts_on"                      , "On" }, 
      { "lblopts_compute"                 , "Compute" }, 
      { "lblopts_intragrouppriority"      , "Intragroup Priority:" }, 
      { "lblopts_multiline"               , "Multiline Text mode" }, 

      { "font_title"                      , "Font" },
      { "expression_title"                , "Expression" },
      { "expression_directions"           , "Type an Expression" },
      { "expression_verify"               , "Verify" },
      { "expression_syntax_title"         , "Syntax verification" },
      { "expression_syntax_error"         , "Syntax Error." },
      { "expression_syntax_valid"         , "Syntax Correct." },
      { "expression_invalid_column"       , "is not a valid column name." },
      
     
      
      
      { "displayopts_title"         , "Display Options"},
      { "displayopts_zoomlayer"     , "Zoom Layering"},
      { "displayopts_style_override", "Style Override"},
      { "displayopts_button_select_style", "Select Style..."},

      { "common_ok"                 , "OK"},
      { "common_cancel"             , "Cancel"},

      { "validate_less_than_zero"   , "value can not be a negative number."},

      { "theme_by"                 , "by"},
      { "theme_generic"            , "Theme"},
      { "label_theme_generic"       , "Label Theme"},
          
      
      { "theme_override"            , "Override"},
      { "theme_values"              , "Values"},
      { "theme_ranges"              , "Ranges"},
      { "theme_selection"           , "Selection"},

      { "thmopts_title"             , "Theme Options"},
    
      
      
     
     };


    /**
     * Returns the shared static array itself rather than a copy. Each row is a pair of a String
     * key and a String value, the shape ListResourceBundle requires, and a row with a null key or
     * value makes the lookup fail with NullPointerException.
     */
    public Object [][] getContents() {
        return contents;
    }
}
