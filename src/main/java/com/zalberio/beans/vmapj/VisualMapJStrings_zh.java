/*
 * Supplies the Simplified Chinese captions, labels and messages for the VisualMapJ bean as a
 * ListResourceBundle. ResourceBundle.getBundle picks it for the Chinese language, and it is also
 * the parent of the zh_TW bundle in the default lookup chain.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_zh extends ListResourceBundle {
    /**
     * Keys must be spelled exactly as callers pass them. A key spelled differently misses this
     * table and falls through to the parent bundle instead of finding this text.
     */
    static final Object[][] contents = {
        {"map_name_caption",                    "地图名称："},
        {"type_caption",                        "类型："},
        {"location_caption",                    "位置："},
        {"set_map_def_caption",                 "改变启动地图定义..."},
        {"click_ok_to_save",                    "点击 '确定' 保存修改。"},
        {"click_cancel_to_discard",             "点击 '取消' 放弃修改"},
        {"Print_Action",                        "打印..."},
        {"USE_LOCAL_RENDERER",                  "使用本地处理器"},
        {"USE_REMOTE_RENDERER",                 "使用用远程处理器"},
        {"RENDERER_HOST",                       "处理器主机："},
        {"RENDERER_PORT",                       "处理器端口："},
        {"RENDERER_URL",                        "处理器 URL："},
        {"RENDERER_MIME",                       "MIME 类型："},
        {"mapDef_cannot_be_null",               "地图定义 不能为空"},
        {"Tool_already_selected",               "工具已被选定"},
        {"rendParams_cannot_be_null",           "处理参数不能为空"},
        {"Center_of_map",                       "以数值坐标系单位表示的地图中心"},
        {"Path_to_file",                        "地图定义 或 Geoset 文件(*.mdf, *.gst)路径"},
        {"Width_of_map",                        "以距离单位表示的地图宽度"},
        {"Whether_or_not_tooltips",             "是否在VisualMapJ中显示 ToolTips"},
        {"Renderer_Params",                     "处理器参数"},
        {"Display_wait_cursor",                 "在生成一幅地图的时候，显示等待光标"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
