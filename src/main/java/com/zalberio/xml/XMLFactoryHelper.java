package com.zalberio.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.Document;

/**
 * Implemented by a class named in a system property and created reflectively by XMLFactory, so
 * implementations need a public no-argument constructor.
 */
public interface XMLFactoryHelper {

    /**
     * Returns an XML Document from an InputStream.
     *
     * @param is The InputStream used to create the Document
     * @return org.w3c.dom.Document
     * @exception java.io.IOException if any reading error occurs
     */
    public Document getXMLDocument(InputStream is) throws java.io.IOException;

    /**
     * Returns an XML Document from an Reader.
     *
     * @param r The Reader used to create the Document
     * @return org.w3c.dom.Document
     * @exception java.io.IOException if any reading error occurs
     */
    public Document getXMLDocument(Reader r) throws java.io.IOException;

    /**
     * Returns an empty XMLDocument.
     *
     * @return org.w3c.dom.Document
     */

    public Document getEmptyXMLDocument();

    /**
     * Returns a String representation of an XML Document.
     *
     * @param d The Document used to create the String
     * @return java.lang.String
     * @exception java.io.IOException if any reading error occurs
     */

    public String getXMLDocumentAsString(Document d) throws java.io.IOException;


}
