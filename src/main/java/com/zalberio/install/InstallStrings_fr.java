/*
 * Holds French text for the three installer license strings: caption, accept label and
 * missing-license message.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_fr extends ListResourceBundle {

    /**
     * MSG_MISSING_LICENSE carries a \n line break. The apostrophe needs no escaping inside a Java
     * string.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "Information sur licence non trouv\u00e9e. Consulez la documention papier\npour les informations de licence."},
        {"MSG_ACCEPT_LICENSE", "J'accepte les termes de la licence."},
        {"CAPTION_LICENSE", "Termes de la licence MapXtreme Java Edition"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
