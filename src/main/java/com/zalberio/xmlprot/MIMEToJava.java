/*
 * Maps Java charset names to MIME charset names and back, using static maps filled once when the
 * class loads. The first static block sets up a small set of defaults. The second reads
 * encoding-map.xml from the classpath with JDOM, fills the main maps from each JavaEncoding entry
 * and its aliases, and finally copies the defaults over them. Keys are stored in upper case and
 * lookups upper-case their argument, so any case matches. The put methods change these shared maps
 * for all callers.
 */
package com.zalberio.xmlprot;

import com.zalberio.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Map MIME character encoding names to Java encodings.
 */
public class MIMEToJava {
    private static final String ENCODING_MAP_RESOURCE = "encoding-map.xml";
    /**
     * The defaults are held apart so they can be copied in last and override any file entry with
     * the same key.
     */
    private static final Map defaultJavaToMime = new HashMap(11);
    private static final Map defaultMimeToJava = new HashMap(11);
    private static final Map javaToMime = new HashMap(11);
    private static final Map mimeToJava = new HashMap(11);
    private static String xmlEncoding = null;
    private static Class m_class;

    private static void addDefaultMapping(String javaName, String mimeName) {
        defaultJavaToMime.put(javaName, mimeName);
        defaultMimeToJava.put(mimeName, javaName);
    }

    static {
        addDefaultMapping("UTF8", "UTF-8");
        addDefaultMapping("UTF-16", "UTF-16");
    }

    static {
        InputStream is = null;
        Document doc = null;
        try {
            is = ((m_class==null)?m_class=loadClass("com.zalberio.xmlprot.MIMEToJava"):m_class).getResourceAsStream("/" + ENCODING_MAP_RESOURCE);
            // A missing resource throws out of the static initializer, so the class fails to load.
            // A resource that fails to parse is only logged below and leaves just the defaults.
            if (is == null) {
                throw new RuntimeException(ENCODING_MAP_RESOURCE +
                " not found on the CLASSPATH");
            }
            SAXBuilder sb = XMLUtils.createSAXBuilder(true);
            try {
                doc = sb.build(is);
            } catch (Exception e) {
                Logger.log("Unable to load " + ENCODING_MAP_RESOURCE +
                " from the CLASSPATH:", e, Logger.LOG_LEVEL_ERROR);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
            if (doc != null) {
                xmlEncoding = (doc.getRootElement().getChildTextTrim("XmlEncoding"));
                List javaEncodings = doc.getRootElement().getChildren("JavaEncoding");
                for (Iterator iter = javaEncodings.iterator(); iter.hasNext(); ) {
                    Element javaEncoding = (Element)iter.next();
                    String javaName = javaEncoding.getChildTextTrim("JavaName");
                    Element mimeEncoding = javaEncoding.getChild("MimeName");
                    // convert to upper case because we always do a case-insensitive lookup
                    String mimeName = mimeEncoding.getChildTextTrim("Name").toUpperCase();
                    // Java names are stored upper-cased because getMimeEncoding upper-cases its
                    // lookup.
                    javaToMime.put(javaName.toUpperCase(), mimeName);
                    // Only the key is upper-cased here; the Java name keeps the case it has in the
                    // file.
                    mimeToJava.put(mimeName, javaName);
                    List aliases = mimeEncoding.getChildren("Alias");
                    for (Iterator it = aliases.iterator(); it.hasNext(); ) {
                        Element alias = (Element)it.next();
                        // convert to upper case because we always do a case-insensitive lookup
                        String text = alias.getTextTrim().toUpperCase();
                        // Each alias maps to the same Java name, so several MIME spellings resolve
                        // to one charset. The reverse map keeps only the primary MIME name.
                        mimeToJava.put(text, javaName);
                    }
                }
            }
        }
        // For example, getJavaEncoding("utf-8") upper-cases its argument to "UTF-8" and returns
        // "UTF8" from the defaults, whatever the file gave.
        javaToMime.putAll(defaultJavaToMime);
        mimeToJava.putAll(defaultMimeToJava);
    }

    /**
     * Both put methods update the two maps alike and differ only in argument order. A later call
     * replaces earlier entries with the same keys.
     */
    public static void putMime2JavaMapping(String mimeEncoding, String javaEncoding) {
        // Keys are stored upper-cased because lookups are case-insensitive.
        mimeToJava.put(mimeEncoding.toUpperCase(), javaEncoding);
        javaToMime.put(javaEncoding.toUpperCase(), mimeEncoding);
    }

    public static void putJava2MimeMapping(String javaEncoding, String mimeEncoding) {
        javaToMime.put(javaEncoding.toUpperCase(), mimeEncoding);
        mimeToJava.put(mimeEncoding.toUpperCase(), javaEncoding);
    }

    /**
     * Returns null for an unmapped name. A null argument throws NullPointerException from
     * toUpperCase.
     */
    public static String getJavaEncoding(String mimeEncoding) {
        return (String)mimeToJava.get(mimeEncoding.toUpperCase());
    }

    public static String getMimeEncoding(String javaEncoding) {
        return (String)javaToMime.get(javaEncoding.toUpperCase());
    }

    /**
     * Null when the map failed to parse or has no XmlEncoding element.
     */
    public static String getXmlEncoding(){
        return xmlEncoding;
    }

    /**
     * Method to load Class from String
     */
    static Class loadClass(String className) {
        // Rethrows as an unchecked error, so the static block can call this without handling a
        // checked exception.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

}
