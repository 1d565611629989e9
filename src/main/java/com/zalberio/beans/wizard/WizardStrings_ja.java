/*
 * Japanese wizard texts under the WizardStrings keys, returned for a Japanese locale.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings_ja extends ListResourceBundle
{
    /**
     * Several values use halfwidth katakana, and they are stored and returned exactly as written
     * here, with no conversion.
     */
    static final Object[][] contents = {
            {"Cancel", "ｷｬﾝｾﾙ"},
            {"Previous", "< 戻る"},
            {"Next", "次へ >"},
            {"Finish", "完了"},
            {"no_pages_in_wizard", "ｳｨｻﾞｰﾄﾞにﾍﾟｰｼﾞがありません。"},
            {"no_listener_registered", "WizardEvents をﾘｯｽﾝするﾘｽﾅｰが登録されていません。"},
            {"unable_to_find_page", "ﾍﾟｰｼﾞが見つかりません。場所:"},
            {"Description_of_Page", "ﾍﾟｰｼﾞの説明"}
        };

	public Object[][] getContents()
	{
		return contents;
	}
}
