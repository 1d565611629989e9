/*
 * Holds Italian text for the three installer license strings: caption, accept label and
 * missing-license message.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_it extends ListResourceBundle {

    /**
     * The \n splits MSG_MISSING_LICENSE into two lines when shown.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "Impossibile trovare le informazioni di licenza. Consultare la documentazione stampata\nper i termini della licenza."},
        {"MSG_ACCEPT_LICENSE", "Accetto l'accordo di licenza."},
        {"CAPTION_LICENSE", "Accordo di licenza MapXtreme Java Edition"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
