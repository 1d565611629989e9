/*
 * Supplies a ListResourceBundle for the zh_TW locale with the same twenty keys. getBundle searches
 * this class before MapToolkitStrings_zh, so every value here shadows the zh entry with the same
 * key.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_zh_TW extends ListResourceBundle {

    /**
     * Row order has no effect, because the bundle loads the pairs into a map. Placing
     * app.column_to_shade before app.error_occurred therefore behaves the same as in the other
     * tables.
     */
    static final Object[][] contents = {
        
        {"tool.zoomin", "Zoom In"},
        {"tool.zoomout", "Zoom Out"},
        {"tool.pan", "Pan"},
        {"tool.info", "Info"},
        {"tool.select", "Select"},
        {"tool.select_in_radius", "Select in Radius"},
        {"tool.click_on_map_to", "Click on map to:"},

        {"coltitle.layername", "Layer Name"},
        {"coltitle.visible", "Visible"},
        {"coltitle.labeled", "Labeled"},
        {"coltitle.selectable", "Selectable"},
        {"coltitle.zoomlayer", "Zoom Layer (min/max)"},

        {"app.map_width", "Map Width:"},
        {"app.apply", "Apply"},
        {"app.cancel", "Cancel"},
        {"app.enlarge_map", "Enlarge Map"},
        {"app.reduce_map", "Reduce Map"},
        {"app.layer_settings", "Layer Settings"},
        {"app.column_to_shade", "Column to Shade:"},
        {"app.error_occurred", "Error occurred while accessing map server:"}
  };

  /**
   * Returns the static table. A null key or value in it would make the first lookup throw
   * NullPointerException.
   */
  public Object[][] getContents() {
     return contents;
  }
}
