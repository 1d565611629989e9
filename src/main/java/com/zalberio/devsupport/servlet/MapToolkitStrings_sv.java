/*
 * Supplies Swedish text for the map toolkit's tool names, layer-table column titles and
 * application labels as a ListResourceBundle. ResourceBundle.getBundle picks this class for a
 * Swedish locale and reads its values by key through getContents.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_sv extends ListResourceBundle {

    static final Object[][] contents = {
        
        {"tool.zoomin", "Zooma in"},
        {"tool.zoomout", "Zooma ut"},
        {"tool.pan", "Panorera"},
        {"tool.info", "Info"},
        {"tool.select", "Markera"},
        {"tool.select_in_radius", "Markera inom radie"},
        {"tool.click_on_map_to", "Klicka p\u00e5 kartan om du vill:"},

        {"coltitle.layername", "Lagernamn"},
        {"coltitle.visible", "Synligt"},
        {"coltitle.labeled", "Etiketterat"},
        {"coltitle.selectable", "Markerbart"},
        {"coltitle.zoomlayer", "Zooma lager (min/max)"},

        {"app.map_width", "Kartbredd:"},
        {"app.apply", "Till\u00e4mpa"},
        {"app.cancel", "Avbryt"},
        {"app.enlarge_map", "F\u00f6rstora kartan"},
        {"app.reduce_map", "F\u00f6rminska kartan"},
        {"app.layer_settings", "Lagerinst\u00e4llningar"},
        {"app.error_occurred", "Det uppstod ett fel vid \u00e5tkomst till kartservern:"},
        {"app.column_to_shade", "Kolumn som ska skuggas:"}
  };

  /**
   * Hands back the static table itself. ListResourceBundle reads it on the first lookup and builds
   * its key map from it.
   */
  public Object[][] getContents() {
     return contents;
  }
}
