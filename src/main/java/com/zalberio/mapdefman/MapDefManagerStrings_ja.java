/*
 * Provides the Japanese strings for the map definition manager, stored as key/value pairs under
 * the same keys as the French and Italian tables. getContents exposes the table to
 * ListResourceBundle, which builds its key index from it on first lookup.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle chooses this class for Japanese locales through the "_ja" suffix. Keys
 * not found here fall back to the parent bundle.
 */
public class MapDefManagerStrings_ja extends ListResourceBundle
{
   /**
    * Most interface text uses half-width katakana, while "Version" and "Save_Map_Definition_File"
    * use full-width forms. Values are returned exactly as written, so the widths seen on screen
    * come from here. Distance unit names stay in English. The shortcut letters F, M, O and H are
    * Latin characters that do not occur in the katakana menu titles. The compatibility warning is
    * split across two keys, and the Japanese word order puts the version phrase before "の
    * MapXtreme Java 版".
    */
   static final Object[][] contents = {
      {"Cant_Load", "読み込みの失敗"},
      {"Cant_load_map_def", "指定したﾏｯﾌﾟ定義を読み込めません。"},
      {"Cant_Save", "保存の失敗"},
      {"Unable_to_save_map_def", "ﾏｯﾌﾟを保存できなかったﾏｯﾌﾟ定義:"},
      {"Geoset_files", "Geoset ﾌｧｲﾙ"},
      {"Cant_load_geoset", "指定した Geoset を読み込めません。"},
      {"Unable_to_save_geoset", "ﾏｯﾌﾟを保存できなかった Geoset ﾌｧｲﾙ: "},
      {"Invalid_geoset", "指定した Geoset ﾌｧｲﾙは無効です。"},
      {"try_different_file", "別のﾌｧｲﾙを指定してください。"},

      {"Map_Definition_Manager", "ﾏｯﾌﾟ定義ﾏﾈｰｼﾞｬ"},
      {"dash", "-"},

      {"File", "ﾌｧｲﾙ"},
      {"File_menu_shortcut_character", "F"},

      {"Map", "ﾏｯﾌﾟ"},
      {"Map_menu_shortcut_character", "M"},

      {"Options", "ｵﾌﾟｼｮﾝ"},
      {"Options_menu_shortcut_character", "O"},

      {"Help", "ﾍﾙﾌﾟ"},
      {"Help_menu_shortcut_character", "H"},

      {"Unable_to_save_properties", "ﾌﾟﾛﾊﾟﾃｨを保存できません： "},
      {"Unable_to_locate_installation_files", "MapXtreme Java ｲﾝｽﾄｰﾙﾌｧｲﾙがみつかりません。MapXtreme Java を再ｲﾝｽﾄｰﾙしてください。"},

      {"About", "ﾊﾞｰｼﾞｮﾝ情報..."},

      {"About_Map_Definition_Manager", "ﾏｯﾌﾟ定義ﾏﾈｰｼﾞｬ ﾊﾞｰｼﾞｮﾝ情報"},
      {"Map_Definition_Manager", "Map Definition Manager"},
      {"OK", "OK"},
      {"Version", "バージョン:  "},
      {"Copyright_MapInfo", "Copyright 1998-2002 MapInfo Corporation. All rights reserved."},

      {"Exit", "終了"},
      {"Unsaved_Changes", "変更の保存"},
      {"map_definition_contains_unsaved_changes", "現在のﾏｯﾌﾟ定義には保存されていない変更があります。"},
      {"save_it_now", "今すぐに保存しますか ?"},

      {"Layer_Control", "ﾚｲﾔ管理..."},
      {"Load_Geoset", "Geoset を読み込み..."},
      {"Load_Geoset_File", "Geoset ﾌｧｲﾙの読み込み"},

      {"Center", "中心: "},
      {"left_parand", "("},
      {"right_parand", ")"},

      {"Map_Options", "ﾏｯﾌﾟｵﾌﾟｼｮﾝ"},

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

      {"Distance_Units", "距離単位:"},
      {"Display_Coordsys", "表示座標系:"},

      {"Cancel", "ｷｬﾝｾﾙ"},

      {"Map_Options_Action", "ﾏｯﾌﾟｵﾌﾟｼｮﾝ..."},

      {"New_Map_Definition", "新規ﾏｯﾌﾟ定義"},
      {"Load_Map_Definition", "ﾏｯﾌﾟ定義を読み込み..."},

      {"Preferences", "環境設定"},
      {"Default_Maps_Directory", "ﾃﾞﾌｫﾙﾄﾏｯﾌﾟﾃﾞｨﾚｸﾄﾘ:"},
      {"...", "..."},
      {"Select_Default_Maps_Directory", "ﾃﾞﾌｫﾙﾄのﾏｯﾌﾟﾃﾞｨﾚｸﾄﾘを選択"},
      {"Specify_Valid_Directory", "有効なﾃﾞｨﾚｸﾄﾘを指定するか、"},
      {"or_leave_blank", "空白のままにしてください。"},
      {"Invalid_Directory", "無効なﾃﾞｨﾚｸﾄﾘ"},
      {"Preferences_Action", "環境設定..."},

      {"Save_Map_Definition_File", "ﾏｯﾌﾟ定義ファイルの保存"},
      {"Save_Geoset_File", "Geoset ﾌｧｲﾙの保存"},
      {"Warning", "警告!"},
      {"Do_you_wish_to_continue", "続けますか ?"},
      {"Map_definition_files_only_compatible", "ﾏｯﾌﾟ定義ﾌｧｲﾙはそのﾌｧｲﾙを保存したﾊﾞｰｼﾞｮﾝ"},
      {"MapXtreme_Java_Edition_saved", "の MapXtreme Java 版にのみ互換性があります。"},
      {"following_layers_cannot_be_saved", "次のﾚｲﾔは Geoset ﾌｧｲﾙに保存できません:"},
      {"Unknown_Layer_Name", "<不明なﾚｲﾔ名>"},
      {"Save_Geoset", "Geosetの保存"},
      {"Save_Geoset_As", "Geoset に名前を付けて保存..."},
      {"Save_Map_Definition", "ﾏｯﾌﾟ定義を保存"},
      {"Save_Map_Definition_As", "ﾏｯﾌﾟ定義に名前を付けて保存..."}
   };

   /**
    * Returns the static table by reference. ListResourceBundle reads it once to build its index,
    * so the array must be complete before the first string is requested.
    */
   public Object[][] getContents()
   {
      return contents;
   }
}
