/*
 * Supplies the Simplified Chinese texts for the map definition manager's messages, menus, dialogs
 * and unit names as a ListResourceBundle, which ResourceBundle.getBundle picks for a Chinese
 * locale by the _zh suffix on the class name. The static contents table holds the key/value pairs,
 * and getContents passes that table to the base class, which answers getString and getObject from
 * it.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * A key missing from this table is looked up in a parent bundle, if getBundle finds one for the
 * same base name.
 */
public class MapDefManagerStrings_zh extends ListResourceBundle {

    /**
     * The rows use the same keys in the same order as the Korean and Swedish tables.
     * Map_Definition_Manager is listed twice with identical text, so both entries give the same
     * result. left_parand and right_parand map to full-width parentheses here, where the other two
     * tables use ASCII ones. Most unit names are translated, but pica keeps its English form.
     */
    static final Object[][] contents = {{"Cant_Load", "无法加载"},{"Cant_load_map_def", "无法加载指定的地图定义文件。"},{"Cant_Save", "无法保存"},{"Unable_to_save_map_def", "无法将地图保存到指定的地图定义文件："},{"Geoset_files", "Geoset 文件"},{"Cant_load_geoset", "无法加载指定的 geoset。"},{"Unable_to_save_geoset", "法将地图保存到指定的 geoset 文件："},{"Invalid_geoset", "指定的 geoset 文件无效。"},{"try_different_file", "请试着指定一个不同的文件。"},{"Map_Definition_Manager", "地图定义管理器"},{"dash", "-"},{"File", "文件"},{"File_menu_shortcut_character", "F"},{"Map", "地图"},{"Map_menu_shortcut_character", "M"},{"Options", "选项"},{"Options_menu_shortcut_character", "O"},{"Help", "帮助"},{"Help_menu_shortcut_character", "H"},{"Unable_to_save_properties", "无法将属性保存至"},{"Unable_to_locate_installation_files", "无法定位 MapXtreme Java 安装文件。你需要重新安装 MapXtreme Java。"},{"About", "关于..."},{"About_Map_Definition_Manager", "关于地图定义管理器"},{"Map_Definition_Manager", "地图定义管理器"},{"OK", "确定"},{"Version", "版本：  "},{"Copyright_MapInfo", "Examplesoft公司版权所有 1998-2002。保留所有权利。"},{"Exit", "退出"},{"Unsaved_Changes", "修改未保存"},{"map_definition_contains_unsaved_changes", "当前地图定义中有未保存修改。"},{"save_it_now", "你想现在保存吗？"},{"Layer_Control", "图层控制..."},{"Load_Geoset", "加载 Geoset..."},{"Load_Geoset_File", "加载 Geoset 文件"},{"Center", "中心： "},{"left_parand", "（"},{"right_parand", "）"},{"Map_Options", "地图选项"},{"mile", "英里"},{"kilometer", "公里"},{"inch", "英寸"},{"foot", "英尺"},{"yard", "码"},{"millimeter", "毫米"},{"centimeter", "厘米"},{"meter", "米"},{"US_Survey_foot", "美国测量英尺"},{"nautical_mile", "海里"},{"twip", "缇"},{"point", "象素点"},{"pica", "pica"},{"link", "链接"},{"chain", "链"},{"rod", "杆"},{"Distance_Units", "距离单位："},{"Display_Coordsys", "显示坐标系："},{"Cancel", "取消"},{"Map_Options_Action", "地图选项..."},{"New_Map_Definition", "新建一个地图定义文件"},{"Load_Map_Definition", "加载地图定义文件..."},{"Preferences", "参数"},{"Default_Maps_Directory", "缺省地图目录："},{"...", "..."},{"Select_Default_Maps_Directory", "请选择缺省地图目录："},{"Specify_Valid_Directory", "请指定一个有效目录，"},{"or_leave_blank", "或者请不填。"},{"Invalid_Directory", "目录无效"},{"Preferences_Action", "参数..."},{"Save_Map_Definition_File", "保存地图定义文件"},{"Save_Geoset_File", "保存 Geoset 文件"},{"Warning", "警告！"},{"Do_you_wish_to_continue", "你想继续吗？"},{"Map_definition_files_only_compatible", "与地图定义文件相匹配的版本为"},{"MapXtreme_Java_Edition_saved", "用来保存地图定义文件的 MapXtreme Java 版。"},{"following_layers_cannot_be_saved", "下列图层无法保存到 geoset 文件："},{"Unknown_Layer_Name", "<未知的图层名>"},{"Save_Geoset", "保存 Geoset"},{"Save_Geoset_As", "另存 Geoset 为..."},{"Save_Map_Definition", "保存地图定义"},{"Save_Map_Definition_As", "另存地图定义为..."}};

    /**
     * Returns the shared static array itself on every call, not a copy. The base class reads it to
     * build its key lookup.
     */
    public Object[][] getContents() {
        return contents;
    }

}
