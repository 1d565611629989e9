package edu.teltevex.CAST.ArchaeoFusion.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that takes only the characters given, e.g. "-0123456789." for numbers.
 * Text holding any other character is not inserted.
 */
public class JTextFieldFilter extends PlainDocument {
    private final String acceptedCharacters;

    public JTextFieldFilter(String acceptedCharacters) {
        this.acceptedCharacters = acceptedCharacters;
    }

    /**
     * The whole insert is refused when any one character is outside the accepted set, so a paste
     * with one bad character adds nothing. Null text is ignored.
     */
    public void insertString(int offset, String text, AttributeSet attributeSet) throws BadLocationException {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            if (acceptedCharacters.indexOf(text.charAt(i)) == -1) {
                return;
            }
        }
        super.insertString(offset, text, attributeSet);
    }
}
