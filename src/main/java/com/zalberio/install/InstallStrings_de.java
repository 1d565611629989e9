/*
 * Holds German text for the installer's license screen: a caption, an accept-checkbox label and a
 * message shown when license information cannot be found.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_de extends ListResourceBundle {

    /**
     * The embedded \n in MSG_MISSING_LICENSE splits that message into two lines wherever it is
     * rendered as multi-line text.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "Die Lizenzinformationen wurden nicht gefunden. Bitte konsultieren Sie gedruckte\nDokumentation zu den Lizenzbestimmungen."},
        {"MSG_ACCEPT_LICENSE", "Ich akzeptiere die Lizenzvereinbarung."},
        {"CAPTION_LICENSE", "MapXtreme Java Edition Lizenzvereinbarung"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
