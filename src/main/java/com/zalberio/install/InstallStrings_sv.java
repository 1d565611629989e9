/*
 * Holds Swedish text for the installer's license caption, accept label and missing-license
 * message.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_sv extends ListResourceBundle {

    /**
     * Unlike the German table, MSG_MISSING_LICENSE here has no \n and stays one line.
     */
    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "Det gick inte att hitta licensinformationen. L\u00e4s licensvillkoren i den tryckta dokumentationen."},
        {"MSG_ACCEPT_LICENSE", "Jag accepterar licensavtalet."},
        {"CAPTION_LICENSE", "Licensavtal f\u00f6r MapXtreme Java Edition"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
