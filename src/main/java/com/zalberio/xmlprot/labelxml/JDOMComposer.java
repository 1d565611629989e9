package com.zalberio.xmlprot.labelxml;

import com.zalberio.xmlprot.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The <code>JDOMComposer</code> can be used to create JDOM elements for specific XML telegrams.
 * Concrete implementations of this abstract class will provide various specific sample static factories.
 * Client code will access the Element through the accessor.
 *
 */
public abstract class JDOMComposer {

    /**
     * Returns the document DTD reference.
     * @return DocType       the document DTD reference.
     */
    public abstract DocType getDocType();


    /**
     * Produces the document root, and toStream calls it on every write.
     */
    public abstract Element build() throws Exception;

    /**
     * Convenience method. Outputs the message contained in this telegram to the file denoted by the specified absolute
     * path.  Uses the default encoding.
     * @param fileName The absolute path to the output file.
     * @throws Exception if the writer cannot be opened.
     */
    public void toFile(String fileName) throws Exception {
        // Defaults are the encoding from XMLUtils.getXmlEncoding, no indentation and no DocType.
        toFile(fileName, DEFAULT_ENCODING);
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the file denoted by the specified absolute
     * path.
     * @param fileName The absolute path to the output file.
     * @param xmlEncoding       The encoding used in the xml file.
     * @throws Exception if the writer cannot be opened.
     */
    public void toFile(String fileName, String xmlEncoding) throws Exception {
        toFile(fileName, xmlEncoding, DEFAULT_INDENT, DEFAULT_WRITE_DOCTYPE);
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the specified file.
     * Uses the default encoding.
     * @param outputFile The file to which the output are to be written.
     * @throws Exception if the writer cannot be opened.
     */
    public void toFile(File outputFile) throws Exception {
        toFile(outputFile, DEFAULT_ENCODING);
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the specified file.
     * @param outputFile The file to which the output are to be written.
     * @param xmlEncoding       The encoding used in the xml file.
     * @throws Exception if the writer cannot be opened.
     */
    public void toFile(File outputFile, String xmlEncoding) throws Exception {
        toFile(outputFile, xmlEncoding, DEFAULT_INDENT, DEFAULT_WRITE_DOCTYPE);
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the file denoted by the specified absolute
     * path.
     * @param fileName The absolute path to the output file.
     * @param xmlEncoding       The encoding used in the xml file.
     * @param indent            Whether or not the output will be indented with spaces.
     * @param writeDoctype      Whether or not a DocType is written in the output.
     * @throws Exception if the writer cannot be opened.
     */
    public void toFile(String fileName, String xmlEncoding, boolean indent, boolean writeDoctype) throws Exception {
        // Opens the file, creating or truncating it, and hands the stream to toStream.
        OutputStream out = new FileOutputStream(fileName);
        try {
            toStream(out, xmlEncoding, indent, writeDoctype);
        } finally {
            out.close();
        }
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the specified file.
     * @param outputFile The file to which the output are to be written.
     * @param xmlEncoding       The encoding used in the xml file.
     * @param indent            Whether or not the output will be indented with spaces.
     * @param writeDoctype      Whether or not a DocType is written in the output.
     * @throws Exception if the writer cannot be opened.
     */
    public void toFile(File outputFile, String xmlEncoding, boolean indent, boolean writeDoctype) throws Exception {
        OutputStream out = new FileOutputStream(outputFile);
        try {
            toStream(out, xmlEncoding, indent, writeDoctype);
        } finally {
            out.close();
        }
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the specified stream.
     * Uses the default encoding.
     * @param outputStream The stream to which the output are to be written.
     * @throws Exception if the writer cannot be opened.
     */
    public void toStream(OutputStream outputStream) throws Exception {
        toStream(outputStream, DEFAULT_ENCODING);
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the specified stream.
     * @param outputStream The stream to which the output are to be written.
     * @param xmlEncoding       The encoding used in the xml file.
     * @throws Exception if the writer cannot be opened.
     */
    public void toStream(OutputStream outputStream, String xmlEncoding) throws Exception {
        toStream(outputStream, xmlEncoding, DEFAULT_INDENT, DEFAULT_WRITE_DOCTYPE);
    }

    /**
     * Convenience method. Outputs the message contained in this telegram to the specified stream.
     *
     * @param outputStream The stream to which the output are to be written.
     * @param xmlEncoding       The encoding used in the xml file.
     * @param indent            Whether or not the output will be indented with spaces.
     * @throws Exception if the writer cannot be opened.
     */
    public void toStream(OutputStream outputStream, String xmlEncoding, boolean indent) throws Exception {
        toStream(outputStream, xmlEncoding, indent, DEFAULT_WRITE_DOCTYPE);
    }

    /**
     * Outputs the message contained in this telegram to the specified stream.
     *
     * @param outputStream The stream to which the output are to be written.
     * @param xmlEncoding       The encoding used in the xml file.
     * @param indent            Whether or not the output will be indented with spaces.
     * @param writeDoctype      Whether or not a DocType is written in the output.
     * @throws Exception if the writer cannot be opened.
     */
    public void toStream(OutputStream outputStream, String xmlEncoding, boolean indent, boolean writeDoctype) throws Exception {
        // Checked before build, so bad arguments fail without building anything.
        if (outputStream == null) {
            throw new IllegalArgumentException("writer specified was null.");
        }

        if (xmlEncoding == null) {
            throw new IllegalArgumentException("xmlEncoding specified was null.");
        }

        // build runs before getDocType, and its root goes into a new Document on each write.
        Document doc = new Document(build());
        if (writeDoctype) {
            // When writeDoctype is false, the default, the DocType is left out of the output.
            doc.setDocType(getDocType());
        }
        XMLUtils.output(doc, outputStream, xmlEncoding, indent);
    }


    //*******************************************************************************************
    //**************************** Constructors *************************************************
    //*******************************************************************************************

    /**
     * Default constructor.
     */
    protected JDOMComposer() {

    }

    //*******************************************************************************************
    //**************************** Static fields and methods ************************************
    //*******************************************************************************************

    private static final boolean DEFAULT_INDENT = false;
    private static final boolean DEFAULT_WRITE_DOCTYPE = false;
    /**
     * Read once at class load, so a later change in the XMLUtils encoding is not picked up here.
     */
    private static final String DEFAULT_ENCODING = XMLUtils.getXmlEncoding();
}
