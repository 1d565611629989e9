package com.zalberio.xmlprot;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * This filter buffers text and emits it with leading and trailing whitespace
 * removed when an element starts or ends.
 */
public class MIXMLFilter extends XMLFilterImpl {
    /**
     * Collects text across several characters callbacks, since SAX may split one text run.
     */
    private StringBuffer textBuffer = new StringBuffer();

    public void characters(char[] ch, int start, int length) throws SAXException {
        textBuffer.append(ch, start, length);
    }

    public void startElement(String uri, String name, String qName, Attributes atts) throws SAXException {
        // If text buffer contains some characters, emit it.
        if (textBuffer.length() != 0) {
            // Passes the buffer's current contents as a fresh array, so clearing the buffer
            // afterwards does not disturb what downstream handlers received.
            emitTrimmedText(textBuffer.toString().toCharArray(), 0, textBuffer.length());
        }
        // Cleared on every element boundary so text is never emitted twice.
        textBuffer.delete(0, textBuffer.length());

        super.startElement(uri, name, qName, atts);
    }

    public void endElement(String uri, String name,  String qName) throws SAXException {
        // If text buffer contains some characters, emit it.
        if (textBuffer.length() != 0) {
            emitTrimmedText(textBuffer.toString().toCharArray(), 0, textBuffer.length());
        }
        textBuffer.delete(0, textBuffer.length());

        super.endElement(uri, name, qName);
    }

    private void emitTrimmedText(char[] ch, int start, int length) throws SAXException {
        int trimmedStart = start;
        int trimmedLength = length;
        // Leading scan stops at the range end, so all-whitespace text yields a zero-length
        // characters call.
        while(trimmedStart < start + length && XMLCharUtil.isSpace(ch[trimmedStart])) {
            trimmedStart++;
            trimmedLength--;
        }
        // Trim whitespace at the end of the range.
        while(trimmedLength > 0 && XMLCharUtil.isSpace(ch[trimmedStart + trimmedLength - 1])) trimmedLength--;

        // A zero-length call is still forwarded when everything was whitespace.
        super.characters(ch, trimmedStart, trimmedLength);
    }
}
