/*
 * Japanese map toolkit labels, mostly written in halfwidth katakana and kanji, under the
 * MapToolkitStrings keys and chosen for a Japanese locale. The base bundle serves as parent for
 * any key not resolved here.
 */
package com.zalberio.devsupport.servlet;

import java.util.ListResourceBundle;

public class MapToolkitStrings_ja extends ListResourceBundle
{
    /**
     * Values are returned exactly as stored, with no width conversion, so a label shows in
     * halfwidth form wherever it is written that way here.
     */
    static final Object[][] contents = {
            { "tool.zoomin", "拡大" },
            { "tool.zoomout", "縮小" },
            { "tool.pan", "ｸﾞﾗﾊﾞｰ" },
            { "tool.info", "情報" },
            { "tool.select", "選択" },
            { "tool.select_in_radius", "半径選択" },

            { "tool.click_on_map_to", "ﾏｯﾌﾟをｸﾘｯｸ:" },
            
            { "coltitle.layername", "ﾚｲﾔ名"},
            { "coltitle.visible", "可視"},
            { "coltitle.labeled", "ﾗﾍﾞﾙ"},
            { "coltitle.selectable", "選択可能"},
            { "coltitle.zoomlayer", "ｽﾞｰﾑﾚｲﾔ (最小/最大)"},

            { "app.map_width", "ﾏｯﾌﾟ幅:"},
            { "app.apply", "適用"},
            { "app.cancel", "ｷｬﾝｾﾙ"},
            { "app.enlarge_map", "ﾏｯﾌﾟ拡大"},
            { "app.reduce_map", "ﾏｯﾌﾟ縮小"},
            { "app.layer_settings", "ﾚｲﾔ設定"},
            { "app.error_occurred", "ｱｸｾｽ中にｴﾗｰが発生したﾏｯﾌﾟｻｰﾊﾞ:"},
            { "app.column_to_shade", "色分けするﾌｨｰﾙﾄﾞ:"}
        };

	/**
	 * Hands over the static rows, which ListResourceBundle loads into its map the first time a key
	 * is requested.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
