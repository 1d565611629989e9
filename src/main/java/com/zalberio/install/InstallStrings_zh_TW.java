/*
 * Holds Traditional Chinese text for the installer's three license strings, chosen for the zh_TW
 * locale ahead of the zh table.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_zh_TW extends ListResourceBundle {

    /**
     * None of these values contains a \n break.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "無法找到相關授權資訊. 請查閱授權條件書面文件."},
        {"MSG_ACCEPT_LICENSE", "我接受這份授權同意書."},
        {"CAPTION_LICENSE", "MapXtreme Java版授權同意書"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
