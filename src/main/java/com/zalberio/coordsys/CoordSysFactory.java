package com.zalberio.coordsys;

import com.zalberio.unit.UnitFactory;
import com.zalberio.util.Logger;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A factory for creating coordinate systems and related objects. Definitions that cannot be created directly
 * are looked up in caches loaded from XML resource files on the CLASSPATH.
 */
public class CoordSysFactory {
  
  private static String keySeparator = ":";
  private static String primeMeridianFile = "primemeridian.xml";
  private static String ellipsoidFile = "ellipsoid.xml";
  private static String coordSysFile = "coordsys.xml";
  private static String projectionFile = "projection.xml";
  private static Hashtable primeMeridianCache = null;
  private static Hashtable ellipsoidCache = null;
  private static Hashtable horizontalDatumCache = null;
  private static Hashtable coordSysCache = null;
  private static Hashtable projectionCache = null;
  
  /**
   * Private constructor, to prevent instantiation of CoordSysFactory.
   */
  private CoordSysFactory() {
    //not meant to be instantiated
  }
  
  /**
   * Gets the PrimeMeridian of the specified name, from the specified authority (organization).
   *
   * @param name The name of the PrimeMeridian.
   * @param authority The authority of the PrimeMeridian.
   * @return The specified PrimeMeridian.
   */
  public static PrimeMeridian createPrimeMeridian(String name, String authority) {
    PrimeMeridian primeMeridian = null;
    
    // Direct construction is tried first. Only on IllegalArgumentException is the cache consulted,
    // and an absent key yields null.
    try {
      primeMeridian = new PrimeMeridian(name, authority);
    } catch (IllegalArgumentException e) {
      
      // The cache is assigned before loading, so a failed load leaves it empty and later calls
      // return null without reading the file again.
      if (primeMeridianCache == null) {
        primeMeridianCache = new Hashtable();
        loadDefinitions(primeMeridianFile, primeMeridianCache);
      }
      
      // The lowercased "authority:name" key matches only entries whose getSrsName() gives the same
      // form.
      String key = authority.toLowerCase() + keySeparator + name.toLowerCase();
      
      primeMeridian = (PrimeMeridian)primeMeridianCache.get(key);
    }
    
    return primeMeridian;
  }
  
  /**
   * Gets the Ellipsoid of the specified name, from the specified authority (organization).
   *
   * @param name The name of the Ellipsoid.
   * @param authority The authority of the Ellipsoid.
   * @return The specified Ellipsoid.
   */
  public static Ellipsoid createEllipsoid(String name, String authority) {
    Ellipsoid rtnEllipsoid = null;
    
    try {
      rtnEllipsoid = new Ellipsoid(name, authority);
    } catch (IllegalArgumentException e) {
      
      if (ellipsoidCache == null) {
        ellipsoidCache = new Hashtable();
        loadDefinitions(ellipsoidFile, ellipsoidCache);
      }
      
      String ellipsoidKey = authority.toLowerCase() + keySeparator + name.toLowerCase();
      
      rtnEllipsoid = (Ellipsoid)ellipsoidCache.get(ellipsoidKey);
    }
    
    return rtnEllipsoid;
  }
  
  /**
   * Gets the HorizontalDatum of the specified name, from the specified authority (organization).
   *
   * @param name The name of the HorizontalDatum.
   * @param authority The authority of the HorizontalDatum.
   * @return The specified HorizontalDatum.
   */
  public static HorizontalDatum createHorizontalDatum(String name, String authority) {
    HorizontalDatum rtnHorizontalDatum = null;
    
    try {
      rtnHorizontalDatum = new HorizontalDatum(name, authority);
    } catch (IllegalArgumentException e) {
      
      if (horizontalDatumCache == null) {
        horizontalDatumCache = new Hashtable();
        // coordsys.xml fills horizontalDatumCache and coordSysCache through the static fields, not
        // the cache argument. Both must therefore exist before loading, and creating them together
        // keeps the file from being read twice.
        coordSysCache = new Hashtable();
        loadDefinitions(coordSysFile, horizontalDatumCache);
      }
      
      String horizontalDatumKey = authority.toLowerCase() + keySeparator + name.toLowerCase();
      
      rtnHorizontalDatum = (HorizontalDatum)horizontalDatumCache.get(horizontalDatumKey);
    }
    
    return rtnHorizontalDatum;
  }
  
  /**
   * Gets the CoordSys (CoordinateReferenceSystem) of the specified name, from the specified authority (organization).
   * This is the same method as createCoordSys(String authName), but the name and authority of the CoordinateReferenceSystem
   * are passed in as separate arguments, instead of being passed together in a single "authName" string.
   *
   * @param name The name of the CoordSys.
   * @param authority The authority of the CoordSys.
   * @return The specified CoordSys.
   * @see #createCoordSys(String)
   */
  public static CoordSys createCoordSys(String name, String authority) {
    // Case is kept here; only the cache fallback lowercases the key.
    String authName = authority + keySeparator + name;
    return createCoordSys(authName);
  }
  
  /**
   * Gets the CoordSys (CoordinateReferenceSystem) of the specified name and authority.
   *
   * @param authName The name and authority of the CoordinateReferenceSystem, colon-separated (e.g. "EPSG:4326").
   * @return The specified CoordSys.
   */
  public static CoordSys createCoordSys(String authName){
    CoordSys rtnCoordSys = null;
    
    try {
      rtnCoordSys = CoordSysXMLCreator.createCoordSys(authName);
    } catch (IllegalArgumentException e) {
      
      if (coordSysCache == null) {
        coordSysCache = new Hashtable();
        // Paired with horizontalDatumCache for the same reason as in createHorizontalDatum.
        horizontalDatumCache = new Hashtable();
        loadDefinitions(coordSysFile, coordSysCache);
      }
      
      rtnCoordSys = (CoordSys)coordSysCache.get(authName.toLowerCase());
    }
    
    return rtnCoordSys;
  }
  
  /**
   * Creates a new Projection with the specified name and authority.
   *
   * @param name The name of the Projection.
   * @param authority The authority of the Projection.
   * @return A Projection of the specified type, or null if none is defined.
   */
  public static Projection createProjection(String name, String authority){
    Projection rtnProjection = null;
    
    // Projections have no direct constructor. The cache is always used, and it maps the key to a
    // class name.
    if (projectionCache == null) {
      projectionCache = new Hashtable();
      loadDefinitions(projectionFile, projectionCache);
    }
    
    try {
      String className = (String)projectionCache.get(authority.toLowerCase() + keySeparator
          + name.toLowerCase());
      if (className != null) {
        // Creates a new instance on every call. Any failure here, such as an unknown class, a
        // class that is not a Projection, or no accessible no-argument constructor, ends in null.
        rtnProjection = (Projection)Class.forName(className).newInstance();
      }
    } catch (Exception e) {}
    
    return rtnProjection;
  }

  /**
   * Reads information from an xmlResourceName (primemeridian.xml, ellipsoid.xml, coordsys.xml or projection.xml), and
   * stores the information in the specified cache (coordsys.xml fills the horizontal datum and coordinate system caches).
   *
   * @param xmlResourceName The name of the XML file containing coordinate system definitions.
   * @param cache The cache in which the definitions will be stored
   */
  private static void loadDefinitions(String xmlResourceName, Hashtable cache) {
    
    Element document = loadXmlResource(xmlResourceName);
    
    if(document == null) {
      return;
    }
    
    // Each child of the root element is one definition.
    List definitions = document.getChildren();
    int currentDefinition = 0;
    Iterator definitionIterator = definitions.iterator();
    
    while(definitionIterator.hasNext()) {
      // A definition that fails is logged and skipped, and the rest still load.
      try {

        // Get current definition and parse its attributes
        Element currentDefinitionElement = (Element)definitionIterator.next();

        if(xmlResourceName.equals(primeMeridianFile)) {
          
          String[] primeMeridianParams = CoordSysXMLCreator.getPrimeMeridianParams(currentDefinitionElement);
          PrimeMeridian pm = new PrimeMeridian();
          pm.setFields(
              primeMeridianParams[0],
              Double.parseDouble(primeMeridianParams[1]),
              UnitFactory.createAngularUnit(primeMeridianParams[2], primeMeridianParams[3]),
              primeMeridianParams[4],
              primeMeridianParams[5]);
          
          cache.put(pm.getSrsName().toLowerCase(), pm);

        } else if(xmlResourceName.equals(ellipsoidFile)) {
          
          String[] elWPArr = CoordSysXMLCreator.getEllipsoidParams(currentDefinitionElement);
          Ellipsoid el = new Ellipsoid();
          el.init(
              Double.parseDouble(elWPArr[2]),
              Double.parseDouble(elWPArr[4]),
              UnitFactory.createLinearUnit(elWPArr[0], elWPArr[1]),
              elWPArr[5],
              elWPArr[6]);
          
          cache.put(el.getSrsName().toLowerCase(), el);
          
        } else if(xmlResourceName.equals(coordSysFile)) {

          Object[] hdWCSA = CoordSysXMLCreator.createHorizontalDatum(currentDefinitionElement);
          HorizontalDatum hd = (HorizontalDatum) hdWCSA[0];
          // Writes to the static field, so it needs that cache created before loading.
          horizontalDatumCache.put(hd.getSrsName().toLowerCase(), hd);

          CoordSys cs = CoordSysXMLCreator.createCoordSys(
                                                          currentDefinitionElement.getChild("CoordinateReferenceSystem"),
                                                          hd,
                                                          (AffineTransform)hdWCSA[1]);
          
          // The datum stays cached even when no coordinate system is created for it.
          if (cs != null) {
            coordSysCache.put(cs.getSrsName().toLowerCase(), cs);
          }
        } else if(xmlResourceName.equals(projectionFile)) {
          
          String[] projectionParams = CoordSysXMLCreator.getProjectionParams(currentDefinitionElement);
          // The literal ":" must match keySeparator so that createProjection finds the entry.
          cache.put(projectionParams[1].toLowerCase() + ":" + projectionParams[0].toLowerCase(),
              projectionParams[2]);
        }
      } catch (Exception e) {
        Logger.log("Error reading in definition number " + currentDefinition + " (0-based) of " + xmlResourceName, Logger.LOG_LEVEL_ERROR);
      }
      
      // Incremented after the catch, so the logged index also counts failed definitions.
      currentDefinition++;
    }
  }

  /**
   * Attempts to load a resource file from the CLASSPATH.
   *
   * @param xmlResourceName The name of the resource file to load (e.g. coordsys.xml).
   * @return The root JDOM Element of the specified file, or null if the resource could not be loaded.
   */
  private static Element loadXmlResource(String xmlResourceName) {
    Element document = null;
    
    try {
      InputStream inputStream = null;
      // The leading slash resolves the name from the CLASSPATH root instead of this class's
      // package.
      inputStream = CoordSysFactory.class.getResourceAsStream("/" + xmlResourceName);
      document = XMLUtils.createSAXBuilder(false).build(inputStream).getRootElement();
    } catch (Exception e) {
      Logger.log("Unable to load " + xmlResourceName + " from the CLASSPATH:", e, Logger.LOG_LEVEL_ERROR);
    }
    
    return document;
  }
}
