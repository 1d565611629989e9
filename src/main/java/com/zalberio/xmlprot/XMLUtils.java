package com.zalberio.xmlprot;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
   Static utility methods for XML parsing and encoding.
*/
public final class XMLUtils {
  
  private static final boolean enabled = false;
  
  /**
     Name of the property specifying which SAX driver should be used.
   */
  private static final String SAX_DRIVER_PROPERTY = "org.xml.sax.driver";
  /**
     The default SAX driver to use.
   */
  private static final String DEFAULT_SAX_DRIVER = "org.apache.xerces.parsers.SAXParser";
  private static final String saxDriver;
  static {
    // A SecurityException on the property read is swallowed, so the default driver is used
    // instead.
    String sd = null;
    try {
      sd = System.getProperty(SAX_DRIVER_PROPERTY);
    } catch (Exception e) {
    }
    // Resolved once at class load. Changes to the property made later have no effect on builders
    // created by this class.
    saxDriver = sd != null ? sd : DEFAULT_SAX_DRIVER;
  }
  
  private static final String platformEncodingJava;
  private static final String platformEncodingMime;
  static {
    // Determine the platform default encoding from a reader over a dummy stream.
    byte[] bytes = new byte[1];
    // The reader is created without a charset, so getEncoding reports the platform default. The
    // single byte only gives the stream some content.
    InputStreamReader isreader = new InputStreamReader(
      new ByteArrayInputStream(bytes));
    platformEncodingJava = isreader.getEncoding();
    // This may be null when no MIME name is known. The xmlEncoding fallback below handles that
    // case.
    platformEncodingMime = MIMEToJava.getMimeEncoding(platformEncodingJava);
  }
  
  private static String xmlEncoding;

  /**
   * The keys are lowercase CSS color names and the values are opaque Colors. The table is filled
   * once in the static block below and only read afterwards.
   */
  private static final HashMap colorsByName = new HashMap(21);

  // Initialize the encoding and the color table.
  static {
    // Falls back first to the platform's MIME name, then to UTF-8. This block must stay below the
    // one that sets platformEncodingMime, because static initializers run in source order.
    xmlEncoding = MIMEToJava.getXmlEncoding();
    if (xmlEncoding == null) {
      xmlEncoding = platformEncodingMime;
      if (xmlEncoding == null) {
        xmlEncoding = "UTF-8";
      }
    }
    
    // Initialize mapping between CSS standard color
    // names and Color objects.
    colorsByName.put("black", new Color(0, 0, 0));
    colorsByName.put("silver", new Color(192, 192, 192));
    colorsByName.put("gray", new Color(128, 128, 128));
    colorsByName.put("white", new Color(255, 255, 255));
    colorsByName.put("maroon", new Color(128, 0, 0));
    colorsByName.put("red", new Color(255, 0, 0));
    colorsByName.put("purple", new Color(128, 0, 128));
    colorsByName.put("fuchsia", new Color(255, 0, 255));
    colorsByName.put("green", new Color(0, 128, 0));
    colorsByName.put("lime", new Color(0, 255, 0));
    colorsByName.put("olive", new Color(128, 128, 0));
    colorsByName.put("yellow", new Color(255, 255, 0));
    colorsByName.put("navy", new Color(0, 0, 128));
    colorsByName.put("blue", new Color(0, 0, 255));
    colorsByName.put("teal", new Color(0, 128, 128));
    colorsByName.put("aqua", new Color(0, 255, 255));
  }

  /**
     Create a SAXBuilder.  The actual SAX parser driver will be based
     on the value of the "org.xml.sax.driver" System property.
     
     @param validate The parser is non-validating  if this is false.
     @return A SAXBuilder.
   */
  public static final SAXBuilder createSAXBuilder(boolean validate) {
    // Every builder gets this class's entity resolver and XML filter, so parsing behaves the same
    // in every caller.
    SAXBuilder builder = new SAXBuilder(saxDriver, validate);
    // The resolver receives the same validate flag as the parser.
    builder.setEntityResolver(new MIEntityResolver(validate));
    builder.setXMLFilter(new MIXMLFilter());
    return builder;
  }
  
  /**
     Create a SAXBuilder.  The actual SAX parser driver will be based
     on the value of the "org.xml.sax.driver" System property.
     
     @return A non-validating SAX builder.
   */
  public static final SAXBuilder createSAXBuilder() {
    return XMLUtils.createSAXBuilder(false);
  }

  /**
     The encoding name for the text that the InputStreamReader class
     returns if you call getEncoding() on it when it was initialized
     using this platform's default encoding.
     
     @return A Java encoding name.
   */
  public static final String getPlatformDefaultEncodingAsJavaName() {
    return platformEncodingJava;
  }
  /**
     The MIME encoding name that corresponds to
     <code>getPlatformDefaultEncodingAsJavaName()</code>.
     @see #getPlatformDefaultEncodingAsJavaName
     @return A MIME encoding name.
   */
  public static final String getPlatformDefaultEncodingAsMIME() {
    return platformEncodingMime;
  }

  /**
     Get the string to be used to represent this Color in an XML message as a CSS-style hex color.
     @param c     The color to be represented.
     @param alpha true if the alpha value is to be encoded.
     @return The CSS string representing the input color.
     @see #createColor(String)
   */
  public static final String createCssColor(Color c,
                                            boolean alpha) {
    StringBuffer buf = new StringBuffer("#");
    // Each channel is padded to two hex digits, so the output is always 7 characters long, or 9
    // with alpha. For example, alpha 10 with red 255, green 0 and blue 5 gives "#0aff0005".
    if (alpha) {
      int al = c.getAlpha();
      if (al < 16) {
        buf.append('0');
      }
      buf.append(Integer.toHexString(al));
    }
    int r = c.getRed();
    if (r < 16) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(r));
    int g = c.getGreen();
    if (g < 16) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(g));
    int b = c.getBlue();
    if (b < 16) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(b));
    return buf.toString();
  }
  
  /**
     Decode a color according to CSS2.
     @param v     CSS color encoding.
     @return A new color.
     @exception Exception When there's a problem interpreting the value.
     @see #createCssColor(Color,boolean)
   */
  public static final Color createColor(String v) throws Exception {
    Color color = null;
    // An empty string throws StringIndexOutOfBoundsException here, before any format check.
    if (v.charAt(0) == '#') {
      int r = 0, g = 0, b = 0, a = 255;
      switch (v.length()) {
      case 4: {
        int rv = Integer.parseInt(v.substring(1, 2), 16);
        // Doubles the single hex digit into a byte. For example, "#f80" gives r = 0xff = 255, g =
        // 0x88 = 136, b = 0x00 = 0.
        r = (rv << 4) | rv;
        int gv = Integer.parseInt(v.substring(2, 3), 16);
        g = (gv << 4) | gv;
        int bv = Integer.parseInt(v.substring(3), 16);
        b = (bv << 4) | bv;
      } break;
        
      case 5: {
        // In the short form, alpha comes first, matching createCssColor's "#AARRGGBB" order. For
        // example, "#8f00" gives a = 0x88 = 136 and r = 255.
        int av = Integer.parseInt(v.substring(1, 2), 16);
        a = (av << 4) | av;
        int rv = Integer.parseInt(v.substring(2, 3), 16);
        r = (rv << 4) | rv;
        int gv = Integer.parseInt(v.substring(3, 4), 16);
        g = (gv << 4) | gv;
        int bv = Integer.parseInt(v.substring(4), 16);
        b = (bv << 4) | bv;
      } break;
        
      case 7: {
        r = Integer.parseInt(v.substring(1, 3), 16);
        g = Integer.parseInt(v.substring(3, 5), 16);
        b = Integer.parseInt(v.substring(5), 16);
      } break;
        
      case 9: {
        // Alpha occupies the first two hex digits, the same order createCssColor writes when alpha
        // is true.
        a = Integer.parseInt(v.substring(1, 3), 16);
        r = Integer.parseInt(v.substring(3, 5), 16);
        g = Integer.parseInt(v.substring(5, 7), 16);
        b = Integer.parseInt(v.substring(7), 16);
      } break;
        
      default:
        // Lengths other than 4, 5, 7 and 9 (counting '#') are rejected. Bad hex digits in an
        // accepted length throw NumberFormatException instead.
        throw new Exception("Illegal hex representation of a CSS color: " + v);
        
      }
      // Alpha defaults to 255 (opaque) for the 4- and 7-character forms. Only the 5- and
      // 9-character forms set it.
      color = new Color(r, g, b, a);

    } else if (v.startsWith("rgb(")) {
      // Everything between the first '(' and the first ')' is taken. A missing ')' throws
      // StringIndexOutOfBoundsException.
      String val = v.substring(v.indexOf('(') + 1); 
      String val2 = val.substring(0, val.indexOf(')')).trim();
      // If any '%' appears, all three values are treated as percentages. Otherwise they are read
      // as integers.
      if (val2.indexOf('%') == -1) {
        // (#, #, #) values
        StringTokenizer tokenizer = new StringTokenizer(val2, ",");
        // Fewer than three comma-separated values throw NoSuchElementException. Any extra values
        // are ignored.
        String value1 = tokenizer.nextToken();
        String value2 = tokenizer.nextToken();
        String value3 = tokenizer.nextToken();
        int r = Integer.parseInt(value1.trim());
        int g = Integer.parseInt(value2.trim());
        int b = Integer.parseInt(value3.trim());
        // no really, I want the values to be between 0 and 255
        r = Math.max(Math.min(r, 255), 0);
        g = Math.max(Math.min(g, 255), 0);
        b = Math.max(Math.min(b, 255), 0);
        color = new Color(r, g, b);
        
      } else {
        // (#%, #%, #%) values
        StringTokenizer tokenizer = new StringTokenizer(val2, ",");
        String value1 = tokenizer.nextToken();
        String value2 = tokenizer.nextToken();
        String value3 = tokenizer.nextToken();
        // drop the trailing %
        value1 = value1.substring(0, value1.length() - 1).trim();
        value2 = value2.substring(0, value2.length() - 1).trim();
        value3 = value3.substring(0, value3.length() - 1).trim();
        // Percentages become fractions for the float Color constructor. For example, 50% becomes
        // 0.5, which maps to 128 after rounding.
        float r = Float.parseFloat(value1) / 100.f;
        float g = Float.parseFloat(value2) / 100.f;
        float b = Float.parseFloat(value3) / 100.f;
        // keep the fractions between 0 and 1
        r = Math.max(Math.min(r, 1.f), 0.f);
        g = Math.max(Math.min(g, 1.f), 0.f);
        b = Math.max(Math.min(b, 1.f), 0.f);
        color = new Color(r, g, b);
      }
    } else {
      // CSS standard color names like "fuchsia"
      color = (Color)colorsByName.get(v);
      if (color == null) {
        throw new Exception("Unknown CSS color name: " + v);
      }
    }
    return color;
  }

  /**
     Generate a string representing the input document as XML text.
     
     @param doc The document in JDOM form.
     @return A String of the document in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Document doc)
    throws IOException, UnsupportedEncodingException {
    return XMLUtils.outputString(doc, xmlEncoding, false);
  }

  /**
     Generate a string representing the input document as XML text.

     @param doc The document in JDOM form.
     @param encoding The MIME character encoding.
     @return A String of the document in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Document doc, String encoding) 
    throws IOException, UnsupportedEncodingException {
    return XMLUtils.outputString(doc, encoding, false);
  }
  
  /**
     Generate a string representing the input document as XML text.

     @param doc The document in JDOM form.
     @param pretty pretty=true generates output that a human can read
     easily. pretty=false generates a compact, efficient string.
     @return A String of the document in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Document doc, boolean pretty) 
    throws IOException, UnsupportedEncodingException {
    return XMLUtils.outputString(doc, xmlEncoding, pretty);
  }
    
  /**
     Generate a string representing the input document as XML text.

     @param doc The document in JDOM form.
     @param encoding The MIME character encoding.
     @param pretty pretty=true generates output that a human can read
     easily. pretty=false generates a compact, efficient string.
     @return A String of the document in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Document doc,
                                          String encoding,
                                          boolean pretty) 
    throws IOException, UnsupportedEncodingException {
    // This is only the initial buffer size. ByteArrayOutputStream grows as needed.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
    XMLUtils.output(doc, baos, encoding, pretty);
    // Decodes the bytes with the Java name of the same encoding they were written in, so the
    // String matches the XML declaration's encoding. For example, "UTF-8" is written and read back
    // as UTF-8.
    return baos.toString(MIMEToJava.getJavaEncoding(encoding));
  }
  
  /**
     Generate a string representing the input element and its
     children as XML text. This uses the
     global xmlEncoding as the default encoding.
     
     @param elt The element to output.
     @return A string of the element in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Element elt) 
    throws IOException, UnsupportedEncodingException {
    return XMLUtils.outputString(elt, xmlEncoding, false);
  }

  /**
     Generate a string representing the input element and its
     children as XML text.
     
     @param elt The element to output.
     @param encoding The MIME character encoding.
     @return A string of the element in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Element elt, String encoding) 
    throws IOException, UnsupportedEncodingException
  {
    return XMLUtils.outputString(elt, encoding, false);
  }

  /**
     Generate a string representing the input element and its
     children as XML text.
     
     @param elt The element to output.
     @param pretty pretty=true generates output that a human can read
     easily. pretty=false generates a compact, efficient string. This method
     uses XMLUtils.getXmlEncoding() as the default encoding.
     @return A string of the element in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Element elt, boolean pretty) 
    throws IOException, UnsupportedEncodingException {
    return XMLUtils.outputString(elt, xmlEncoding, pretty);
  }
  
  /**
     Generate a string representing the input element and its
     children as XML text.

     @param elt The element to output.
     @param encoding The MIME character encoding.
     @param pretty pretty=true generates output that a human can read
     easily. pretty=false generates a compact, efficient string.
     @return A string of the element in XML text.
     @exception IOException When there is a text marshalling problem.
   */
  public static final String outputString(Element elt,
                                          String encoding,
                                          boolean pretty)
    throws IOException, UnsupportedEncodingException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
    XMLUtils.output(elt, baos, encoding, pretty);
    // Decodes with the same encoding used to write the element, as in the Document form above.
    return baos.toString(MIMEToJava.getJavaEncoding(encoding));
  }

  
  /**
     Create an ordered clone (copy) of the input list. The elements of
     the list are the clones.
     
     @param children The children to copy.
     @return A list.
   */
  public static final List copyChildren(List children) {
    List copyList = new ArrayList();
    for(Iterator i = children.iterator();i.hasNext(); ) {
      Element elt = (Element)i.next();
      // Each element is cloned, so changes to the copies do not affect the originals. A
      // non-Element entry throws ClassCastException.
      Element copy = (Element)elt.clone();
      copyList.add(copy);
    }
    return copyList;
  }

  /**
     Send the XML text of the input document to the given
     output stream using the global encoding.
     
     @param doc      The document to output.
     @param os       The given output stream.
     @see #outputString
   */
  public static void output(Document doc,
                            OutputStream os)
    throws UnsupportedEncodingException, IOException {
    XMLUtils.output(doc, os, xmlEncoding, false);
  }

  /**
     Send the XML text of the input document to the given
     output stream.
     
     @param doc      The document to output.
     @param os       The given output stream.
     @param encoding The MIME character encoding.
     @see #outputString
   */
  public static void output(Document doc,
                            OutputStream os,
                            String encoding)
    throws UnsupportedEncodingException, IOException {
    XMLUtils.output(doc, os, encoding, false);
  }

  /**
     Send the XML text of the input document to the given
     output stream.
     
     @param doc      The document to output.
     @param os       The given output stream.
     @param pretty  pretty=true generates output that a human can read
     easily.
     pretty=false generates a compact, efficient string.
     @see #outputString
   */
  public static void output(Document doc,
                            OutputStream os,
                            boolean pretty)
    throws UnsupportedEncodingException, IOException {
    XMLUtils.output(doc, os, xmlEncoding, pretty);
  }

  /**
     Send the XML text of the input document to the given
     output stream.
     
     @param doc      The document to output.
     @param os       The given output stream.
     @param encoding The MIME character encoding.
     @param pretty  pretty=true generates output that a human can read
     easily.
     pretty=false generates a compact, efficient string.
     @see #outputString
   */
  public static void output(Document doc,
                            OutputStream os,
                            String encoding,
                            boolean pretty)
    throws UnsupportedEncodingException, IOException {
    // The indent is two spaces when pretty and none otherwise. The encoding given here should
    // match the writer encoding used in the overload below, so the declared and actual encodings
    // agree.
    XMLOutputter out = new XMLOutputter(pretty ? "  " : "",
                                        pretty,
                                        encoding);
    XMLUtils.output(doc, os, out, encoding);
  }
  /**
     Send the XML text of the input document to the given
     output stream.
     
     @param doc      The document to output.
     @param os       The given output stream.
     @param xmlOutputter Specifies aspects of the output.
     @see org.jdom.output.XMLOutputter
     @see #outputString
  */
  public static void output(Document doc,
                            OutputStream os,
                            XMLOutputter xmlOutputter)
    throws UnsupportedEncodingException, IOException {
    XMLUtils.output(doc, os, xmlOutputter, xmlEncoding);
  }
  /**
     Send the XML text of the input document to the given
     output stream.
     
     The XMLOutputter is used to write the data to the stream. The
     stream is further wrapped in a BufferedWriter using the given
     <code>encoding</code>. The XMLOutputter should have been
     created with the correct encoding.
     
     @param doc      The document to output.
     @param os       The given output stream.
     @param xmlOutputter Specifies aspects of the output.
     @param encoding The MIME character encoding.
     @see org.jdom.output.XMLOutputter
     @see #outputString
     @see com.zalberio.xmlprot.MIMEToJava
  */
  public static void output(Document doc,
                            OutputStream os,
                            XMLOutputter xmlOutputter,
                            String encoding)
    throws UnsupportedEncodingException, IOException {
    // The MIME name is translated to a Java charset name for OutputStreamWriter. An unsupported
    // name throws UnsupportedEncodingException.
    String javaEncoding = MIMEToJava.getJavaEncoding(encoding);
    // The caller keeps ownership of os, and this method does not close it.
    xmlOutputter.output(doc, new BufferedWriter(new OutputStreamWriter(os,
                                                                       javaEncoding)));
  }
  /**
     Send the XML text of the input element to the given
     output stream.
     
     @param elt     The element to output.
     @param os      The given output stream.
     @param pretty  pretty=true generates output that a human can read
     easily.
     pretty=false generates a compact, efficient string.
     @see #outputString
  */
  public static void output(Element elt,
                            OutputStream os,
                            boolean pretty)
    throws UnsupportedEncodingException, IOException {
    XMLUtils.output(elt, os, xmlEncoding, pretty);
  }
  /**
     Send the XML text of the input element to the given
     output stream.
     
     @param elt     The element to output.
     @param os      The given output stream.
     @param encoding The MIME character encoding.
     @param pretty  pretty=true generates output that a human can read
     easily.
     pretty=false generates a compact, efficient string.
     @see #outputString
  */
  public static void output(Element elt,
                            OutputStream os,
                            String encoding,
                            boolean pretty)
    throws UnsupportedEncodingException, IOException {
    // This builds the same outputter as the Document overload, but writes the element directly.
    XMLOutputter out = new XMLOutputter(pretty ? "  " : "",
                                        pretty,
                                        encoding);
    String javaEncoding = MIMEToJava.getJavaEncoding(encoding);
    out.output(elt, new BufferedWriter(new OutputStreamWriter(os,
                                                              javaEncoding)));
  }
  
  /**
   * Returns the default encoding chosen at class load, which is never null.
   */
  public static String getXmlEncoding() {
    return xmlEncoding;
  }
  
};
