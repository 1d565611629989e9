/*
 * Holds Japanese text for the installer's three license strings, selected by getBundle for a ja
 * locale.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_ja extends ListResourceBundle {

    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "\uff97\uff72\uff7e\uff9d\uff7d\u60c5\u5831\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002\uff97\uff72\uff7e\uff9d\uff7d\u6761\u4ef6\u306b\u3064\u3044\u3066\u306f\n\uff97\uff72\uff7e\uff9d\uff7d\u8a31\u8afe\u66f8\u3092\u53c2\u7167\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
        {"MSG_ACCEPT_LICENSE", "\uff97\uff72\uff7e\uff9d\uff7d\u8a31\u8afe\u66f8\u306b\u540c\u610f\u3057\u307e\u3059\u3002"},
        {"CAPTION_LICENSE", "MapXtreme Java \u7248\uff97\uff72\uff7e\uff9d\uff7d\u8a31\u8afe\u66f8"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
