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
 * Class that returns QueryBuilderXMLHandlers based on the class of a QueryBuilder.
 */
public final class QueryBuilderXMLHandlerFactory {

    /**
     * Path of the config file containing the classnames of QueryBuilders and handler keys mapped to their respective QueryBuilderXMLHandler classes.
     */
    public static final String QBHANDLERS_XML = "querybuilderxmlhandlers.xml";

    /**
     * A HashMap used to map QueryBuilder classnames to handler classnames.
     */
    private static HashMap handlerClassNames = null;

    private QueryBuilderXMLHandlerFactory() {
    }

    /**
     * Return a QueryBuilderXMLHandler that matches the QueryBuilder given. This returns null if
     * no handler exists.
     * @param qb QueryBuilder The given query builder for which a handler is required.
     * @return QueryBuilderXMLHandler A handler for the given query builder.
     * @throws Exception For any number of reasons to do with loading new Object classes.
     */
    public static QueryBuilderXMLHandler getQueryBuilderXMLHandler(QueryBuilder qb) throws Exception {
        loadHandlerClassNames();
        QueryBuilderXMLHandler qbh = null;
        String handlerClassName = (String) handlerClassNames.get(qb.getClass().getName());
        // An unmapped query builder gives null, not an exception, so callers must check the
        // result.
        if (handlerClassName != null) {
            // A new handler instance is created on every call.
            qbh = (QueryBuilderXMLHandler) Class.forName(handlerClassName).newInstance();
        }
        return qbh;
    }

    /**
     * Return a QueryBuilderXMLHandler that matches the class name or handler key given. This returns null if
     * no handler exists.
     * @param className String The given class name or handler key for which a handler is required.
     * @return QueryBuilderXMLHandler A handler for the given class name.
     * @throws Exception For any number of reasons to do with loading new Object classes.
     */
    public static QueryBuilderXMLHandler getQueryBuilderXMLHandler(String className) throws Exception {
        loadHandlerClassNames();
        QueryBuilderXMLHandler labelPartHandler = null;
        String handlerClassName = (String) handlerClassNames.get(className);
        if (handlerClassName != null) {
            labelPartHandler = (QueryBuilderXMLHandler) Class.forName(handlerClassName).newInstance();
        }
        return labelPartHandler;
    }

    /**
     * Method that sets up handler hashmap with respect to querybuilderxmlhandlers.xml.
     * @throws JDOMException thrown if querybuilderxmlhandlers.xml file is incorrect.
     */
    private static synchronized void loadHandlerClassNames() throws JDOMException {
        // Loaded lazily on first use, under the class lock.
        if (handlerClassNames != null) {
            return;
        }
        // The field is set only after parsing, so if the build throws, a later call retries the
        // load.
        HashMap map = new HashMap(10);
        InputStream is = FileUtilities.getFileAsStream(QBHANDLERS_XML);
        // A missing config file leaves the map empty, and every lookup then returns null.
        if (is != null) {
            Element root = XMLUtils.createSAXBuilder(false).build(is).getRootElement();
            List children = root.getChildren();
            String qbclassname, handlername, key;
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                Element element = (Element) iter.next();
                qbclassname = element.getChildText("QueryBuilderClass").trim();
                handlername = element.getChildText("QueryBuilderXMLHandlerClass").trim();
                key = element.getChildText("QueryBuilderXMLHandlerKey").trim();

                // Each entry is registered under both its key and its query builder class name; if
                // a key equals another entry's class name, whichever entry is put later wins.
                map.put(key, handlername);
                map.put(qbclassname, handlername);
            }
        }
        handlerClassNames = map;
    }
}
