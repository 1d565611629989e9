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

/** MIMEtoJava is a class to lookup and map Mime encoding types to
 *  equivalent Java representations.
 *
 */

public class MIMEToJava
{
   private static final String ENCODING_MAP_RESOURCE = 
         "encoding-map.xml";
   
   // Built-in mappings, java to mime and mime to java
   private static final Map builtinToJava = new HashMap(11);
   /**
    * Inverse of builtinToJava: keyed by MIME name, value is the Java name.
    */
   private static final Map builtinToMime = new HashMap(11);

   // Mappings from java to mime and from mime to java
   private static final Map javaToMime = new HashMap(11);
   private static final Map mimeToJava = new HashMap(11);
   
   /**
    * Stays null when encoding-map.xml failed to parse or has no XmlEncoding child.
    */
   private static String xmlEncoding = null;
   
   static Class ownClass;
   
   static {
      // Built-ins are merged in last, so UTF8 and UTF-16 always override any entry the resource
      // file gives for the same keys.
      addBuiltinMapping("UTF8", "UTF-8");
      addBuiltinMapping("UTF-16", "UTF-16");
      
      InputStream is = null;
      Document doc = null;
      // The finally block fills the maps from doc, so a parse failure is logged and leaves only
      // the built-ins, while a missing resource still throws out of class initialisation.
      try {
         is = 
            (ownClass != null ? ownClass : (ownClass = classForName(
                  "com.zalberio.xmlprot.MIMEToJava"))).getResourceAsStream(
                  "/encoding-map.xml");
         
         if(is == null) {
            throw new RuntimeException("encoding-map.xml not found on the CLASSPATH");
         }
         
         SAXBuilder builder = XMLUtils.createSAXBuilder(true);
         try {
            doc = builder.build(is);
         } catch(Exception ex) {
            Logger.log("Unable to load encoding-map.xml from the CLASSPATH:",
                  ex, Logger.LOG_LEVEL_ERROR);
         }
         
      } finally {
         if(is != null) {
            try {
               is.close();
            } catch(IOException iox) { }
         }
         
         if(doc != null) {
            xmlEncoding = doc.getRootElement().getChildTextTrim("XmlEncoding");
            
            List names = doc.getRootElement().getChildren("JavaEncoding");

            for(Iterator iter = names.iterator(); iter.hasNext(); ) {
               Element elt = (Element)iter.next();
               
               String java_name = elt.getChildTextTrim("JavaName");
               Element mime_elem = elt.getChild("MimeName");
               // MIME names are stored upper-cased because getJavaEncoding upper-cases its
               // argument before lookup; Java names are upper-cased only as javaToMime keys,
               // because getMimeEncoding does the same.
               String mime_name = mime_elem.getChildTextTrim("Name").toUpperCase();
               
               javaToMime.put(java_name.toUpperCase(), mime_name);
               mimeToJava.put(mime_name, java_name);
               
               // handle alias children
               for(Iterator aliases = mime_elem.getChildren("Alias").iterator();
                   aliases.hasNext(); ) {
                  
                  Element aelem = (Element)aliases.next();
                  
                  // Aliases map only MIME to Java; javaToMime keeps the primary Name, so a later
                  // alias never replaces it.
                  mime_name = aelem.getTextTrim().toUpperCase();
                  mimeToJava.put(mime_name, java_name);
               }
            }
         }
      }
      
      // builtinToJava is keyed by Java name, so it feeds javaToMime; builtinToMime feeds
      // mimeToJava.
      javaToMime.putAll(builtinToJava);
      mimeToJava.putAll(builtinToMime);
   }
   
   /** Register a MIME character set to Java conversion or
    *  override the default, if there is one.
    *
    * @param mimeName The MIME character set encoding (e.g. 'UTF-8')
    * @param javaName The Java character set (e.g. 'UTF8')
    */
   
   public static void putMime2JavaMapping(final String mimeName, 
         final String javaName) {
      
      // Keys are stored upper-cased because lookups are case-insensitive.
      mimeToJava.put(mimeName.toUpperCase(), javaName);
      javaToMime.put(javaName.toUpperCase(), mimeName);
   }

   /** Register a Java character set to MIME conversion or
    *  override the default, if there is one.
    *
    * @param javaName The Java character set (e.g. 'UTF8')
    * @param mimeName The MIME character set encoding (e.g. 'UTF-8')
    */
   
   public static void putJava2MimeMapping(final String javaName, 
         final String mimeName) {
      
      javaToMime.put(javaName.toUpperCase(), mimeName);
      mimeToJava.put(mimeName.toUpperCase(), javaName);
   }
   
   private static void addBuiltinMapping(final String javaName, 
         final String mimeName) {
      
      builtinToJava.put(javaName, mimeName);
      builtinToMime.put(mimeName, javaName);
   }
   
   /** Return the equivalent Java representation of the supplied mime type
    *
    * @param mimeEncoding Lookup this MIME encoding type to see if it maps to a 
    *            particular Java encoding type
    *            
    * @return The Java character set name, or null if there is no mapping
    */
   
   public static String getJavaEncoding(final String mimeEncoding) {
      // Throws NullPointerException on a null argument; lookup is case-insensitive only for keys
      // stored upper-case.
      return (String) mimeToJava.get(mimeEncoding.toUpperCase());
   }
   
   /** Return the equivalent Mime representation of the supplied java type
    *
    * @param javaEncoding Lookup this java encoding type to see if it maps to a 
    *             particular MIME encoding type
    *             
    * @return The MIME character set encoding (e.g. 'UTF-8'), or
    *             null if there is no mapping
    */
   
   public static String getMimeEncoding(final String javaEncoding) {
      // The argument is upper-cased, so a mixed-case key such as the built-in UTF-16 matches, and
      // the file's JavaName keys are stored upper-cased too.
      return (String) javaToMime.get(javaEncoding.toUpperCase());
   }
   
   /**
    * Returns the character set encoding suggested for use in a XML header.
    * 
    * @return character set encoding as a string
    */
   
   public static String getXmlEncoding() {
      return xmlEncoding;
   }
   
   /**
    * Turns the checked ClassNotFoundException into an Error so the static initialiser needs no try
    * block for it.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch(ClassNotFoundException cne) {
         throw new NoClassDefFoundError(cne.getMessage());
      }
   }
}
