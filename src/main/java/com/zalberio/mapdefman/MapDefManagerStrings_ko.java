/*
 * Supplies the Korean texts for the map definition manager's messages, menus, dialogs and unit
 * names as a ListResourceBundle, which ResourceBundle.getBundle picks for a Korean locale by the
 * _ko suffix on the class name. The static contents table holds the key/value pairs, and
 * getContents passes that table to the base class, which answers getString and getObject from it.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * A key missing from this table is looked up in a parent bundle, if getBundle finds one for the
 * same base name.
 */
public class MapDefManagerStrings_ko extends ListResourceBundle {

    /**
     * Each row is a {key, value} pair, with the same keys in the same order as the Swedish and
     * Chinese tables. Row order does not change lookups. Map_Definition_Manager is listed twice
     * with identical text, so both entries give the same result. The F, M, O and H shortcut values
     * are Latin letters, and the unit names stay in English.
     */
    static final Object[][] contents = {{"Cant_Load", "열 수 없습니다."},{"Cant_load_map_def", "지정된 지도 정의 파일을 열 수 없습니다."},{"Cant_Save", "저장할 수 없습니다."},{"Unable_to_save_map_def", "지정된 지도 정의로 지도를 저장할 수 없습니다.:"},{"Geoset_files", "Geoset 파일"},{"Cant_load_geoset", "Geoset에서 지정한것을 열 수 없습니다."},{"Unable_to_save_geoset", "Geoset에서 지정된 파일로 지도를 저장할 수 없습니다:"},{"Invalid_geoset", "지정된 Geoset파일이 잘못되었습니다."},{"try_different_file", "다른 파일로 지정할 수 있습니다."},{"Map_Definition_Manager", "지도 정의 관리자"},{"dash", "-"},{"File", "파일"},{"File_menu_shortcut_character", "F"},{"Map", "지도"},{"Map_menu_shortcut_character", "M"},{"Options", "옵션"},{"Options_menu_shortcut_character", "O"},{"Help", "도움말"},{"Help_menu_shortcut_character", "H"},{"Unable_to_save_properties", "다음으로 프로퍼티를 저장할 수 없습니다: "},{"Unable_to_locate_installation_files", "MapXtreme Java 설치파일들을 찾을 수 없습니다. MapXtreme Java의 재설치가 필요합니다."},{"About", "정보..."},{"About_Map_Definition_Manager", "지도 정의 관리자 정보"},{"Map_Definition_Manager", "지도 정의 관리자"},{"OK", "OK"},{"Version", "버전:  "},{"Copyright_MapInfo", "Copyright (C) 2002 Examplesoft Corporation"},{"Exit", "종료"},{"Unsaved_Changes", "변경 사항 저장"},{"map_definition_contains_unsaved_changes", "다음의 지도정의는 저장 않된 변경을 포함합니다."},{"save_it_now", "지금 저장하시겠습니까?"},{"Layer_Control", "계층 제어..."},{"Load_Geoset", "Geoset 열기..."},{"Load_Geoset_File", "Geoset 파일 열기"},{"Center", "Center: "},{"left_parand", "("},{"right_parand", ")"},{"Map_Options", "지도 옵션"},{"mile", "mile"},{"kilometer", "kilometer"},{"inch", "inch"},{"foot", "foot"},{"yard", "yard"},{"millimeter", "millimeter"},{"centimeter", "centimeter"},{"meter", "meter"},{"US_Survey_foot", "US Survey foot"},{"nautical_mile", "nautical mile"},{"twip", "twip"},{"point", "point"},{"pica", "pica"},{"link", "link"},{"chain", "chain"},{"rod", "rod"},{"Distance_Units", "Units 거리:"},{"Display_Coordsys", "CoordSys 표시:"},{"Cancel", "취소"},{"Map_Options_Action", "지도 옵션..."},{"New_Map_Definition", "새 지도 정의"},{"Load_Map_Definition", "지도 정의 열기..."},{"Preferences", "환경설정"},{"Default_Maps_Directory", "기본 지도 디렉토리:"},{"...", "..."},{"Select_Default_Maps_Directory", "기본 지도 디렉토리 선택"},{"Specify_Valid_Directory", "정확한 디렉토리를 입력해 주세요,"},{"or_leave_blank", "또는 빈칸을 채워주세요."},{"Invalid_Directory", "잘못된 디렉토리"},{"Preferences_Action", "환경설정..."},{"Save_Map_Definition_File", "지도 정의 파일 저장"},{"Save_Geoset_File", "Geoset파일 저장"},{"Warning", "주의!"},{"Do_you_wish_to_continue", "계속하시겠습니까?"},{"Map_definition_files_only_compatible", "지도정의 파일은 다음의 버전에서만 유효합니다 "},{"MapXtreme_Java_Edition_saved", "저장한 MapXtreme Java 에디션."},{"following_layers_cannot_be_saved", "다음의 레이어들은 Geoset파일로 저장되지 않았습니다:"},{"Unknown_Layer_Name", "<알수없는 레이어 이름>"},{"Save_Geoset", "Geoset 저장"},{"Save_Geoset_As", "새이름으로 Geoset 저장..."},{"Save_Map_Definition", "지도 정의 저장"},{"Save_Map_Definition_As", "새이름으로 지도 정의 저장..."}};

    /**
     * Returns the shared static array itself on every call, not a copy. The base class reads it to
     * build its key lookup.
     */
    public Object[][] getContents() {
        return contents;
    }

}
