/*
 * Supplies Simplified Chinese text for the same twenty tool, column-title and application keys, as
 * a ListResourceBundle that getBundle selects for a zh locale.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_zh extends ListResourceBundle {

    /**
     * Values hold the characters directly, so their correctness depends on the source encoding the
     * compiler reads with. The trailing comma after the last row is legal in a Java array
     * initializer.
     */
    static final Object[][] contents = {
        
        {"tool.zoomin", "放大"},
        {"tool.zoomout", "缩小"},
        {"tool.pan", "平移"},
        {"tool.info", "信息"},
        {"tool.select", "选择"},
        {"tool.select_in_radius", "半径选择"},
        {"tool.click_on_map_to", "点击地图以："},

        {"coltitle.layername", "图层名"},
        {"coltitle.visible", "可见"},
        {"coltitle.labeled", "标注"},
        {"coltitle.selectable", "可选"},
        {"coltitle.zoomlayer", "缩放图层（最小/最大）"},

        {"app.map_width", "地图宽度："},
        {"app.apply", "应用"},
        {"app.cancel", "取消"},
        {"app.enlarge_map", "扩大地图范围"},
        {"app.reduce_map", "缩小地图范围"},
        {"app.layer_settings", "图层设设置"},
        {"app.error_occurred", "访问地图服务器时出现错误："},
        {"app.column_to_shade", "颜色渐变的列:"},
  };

  /**
   * Returns the shared table that ListResourceBundle turns into its lookup map.
   */
  public Object[][] getContents() {
     return contents;
  }
}
