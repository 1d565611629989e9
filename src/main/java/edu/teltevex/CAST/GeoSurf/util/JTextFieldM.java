package edu.teltevex.CAST.GeoSurf.util;

import javax.swing.JTextField;

/**
 * Text field used by the login window.
 */
public class JTextFieldM extends JTextField {

    public JTextFieldM() {
        // Starts with no text and default columns, as the no-argument JTextField constructor does.
        super();
    }
}
