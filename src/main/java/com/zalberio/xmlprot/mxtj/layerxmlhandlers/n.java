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
 * This factory must be used to get instances of <tt>LayerXMLHandler</tt>s to
 * get and use any protocol functionality involving XML serialization of
 * <tt>Layer</tt>s with particular <tt>DataProviderHelper</tt>s.
 * <p>
 * This factory maintains a <tt>HashMap</tt> of <tt>LayerXMLHandler</tt>
 * classes. The contents of this hash table are populated from a file named
 * <tt>layerxmlhandlers.xml</tt>, followed by a set of default mappings.
 * <tt>layerxmlhandlers.xml</tt> maps each <tt>LayerXMLHandlers</tt> to a 
 * <tt>DataProviderHelper</tt> and a <tt>DataProvider</tt> protocol.
 * </p>
 * <p>
 * This class is final and cannot be overriden.
 * </p>
 */
public final class n {

  // name of the file containing the handler mappings
  private static final String HANDLERS_FILE_NAME = "layerxmlhandlers.xml";

  // hash maps data provider helpers and protocols to the layer xml handler for that protocol or dp helper
  private static final HashMap handlerClassNames = loadHandlerMappings();

  // factory class to prevent instantiation
  private n() {
  }//n()


  /**
   * Gets an instance of the <tt>LayerXMLHandler</tt> which correctly serializes
   * <tt>Layer</tt>s using the <tt>DataProviderHelper</tt> from which this
   * <tt>Layer</tt> was made.
   *
   * @param helper The helper from which the called <tt>Layer</tt> was made
   * @return An instance of the correct <tt>LayerXMLHandler</tt>
   * @throws Exception Typically due to an inability to find or load the correct
   * class or classes from the classpath
   */
  public static LayerXMLHandler getLayerXMLHandler(DataProviderHelper helper) throws Exception {
    // get the class name of that DataProviderHelper
    String helperClassName = helper.getClass().getName();

    // try to find the handler class name of that helper class name
    String handlerClassName = (String) handlerClassNames.get(helperClassName);

    // if we can't find a handler class name of that helper class name then throw an exception
    if (handlerClassName == null) {
      // Unchecked, so callers are not forced to catch it; the message names the helper class and
      // the mapping file.
      throw new MapXtremeRuntimeException(
              "Cannot find LayerXMLHandler for DataProviderHelper: " +
                      helperClassName + "\nThis mapping must be provided in file " +
                      HANDLERS_FILE_NAME
      );
    }//if

    // load the correct handler
    // A new handler instance is created on every call; none is cached or shared.
    return (LayerXMLHandler) Class.forName(handlerClassName).newInstance();
  }//getLayerXMLHandler(DataProviderHelper)


  /**
   * Gets an instance of the <tt>LayerXMLHandler</tt> which correctly serializes
   * <tt>Layer</tt>s if only the protocol of the
   * <tt>DataProvider</tt> from which the <tt>Layer</tt> was made is known.
   *
   * @param protocol The name of the protocol for a particular <tt>DataProvider</tt>
   * @return An instance of <tt>LayerXMLHandler</tt> capable of serializing
   * <tt>Layer</tt>s made from a <tt>DataProvider</tt> with the passed protocol
   * @throws Exception Typically due to an inability to find or load the correct
   * class or classes from the classpath
   */
  public static LayerXMLHandler getLayerXMLHandler(String protocol) throws Exception {
    // try to find the handler class name of that protocol
    String handlerClassName = (String) handlerClassNames.get(protocol);

    // if we can't find a handler class name of that protocol then throw an exception
    if (handlerClassName == null) {
      // Same failure rule as the helper lookup, keyed by the protocol string (for example "tab")
      // instead of a class name.
      throw new MapXtremeRuntimeException(
              "Cannot find LayerXMLHandler for DataProvider protocol: " +
                      protocol + "\nThis mapping must be provided in file " +
                      HANDLERS_FILE_NAME
      );
    }//if

    // load the correct handler
    // A new instance per call, as in the helper-keyed lookup.
    return (LayerXMLHandler) Class.forName(handlerClassName).newInstance();
  }//getLayerXMLHandler(String)


  /**
   * Loads the contents of the <tt>layerxmlhandlers.xml</tt> configuration file
   * into a <tt>HashMap</tt>. This method also populates the <tt>HashMap</tt>
   * with default handlers for a set of <tt>DataProviderHelper</tt>s.
   *
   * @return A <tt>HashMap</tt> containing <tt>LayerXMLHandler</tt> class names
   * mapped to <tt>DataProviderHelper</tt> class names and <tt>DataProvider</tt>
   * protocols
   */
  private static HashMap loadHandlerMappings() {
    // Runs once, from the static initializer of handlerClassNames, so the file is read only when this class is
    // first loaded.
    HashMap handlers = new HashMap(17);

    // When the file is not found, input is null and only the default mappings below are used.
    InputStream input = FileUtilities.getFileAsStream(HANDLERS_FILE_NAME);
    if (input != null) {
      try {
        // Validation is off for this parse.
        Element root = XMLUtils.createSAXBuilder(false).build(input).getRootElement();

        List children = root.getChildren();

        Element current;
        String key;
        String value;

        for (Iterator i = children.iterator(); i.hasNext();) {
          current = (Element) i.next();
          // If an entry lacks one of the three child elements, getChildText returns null and trim
          // throws; the catch below ends reading at that entry, and entries already put stay in
          // the map.
          key = current.getChildText("DataProviderHelperClass").trim();
          value = current.getChildText("LayerXMLHandlerClass").trim();

          // Protocols and helper class names share one map, so a protocol string equal to a class
          // name would replace that class's mapping; for a duplicate key the later entry wins.
          handlers.put(current.getChildText("DataProviderProtocol").trim(), value);
          handlers.put(key, value);
        }//for
      }
      catch (Exception e) {
        // A read or parse failure is only logged; the map still gets the defaults and class
        // loading goes on.
        Logger.log("Unable to load handlers from " + HANDLERS_FILE_NAME, e, Logger.LOG_LEVEL_ERROR);
      }//catch
    }//if

    // Add default mappings
    handlers.put("tab", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.TABLayerXMLHandler");
    // The defaults are put after the file is read, so for these keys they replace any mapping from
    // the file; the file can only add keys not listed here.
    handlers.put("com.zalberio.dp.tab.TABDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.TABLayerXMLHandler");
    handlers.put("oraso", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.OraSoLayerXMLHandler");
    handlers.put("com.zalberio.dp.jdbc.oraso.OraSoDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.OraSoLayerXMLHandler");
    handlers.put("iusspw", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.IusSpwLayerXMLHandler");
    handlers.put("com.zalberio.dp.jdbc.iussw.IusSpwDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.IusSpwLayerXMLHandler");
    handlers.put("sqlserverspw", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.SQLServerSpwLayerXMLHandler");
    handlers.put("com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.SQLServerSpwLayerXMLHandler");
    handlers.put("xy", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.XYLayerXMLHandler");
    handlers.put("com.zalberio.dp.jdbc.xy.XYDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.XYLayerXMLHandler");
    handlers.put("geotiff", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.GeoTIFFLayerXMLHandler");
    handlers.put("com.zalberio.dp.geotiff.GeoTIFFDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.GeoTIFFLayerXMLHandler");
    handlers.put("migrid", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.MiGridLayerXMLHandler");
    handlers.put("com.zalberio.dp.migrid.MIGridDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.MiGridLayerXMLHandler");
    handlers.put("nwgrid", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.NwGridLayerXMLHandler");
    handlers.put("com.zalberio.dp.nwgrid.NWGridDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.NwGridLayerXMLHandler");
    handlers.put("shape", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.ShapeLayerXMLHandler");
    handlers.put("com.zalberio.dp.shape.ShapeDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.ShapeLayerXMLHandler");
    handlers.put("databinding", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.DataBindingLayerXMLHandler");
    handlers.put("com.zalberio.dp.databinding.DataBindingDataProviderHelper", "com.zalberio.xmlprot.mxtj.layerxmlhandlers.DataBindingLayerXMLHandler");

    return handlers;
  }//loadHandlerMappings()

}//class n
