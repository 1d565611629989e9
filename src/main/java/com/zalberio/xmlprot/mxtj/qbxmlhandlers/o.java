package com.zalberio.xmlprot.mxtj.qbxmlhandlers;

import com.zalberio.dp.jdbc.QueryBuilder;
import com.zalberio.util.FileUtilities;
import com.zalberio.xmlprot.XMLUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This factory must be used to get instances of <tt>QueryBuilderXMLHandler</tt>s
 * for <tt>QueryBuilder</tt>s.
 * <p>
 * This factory maintains a <tt>HashMap</tt> of <tt>QueryBuilderXMLHandler</tt>
 * classes. The contents of this hash table are populated from a file named
 * <tt>QBHANDLERS_XML</tt>.
 * <tt>QBHANDLERS_XML</tt> maps <tt>QueryBuilder</tt> classes and alternate keys
 * to <tt>QueryBuilderXMLHandler</tt> classes.
 * </p>
 * <p>
 * This class is final and cannot be overridden.
 * </p>
 */
public final class o
{
  /**
   * A mapping of <tt>QueryBuilder</tt> class names and alternate keys
   * to <tt>QueryBuilderXMLHandler</tt> class names
   */
  private static HashMap handlerClassNames = null;

  /** The querybuilder XML filename */
  public static final String QBHANDLERS_XML = "querybuilderxmlhandlers.xml";

  /** Cannot instantiate this class */
  private o(){};


  /**
   * Returns an appropriate <tt>QueryBuilderXMLHandler</tt> for the
   * passed in <tt>QueryBuilder</tt> otherwise it returns <tt>null</tt>
   *
   * @param qb The <tt>QueryBuilder</tt> to find a <tt>QueryBuilderXMLHandler</tt> for
   * @return A <tt>QueryBuilderXMLHandler</tt> capable of serializing the passed <tt>QueryBuilder</tt>
   * @throws Exception Typically due to an inability to find or load the correct
   * class or classes from the classpath
   */
  public static QueryBuilderXMLHandler getQueryBuilderXMLHandler ( QueryBuilder qb ) throws Exception
  {
    // Loads the mapping on first use; a parse failure propagates from here to the caller as a
    // JDOMException.
    loadHandlerClassNames();

    QueryBuilderXMLHandler qbXMLhandler = null;
    String queryBuilderHandlerClassName =
          (String)handlerClassNames.get(qb.getClass().getName());
    // Unlike the layer handler factory, an unmapped key is not an error: the caller gets null and
    // must check for it.
    if(queryBuilderHandlerClassName!=null)
    {
      // A new handler instance per call.
      qbXMLhandler = (QueryBuilderXMLHandler)Class.forName
          (queryBuilderHandlerClassName).newInstance();
    }
    // else - no XML Handler
    
    return qbXMLhandler;
  }


  /**
   * Returns an appropriate <tt>QueryBuilderXMLHandler</tt> for the
   * passed in <tt>String</tt> otherwise it returns <tt>null</tt>
   * <p>
   * Alternate keys from <tt>String</tt> to <tt>QueryBuilder</tt> can be used
   * </p>
   *
   * @param key The <tt>String</tt> to find a <tt>QueryBuilderXMLHandler</tt> for
   * @return A <tt>QueryBuilderXMLHandler</tt> capable of serializing the passed <tt>QueryBuilder</tt>
   * @throws Exception Typically due to an inability to find or load the correct
   * class or classes from the classpath
   */
  public static QueryBuilderXMLHandler getQueryBuilderXMLHandler ( String key ) throws Exception
  {
    // Same lazy load as the QueryBuilder lookup.
    loadHandlerClassNames();

    QueryBuilderXMLHandler qbXMLhandler = null;
    String queryBuilderHandlerClassName =
            (String)handlerClassNames.get(key);
    // A null result means no handler is mapped for this key.
    if(queryBuilderHandlerClassName!=null)
    {
      qbXMLhandler = (QueryBuilderXMLHandler)Class.forName
            (queryBuilderHandlerClassName).newInstance();
    }
    // else - no XML Handler

    return qbXMLhandler;
  }

  /**
   * Pulls the <tt>QueryBuilderXMLHandler</tt> classes and their related
   * <tt>QueryBuilder</tt> classes from the <tt>QBHANDLERS_XML</tt> file and
   * populates the mapping, once.
   */
  private static synchronized void loadHandlerClassNames() throws JDOMException
  {
    // The map is assigned only after the file is read, so a call that fails partway leaves it
    // unset and a later call retries; a missing file leaves it empty for good.
    if (handlerClassNames != null) return;

    HashMap map = new HashMap(10);

    InputStream input =
            FileUtilities.getFileAsStream(o.QBHANDLERS_XML);
    if (input != null)
    {
      // No validation is done, and there are no built-in default mappings, so the file alone
      // decides the contents.
      Element root = XMLUtils.createSAXBuilder(false).build(input).getRootElement();

      List children = root.getChildren();

      Element current;
      for (Iterator i = children.iterator(); i.hasNext();)
      {
        current = (Element)i.next();
        String qbClassName = current.getChildText("QueryBuilderClass").trim();
        String qbhClassName =
                current.getChildText("QueryBuilderXMLHandlerClass").trim();
        // Each entry must have all three children; a missing one makes getChildText return null
        // and trim throw.
        String altKey =
                current.getChildText("QueryBuilderXMLHandlerKey").trim();

        // Alternate keys and class names share one map; a later entry with the same key replaces
        // an earlier one.
        map.put(altKey, qbhClassName);
        map.put(qbClassName, qbhClassName);
      }//for
    }//if
    handlerClassNames = map;
  }
}//class o
