/*
 * Holds Simplified Chinese text for the installer's three license strings.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_zh extends ListResourceBundle {

    /**
     * Characters are literal. MSG_MISSING_LICENSE contains a \n break.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "不能找到许可信息。 请参阅文档\n有关使用许可的内容。"},
        {"MSG_ACCEPT_LICENSE", "我接受许可协议。"},
        {"CAPTION_LICENSE", "MapXtreme Java 版本许可协议"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
