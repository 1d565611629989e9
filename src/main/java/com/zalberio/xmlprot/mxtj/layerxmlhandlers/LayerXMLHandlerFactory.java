package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProviderHelper;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.Logger;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.XMLUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * LayerXMLHandlerFactory.<br>
 * DataProviderHelpers are associated with their respective LayerXMLHandlers via text/xml resource: {@value HANDLERS_FILE_NAME} .
 */
public final class LayerXMLHandlerFactory {
    // private constructor, enforces static scope
    private LayerXMLHandlerFactory() {}

    /**
     * Name of the xml file that contains mappings between Protocols/DataProviderHelpers and LayerXMLHandlers.
     */
    private static final String HANDLERS_FILE_NAME = "layerxmlhandlers.xml";

    /**
     * Built once when the class initializes; a failed load of the XML file still leaves the
     * built-in mappings, so this field is never null.
     */
    private static final HashMap handlerClassNames = loadHandlerMappings();

    /**
     * Get the LayerXMLHandler specific to the given DataProviderHelper.
     * @param dph A given DataProviderHelper.
     * @return A LayerXMLHandler specific to the given DataProviderHelper.
     * @throws ClassNotFoundException thrown if LayerXMLHandler class not found for dataProviderHelper.
     * @throws IllegalAccessException if the underlying constructor not accessible.
     * @throws InstantiationException if the class that declares the underlying constructor represents an abstract class.
     * @throws MapXtremeRuntimeException if no LayerXMLHandler mapping for dph.
     */
    public static LayerXMLHandler getLayerXMLHandler(DataProviderHelper dph) throws Exception {
        // get class name for handler
        String dphName = dph.getClass().getName();
        // The key is the exact runtime class name, so a subclass of a mapped helper has no entry
        // unless it is listed itself.
        String handlerName = (String) handlerClassNames.get(dphName);
        // An unmapped helper is an error here, unlike the query builder factory, which returns
        // null.
        if (handlerName == null) {
            throw new MapXtremeRuntimeException("Cannot find LayerXMLHandler for " + "DataProviderHelper: " + dphName + "\nThis mapping must be provided in file " + HANDLERS_FILE_NAME);
        }
        // A new handler is created on every call, so handlers need a public no-argument
        // constructor and never share state between calls.
        return ((LayerXMLHandler) Class.forName(handlerName).newInstance());
    }

    /**
     * Get the LayerXMLHandler specific to the given DataProvider protocol.
     * @param protocol A given DataProviderHelper protocol.
     * @return A LayerXMLHandler specific to the given DataProvider protocol.
     * @throws ClassNotFoundException thrown if LayerXMLHandler class not found for dph.
     * @throws IllegalAccessException if the underlying constructor not accessible.
     * @throws InstantiationException if the class that declares the underlying constructor represents an abstract class.
     * @throws MapXtremeRuntimeException if no LayerXMLHandler mapping for protocol.
     */
    public static LayerXMLHandler getLayerXMLHandler(String protocol) throws Exception {
        // get class name for handler
        String handlerName = (String) handlerClassNames.get(protocol);
        // Protocol keys are matched exactly, with no case folding; "TAB" does not find the "tab"
        // entry.
        if (handlerName == null) {
            throw new MapXtremeRuntimeException("Cannot find LayerXMLHandler for " + "DataProvider protocol: " + protocol + "\nThis mapping must be provided in file " + HANDLERS_FILE_NAME);
        }
        return ((LayerXMLHandler) Class.forName(handlerName).newInstance());
    }

    /**
     * Loads mappings between Protocols/DataProviderHelpers and LayerXMLHandlers.
     */
    private static HashMap loadHandlerMappings() {
        // Every put below writes into this map before it is published, so the static field is
        // never seen half filled.
        HashMap ret = new HashMap(17);
        // load mappings from the xml resource
        InputStream is = FileUtilities.getFileAsStream(HANDLERS_FILE_NAME);
        // A missing resource is not an error; only the built-in mappings are then used.
        if (is != null) {
            try {
                Element root = XMLUtils.createSAXBuilder(false).build(is).getRootElement();
                List children = root.getChildren();
                String dphname;
                String handlername;
                String protocol;
                for (Iterator iter = children.iterator(); iter.hasNext();) {
                    Element element = (Element) iter.next();
                    // A missing child element makes getChildText return null and trim throw; the
                    // catch below then drops that entry and every later one, but earlier entries
                    // stay in the map.
                    dphname = element.getChildText("DataProviderHelperClass").trim();
                    handlername = element.getChildText("LayerXMLHandlerClass").trim();
                    protocol = element.getChildText("DataProviderProtocol").trim();
                    // Each XML entry registers one handler under two keys, its protocol and its
                    // helper class name, so both lookup methods find it.
                    ret.put(protocol, handlername);
                    ret.put(dphname, handlername);
                }
            } catch (Exception e) {
                // Errors are logged, not thrown, so a bad file never stops class initialization;
                // lookups then fall back to the built-in mappings.
                Logger.log("Unable to load handlers from " + HANDLERS_FILE_NAME, e, Logger.LOG_LEVEL_ERROR);
            }
        }
        // built-in mappings
        ret.put("tab", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.TABLayerXMLHandler");
        ret.put("com.zalberio.dp.tab.TABDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.TABLayerXMLHandler");
        ret.put("oraso", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.OraSoLayerXMLHandler");
        ret.put("com.zalberio.dp.jdbc.oraso.OraSoDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.OraSoLayerXMLHandler");
        ret.put("iusspw", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.IusSpwLayerXMLHandler");
        ret.put("com.zalberio.dp.jdbc.iussw.IusSpwDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.IusSpwLayerXMLHandler");
        ret.put("sqlserverspw", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.SQLServerSpwLayerXMLHandler");
        ret.put("com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.SQLServerSpwLayerXMLHandler");
        ret.put("xy", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.XYLayerXMLHandler");
        ret.put("com.zalberio.dp.jdbc.xy.XYDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.XYLayerXMLHandler");
        ret.put("geotiff", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.GeoTIFFLayerXMLHandler");
        ret.put("com.zalberio.dp.geotiff.GeoTIFFDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.GeoTIFFLayerXMLHandler");
        ret.put("migrid", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.MiGridLayerXMLHandler");
        ret.put("com.zalberio.dp.migrid.MIGridDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.MiGridLayerXMLHandler");
        ret.put("nwgrid", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.NwGridLayerXMLHandler");
        ret.put("com.zalberio.dp.nwgrid.NWGridDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.NwGridLayerXMLHandler");
        ret.put("shape", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.ShapeLayerXMLHandler");
        ret.put("com.zalberio.dp.shape.ShapeDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.ShapeLayerXMLHandler");
        ret.put("databinding", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.DataBindingLayerXMLHandler");
        ret.put("com.zalberio.dp.databinding.DataBindingDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.DataBindingLayerXMLHandler");
        return ret;
    }
}
