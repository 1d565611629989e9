package edu.teltevex.CAST.GeoSurf.util;

import javax.swing.JPasswordField;

/**
 * Password field used by the login window.
 */
public class JPasswordFieldM extends JPasswordField {

    public JPasswordFieldM() {
        // Starts with no text and default columns, as the no-argument JPasswordField constructor
        // does.
        super();
    }
}
