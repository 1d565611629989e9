/*
 * Fixed singleton set of error response encodings, each holding its XML name; valueOf maps a name
 * back to its instance, so formats compare by identity.
 */
package com.zalberio.xmlprot;

/**
 * Type Safe Enumeration object representing the encoding formats
 * used for error responses.
 */
public class ErrorResponseFormat {
    private ErrorResponseFormat() {}

    private ErrorResponseFormat(String xmlName) {
        this.xmlName = xmlName;
    }

    public String toString() {
        return xmlName;
    }

    public String getXmlName() {
        return xmlName;
    }

    /**
     * Case-sensitive: "xml" gives XML, but "XML" or null throws IllegalArgumentException.
     */
    public static ErrorResponseFormat valueOf(String name) {
        if (XML.getXmlName().equals(name))
            return XML;
        if (HTML.getXmlName().equals(name))
            return HTML;
        throw new IllegalArgumentException("Unknown value: " + name);
    }

    public static final ErrorResponseFormat XML = new ErrorResponseFormat("xml");
    public static final ErrorResponseFormat HTML = new ErrorResponseFormat("html");

    private String xmlName;
}
