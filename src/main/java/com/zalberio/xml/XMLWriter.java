package com.zalberio.xml;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;

public class XMLWriter {

	// used to write XML in a buffered and custom way. There is little
	// imposed structure here, the user just needs to make sure that there
	// is/are:
	//		the proper structure to the XML
	//		the proper openings/closings
	//		the use of XML Reserved characters
	// 		the appropriates root elements
	// 	when finished, be sure to flush and close the XMLWriter
	// 	This can be more efficient then DOM as there is no memory build up.

	// Suggestions for possible use:
	//    - quick flush, one pass entry
	//    - exporting of DOM when automated seems intricate
	//    - enter large amounts of same type/format elements

	private Writer writer;
	/**
	 * Only affects the standalone value written by writeHeader.
	 */
	private boolean standalone;
	/**
	 * When true, a line separator is written before each opening or empty element and before
	 * DOCTYPE; closing tags get none.
	 */
	private boolean humanReadable;
	private String encoding;

	public static final boolean DEFAULT_STANDALONE = true;
	public static final boolean DEFAULT_HUMAN_READABLE = false;
	public static final String DEFAULT_ENCODING = "UTF-8";
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private XMLWriter() {
	}

	/**
	 * Constuctor for XMLWriter, takes in a writer.
	 * Gives the defaults:
	 *  standalone == true
	 *	humanReadable == false
	 *	encoding == UTF-8 -- preferred and default for XML
	 * 
	 * @param writer  		java.io.Writer
	 */
	public XMLWriter(Writer writer) {
		this(writer, DEFAULT_STANDALONE, DEFAULT_HUMAN_READABLE, DEFAULT_ENCODING);
	}

	/**
	 * Constuctor for XMLWriter, takes in a writer and a standalone.
	 * Gives the defaults:
	 *  humanReadable == true
	 *	encoding == UTF-8 -- preferred and default for XML
	 * 
	 * @param writer  		java.io.Writer
	 */
	public XMLWriter(Writer writer, boolean standalone) {
		// Unlike the one-argument constructor, this one turns human-readable output on.
		this(writer, standalone, true, DEFAULT_ENCODING);
	}

	/**
	 * Constuctor for XMLWriter, takes in the writer,
	 * if it will be standalone XML (only applies to the root element),
	 * if the text will be written for human reading (only is appropriate for development),
	 * and the encoding you wish the XML to use.
	 * 
	 * @param writer  		java.io.Writer
	 * @param standalone    boolean
	 * @param humanReadable boolean
	 * @param encoding 		java.lang.String
	 */
	public XMLWriter(Writer writer, boolean standalone, boolean humanReadable, String encoding) {
		this.writer = writer;
		this.standalone = standalone;
		this.humanReadable = humanReadable;
		this.encoding = encoding;
	}

	/**
	 * Closes and flushes the Writer
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void close() throws IOException {
		// Safe to call more than once; after closing, writer is null and any other write method
		// throws NullPointerException.
		if (writer != null) {
			writer.flush();
			writer.close();
			writer = null;
		}
	}

	/**
	 * Writes the header of the XML. This should be the start of all XML files.
	 * Includes the standalone and encoding parameters.
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void writeHeader() throws IOException {
		// Only declares the encoding; the Writer passed in must actually encode bytes that way.
		writer.write("<?xml version=\"1.0\" encoding=\"");
		writer.write(this.encoding);
		writer.write("\" standalone=\"");
		writer.write((this.standalone ? "yes" : "no"));
		writer.write("\"?>");
	}
    
    public void writeDOCTYPE(String elementName, String locator) throws IOException {
        if(humanReadable){
            writer.write( LINE_SEPARATOR );
        }
        // Element name and locator are written unescaped.
        writer.write("<!DOCTYPE ");
        writer.write(elementName);
        writer.write(" SYSTEM \"");
        writer.write(locator);
        writer.write("\">");
    }

	/**
	 * <element>
	 * 
	 * Methods to open new elements. These must be closed by the closeElement(element).
	 * @see closeElement
	 * @exception java.io.IOException if any write errors occur
	 */
	public void openElement(String element) throws IOException {
		if (this.humanReadable)
			writer.write(LINE_SEPARATOR);
		writer.write('<');
		// Element names are never escaped, here or in any other write method.
		writer.write(element);
		writer.write('>');
	}

	/**
	 * <element att1="valueOfAtt1" att2="valueOfAtt2" ...>
	 * You must keep an AttList instance for each unique list of 
	 * attributes/values. For easy attributes, use the methods:
	 * clearAdd[...]
	 * @see XMLAttList
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void openElement(String element, XMLAttList x) throws IOException {
		if (this.humanReadable)
			writer.write(LINE_SEPARATOR);
		writer.write('<');
		writer.write(element);
		// Attribute names and values are escaped by the list, and the writer is flushed at this
		// point.
		x.writeAttributes(writer);
		writer.write('>');
	}

	/**
	 * </element>
	 * Methods to close elements that have been opened.
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void closeElement(String element) throws IOException {
		// Nothing checks that this matches the most recently opened element.
		writer.write("</");
		writer.write(element);
		writer.write('>');
	}

	/**
	 * <emptyElement>
	 * Methods to write an empty element
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void emptyElement(String element) throws IOException {
		if (this.humanReadable)
			writer.write(LINE_SEPARATOR);
		writer.write('<');
		writer.write(element);
		writer.write("/>");
	}

	/**
	 * <emptyElement att1="valueOfAtt1" .../>
	 * Writes an empty element with attributes.
	 * @see XMLAttList
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void emptyElement(String element, XMLAttList x) throws IOException {
		if (this.humanReadable)
			writer.write(LINE_SEPARATOR);
		writer.write('<');
		writer.write(element);
		x.writeAttributes(writer);
		writer.write("/>");
	}

	/**
	 * <element> ... </element>
	 * The text has its XML reserved characters escaped.
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void element(String element, String text) throws IOException {
		openElement(element);
		writeText(text);
		closeElement(element);
	}

	/**
	 * <element att1="valueOfAtt1" ...> ... </element>
	 * You must keep an AttList instance for each unique list of 
	 * attributes/values. For easy attributes, use the methods:
	 * clearAdd[...]
	 * @see XMLAttList
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void element(String element, XMLAttList x, String text) throws IOException {
		openElement(element, x);
		writeText(text);
		closeElement(element);
	}

	/**
	 * <element> ... </element>
	 * This should be quick. The text is written without escaping XML reserved characters.
	 * This method is generally used when the text is already verified.
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void fastElement(String element, String text) throws IOException {
		openElement(element);
		writeRawText(text);
		closeElement(element);
	}

	/**
	 * <element att1="valueOfAtt1" ...> ... </element>
	 * This should be quick. The text is written without escaping XML reserved characters.
	 * This method is generally used when the text is already verified.
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void fastElement(String element, XMLAttList x, String text) throws IOException {
		openElement(element, x);
		writeRawText(text);
		closeElement(element);
	}

	/**
	 * <element>integer</element>
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void element(String element, int i) throws IOException {
		// Numeric and boolean text holds no reserved characters, so the unescaped path is enough.
		fastElement(element, Integer.toString(i));
	}

	/**
	 * <element>double</element>
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void element(String element, double d) throws IOException {
		fastElement(element, Double.toString(d));
	}

	/**
	 * <element>boolean</element>
	 * 
	 * @exception java.io.IOException if any write errors occur
	 */
	public void element(String element, boolean b) throws IOException {
		fastElement(element, (b ? "true" : "false"));
	}

	/* Private method for writing text. Checks to make sure it isn't null
	 * and escapes XML reserved characters.
	 */
	private void writeText(String text) throws IOException {
		// Null text yields an element with nothing between the tags.
		if (text != null) {
			text = processXMLReservedChar(text);
			writer.write(text);
		}
	}

	/* Private method for writing text. Checks to make sure it isn't null
	 * and writes it without escaping.
	 */
	private void writeRawText(String text) throws IOException {
		if (text != null) {
			writer.write(text);
		}
	}
	/* 
	 * Outputs the Document as free (no element) XML text.
	 * @param d The Document to output.
	 * @exception java.io.IOException if any reading error occurs
	 */
	public void freeText(Document d) throws IOException {
		// Goes through the static helper, so this fails if XMLFactory could not create one.
		String doc = XMLFactory.getXMLDocumentAsString(d);
		writeRawText(doc);
	}

	/* Returns whether this XML will be declared standalone.
	 * @return boolean
	 */
	public boolean getStandalone() {
		return standalone;
	}

	/* 
	 * Returns true if the String passed contains any XML reserved characters.
	 * All writing methods do the check for you but its nice to have it publicly available.
	 * @return boolean
	 */
	final public static boolean containsReservedXMLChars(String txt) {
		// Throws NullPointerException for null input, and so does processXMLReservedChar.
		return txt.indexOf('&') != -1 || txt.indexOf('<') != -1 || txt.indexOf('>') != -1 || txt.indexOf('\'') != -1 || txt.indexOf("\"") != -1;
	}

	/* 
	 * Returns the String with all XML reserved characters converted to their respective entity. 
	 * All writing methods do the check for you but its nice to have it publicly available.
	 * @param str 			java.lang.String
	 * @return       	    java.lang.String
	 */
	final public static String processXMLReservedChar(String str) {
		// Returns the same String instance when nothing needs escaping.
		if (containsReservedXMLChars(str)) {
			StringBuffer b = new StringBuffer(str);
			// Walks from the end so inserting an entity never shifts unvisited characters and the
			// '&' of an inserted entity is never escaped again. Example: "a<&" becomes
			// "a&lt;&amp;".
			for (int i = b.length() - 1; i >= 0; i--) {
				switch (b.charAt(i)) {
					case '\'' :
						b.replace(i, i + 1, "&apos;");
						break;
					case '"' :
						b.replace(i, i + 1, "&quot;");
						break;
					case '&' :
						b.replace(i, i + 1, "&amp;");
						break;
					case '>' :
						b.replace(i, i + 1, "&gt;");
						break;
					case '<' :
						b.replace(i, i + 1, "&lt;");
						break;
					default :
						break;
				}
			}
			return b.toString();
		}
		return str;
	}

}
