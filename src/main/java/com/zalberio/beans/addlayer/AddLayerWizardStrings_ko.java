/*
 * Supplies Korean text for the add-layer wizard as a table of keys and strings that Java's
 * ResourceBundle machinery reads. A caller asks ResourceBundle.getBundle for the
 * AddLayerWizardStrings family with a Korean locale and gets this class. It then looks up labels,
 * titles and messages by key. Any key missing here is looked up in the parent bundle further up
 * the locale chain.
 */
package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle, it only has to supply getContents. The superclass turns the returned
 * pairs into a map on the first lookup and answers getString or getObject from that map. It throws
 * MissingResourceException when neither this bundle nor a parent has the key.
 */
public class AddLayerWizardStrings_ko extends ListResourceBundle {
	/**
	 * Each row is a two-element pair: a String key first, then its value, which here is always a
	 * String. Keys are case-sensitive, so "No" and a lowercase "no" would be separate entries. A
	 * null key or value makes the superclass throw NullPointerException when it builds its map,
	 * and a key that appeared twice would have its later row replace the earlier one. Values keep
	 * their exact spacing and punctuation, so "unable_to_locate" ends with a colon and two spaces
	 * that stay in the returned text.
	 */
	static final Object[][] contents = {

	{"dialog_title", "계층추가 마법사"},
	{"dialog_title_edit", "계층편집 마법사"},
	{"select_datasource_page", "데이터 소스 선택"},
	{"specify_data_access", "데이터 접근 방식을 지정"},
	{"need_input_stream_or_properties", "애플릿에서 레이이어 추가 마법사를 사용할때, 레이어 추가 마법사의 구성에 InputStream또는 프로퍼티들을 제공해야 합니다."},

	{"unable_to_locate_installation_files", " MapXtreme Java 설치파일을 찾을 수 없습니다. MapXtreme Java를 재설치해야 합니다."},
	{"unable_to_locate", "다음 파일을 찾을 수 없습니다.:  "},
	{"using_file", "사용중인 파일:  "},
	{"invalid", "오류"},
	{"value_in_properties_file", "프로퍼티 파일의 값: "},
	{"no_valid_data_sources_in_properties_file", "프로퍼티 파일에 기록된 데이터 소스가 존재하지 않습니다."},

	{"Unable_to_save_properties", "다음의 파일에 프로퍼티들을 저장할 수 없습니다:  "},
	{"file_is_readonly", "읽기전용 파일입니다."},
	{"use_default_settings", "기본 설정값을 사용."},
	{"use_previous_settings", "이전 설정값 사용."},
	{"available_data_sources", "사용 가능한 데이터 소스"},
	{"no_datasource", "데이터 소스가 없습니다."},

	{"please_select_one", "다음 중 하나를 선택 :"},
	{"No", "아니오"},
	{"Please_specify_a", "다음의 값을 지정하세요:"},
	{"single_quote", "'"},
	{"period", "."},
	{"colon", ":"},

	{"db2_host", "DB2 서버 호스트"},
	{"db2_port", "DB2 서버 포트"},
	{"database_name", "데이터베이스 이름"},
	{"user_name", "사용자 명"},
	{"password", "암호"},
	{"driver_type", "드라이버 타입"},
	{"use_default", "기본값 사용"},
	{"thin", "thin"},
	{"thick", "thick"},
	{"thickbequeth", "thickbequeth"},
	{"kernel", "kernel"},

	{"GeoTIFF_File", "GeoTIFF 파일"},
	{"Please_specify_an_existing", "존재하는 파일을 지정하세요: "},
	{"...", "..."},
	{"GeoTIFF_files", "GeoTIFF 파일"},
	{"Locate_GeoTIFF_File", " GeoTIFF 파일 경로"},

	{"ius_host", "IUS 서버 호스트"},
	{"ius_port", "IUS 서버포트"},
	{"server_name", "서버 이름"},

	{"cant_init_dp", "데이터 소스에 연결할 수 없습니다."},
	{"unable_to_init_dp", "현재설정으로 데이터 소스에 연결할 수 없습니다."},

	{"Table", "테이틒E"},
	{"SQL_Query", "SQL 질의"},
	{"ID_Column", "ID 컬럼"},
	{"fields_are_optional", "다음의 색과 같은 텍스트 필드는 선택사항입니다."},
	{"asterisk", "*"},
	{"Owner_Name", "소유자"},
	{"Use_Quotes", "따옴표 사용"},
	{"Spatial_Column", "공간 컬럼"},
	{"X_Column", "X 컬럼"},
	{"Y_Column", "Y 컬럼"},
	{"Query_MAPINFO_MAPCATALOG", "다른 설정들을 위한 MAPINFO_MAPCATALOG 의 쿼리"},
	{"Use_the_following_settings", "다음의 설정을 사용:"},
	{"Coordinate_System", "투영법"},
	{"Geometry_Dimension", "기하학적인 차원"},
	{"Per_Feature_Renditions", "Feature 렌디션 컬럼"},
	{"Per_Feature_Label_Renditions", "라벨 렌디션 컬럼"},
	{"or", "or"},

	{"Servlet_URL", "URL"},
	{"Layer_Name", "계층 이름"},
	{"Layer_name_required", "계층이름이 필요합니다."},

	{"Cant_Create_DataProviderRef", " DataProviderRef를 생성할 수 없습니다"},
	{"An_error_occurred", " Data provider 레퍼런스 객체를 생성하는 도중에 에러가 발생하였습니다.:"},

	{"Access_Data_Locally", "로컬 데이터 사용"},
	{"Access_Data_Remote", " 원격으로 MapXtremeServlet의 데이터 사용"},
	{"Please_select_one_of_the", "다음중 하나 선택하십시오.:"},

	{"named_connection", "지정된 데이터베이스 Connection 사용"},
	{"no_resource", "리소스가 없습니다"},
	{"named_resources", "지정된 Connection"},

	{"Cant_create_dphelper", "Helper를 생성할 수 없습니다."},
	{"Unable_to_create_dphelper", "할당된 DataProviderHelper를 증명할 수 없습니다.:"},
	{"Please_specify_an", "다음 사항을 지정해 주십시오.: "},

	{"oracle8i_host", "Oracle8i 서버 호스트"},
	{"oracle8i_port", "Oracle8i 서버 포트"},
	{"database_instance", "데이터베이스 인스턴스(SID)"},
	{"rows_to_prefetch", " Pre-fetch를 위한 행의 개수"},
	{"data_source", "데이터 원본 이름(DSN)"},
	{"oracle_host", "Oracle 서버 호스트"},
	{"oracle_port", "Oracle 서버 포트"},
	{"database_user_name", "데이터베이스 사용자 이름"},
	{"database_password", "데이터베이스 암호"},
	{"host_user_name", "호스트 사용자 로그인"},
	{"host_password", "호스트 암호"},
	{"shape_file", "ESRI Shape 파일"},
	{"character_set_encoding", "Char-Set 인코딩"},
	{"ESRI_Shape_files", "ESRI Shape 파일"},
	{"Locate_ESRI_Shape_File", "ESRI Shape 파일 경로"},
	{"MapInfo_Table", "MapInfo 테이블"},
	{"MapInfo_TAB_files", "MapInfo TAB 파일"},
	{"Locate_MapInfo_TAB_File", "MapInfo TAB 파일 경로"},
	{"driver_class", "JDBC 드라이버 클래스"},

	{"connection_url", "JDBC 연결 URL"},
	{"geo_columns", "지도 계층 컬럼"},
	{"join_columns", "조인 계층 컬럼"},
	{"named_layer", "지정된 계층"},
	{"provider_url", "제공 URL: "},
	{"path", "경로: "},
	{"name", "이름: "},
	{"choose_layer", "지정된 계층 선택"},
	{"no_layer_title", "없는 지정된 계층"},
	{"no_layer_msg", "지정된 계층을 선택해 주십시오"},

	{"sqlsrv_driver_class", "SQL 서버 드라이버 클래스"},
	{"sqlsrv_host", "SQL 서버 호스트"},
	{"sqlsrv_port", "SQL 서버 포트"}

};

	/**
	 * Returns the shared static array itself rather than a copy. The superclass reads it once, so
	 * the table should be treated as read-only.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
