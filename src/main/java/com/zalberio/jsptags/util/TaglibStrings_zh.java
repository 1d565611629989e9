/*
 * Holds Chinese text for the same interface keys as the Korean and Swedish bundles and serves it
 * through ListResourceBundle. getBundle also selects it for region variants such as zh_CN when no
 * more specific class exists, because candidate class names are tried from most to least specific.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * The class must stay public and keep an accessible no-arg constructor, because ResourceBundle
 * creates it by reflection.
 */
public class TaglibStrings_zh extends ListResourceBundle 
{
	/**
	 * Each {key, value} pair becomes one map entry when ListResourceBundle first loads the bundle.
	 * Keys must be unique strings, and neither element may be null. The values are Java string
	 * literals, so the text reaches callers as Unicode whatever the platform's default encoding,
	 * provided the source is compiled with the encoding it was saved in.
	 */
	static final Object[][] contents = new Object[][] {
				{"button_refresh","刷新"},
				{"button_cancel","取消"},				
				{"color_other","其它"},
				{"color_black","黑"},
				{"color_blue","兰"},
				{"color_cyan","青"},
				{"color_darkgray","黑灰"},
				{"color_lightgray","浅灰"},
				{"color_gray","灰"},
				{"color_green","绿"},
				{"color_magenta","洋红"},
				{"color_orange","橙色"},
				{"color_pink","粉红"},
				{"color_red","红"},
				{"color_white","白"},
				{"color_yellow","黄"},
				{"dialog_displayoptions","显示选项"},
				{"dialog_zoomrange","在缩放范围内显示"},
				{"dialog_labelzoomrange","在缩放范围内的标签"},
				{"dialog_minzoom","最小视野范围"},
				{"dialog_maxzoom","最大视野范围"},	
				{"dialog_ok","确定"},
				{"dialog_fontoptions","字体选项"},
				{"dialog_font","字体"},
				{"dialog_size","大小"},
				{"dialog_color","颜色"},
				{"dialog_halo","光晕"},
				{"dialog_bold","黑体"},
				{"dialog_italic","斜体"},
				{"dialog_underline","下划线"},
				{"dialog_infotool","信息工具"},				
				{"dialog_labeloptions","标注选项"},
				{"dialog_labelwith","标注项"},
				{"dialog_duplicatetext","允许文本重复"},								
				{"dialog_overlappinglabels","允许文本重叠"},
				{"dialog_layercontrol","图层控制"},
				{"dialog_visible","可视性"},
				{"dialog_label","标注"},
				{"dialog_select","选择"},
				{"dialog_name","名称"},				
				{"dialog_refresh","刷新"},	
				{"dialog_legend","图例"},	
				{"dialog_zoomnumeric","视野值"},
				{"dialog_zoom","视野"},
				{"dialog_center","地图中心"},
				{"dialog_x","X"},
				{"dialog_y","Y"},
				{"dialog_open","打开"},
				{"dialog_choosefile","选择文件"},
				{"dialog_printpreview", "打印预览"},
				{"dialog_projections","投影"},
				{"dialog_save","保存"},	
				{"dialog_filename","文件名"},
				{"dialog_selectioninfo","选择集信息"},
				{"dialog_tableinfo","表信息"},
				{"dialog_themes", "专题图"},
				{"dialog_selecttable", "选择一表"},
				{"dialog_selectcolumn", "选择一列"},
				{"dialog_distributionmethod", "分散方法"},			
				{"dialog_numofranges", "# 范围"},
				{"dialog_colors", "颜色"},
				{"dialog_hi", "高"},
				{"dialog_low", "低"},
				{"dialog_viewentirelayer","查看整个图层"},	
				{"option_viewalllayers","所有层"},
				{"option_equalcount","等记数"},
				{"option_equalranges","等范围"},
				{"option_standarddeviation","标准差"},	
				{"tooltip_theme", "创建专题图"},
				{"tooltip_zoomin", "放大"},
				{"tooltip_zoomout", "缩小"},
				{"tooltip_recenter", "中心"},
				{"tooltip_viewentirelayer","查看整个图层"},
				{"tooltip_unselect","不选"},
				{"tooltip_select","选择"},
				{"tooltip_selectioninfo", "选择集信息"},
				{"tooltip_printpreview", "打印预览"},
				{"tooltip_open","打开"},
				{"tooltip_zoomnumeric","视野值"},
				{"tooltip_legend","图例"},
				{"tooltip_layercontrol","图层控制"},	
				{"tooltip_removelayer","删除"},
				{"tooltip_labeloptions","标注"},
				{"tooltip_fontoptions","字体"},
				{"tooltip_displayoptions","显示"},
				{"tooltip_info","信息"},
				{"tooltip_save","保存"},
				{"tooltip_projection","改变投影"},
				{"button_mapcandidate","候选地图"},
				{"dialog_geocode","地理编码"},
				{"dialog_firm","公司"},
				{"dialog_street","街道"},
				{"dialog_city","城市"},
				{"dialog_countrysubdivision","州"},	
				{"dialog_postalcode","邮政编码"},
				{"tooltip_geocode","地理编码"},
				{"button_newroute","新的路径"},
				{"dialog_routing","路径"},
				{"dialog_startingaddress","开始地址"},
				{"dialog_destinationaddress","目的地址"},
				{"dialog_findroute","查找路径"},
				{"dialog_startingcandidates", "起点候选"},
				{"dialog_destinationcandidates", "终点候选"},
				{"tooltip_routing","路径"},				
	};

	/**
	 * Supplies the table on demand. The superclass reads it once and answers every later getString
	 * or getObject from its cached map.
	 */
	public Object[][] getContents() 
	{
		return contents;	
	}
}
