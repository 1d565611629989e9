/*
 * Supplies the Layer Control's interface strings for the Traditional Chinese, Taiwan locale as a
 * ListResourceBundle. ResourceBundle.getBundle picks this class when the requested locale matches
 * the _zh_TW suffix, reads the table from getContents, and serves each string by its key. Callers
 * fetch text with getString using keys such as "text_apply" or "msg_state_chg". If a key is
 * renamed here, it resolves only when a parent bundle in the same family supplies it, in which
 * case the parent's text appears. Otherwise getString throws MissingResourceException.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * Lookups are exact, case-sensitive matches on the first element of each pair. ListResourceBundle
 * builds its key map on first use, so every key and value in the table must be non-null or that
 * build throws NullPointerException.
 */
public class LayerControlResources_zh_TW extends ListResourceBundle
{
    /**
     * Each row is a {key, value} pair. The key "text_theme" appears twice, first with the value "
     * / Theme" and later with "Theme". ListResourceBundle fills its map in array order, so the
     * later row replaces the earlier one and getString("text_theme") returns "Theme". Values
     * containing \n split the message into separate lines wherever the displaying component honors
     * line breaks.
     */
    static final Object[][] contents =
    {
        {"except_override_vmj","Can not directly override current Visual MapJ"},
        {"except_invalid_mapj","Invalid MapJ Reference.\nPassed MapJ can not override Visual MapJ."},
        {"text_default_title","Layer Control"},
        {"text_layer","Layer"},
        {"text_theme"," / Theme"},
        {"text_apply","Apply"},
        {"text_label","Label"},
        {"text_display","Display"},

        // Tab Panel 1
        {"text_theme","Theme"},
        {"text_add","Add..."},
        {"text_edit","Edit..."},
        {"text_remove","Remove"},
        {"text_up","Up"},
        {"text_down","Down"},
        {"text_layers","Layers"},
        {"text_reorder","Reorder"},

        // Label Tab

        {"text_label_options","Label Options"},
        {"text_display_options","Display Options"},


        // Errors Messages
        {"msg_addlyr_fail","Attempt to Add a layer has Failed!\nRefer to the console for further information."},
        {"msg_editlyr_fail","Attempt to modify a layer has Failed!\nRefer to the console for further information."},
        {"msg_insertlyr_fail","The layer passed to insert is null."},
        {"msg_state_chg","The Layer Control has detected changes to the Map\noutside of itself.\n\nClick YES to reload the Layers information into the Layer Control.\nClick NO to disregard\n\nNOTE selecting NO could make the LayerControl out of Sync with the Map\n"},
        {"msg_title","Layer Control Message"},
        {"msg_state_chg_title","Map State Change Detected"},
        {"title_raster_coordsys_different","Update CoordSys of Map?"},
        {"msg_raster_coordsys_different_1","The CoordSys of the raster layer does not match the CoordSys of the map."},
        {"msg_raster_coordsys_different_2","In order for the raster layer to display properly, the CoordSys of the map:"},
        {"msg_raster_coordsys_different_3","must be changed to the CoordSys of the raster layer:"},

        {"msg_raster_coordsys_different_4","Would you like to change the CoordSys of the map?"},

        {"title_cant_change_coordsys","Can't Re-project Map!"},
        {"msg_cant_change_coordsys_1","Unable to change the CoordSys of the map to that of the raster layer."},
        {"msg_cant_change_coordsys_2","The CoordSys of the map will be left as is."},

        // Label Options Menu
        { "lblopts_title", "Label Options"},
        { "lblopts_Text", "Text"},
        { "lblopts_label_with","Label With:"},
        { "lblopts_dup_text","Allow Duplicate Text"},
        { "lblopts_overlap_text","Allow Overlapping Text"},
        { "lblopts_priority_text","Override label Priority"},
        { "lblopts_Priority","Priority:"},
        { "lblopts_visibility","Visibility"},
        { "lblopts_styles","Styles:"},
        { "lblopts_fontbutton_caption","Aa"},
        { "lblopts_expression","Expression..."},
        { "lblopts_off","Off"},
        { "lblopts_on","On"},
        { "lblopts_compute","Compute"},
        { "lblopts_intragrouppriority","Intragroup Priority:"},
        { "lblopts_multiline","Multiline Text mode"},
        { "font_title","Font"},
        { "expression_title","Expression"},
        { "expression_directions","Type an Expression"},
        { "expression_verify","Verify"},
        { "expression_syntax_title","Syntax verification"},
        { "expression_syntax_error","Syntax Error."},
        { "expression_syntax_valid","Syntax Correct."},
        { "expression_invalid_column","is not a valid column name."},

        // Display Options Menu
        { "displayopts_title","Display Options"},
        { "displayopts_zoomlayer","Zoom Layering"},
        { "displayopts_style_override","Style Override"},
        { "displayopts_button_select_style","Select Style..."},

        // Commond Display Menu Elements
        { "common_ok","OK"},
        { "common_cancel","Cancel"},

        // Validate Messages
        { "validate_less_than_zero","value can not be a negative number."},

        // Theme Text
        { "theme_by","by"},
        { "theme_generic","Theme"},
        { "label_theme_generic","Label Theme"},
        { "theme_override","Override"},
        { "theme_values","Values"},
        { "theme_ranges","Ranges"},
        { "theme_selection","Selection"},
        { "thmopts_title","Theme Options"}

    };

    /**
     * Returns the static table itself rather than a copy. ListResourceBundle reads it once, when
     * it builds its lookup map, so changes made to the array after the first lookup do not reach a
     * bundle that is already loaded.
     */
    public Object[][]getContents()
    {
        return contents;
    }
}
