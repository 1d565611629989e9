/*
 * Supplies Korean text for the tag library's buttons, colours, dialogs, options and tooltips
 * through Java's ListResourceBundle mechanism. ResourceBundle.getBundle, asked for this base name
 * under a Korean locale, loads this class, and the first lookup makes ListResourceBundle read
 * getContents once and index the pairs by key. A key with no row here is looked up in whatever
 * parent bundle getBundle links in, and MissingResourceException is thrown when no bundle in that
 * chain has it.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * The _ko suffix is what ties this class to the Korean locale, because ResourceBundle builds
 * candidate class names by appending language codes to the base name, so renaming it breaks lookup
 * for that locale.
 */
public class TaglibStrings_ko extends ListResourceBundle 
{
	/**
	 * Each row is one {key, value} pair: ListResourceBundle takes the first element as a String
	 * key and the second as the value, and throws NullPointerException if either is null. Key
	 * prefixes group the strings by the kind of widget they label. Values come back exactly as
	 * written, so entries such as "Cyan" or "Geocode" appear in English. If a key appeared twice,
	 * the later row would overwrite the earlier one in the lookup map.
	 */
	static final Object[][] contents = new Object[][] {
				{"button_refresh","새로고침"},
				{"button_cancel","취소"},				
				{"color_other","다른색상"},
				{"color_black","검정색"},
				{"color_blue","파랑색"},
				{"color_cyan","Cyan"},
				{"color_darkgray","어두운 회색"},
				{"color_lightgray","밝은 회색"},
				{"color_gray","회색"},
				{"color_green","녹색"},
				{"color_magenta","자홍색"},
				{"color_orange","주황색"},
				{"color_pink","분홍색"},
				{"color_red","빨강색"},
				{"color_white","흰색"},
				{"color_yellow","노란색"},
				{"dialog_displayoptions","표시 옵션"},
				{"dialog_zoomrange","특정배율에서 보여주기"},
				{"dialog_labelzoomrange","배율범위에서 라벨"},
				{"dialog_minzoom","최소배율"},
				{"dialog_maxzoom","최대배율"},	
				{"dialog_ok","확인"},
				{"dialog_fontoptions","글자모양"},
				{"dialog_font","글꼴"},
				{"dialog_size","크기"},
				{"dialog_color","색"},
				{"dialog_halo","후광"},
				{"dialog_bold","진하게"},
				{"dialog_italic","기울임"},
				{"dialog_underline","밑줄"},
				{"dialog_infotool","정보 도구"},				
				{"dialog_labeloptions","라벨 옵션"},
				{"dialog_labelwith","라벨 컬럼"},
				{"dialog_duplicatetext","중복 텍스트 허용"},								
				{"dialog_overlappinglabels","겹친 텍스트 허용"},
				{"dialog_layercontrol","계층제어"},
				{"dialog_visible","가시성"},
				{"dialog_label","라벨"},
				{"dialog_select","선택"},
				{"dialog_name","이름"},				
				{"dialog_refresh","새로고침"},	
				{"dialog_legend","범례"},	
				{"dialog_zoomnumeric","배율 크기"},
				{"dialog_zoom","배율"},
				{"dialog_center","지도 중심"},
				{"dialog_x","X"},
				{"dialog_y","Y"},
				{"dialog_open","열기"},
				{"dialog_choosefile","파일 선택"},
				{"dialog_printpreview", "미리 보기"},
				{"dialog_projections","투영법"},
				{"dialog_save","저장"},	
				{"dialog_filename","파일이름"},
				{"dialog_selectioninfo","선택 정보"},
				{"dialog_tableinfo","테이블정보"},
				{"dialog_themes", "주제도"},
				{"dialog_selecttable", "테이블 선택"},
				{"dialog_selectcolumn", "컬럼 선택"},
				{"dialog_distributionmethod", "분류 방법"},			
				{"dialog_numofranges", "# 의 범위"},
				{"dialog_colors", "색상"},
				{"dialog_hi", "Hi"},
				{"dialog_low", "Low"},
				{"dialog_viewentirelayer","전체 레이어 보기"},	
				{"option_viewalllayers","모든 레이어"},
				{"option_equalcount","동일 갯수"},
				{"option_equalranges","동일 범위"},
				{"option_standarddeviation","표준 편차"},	
				{"tooltip_theme", "주제도 생성"},
				{"tooltip_zoomin", "확대"},
				{"tooltip_zoomout", "축소"},
				{"tooltip_recenter", "중심이동"},
				{"tooltip_viewentirelayer","전체 레이어 보기"},
				{"tooltip_unselect","모두 선택취소"},
				{"tooltip_select","선택"},
				{"tooltip_selectioninfo", "선택 정보"},
				{"tooltip_printpreview", "미리 보기"},
				{"tooltip_open","열기"},
				{"tooltip_zoomnumeric","배율크기"},
				{"tooltip_legend","범례"},
				{"tooltip_layercontrol","계층제어"},	
				{"tooltip_removelayer","레이어 삭제"},
				{"tooltip_labeloptions","라벨 옵션"},
				{"tooltip_fontoptions","글꼴 옵션"},
				{"tooltip_displayoptions","표시 옵션"},
				{"tooltip_info","정보"},
				{"tooltip_save","저장"},
				{"tooltip_projection","투영법 변환"},
				{"button_mapcandidate","지도 선택"},
				{"dialog_geocode","Geocode"},
				{"dialog_firm","회사"},
				{"dialog_street","거리"},
				{"dialog_city","시"},
				{"dialog_countrysubdivision","도"},	
				{"dialog_postalcode","우편번호"},
				{"tooltip_geocode","Geocode"},
				{"button_newroute","새 Route"},
				{"dialog_routing","Routing"},
				{"dialog_startingaddress","시작 주소"},
				{"dialog_destinationaddress","도착 주소"},
				{"dialog_findroute","Route 찾기"},
				{"dialog_startingcandidates", "시작 Candidates"},
				{"dialog_destinationcandidates", "종료 Candidates"},
				{"tooltip_routing","Routing"},				
	};

	/**
	 * ListResourceBundle calls this only when it first needs its lookup table, not on every
	 * getString, and then caches the map it builds from the rows.
	 */
	public Object[][] getContents() 
	{
		return contents;	
	}
}
