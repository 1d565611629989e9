/*
 * Holds Spanish text for the installer's license caption, its accept label and its missing-license
 * message, looked up by the same three keys as the other locales.
 */
package com.zalberio.install;

import java.util.ListResourceBundle;

public class InstallStrings_es extends ListResourceBundle {

    static final Object[][] contents = {
        
        {"MSG_MISSING_LICENSE", "Imposible encontrar informaci\u00f3n de licencia. Para obtener las condiciones de la licencia, \nconsulte la documentaci\u00f3n impresa."},
        {"MSG_ACCEPT_LICENSE", "Acepto el acuerdo de licencia."},  
        {"CAPTION_LICENSE", "Acuerdo de licencia de MapXtreme Java Edition"}
  };

  public Object[][] getContents() {
     return contents;
  }
}
