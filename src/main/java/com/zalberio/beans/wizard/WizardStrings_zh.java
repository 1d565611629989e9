/*
 * Simplified Chinese wizard texts, used for a zh locale without a more specific country match.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_zh extends ListResourceBundle
{
    /**
     * A zh_TW locale resolves to WizardStrings_zh_TW before it reaches this class.
     */
    static final Object[][] contents = {
            {"Cancel", "取消"},
            {"Previous", "< 上一步"},
            {"Next", "下一步 >"},
            {"Finish", "结束"},
            {"no_pages_in_wizard", "向导中没有页面。"},
            {"no_listener_registered", "没有注册的监听程序监听向导事件。"},
            {"unable_to_find_page", "在指定位置找不到页面。"},
            {"Description_of_Page", "描述页"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
