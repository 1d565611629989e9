package com.zalberio.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.Document;

/**
 * Static front for a pluggable XMLFactoryHelper chosen once, when the class loads.
 */
public final class XMLFactory {
    public XMLFactory() {
    }

    private static final String DEFAULT_HELPER = "com.zalberio.xml.xerces.Xerces_1_XMLFactoryHelper";

    private static XMLFactoryHelper helper = null;
    private static String helperName = null;

    static {
        // Attempt to obtain the specific implementation from system properties
        // If it doesn't exist, use default
        String defaultImpl;

        try {
            // The system property overrides the default helper class; a security exception while
            // reading it falls back to the default.
            defaultImpl = System.getProperty("com.zalberio.xmlfactoryhelper", DEFAULT_HELPER);
        } catch (Exception e) {
            defaultImpl = DEFAULT_HELPER;
        }
        // Records the chosen name even if instantiation below fails, so getHelperInUse can name a
        // helper that is not loaded.
        helperName = defaultImpl;

        // Attempt to instantiate the XMLFactoryHelper implementation

        try {
            // The helper class needs a public no-argument constructor and must implement
            // XMLFactoryHelper.
            helper = (XMLFactoryHelper) Class.forName(defaultImpl).newInstance();
        } catch (Exception e) {
            // On failure helper stays null and the error is only printed, so every later factory
            // call throws NullPointerException.
            System.out.println("Failed to instantiate: " + defaultImpl);
        }
    }

    /**
     * Returns an XML Document from an InputStream.
     *
     * @param is The InputStream used to create the Document
     * @return org.w3c.dom.Document
     * @exception java.io.IOException if any reading error occurs
     */
    public static Document getXMLDocument(InputStream is) throws java.io.IOException {
        return helper.getXMLDocument(is);
    }

    /**
     * Returns an XML Document from an Reader.
     *
     * @param r The Reader used to create the Document
     * @return org.w3c.dom.Document
     * @exception java.io.IOException if any reading error occurs
     */
    public static Document getXMLDocument(Reader r) throws java.io.IOException {
        return helper.getXMLDocument(r);
    }

    /**
     * Returns an empty XMLDocument.
     *
     * @return org.w3c.dom.Document
     */

    public static Document getEmptyXMLDocument() {
        return helper.getEmptyXMLDocument();
    }

    /**
     * Returns a String representation of an XML Document.
     *
     * @param d The Document used to create the String
     * @return java.lang.String
     * @exception java.io.IOException if any reading error occurs
     */

    public static String getXMLDocumentAsString(Document d) throws java.io.IOException {
        return helper.getXMLDocumentAsString(d);
    }

    /**
     * Returns the name of the helper class in use. This is initialized from a class
     * referenced by a system property or else defaults to
     * com.zalberio.xml.xerces.Xerces_1_XMLFactoryHelper
     */

    public static String getHelperInUse() {
        return helperName;
    }
}
