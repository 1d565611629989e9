/*
 * Holds Korean text for the installer's license caption, accept label and missing-license message.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_ko extends ListResourceBundle {

    /**
     * Hangul is stored literally and relies on the compiler's source encoding.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "라이센스 정보를 찾을 수 없습니다. 라이센스에 관한 프린트된 문서를 \n참고하십시오."},
        {"MSG_ACCEPT_LICENSE", "라이센스 계약에 동의합니다."},
        {"CAPTION_LICENSE", "MapXtreme Java Edition 라이센스 계약"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
