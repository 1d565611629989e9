/*
 * Korean wizard button labels and messages under the common WizardStrings keys, which getBundle
 * selects for a Korean locale.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_ko extends ListResourceBundle
{
    /**
     * Every key must be a String, because ListResourceBundle casts it while building its table and
     * a non-String key would fail with ClassCastException.
     */
    static final Object[][] contents = {
            {"Cancel", "취소"},
            {"Previous", "< 이전"},
            {"Next", "다음 >"},
            {"Finish", "마침"},
            {"no_pages_in_wizard", "마법사 페이지가 존재하지 않습니다."},
            {"no_listener_registered", "WizardEvent를 처리하기 위하여 등록된 리스너가 없습니다."},
            {"unable_to_find_page", "정해진 위치의 페이지를 찾을 수 없습니다."},
            {"Description_of_Page", "페이지에 대한 설명"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
