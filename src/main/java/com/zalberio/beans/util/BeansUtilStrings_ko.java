/*
 * Supplies Korean display text for the beans utility dialogs and panels as a fixed table of key
 * and value pairs that Java's ResourceBundle machinery reads. ResourceBundle.getBundle can select
 * this class for a Korean locale because of the "_ko" suffix on the class name, then asks it for
 * its pairs through getContents. ListResourceBundle turns those pairs into a lookup table on first
 * use, so callers fetch each string with getString and a key. No other state is kept, and the
 * order of calls is left to ResourceBundle.
 */
package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**
 * This ResourceBundle holds Korean strings for the beans utility code.
 */
public class BeansUtilStrings_ko extends ListResourceBundle
{

	static final Object[][] contents =
	{
//		BeansUtil strings
		{"Select_A_Color", "색 선택"},
		{"general_tab_caption", "일반"},
		{"custom_tab_caption", "사용자 정의"},
		{"pool_tab_caption", "풀"},
		{"new_connection_title", "새로운 연결"},
		{"edit_connection_title", "연결 수정"},
		{"colon", ":"},
		{"no", "아니오"},
		{"please_specify_a", "다음을 지정: "},
		{"single_quote", "'"},
		{"period", "."},
		{"name_label_caption", "연결 이름"},
		{"driver_label_caption", "JDBC 드라이버 클래스"},
		{"url_label_caption", "데이터 소스 URL"},
		{"user_label_caption", "사용자"},
		{"password_label_caption", "암호"},
		{"prestart_label_caption", "기존의 연결"},
		{"max_label_caption", "최근 접속"},
		{"timeout_label_caption", "Idle Timeout 주기(secs)"},
		{"test_button_caption", "연결테스트"},
		{"xy_check_caption", "데이터 소스들은 X/Y값을 사용합니다."},
		{"new_prop_button_caption", "신규"},
		{"ok_button_caption", "확인"},
		{"cancel_button_caption", "취소"},
		{"connection_ok_title", "연결성공"},
		{"connection_ok_msg", "성공 :  연결을 성공하였습니다."},
		{"connection_failed_title", "연결실패"},
		{"connection_failed_msg", "실패:  연결에 실패하였습니다."},
		{"failed_to_connect_msg_1", "주어진 데이터 소스로 연결하는데 실패하였습니다."},
		{"failed_to_connect_msg_2", "기존의 연결을 저장하시겠습니까?"},
		{"name_exists", "이름이 존재합니다."},
		{"connection_with_name_exists_1", "이미 존재하는 이름의 연결입니다."},
		{"connection_with_name_exists_2", "연결을 위해 다른 이름을 기술해 주세요."},
		{"property_col_header", "특성"},
		{"value_col_header", "값"},
		{"predefined_key", "이미 정의된 키"},
		{"the", " "},
		{"key_is_predefined", " 키는 이미 정의된 이름입니다."},
		{"please_choose_another_name", "키의 다른 이름을 선택해 주세요"},
		{"bad_value", "틀린 값"},
		{"bad_property_value_pair", "잘못된 특성-값 입니다."},
		{"invalid_value", "Invalid Value"},
		{"cant_prestart_more_than_max_1", "허용된 최대값 보다"},
		{"cant_prestart_more_than_max_2", "더 많은 연결을 미리 시작할 수 없습니다."},
		{"cant_prestart_more_than_max_3", "다음을 감소 "},
		{"cant_prestart_more_than_max_4", "또는 다음을 증가 "},
		{"an", "An "},
		{"timeout_not_recommended_1", " 60초의 시간도 필요하지 않습니다."},
		{"timeout_not_recommended_2", "정말로 이 값을 사용할까요?"},
		{"connections_manager_caption", "연결관리자"},
		{"decimal_separator", "."},
		{"minus_sign", "-"},
		{"back_slash", "\\"},
		
//		FileChooser strings
		{"Type_Unknown","알려지지 않은 오류"},
		{"Hidden_File","감춰진 파일"},
		{"left_parand","("},
		{"comma",","},
		{"right_parand",")"},
		{"Cant_Open","열 수 없습니다."},
		{"File_Exists","파일이 존재함"},
		{"file_already_exists","기술된 파일이 이미 존재합니다.\n덮어 쓰시겠습니까?"},

//		JLabelSpecPanel strings
		{"font_label", "글자: "},
		{"font_label_mnemonic", "F"},
		{"text_color_label", "글자 색"},
		{"text_color_label_mnemonic", "T"},
		{"halo_color_label", "후광: "},
		{"halo_color_label_mnemonic", "H"},
		{"background", "배경"},
		{"no_background_button", "없음"},
		{"halo_background_button", "후광"},
		{"box_background_button", "상자"},
		{"outline_background_button", "외곽선"},
		{"no_background_mnemonic", "n"},
		{"halo_background_mnemonic", "a"},
		{"box_background_mnemonic", "x"},
		{"outline_background_mnemonic", "o"},
		{"bold_label", "굵게"},
		{"bold_label_mnemonic", "B"},
		{"underline_label", "밑줄"},
		{"underline_label_mnemonic", "U"},
		{"italic_label", "이텔릭"},
		{"italic_label_mnemonic", "I"},
		{"effects", "효과"},
		{"Sample_Text_String", "갈색 여우가 게으른 강아지 위로 재빨리 넘어갑니다."},
		{"sample_text_title", "예제"},

//		AlignmentPane and OffsetPanel labels
		{"default_text", "기본"},
		{"baseline_text", "바닥선"},
		{"top_text", "상단"},
		{"bottom_text", "바닥"},
		{"center_text", "중심"},
		{"left_text", "왼쪽"},
		{"right_text", "오른쪽"},
		{"position_panel_caption", "위치"},
		{"sample_label_text", "MapXtreme Java"},
		{"vertical_text_caption", "수직"},
		{"horizontal_text_caption", "수평"},
		{"alignment_panel_caption", "일직선"},
		{"rotate_label_caption", "선을 따라 회전"},
		{"label_along_path_caption", "경로에 따른 라벨"},
		{"offsets_panel_caption", "오프셋"},
		{"x_text_caption", "X:"},
		{"y_text_caption", "Y:"},

		{"reset_defaults", "재설정"},
		{"geometry_calc_mode", "지오매트리 계산 모드"},
		{"lblpos_default", "기본"},
		{"lblpos_static", "STATIC"},
		{"lblpos_computed", "계산"},

//		load and save text

		{"load_title", "지도정의 열기"},
		{"save_title", "지도정의 저장"},
		{"load_button_caption", "열기"},
		{"save_button_caption", "저장"},
		{"load_button_accelerator", "L"},
		{"save_button_accelerator", "S"},
		{"prompt_save_connections_title", "연결을 저장하시겠습니까?"},
		{"prompt_save_connections_msg_1", "데이터베이스 연결 리스트가 변경되었습니다."},
		{"prompt_save_connections_msg_2", "지금 변경된 사항들을 저장하겠습니까?"},
		{"no_connection_title", "No Connection"},
		{"no_connection_msg_1", "다음의 리스트에서 데이터베이스 연결을 선택해 주세요."},
		{"no_connection_msg_2", "'신규'를 먼저 추가해 주어야 합니다."},

//		JDBCLoadSavePanel error messages
		{"no_table_title", "테이블이 없습니다."},
		{"no_table_msg", "사용할 지도정의 테이블을 선택해 주세요"},
		{"no_name_col_title", "컬럼이름이 없습니다."},
		{"no_name_col_msg", "사용할 이름 컬럼을 선택해 주세요"},
		{"no_mapdef_col_title", "지도 정의 컬럼이 없습니다."},
		{"no_mapdef_col_msg", "사용할 지도정의 컬럼을 기술해 주세요"},
		{"no_sql_title", "SQL이 없습니다."},
		{"no_load_sql_msg", "지도정의를 열기위해 사용할 SQL을 기술해 주세요"},
		{"no_save_sql_msg", "지도정의를 저장하기위해 사용할 SQL을 기술해 주세요"},

//		JDBCLoadSavePanel error messages
		{"no_mapdef_title", "지도 정의가 없습니다."},
		{"no_mapdef_msg_1", "리스트에서 사용할 지도정의 파일을 선택해 주세요"},
		{"no_mapdef_msg_2", "사용할 지도정의 리스트에서 'Refresh'를 눌러주세요"},
	
//		FilePanel (JDBCLoadSavePanel) error messages    
		{"no_map_name_title","지도 이름이 없습니다."},
		{"no_map_name_msg","저장된 지도정의 파일의 이름을 기술해 주세요"},

//		JDBCLoadSavePanel.java strings
		{"file_tab_caption", "파일"},
		{"database_tab_caption", "데이터베이스"},
		{"connection_panel_caption", "연결"},
		{"connection_info_panel_caption", "연결정보"},
		{"new_button_caption", "새파일..."},
		{"edit_button_caption", "수정..."},
		{"delete_button_caption", "삭제"},
		{"driver_caption", "드라이버"},
		{"url_caption", "URL:"},
		{"user_caption", "사용자"},
		{"password_caption", "암호:"},

		{"table_panel_caption","테이블 또는 질의"},
		{"mi_map_defs_radio_caption", "MAPINFO.MAPDEFINITIONS 테이블 사용"},
		{"name_col_caption", "컬럼이름:"},
		{"map_def_col_caption", "지도 정의 컬럼:"},
		{"table_radio_caption", "테이블 사용:"},
		{"sql_radio_caption", "SQL 사용"},
		{"map_def_panel_caption", "지도 정의"},
		{"map_name_label_caption", "지도 이름:"},
		{"existing_label_caption", "기존의 지도:"},
		{"refresh_button_caption", "다시보기"},

//		JDBCLoadSavePanel.java strings
		{"map_def_files_description","지도정의 파일"},
		{"mapdef_exists","이미 파일이 존재합니다"},
		{"mapdef_already_exists","지정한 파일이 이미 존재합니다.\n바꾸시겠습니까?"},
		
//		JDBCLoadSavePanel.java strings
		{"Need_load_sql_title","질의를 지정하시겠습니까?"},
		{"Need_load_sql_msg_1","오라클 데이터베이스에서 테이블 정의를 저장하기 위해,"},
		{"Need_load_sql_msg_2","같은 지도 정의를 불러오는 질의를 기술해야 합니다."},
		{"Need_load_sql_msg_3","지금 이 질의를 지정하시겠습니까?"},
		{"Specify_load_sql_title","질의 지정"},
		{"Specify_load_sql_msg","저장된 지도 정의를 불러올 질의:"},

		{"bad_table_title", "테이이 존재하지 않습니다."},
		{"bad_table_msg_1", "테이블"},
		{"bad_table_msg_2", "'사용자가 데이터베이스 안에 존재하지 않습니다.'"},
		{"end_msg", "'."},
		{"name_col_no_exist_title", "이름 컬럼이 존재하지 않습니다."},
		{"bad_name_col_msg", "이름 컬럼에 '"},
		{"col_no_exist_msg", "' 이 존재하지 않습니다. 다음의 테이블'"},
		{"name_col_bad_type_title","이름 컬럼의 타입이 틀립니다."},
		{"name_col_bad_type_msg", "' 는 CHAR 또는 VARCHAR 타입이 아닙니다."},
		{"mapdef_col_no_exist_title","지도정의 컬럼이 존재하지 않습니다."},
		{"bad_mapdef_col_msg","지도 정의 컬럼 '"},
		{"mapdef_col_bad_type_title","지도정의 컬럼의 타입이 틀립니다."},
		{"mapdef_col_bad_type_msg", "' CLOB의 타입이 아닙니다."},
		{"not_available","사용할 수 없습니다."},
		
		{"choose_coordsys","좌표계를 선택하세요"},
		{"categories","카테고리:"},
		{"members","멤버"},
		{"none","None"},
		{"set","Rendition 컬럼 선택"},
		{"search","테이블 데이터로부터..."},
		{"not_available", "사용불가"},
		
		
		{"Dont_Use", "사용못함"},
		{"MapBasic_Format", "MapInfo MapBasic 포멧"},
		{"MapXtreme_Java_Format", "MapXtreme Java 포멧"},
		{"Ask_Mapcatalog", "MAPINFO_MAPCATALOG 질의"},
		{"Ask_MetaData", "TABLE_METADATA 에서 검색"},
		{"Choose_Rendition_Column", "렌디션 컬럼 선택"},
		{"rendition_type", "렌디션 타입"},
		{"column_label", "렌디션 컬럼"},
		{"Rendition_Column", "렌디션 컬럼"},
		{"Need", "필요"},
		{"You_must_specify_a", "다음을 반드시 지정해야 합니다"},
		{"when", "다음의 경우"},
		{"or", "또는"},
		{"is_specified", "지정됨"},
		{"move_from_left_to_right_arrow",">"},
		{"double_move_from_left_to_right_arrow",">>"},
		{"move_from_right_to_left_arrow","<"},
		{"double_move_from_right_to_left_arrow","<<"},
		{"move_up_arrow","^"},
		{"move_down_arrow","v"},
		
		{"common_display_zoom","특정배율에서 보여주기"},
		{"common_min","최소 배율"},
		{"common_max","최대 배율"},
		
		{"Colors","색상"},
	    {"Sizes","크기:"},
	    {"From","시작색"},
	    {"to","종료색"},
	    {"enter_column","컬럼이름 입력"},
	    {"add","추가"},
	    {"remove","제거"},
	    
	    {"validate_min_greater_max","최소 배율값은 최대 배율값보다 클 수 없습니다."},
	    {"validate_invalid_formatting","잘못된 숫자 포맷."},
	    {"validate_title","확인 메세지"},
	    {"validate_blank","필드를 빈칸으로 둘 수 없습니다."},
	    
		{"mi", "mile"},
		{"km", "kilometer"},
		{"in", "inch"},
		{"ft", "foot"},
		{"yd", "yard"},
		{"mm", "millimeter"},
		{"cm", "centimeter"},
		{"m", "meter"},
		{"survey ft", "US Survey ft"},
		{"nmi", "nautical mi"},
		{"twip", "twip"},
		{"pt", "point"},
		{"pica", "pica"},
		{"li", "link"},
		{"ch", "chain"},
		{"rd", "rod"},
		{"zoom", "배율:"},
	};
	
	/**
	 * Overrides the ListResourceBundle hook that supplies the raw pairs. ListResourceBundle calls
	 * it when it first builds its lookup table, and afterwards answers each getString or getObject
	 * call from that table rather than calling this method again. Subclasses or callers that read
	 * this array directly therefore see the raw rows, with duplicates still present, rather than
	 * the resolved table.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself, not a new one. No array is built on each call,
		// and the same rows come back every time.
		return contents;
	}
}
