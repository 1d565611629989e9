package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.AttOperator;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.SearchType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.msf.FeatureSetWriter;
import com.zalberio.graphics.Rendition;
import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.OverrideLabelTheme;
import com.zalberio.labeltheme.RangedLabelTheme;
import com.zalberio.labeltheme.SelectionLabelTheme;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.Bin;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.Base64;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.AttNameOperator;
import com.zalberio.xmlprot.TypicalAction;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

import org.jdom.Element;

/**
 * These are common elements used by map-centric handlers to create the subelements
 */
public final class MapCommonElements
{
  private static final Rendition DEFAULT_LABEL_RENDITION = LabelProperties.getDefaultLabelRendition();

  private MapCommonElements()
  {
  }

  /**
   * Creates a ProviderURL element.
   * @param providerUrl JNDI Environment info
   * @return new Element
   */
  public static final Element createProviderUrl(String providerUrl)
  {
    return new Element("ProviderURL").addContent(providerUrl);
  }

  /**
   * Creates a ResourceName element.
   * @param name Resource Name
   * @return new Element
   */
  public static final Element createName(String name)
  {
    return new Element("ResourceName").addContent(name);
  }

  /**
   * Creates an Element containing a ClientQuery
   * @param query clientQuery
   * @return new Element
   * @throws Exception
   */
  public static final Element createClientGeneratedQuery(String query) throws Exception
  {
    return new Element("ClientQuery").addContent(query);
  }

  /**
   * Creates a StyleColumn element with the given properties
   * @param columnName Column name
   * @param rt rendition type, mapxtreme or mapbasic
   * @return new Element, or null if columnName is null
   */
  public static final Element createStyleColumn(String columnName, RenditionType rt)
  {
    Element styleCol = null;

    if ( columnName != null )
    {
      styleCol = new Element("StyleColumn");
      styleCol.addContent(columnName);

      // A rendition type other than mapxtreme or mapbasic leaves format null, and the Format
      // attribute is then set with a null value.
      String format = null;
      if ( rt == RenditionType.mapxtreme )
        format = "mapxtreme";
      else if ( rt == RenditionType.mapbasic )
        format = "mapbasic";

      styleCol.setAttribute("Format", format);
    }

    return styleCol;
  }

  public static final Element createAttOperator(AttNameOperator operator) throws Exception
  {
    Element elt = new Element("AttOperator");
    elt.addContent(operator.getXmlString());

    return elt;
  }

  public static final Element createAttOperator(AttOperator operator) throws Exception
  {
    Element elt = new Element("AttOperator");
    elt.addContent(operator.getAbbreviation());

    return elt;
  }

  public static final Element createAttOperatorTuple(java.util.List operators) throws Exception
  {
    Element elt = new Element("AttOperatorTuple");

    Iterator oit = operators.iterator();

    while (oit.hasNext())
    {
      AttOperator att = (AttOperator) oit.next();

      elt.addContent(createAttOperator(att));
    }

    return elt;
  }

  public static final Element createAttOperatorTuple(AttNameOperator[] operators) throws Exception
  {
    Element elt = new Element("AttOperatorTuple");

    if ( operators != null )
    {
      for ( int i = 0; i < operators.length; i++ )
        elt.addContent(createAttOperator(operators[i]));
    }
    return elt;
  }

  /**
   * Creates a named resource element
   * @param url Provider URL
   * @param path path
   * @param name name
   * @return new Element
   */
  public static final Element createNamedResource(String url, String path, String name)
  {
    Element resourceId = new Element("ResourceID");

    resourceId.addContent(createProviderUrl(url));

    // ResourcePath is optional, but ResourceName always follows ProviderURL, so the element order
    // stays fixed.
    if ( path != null && path.length() > 0 )
    {
      resourceId.addContent(createPath(path));
    }

    resourceId.addContent(createName(name));

    return resourceId;
  }

  /**
   * Creates a path element.
   * @param path path
   * @return new Element
   */
  public static final Element createPath(String path)
  {
    return new Element("ResourcePath").addContent(path);
  }

  /**
   * Creates a named resource element based on the context information
   * @param context A JNDI Context
   * @param name name
   * @return new Element
   */
  public static final Element createNamedResource(Context context, String name)
  {
    try
    {
      // The provider URL and the context's full name become the resource's URL and path; an empty
      // path is left out by createNamedResource.
      String url = (String) context.getEnvironment().get(Context.PROVIDER_URL);
      String path = context.getNameInNamespace();
      return createNamedResource(url, path, name);
    }
    catch (NamingException n)
    {
      // The checked NamingException is rethrown unchecked so that callers need not declare it.
      throw new MapXtremeRuntimeException(n);
    }
  }

  /**
   * Creates a NamedMap element.
   * @param providerURL Provider URL
   * @param name Name of the map
   * @return new Element
   */
  public static final Element createNamedMap(String providerURL, String name)
  {
    return new Element("NamedMap").addContent(createNamedResource(providerURL, null, name));
  }

  /**
   * Creates an AttName element.
   * @param name Attribute Name
   * @return new Element
   */
  public static final Element createAttName(String name)
  {
    Element elt = new Element("AttName");
    if ( name != null )
      elt.addContent(name);

    return elt;
  }

  /**
   * Creates a AttNameTyped element
   * @param name Attribute Name
   * @param type Attribute type
   * @return new Element
   */
  public static final Element createAttNameTyped(String name, String type)
  {
    Element elt = new Element("AttNameTyped");
    elt.addContent(name);
    elt.setAttribute("Type", type);

    return elt;
  }

  public static Element createGeoColumnName(String col, CoordSys cSys) throws Exception
  {
    Element col1 = new Element("GeoColumnName");
    col1.setAttribute("srsName", cSys.toMapBasicString());
    col1.addContent(col);

    return col1;
  }

  /**
   * Creates an Element of Features Theme
   * @param iter Iterator of Themes
   * @param tInfo Table Info
   * @param includeDflt whether or not to include default info
   * @return new Element
   * @throws Exception
   */
  public static final Element createFeatureThemeList(Iterator iter, TableInfo tInfo, boolean includeDflt) throws Exception
  {
    Element elt = new Element("FeatureThemeList");

    // Level numbers start at 1 and count every theme, including unsupported kinds and skipped
    // empty selections, so the written levels can have gaps.
    int index = 0;
    while (iter.hasNext())
    {
      ++index;

      Theme theme = (Theme) iter.next();
      Element ftTheme = null;

      if ( theme instanceof OverrideTheme )
      {
        ftTheme = createOverrideTheme((OverrideTheme)theme, index);
      }
      else if ( theme instanceof IndividualValueTheme )
      {
        ftTheme = createIndividualValueTheme( (IndividualValueTheme)theme, index);
      }
      else if ( theme instanceof RangedTheme )
      {
        ftTheme = createRangedTheme( (RangedTheme)theme, index);
      }
      else if ( theme instanceof SelectionTheme )
      {
        ftTheme = createSelectionTheme( tInfo, (SelectionTheme)theme, index, includeDflt);
      }

      // Visibility constraints are attached only when defaults are requested, and only to themes
      // that were written.
      if ( ftTheme != null )
      {
        if ( includeDflt )
        {
          Element constraints = createVisibilityConstraints(theme);
          if ( constraints != null )
            ftTheme.addContent(constraints);
        }

        elt.addContent(ftTheme);
      }
    }

    return elt;
  }

  /**
   * Creates an Element of a IndividualValueTheme
   * @param ivTh IndividualValueTheme
   * @param index
   * @return new Element
   */
  public static Element createIndividualValueTheme(IndividualValueTheme ivTh, int index) throws Exception
  {
    Attribute[] attParts = ivTh.getAttributes();
    // Renditions are collected in the same order as the attributes, and createAttValueStyleSet
    // pairs them by index, so both arrays must have the same length.
    Rendition[] rends = new Rendition[attParts.length];
    for ( int i = 0; i < rends.length; i++ )
      rends[i] = ivTh.getRendition(attParts[i]);

    Element ivThElt = new Element("IndividualValueTheme");
    ivThElt.setAttribute("Name", ivTh.getName());
    ivThElt.setAttribute("Level", "" + index);

    ivThElt.addContent(createAttName(ivTh.getThemeColumn()));
    ivThElt.addContent(createAttValueStyleSet(attParts, rends));

    return ivThElt;
  }

  /**
   * Creates an Element of Attribute Value Style Set
   * @param attParts Attribute parts
   * @param rends Renditions of the attribute parts
   */
  public static Element createAttValueStyleSet(Attribute[] attParts, Rendition[] rends) throws Exception
  {
    Element setElt = new Element("AttValueStyleSet");

    int i = 0;
    // rends must be at least as long as attParts, because it is indexed with the same i.
    for ( i = 0; i < attParts.length; i++ )
    {
      Element avs = createAttValueStyle(attParts[i], rends[i]);
      setElt.addContent(avs);
    }

    return setElt;
  }

  public static Element createAttValueStyle(Attribute attPart, Rendition rend) throws Exception
  {
    Element aVstyle = new Element("AttValueStyle");

    aVstyle.addContent(createAttValue(attPart));
    aVstyle.addContent(RenditionXml.createXmlElement(rend));

    return aVstyle;
  }

  public static Element createAttValue(Attribute attribute)
  {
    Element attVal = new Element("AttValue");

    // A null Attribute gives an empty AttValue, which is used as a placeholder for empty
    // selections.
    if ( attribute != null )
    {
      // A null attribute value is written with IsNull set to true, and its string form is still
      // added as content.
      if ( attribute.isNull() )
      {
        attVal.setAttribute("IsNull", "true");
      }

      attVal.addContent(attribute.getString());
    }

    return attVal;
  }

  /**
   * Creates an Element of Override Theme
   * @param oTheme Override Theme
   * @return new Element
   */
  public static Element createOverrideTheme(OverrideTheme oTheme, int index) throws Exception
  {
    Element oElt = new Element("OverrideTheme");

    oElt.setAttribute("Name", oTheme.getName());
    oElt.setAttribute("Level", String.valueOf(index));

    // A common rendition replaces the per-geometry styles: when it is set, region, line and point
    // styles are not written even if they exist.
    Rendition commonRend = oTheme.getCommonRendition();
    if ( commonRend == null )
    {
      Rendition regionRend = oTheme.getRegionRendition();
      if ( regionRend != null )
      {
        Element regRendElt = new Element("RegionStyle");
        regRendElt.addContent(RenditionXml.createXmlElement(regionRend));
        oElt.addContent(regRendElt);
      }

      Rendition lineRend = oTheme.getLineRendition();
      if ( lineRend != null )
      {
        Element lineRendElt = new Element("LineStyle");
        lineRendElt.addContent(RenditionXml.createXmlElement(lineRend));
        oElt.addContent(lineRendElt);
      }

      Rendition pointRend = oTheme.getPointRendition();
      if ( pointRend != null )
      {
        Element pointRendElt = new Element("PointStyle");
        pointRendElt.addContent(RenditionXml.createXmlElement(pointRend));
        oElt.addContent(pointRendElt);
      }
    }
    else
    {
      Element commonRendElt = new Element("CommonStyle");
      commonRendElt.addContent(RenditionXml.createXmlElement(commonRend));
      oElt.addContent(commonRendElt);
    }

    return oElt;
  }


  /**
   * Creates an Element of a Selection Theme
   * @param tInfo Table Info
   * @param selTh SelectionTheme
   * @param includeDefaults Include defaults
   * @return new Element
   */
  public final static Element createSelectionTheme(TableInfo tInfo, SelectionTheme selTh, int index, boolean includeDefaults) throws Exception
  {
    Selection selection = selTh.getSelection();
    // Unless defaults are requested, an empty selection writes no theme at all, and the caller
    // then skips it.
    if ( !includeDefaults && selection.size() == 0 )
      return null;

    PrimaryKey[] keys = selection.getPrimaryKeys();
    int[] primKeyInfo = tInfo.getPrimaryKeyInfo();
    String[] keyNames = new String[primKeyInfo.length];
    AttNameOperator[] operators = new AttNameOperator[primKeyInfo.length];
    for ( int i = 0; i < primKeyInfo.length; i++ )
    {
      keyNames[i] = tInfo.getColumnName(primKeyInfo[i]);
      operators[i] = AttNameOperator.EQUALS;
    }

    Element ret = new Element("SelectionTheme");
    ret.setAttribute("Name", selTh.getName());
    ret.setAttribute("Level", String.valueOf(index));

    Element cond = null;
    int size = keys.length;

    // A single key column is written as a plain AttCondition. Composite keys need the tuple form,
    // with one EQUALS operator for each key column.
    if ( keyNames.length == 1 )
    {
      // AttCondition

      cond = new Element("AttCondition");
      ret.addContent(cond);
      cond.addContent(createAttName(keyNames[0]));
      cond.addContent(createAttOperator(operators[0]));
      // Several selected rows go into a value set, one row is written as a bare value, and no rows
      // are written as an empty AttValue so the condition stays complete.
      if ( size > 1 )
      {
        Element e1 = new Element("AttValueSet");
        cond.addContent(e1);
        for ( int i = 0; i < size; i++ )
        {
          // Only attribute 0 of each key is read, which matches the single key column of this
          // branch.
          Attribute a = keys[i].getAttribute(0);
          e1.addContent(createAttValue(a));
        }
      }
      else if ( size == 1 )
      {
        Attribute a = keys[0].getAttribute(0);
        cond.addContent(createAttValue(a));
      }
      else
      {
        cond.addContent(createAttValue(null));
      }
    }
    else
    {
      // AttTupleCondition

      cond = new Element("AttTupleCondition");
      ret.addContent(cond);

      cond.addContent(createAttNameTuple(keyNames));
      cond.addContent(createAttOperatorTuple(operators));

      if ( size > 1 )
      {
        Element e1 = new Element("AttValueTupleSet");
        cond.addContent(e1);
        for ( int i = 0; i < size; i++ )
        {
          e1.addContent(createAttValueTuple(keys[i]));
        }
      }
      else if ( size == 1 )
      {
        cond.addContent(createAttValueTuple(keys[0]));
      }
      else
      {
        // An empty selection is written as an empty AttValueTuple; the cast picks the PrimaryKey
        // overload, which accepts null.
        cond.addContent(createAttValueTuple((PrimaryKey)null));
      }
    }

    ret.addContent(RenditionXml.createXmlElement(selTh.getRendition()));

    return ret;
  }

  /**
   * Creates an AttValueTuple Element
   * @param key primary key whose Attributes are written
   * @return new Element
   */
  public static final Element createAttValueTuple(PrimaryKey key) throws Exception
  {
    Element elt = new Element("AttValueTuple");

    if ( key != null )
    {
      Iterator pkIt = key.getAttributeIterator();

      while (pkIt.hasNext())
      {
        Attribute att = (Attribute) pkIt.next();

        elt.addContent(createAttValue(att));
      }
    }

    return elt;
  }

  /**
   * Creates an AttValueTuple Element
   * @param tuple tuple containing Attributes
   * @return new Element
   */
  public static final Element createAttValueTuple(AttTuple tuple) throws Exception
  {
    Element elt = new Element("AttValueTuple");

    Iterator aIt = tuple.iterator();

    while (aIt.hasNext())
    {
      Attribute a = (Attribute) aIt.next();

      elt.addContent(createAttValue(a));
    }

    return elt;
  }

  /**
   * Creates an Element of a list of Attribute Value Tuples
   * @param tpls list of AttTuple eg { (row1_col1, row1_col2), (row2_col1, row2_col2) }
   * @return new Element
   */
  public static final Element createAttValueTupleSet(java.util.List tpls) throws Exception
  {
    Element elt = new Element("AttValueTupleSet");

    Iterator it = tpls.iterator();
    while (it.hasNext())
    {
      AttTuple tpl = (AttTuple) it.next();

      elt.addContent(createAttValueTuple(tpl));
    }

    return elt;
  }

  /**
   * Creates a Attribute Value List Element
   * @param attParts Attribute values
   * @return new Element
   */
  public static final Element createAttValueList(Attribute[] attParts) throws Exception
  {
    Element setElt = new Element("AttValueList");

    for ( int i = 0; i < attParts.length; i++ )
    {
      setElt.addContent(createAttValue(attParts[i]));
    }

    return setElt;
  }

  /**
   * Creates an AttNameTuple Element
   * @param attNames list of Attribute Names
   * @return new Element
   */
  public static final Element createAttNameTuple(java.util.List attNames) throws Exception
  {
    Element elt = new Element("AttNameTuple");

    Iterator it = attNames.iterator();
    while (it.hasNext())
    {
      String name = (String) it.next();

      elt.addContent(createAttName(name));
    }

    return elt;
  }

  /**
   * Creates an AttNameTuple Element
   * @param attNames list of Attribute Names
   * @return new Element
   */
  public static final Element createAttNameTuple(String[] attNames) throws Exception
  {
    Element elt = new Element("AttNameTuple");

    if ( attNames != null )
    {
      for ( int i = 0; i < attNames.length; i++ )
      {
        elt.addContent(createAttName(attNames[i]));
      }
    }

    return elt;
  }

  /**
   * Creates a Element of a RangedTheme
   * @param theme Ranged theme
   * @param levelIndex Level index
   * @return new Element
   */
  public static final Element createRangedTheme(RangedTheme theme, int levelIndex) throws Exception
  {
    Element rThElt = new Element("RangedTheme");
    rThElt.setAttribute("Name", theme.getName());
    rThElt.setAttribute("Level", String.valueOf(levelIndex));

    rThElt.addContent(createAttName(theme.getThemeColumn()));
    createRangeBins(rThElt, theme);

    return rThElt;
  }

  /**
   * Creates a Element containing Range bins
   * @param parentElement Parent element
   * @param rangedTheme Ranged theme
   */
  public final static void createRangeBins(Element parentElement, RangedTheme rangedTheme) throws Exception
  {
    Element rBinElt = new Element("RangeBinSet");
    parentElement.addContent(rBinElt);

    int size = rangedTheme.getSize();

    for ( int i = 0; i < size; i++ )
    {
      Bin bin = rangedTheme.elementAt(i);

      rBinElt.addContent(createRangeBin(bin));
    }
  }

  /**
   * Creates a Range bin Element
   * @param bin Range bin
   * @return new Element
   */
  public final static Element createRangeBin(Bin bin) throws Exception
  {
    Element rBin = new Element("RangeBin");

    rBin.addContent(createAttValue(bin.getUpperBound()));
    rBin.addContent(RenditionXml.createXmlElement(bin.getRendition()));

    return rBin;
  }

  /**
   * Creates a Feature Base Style Element
   * @param action Action to add to the BaseFeatureStyle attribute
   * @param style Rendition instance representing the Style
   * @return new Element
   */
  public static final Element createFeatureBaseStyle(TypicalAction action, Rendition style) throws Exception
  {
    Element element = new Element("BaseFeatureStyle");

    // A TypicalAction other than these three gives a BaseFeatureStyle with no Action attribute,
    // and only USE embeds the style.
    if (action == TypicalAction.NONE)
    {
      element.setAttribute("Action", "none");
    }
    else if (action == TypicalAction.DISCOVER)
    {
      element.setAttribute("Action", "discover");
    }
    else if (action == TypicalAction.USE)
    {
      element.setAttribute("Action", "use");
      element.addContent(RenditionXml.createXmlElement(style));
    }

    return element;
  }

  /**
   * Creates a Connection element.
   * @param layer Layer
   * @return new Element
   */
  public static Element createConnection(Layer layer) throws Exception
  {
    LayerXMLHandler handler = getLayerXMLHandler(layer);
    return handler.createConnectionElement(layer);
  }

  /**
   * Creates a Query element.
   * @param layer Layer
   * @return new Element
   */
  public final static Element createQuery(Layer layer) throws Exception
  {
    LayerXMLHandler handler = getLayerXMLHandler(layer);
    return handler.createQueryElement(layer);
  }


  /**
   * Creates a Connection element from various JDBC strings
   * @param url JDBC URL
   * @param username Username for login
   * @param password Password for login
   * @param props provider specific information (optional)
   * @return new Element
   */
  public final static Element createConnection(String url, String username, String password, java.util.Properties props) throws Exception
  {
    Element elt = new Element("Connection");

    elt.addContent(new Element("Url").addContent(url));

    // Username, password and properties are each optional; an empty Properties object is left out
    // rather than written as an empty PropertySet.
    if ( username != null )
      elt.addContent(new Element("Username").addContent(username));

    if ( password != null )
      elt.addContent(new Element("Password").addContent(password));

    if ( props != null && props.size() > 0 )
      elt.addContent(createPropertySet(props));

    return elt;
  }

  /**
   * Returns a LayerXMLHandler to write the Layer
   * @param layer Layer
   * @return LayerXMLHandler
   */
  public static LayerXMLHandler getLayerXMLHandler(Layer layer) throws Exception
  {
    LayerXMLHandler handler = LayerXMLHandlerFactory.getLayerXMLHandler(layer.getDataProviderRef().getDataProviderHelper());

    if ( handler == null )
    {
      // A layer whose data provider has no registered handler cannot be written; the exception
      // carries an empty message.
      throw new Exception("");
    }

    return handler;
  }

  /**
   * Creates a Table Element
   * @param tableName Table name
   * @param owner Owner
   * @param useQuotes true for quotations
   * @return new Element
   */
  public final static Element createTable(String tableName, String owner, boolean useQuotes) throws Exception
  {
    Element elt = new Element("Table");

    if ( owner != null )
      elt.setAttribute("Owner", owner);

    if ( useQuotes )
      elt.setAttribute("UseQuotes", "true");

    elt.addContent(tableName);

    return elt;
  }

  /**
   * Creates a ImageConditions Element in the namespace
   * @param width Width
   * @param height Height
   * @param format Image format (i.e. jpg)
   * @param colors Number of colors
   * @param transparency Transparency sent down to the server
   * @param bkgdColor Background color element
   * @return new Element
   * @throws Exception
   */
  public final static Element createImageConditions(int width, int height, String format, int colors, double transparency, Color bkgdColor) throws Exception
  {
    Element elt = new Element("ImageConditions");

    elt.addContent(createImageFormat(format));
    // The pixel spacing is fixed at 1.0, so the width and height are in whole pixels.
    elt.addContent(createImageSize(1.0, width, height));
    elt.addContent(createNumberOfColors(colors));
    elt.addContent(createTransparency(transparency));
    elt.addContent(createBackgroundColor(bkgdColor));

    return elt;
  }

  /**
   * Creates an ImageFormat Element
   * @param fmtMimeType format
   * @return new Element
   */
  public final static Element createImageFormat(String fmtMimeType)
  {
    return new Element("ImageFormat").addContent(fmtMimeType);
  }

  /**
   * Creates an MapCoordSys Element
   * @param cSys Coordinate system
   * @return new Element
   */
  public final static Element createMapCoordSys(CoordSys cSys)
  {
    // The raster transform, when the coordinate system needs one, is appended after the CoordSys
    // inside MapCoordSys.
    Element coordSys = CoordSysXMLCreator.createXML(cSys);
    Element msCs = new Element("MapCoordSys").addContent(coordSys);
    MapCommonElements.createRasterTransform(msCs, cSys);
    return msCs;
  }

  /**
   * Creates a MapBounds Element from the center and zoom of a MapJ
   * @param mapj map
   * @return new Element
   * @throws Exception
   */
  public final static Element createMapBounds(MapJ mapj) throws Exception
  {
    // center1 receives the map center converted into display coordinates, and center2 is then
    // moved from it by the zoom distance, so the two points span the box passed below.
    DoublePoint center1 = new DoublePoint();

    // Convert center from numeric coords to display coords.
    CoordTransform tr = new CoordTransform(mapj.getNumericCoordSys(), mapj.getDisplayCoordSys());
    tr.forward(mapj.getCenter(), center1);

    // Calculate the four edges of a square box with side 'zoom' and centered at the
    // default coordinate.

    DoublePoint center2 = new DoublePoint(center1);

    CoordSys dispCsys = mapj.getDisplayCoordSys();
    // Both points are adjusted in place, turning the single center into the two corners of a box
    // whose side is the zoom distance in the map's distance units.
    dispCsys.adjustPointsUsingDistance(center1, center2, mapj.getZoom(), mapj.getDistanceUnits(), true, true);

    return createMapBounds(new DoubleRect(center1, center2), dispCsys);
  }

  /**
   * Creates a MapBounds Element from a DoubleRect
   * @param bounds bounds
   * @param cSys Coordinate system
   * @return new Element
   * @throws Exception
   */
  public final static Element createMapBounds(DoubleRect bounds, CoordSys cSys) throws Exception
  {
    Element mapBounds = new Element("MapBounds");

    // The box is written in the display coordinate system, which is the one passed in from the
    // MapJ variant above.
    mapBounds.addContent(GeometryXmlCreator.createBox(bounds, null, cSys));
    createRasterTransform(mapBounds, cSys);

    return mapBounds;
  }

  /**
   * Creates a MapBounds Element from a center and Zoom
   * @param center center point
   * @param zoom zoom
   * @return new Element
   * @throws Exception
   */
  public static final Element createMapBounds(DoublePoint center, Distance zoom) throws Exception
  {
    Element mapBounds = new Element("MapBounds");

    mapBounds.addContent(GeometryXmlCreator.createPoint(center, null, null));
    mapBounds.addContent(createZoomLevel(zoom));

    return mapBounds;
  }

  /**
   * Creates a ZoomLevel Element
   * @param zoom Zoom level as a distance
   * @return new Element
   */
  public final static Element createZoomLevel(Distance zoom)
  {
    Element zoomLvl = new Element("ZoomLevel");

    zoomLvl.addContent(UnitXmlCreator.writeLinearUnit(zoom.getLinearUnit()));
    zoomLvl.addContent(createZoomHeight(zoom.getScalarValue()));

    return zoomLvl;
  }

  /**
   * Creates a ZoomHeight
   * @param zHeight Zoom height
   * @return new Element
   */
  public final static Element createZoomHeight(double zHeight)
  {
    return new Element("ZoomHeight").addContent(Double.toString(zHeight));
  }

  /**
   * Creates an ImageSize Element
   * @param unitsPerPixel pixel spacings per unit
   * @param width Width
   * @param height Height
   * @return new Element
   */
  public final static Element createImageSize(double unitsPerPixel, int width, int height)
  {
    Element imgWidth = new Element("ImageSize");

    imgWidth.addContent(createPixelSpacingUnit(unitsPerPixel));
    // Height is written before width, and that order carries into the XML.
    imgWidth.addContent(createImageHeight(height));
    imgWidth.addContent(createImageWidth(width));

    return imgWidth;
  }

  /**
   * Creates an ImageHeight Element
   * @param height Height
   * @return new Element
   */
  public final static Element createImageHeight(int height)
  {
    return new Element("ImageHeight").addContent(Integer.toString(height));
  }

  /**
   * Creates an ImageWidth Element
   * @param width Width
   * @return new Element
   */
  public final static Element createImageWidth(int width)
  {
    return new Element("ImageWidth").addContent(Integer.toString(width));
  }

  /**
   * Creates an PixelSpacingUnit Element
   * @param spacing
   * @return new Element
   */
  public final static Element createPixelSpacingUnit(double spacing)
  {
    Element pixelUnit = new Element("PixelSpacingUnit");

    Element spUnit = new Element("pixelSpacingsPerUnit");
    pixelUnit.addContent(spUnit);
    spUnit.setText(String.valueOf(spacing));

    return pixelUnit;
  }

  /**
   * Creates an IsSelectable Element
   * @param isSelectable selectable flag
   * @return new Element
   * @throws Exception
   */
  public final static Element createIsSelectable(boolean isSelectable) throws Exception
  {
    Element elt = new Element("IsSelectable");
    if ( isSelectable )
      elt.addContent("true");
    else
      elt.addContent("false");

    return elt;
  }

  /**
   * Creates an IsVisible Element
   * @param isVisible vis flag
   * @return new Element
   * @throws Exception
   */
  public final static Element createIsVisible(boolean isVisible) throws Exception
  {
    Element elt = new Element("IsVisible");
    if ( isVisible )
      elt.addContent("true");
    else
      elt.addContent("false");

    return elt;
  }

  public final static Element createZoomConstraints(boolean isZoomAware) throws Exception
  {
    Element elt = new Element("ZoomConstraints");
    if ( isZoomAware )
      elt.addContent("true");
    else
      elt.addContent("false");

    return elt;
  }

  public final static Element createNumberOfColors(int colors) throws Exception
  {
    return new Element("NumberOfColors").addContent(colors + "");
  }

  public final static Element createTransparency(double transp) throws Exception
  {
    return new Element("Transparency").addContent(transp + "");
  }

  public final static Element createBackgroundColor(Color bkgdColor) throws Exception
  {
    return new Element("BackgroundColor").addContent(XMLUtils.createCssColor(bkgdColor, false));
  }

  /**
   * Creates an Element of a PropertySet
   * @param props Properties
   * @return new Element
   */
  public final static Element createPropertySet(Properties props) throws Exception
  {
    Element props2 = new Element("PropertySet");

    Enumeration names = props.propertyNames();
    // propertyNames also returns names that come only from the default Properties, so those
    // entries are written as well.
    while (names.hasMoreElements())
    {
      // Obtain the next property name/value pair
      String name = (String) names.nextElement();

      Element property = createProperty(name, props.getProperty(name));

      props2.addContent(property);
    }

    return props2;
  }

  /**
   * Creates an Element of a property name/value pair
   * @param key Name of the property
   * @param value Value of the property
   * @return new Element
   */
  public final static Element createProperty(String key, String value) throws Exception
  {
    Element propElt = new Element("Property");
    propElt.setAttribute("Name", key);
    propElt.setAttribute("Value", value);

    return propElt;
  }

  //-----------------//
  // LabelProperties //
  //-----------------//

  public final static Element createLabelConstraints(LabelProperties labProps)
  {
    Element labCons = new Element("LabelConstraints");

    // add allowDuplicates
    Element allowDup = createAllowDuplication(labProps.isDuplicationAllowed());
    if ( allowDup != null )
      labCons.addContent(allowDup);

    // add allowOverlap
    Element allowOverlapElt = createAllowOverlap(labProps.isOverlapAllowed());
    if ( allowOverlapElt != null )
      labCons.addContent(allowOverlapElt);

    // add Priority
    Element priorityElt = createPriority(labProps);
    if ( priorityElt != null )
      labCons.addContent(priorityElt);

    // add IntraGroupPriority
    Element intraGrpPriorityElt = createIntraGroupPriority(labProps);
    if ( intraGrpPriorityElt != null )
      labCons.addContent(intraGrpPriorityElt);

    // add Override Priority flag
    Element doPriorityOverrideElt = createDoPriorityOverride(labProps.isOverridePriority());
    if ( doPriorityOverrideElt != null )
      labCons.addContent(doPriorityOverrideElt);

    // add forceLabelHorizontal
    Element forceLabHzElt = createForceLabelHorizontal(labProps.isLineLabelHorizontal());
    if ( forceLabHzElt != null )
      labCons.addContent(forceLabHzElt);

    // add Alignment
    Integer halign = labProps.getHorizontalAlignment();
    Integer valign = labProps.getVerticalAlignment();
    if ( halign != null || valign != null )
      labCons.addContent( createAlignment(halign, valign) );

    // add Label Geometry
    Element labelGeom = createLabelGeometryElement(labProps);
    if ( labelGeom != null )
      labCons.addContent(labelGeom);

    // add Offset
    DoublePoint offset = labProps.getOffset();
    if ( offset != null )
    {
      labCons.addContent(createOffset(offset));
    }

    // If no constraint differs from its default, the whole LabelConstraints element is dropped and
    // callers receive null.
    if ( !labCons.hasChildren() )
      labCons = null;

    return labCons;
  }

  public final static Element createHorizontalOffset(double horzOffset)
  {
    Element hOffElt = new Element("HorizontalOffset");
    hOffElt.addContent(String.valueOf(horzOffset));

    return hOffElt;
  }

  public final static Element createVerticalOffset(double vertOffset)
  {
    Element vOffElt = new Element("VerticalOffset");
    vOffElt.addContent(String.valueOf(vertOffset));

    return vOffElt;
  }

  public final static Element createOffset(DoublePoint offset)
  {
    Element offset2 = new Element("Offset");

    offset2.addContent(createPixelSpacingUnit(1.0d));

    // The match is by reference, not by value: only the DEFAULT_OFFSET instance itself is written
    // as UseDefault, and an equal point held in a different object is written as explicit
    // horizontal and vertical offsets.
    if ( offset == LabelProperties.DEFAULT_OFFSET )
    {
      offset2.setAttribute("UseDefault", "true");
    }
    else
    {
      offset2.addContent(createHorizontalOffset(offset.x));
      offset2.addContent(createVerticalOffset(offset.y));
    }

    return offset2;
  }

  public final static Element createVerticalAlignment(Integer vAlign)
  {
    String value = null;

    if ( vAlign != null )
    {
      // Values 10 to 13 map to named vertical alignments, and any other value is written as
      // default. A null alignment gives an empty element rather than no element.
      switch (vAlign.intValue())
      {
        case 10:
          value = "baseline";
          break;
        case 11:
          value = "top";
          break;
        case 12:
          value = "center";
          break;
        case 13:
          value = "bottom";
          break;
        default:
          value = "default";
      }
    }

    Element valignElt = new Element("VerticalAlignment");
    if ( value != null )
      valignElt.addContent(value);

    return valignElt;
  }

  public final static Element createHorizontalAlignment(Integer hAlign)
  {
    String value = null;

    if ( hAlign != null )
    {
      // Values 1 to 3 map to left, center and right, and any other value becomes default. A null
      // gives an empty HorizontalAlignment element, which is still added whenever the other axis
      // is set.
      switch (hAlign.intValue())
      {
        case 1:
          value = "left";
          break;
        case 2:
          value = "center";
          break;
        case 3:
          value = "right";
          break;
        default:
          value = "default";
      }
    }

    Element hAlignElt = new Element("HorizontalAlignment");
    if ( value != null )
      hAlignElt.addContent(value);

    return hAlignElt;
  }

  public final static Element createAlignment(Integer horz, Integer vert)
  {
    Element align = new Element("Alignment");
    align.addContent(createHorizontalAlignment(horz));
    align.addContent(createVerticalAlignment(vert));

    return align;
  }

  public final static Element createLabelGeometryElement(LabelProperties labProps)
  {
    Element rtnElt = null;

    Integer calcMode = labProps.getGeometryCalculationMode();

    if ( calcMode != null )
    {
      // Only calculation mode 2 produces a computed LabelGeometry; every other mode is written as
      // nothing, and an element may still be created for path placement below.
      switch ( calcMode.intValue() )
      {
        case 2:
          // computed label geometry
          rtnElt = new Element("LabelGeometry");
          rtnElt.setAttribute("Action", "computed");
          break;
        default:
          break;
      }
    }

    // result of false is the default.
    if ( labProps.isLabelFollowingPath() )
    {
      if ( rtnElt == null )
        rtnElt = new Element("LabelGeometry");

      rtnElt.setAttribute("Emplacement", "path");
    }

    return rtnElt;
  }

  public final static Element createForceLabelHorizontal(boolean forceHorz)
  {
    Element rtnElt = null;

    // false is the default so if not true don't create the element.
    if ( forceHorz )
    {
      rtnElt = new Element("ForceLabelHorizontal");
      rtnElt.addContent("true");
    }

    return rtnElt;
  }

  public final static Element createDoPriorityOverride(boolean override)
  {
    Element rtnElt = null;

    // false is the default so if not overriding then don't bother to create the element.
    if ( override )
    {
      rtnElt = new Element("DoPriorityOverride");
      rtnElt.addContent("true");
    }

    return rtnElt;
  }

  public final static Element createPriority(LabelProperties props)
  {
    Element rtnElt = null;

    int pri = props.getPriority();
    boolean cumulative = props.isPriorityCumulative();

    // Priority is written only when it is overridden and differs from the default: a value of 0
    // with absolute type is left out.
    if ( props.isOverridePriority() )
    {
      // 0 is default and no relative so no need to place in the DX.
      if ( pri != 0 || cumulative == true )
      {
        rtnElt = new Element("Priority");
        rtnElt.addContent( String.valueOf(pri) );
        rtnElt.setAttribute("Type", (cumulative)? "relative":"absolute");
      }
    }

    return rtnElt;
  }

  public final static Element createIntraGroupPriority(LabelProperties props)
  {
    Element rtnElt = null;

    int pri = props.getIntraGroupPriority();
    boolean cumulative = props.isIntraGroupPriorityCumulative();

    // 0 is default and no relative so no need to place in the DX.
    if ( pri != 0 || cumulative == true )
    {
      rtnElt = new Element("IntraGroupPriority");
      rtnElt.addContent( String.valueOf(pri) );
      rtnElt.setAttribute("Type", (cumulative)? "relative":"absolute");
    }

    return rtnElt;
  }

  public final static Element createAllowOverlap(boolean allowOverlap)
  {
    Element elt = null;

    if ( allowOverlap )
    {
      elt = new Element("AllowOverlap");
      elt.addContent("true");
    }

    return elt;
  }

  public final static Element createAllowDuplication(boolean allowDup)
  {
    Element elt = null;
    // This is the reverse of the other flags: duplication is allowed by default, so the element
    // appears only when it is disallowed, and then always holds false.
    if ( !allowDup )
    {
      elt = new Element("AllowDuplication");
      elt.addContent("false");
    }

    return elt;
  }

  public final static Element createBaseLabelProperties(Layer layer, boolean showZoomConst, int defaultPriority, TypicalAction labelAction) throws Exception
  {
    BaseLabelProperties blp = layer.getLabelProperties();

    // create base labelproperties
    Element visConstraints = createVisibilityConstraints(true, blp.isZoom(), blp.getDistanceMin(), blp.getDistanceMax());

    Element baseLabProps = new Element("BaseLabelProperties");

    if ( labelAction == TypicalAction.DISCOVER )
    {
      baseLabProps.setAttribute("Action", "discover");
    }
    else if ( labelAction == TypicalAction.NONE )
    {
      baseLabProps.setAttribute("Action", "none");
    }
    else if ( labelAction == TypicalAction.USE )
    {
      // Under USE the layer's label properties object is changed in place (label column or
      // expression, and possibly priority) before it is written, so the caller's layer sees these
      // changes afterwards.
      baseLabProps.setAttribute("Action", "use");

      String expression = null;

      // get the label column name from the layer; stays null if it cannot be resolved.
      try
      {
        expression = getLabelColumnAsString(layer);
      }
      catch (Exception e)
      {}

      // A resolved column name takes precedence; otherwise the existing label expression is set
      // back onto the same properties object.
      if ( expression != null )
      {
        blp.setLabelColumn(expression);
      }
      else
      {
        blp.setLabelExpression(layer.getLabelProperties().getLabelExpression());
      }

      // create zoomConstraints
      if ( showZoomConst && visConstraints != null )
        baseLabProps.addContent(visConstraints);

      // When the priority is not overridden, the level's default priority replaces whatever value
      // is stored, so the written priority reflects the layer's level.
      if ( !blp.isOverridePriority() )
      {
        // they didn't override the priority so set it to the system default level priority.
        blp.setPriority(defaultPriority);
      }

      // LabelProperties; the label column is a name by now, so no table info is needed.
      Element labelProps = createLabelProperties(blp, null);

      if ( labelProps != null )
        baseLabProps.addContent(labelProps);
    }

    // Only DISCOVER with no children is dropped. NONE and USE keep the element, because the Action
    // attribute alone tells the reader what to do.
    if ( !baseLabProps.hasChildren() && labelAction == TypicalAction.DISCOVER )
      baseLabProps = null;

    return baseLabProps;
  }

  public final static String getLabelColumnAsString(Layer layer) throws Exception
  {
    String column = null;

    Object col = layer.getLabelProperties().getLabelColumn();
    // An Integer label column is an index into the table's columns and is resolved to its name;
    // anything else is cast to String, so null passes through as null.
    if ( col instanceof Integer )
    {
      Integer colNum = (Integer) col;

      column = layer.getTableInfo().getColumnName(colNum.intValue());
    }
    else
    {
      column = (String) col;
    }

    return column;
  }

  public static Element createLabelTokenList(LabelProperties labProps, TableInfo tInfo) throws Exception
  {
    Element labTokList = new Element("LabelTokenList");

    Integer mlMode = labProps.getMultiLineTextMode();
    String multiLine = null;

    // The comparison is by reference against the LabelProperties constants, so an Integer holding
    // the same value in a different object leaves MultiLine unset.
    if ( mlMode == LabelProperties.MULTILINE_TEXT_ON )
      multiLine = "yes";
    else if ( mlMode == LabelProperties.MULTILINE_TEXT_COMPUTE )
      multiLine = "compute";

    if ( multiLine != null )
      labTokList.setAttribute("MultiLine", multiLine);

    ExpressionTokens tokens = null;

    LinkedList expressionToks = (LinkedList)labProps.getLabelExpressionToks();

    // Pre-tokenized expressions take priority. Otherwise the expression text is used, falling back
    // to the label column; an Integer column index is resolved to its name in tInfo.
    if ( expressionToks == null )
    {
      String column = labProps.getLabelExpression();
      if ( column == null )
      {
        Object col = labProps.getLabelColumn();
        column = ( col instanceof Integer ) ? tInfo.getColumnName(((Integer) col).intValue()) : (String) col;
      }

      if ( column != null )
        tokens = new ExpressionTokens(column);
    }
    else
    {
      tokens = new ExpressionTokens(expressionToks);
    }

    if ( tokens != null )
    {
      createLabelTokenElements(labTokList, tokens);
    }
    else
    {
      labTokList = null;
    }

    return labTokList;
  }

  public final static void createLabelTokenElements(Element labTokList, ExpressionTokens tokens)
  {
    while(tokens.hasNext() )
    {
      String token = tokens.next();
      Element labTok = new Element("LabelToken");

      // A token whose type matches none of the four types still adds an empty LabelToken element
      // to the list.
      Integer tokType = tokens.getTokenType();
      if ( tokType.equals(ExpressionTokens.TOKEN_TYPE_COLUMN) )
      {
        labTok.addContent(createAttName(token));
      }
      else if ( tokType.equals(ExpressionTokens.TOKEN_TYPE_TEXT) )
      {
        labTok.addContent(createStringLiteral(token));
      }
      else if ( tokType.equals(ExpressionTokens.TOKEN_TYPE_EOL) )
      {
        labTok.addContent(new Element("NewLineToken"));
      }
      else if ( tokType.equals(ExpressionTokens.TOKEN_TYPE_TAB) )
      {
        labTok.addContent(new Element("TabToken"));
      }


      labTokList.addContent(labTok);
    }
  }

  public final static Element createStringLiteral(String str)
  {
    Element element = new Element("Text");
    element.addContent(str);
    return element;
  }

  /**
   * Creates a Element of LabelProperties
   * @param layer Values of the layer
   * @return new Element
   */
  public final static Element createLabelProperties(Layer layer) throws Exception
  {
    LabelProperties blp = layer.getLabelProperties();
    return createLabelProperties(blp, layer.getTableInfo());
  }

  public final static Element createLabelProperties(LabelProperties props, TableInfo tInfo) throws Exception
  {
    Element lProps = new Element("LabelProperties");

    // LabelTokenList
    Element labTokList = createLabelTokenList(props, tInfo);
    if ( labTokList != null )
      lProps.addContent(labTokList);

    // LabelConstraints
    Element labCons = createLabelConstraints(props);
    if ( labCons != null )
      lProps.addContent(labCons);

    // rendition
    Element rendition = RenditionXml.createXmlElement(props.getRendition());
    if ( rendition != null )
      lProps.addContent(rendition);

    // An empty LabelProperties is returned as null. Callers that add the result directly, such as
    // the label theme writers, can therefore be passed null.
    if ( !lProps.hasChildren() )
      lProps = null;

    return lProps;
  }

  /**
   * Creates an element for VisibilityConstraints.
   * @param isEnabled whether this object is enabled.
   * @param isZoomAware whether zoom constraints apply
   * @param minZoom minimum zoom
   * @param maxZoom maximum zoom
   * @param distUnits units of the zoom values
   * @return new Element
   */
  public final static Element createVisibilityConstraints(boolean isEnabled, boolean isZoomAware, double minZoom, double maxZoom, LinearUnit distUnits)
  {
    Element zoomConstraints = buildZoomConstraints(isZoomAware, minZoom, maxZoom, distUnits);
    return createVisibilityConstraints(isEnabled, zoomConstraints);
  }

  public final static Element createVisibilityConstraints( boolean isEnabled, boolean isZoomAware, Distance minZoom, Distance maxZoom )
  {
    Element zoomConstraints = createZoomConstraints(isZoomAware, minZoom, maxZoom);
    return createVisibilityConstraints(isEnabled, zoomConstraints);
  }

  /**
   * Creates an element for VisibilityConstraints.
   * @param isEnabled whether this object is enabled.
   * @param zoomConstraints ZoomConstraints element, may be null
   * @return new Element, or null if enabled without zoom constraints
   */
  public final static Element createVisibilityConstraints(boolean isEnabled, Element zoomConstraints)
  {
    Element vConElt = null;

    // A VisibilityConstraints element is written only when it carries information: with zoom
    // constraints it always appears, without them only to record IsEnabled false. Enabled with no
    // zoom constraints yields null.
    if ( zoomConstraints != null )
    {
      vConElt = new Element("VisibilityConstraints");

      Element enabledElt = new Element("IsEnabled");
      enabledElt.addContent((isEnabled) ? "true" : "false");

      vConElt.addContent(enabledElt);
      vConElt.addContent(zoomConstraints);
    }
    else
    {
      if ( !isEnabled )
      {
        vConElt = new Element("VisibilityConstraints");
        Element enabledElt = new Element("IsEnabled");
        enabledElt.addContent("false");

        vConElt.addContent(enabledElt);
      }
    }

    return vConElt;
  }

  public final static Element createVisibilityConstraints(Theme theme)
  {
    return createVisibilityConstraints(theme.isEnabled(), theme.isZoom(), theme.getZoomMin(), theme.getZoomMax());
  }

  public final static Element createVisibilityConstraints(LabelTheme theme)
  {
    return createVisibilityConstraints(theme.isEnabled(), theme.isZoom(), theme.getZoomMin(), theme.getZoomMax());
  }

  public final static Element createZoomConstraints(boolean isZoomAware, Distance minZoom, Distance maxZoom)
  {
    Element zoomConstraints = null;

    // Zoom constraints need both bounds; if either Distance is null nothing is written, even when
    // the theme is zoom-aware.
    if ( isZoomAware && minZoom != null && maxZoom != null )
    {
      LinearUnit units = minZoom.getLinearUnit();

      // The max zoom is read in the min zoom's unit so both bounds share the one unit element that
      // is written, e.g. a min of 1 km and a max of 500 m become 1.0 and 0.5 in kilometres.
      zoomConstraints = buildZoomConstraints(isZoomAware, minZoom.getScalarValue(), maxZoom.getScalarValue(units), units);
    }

    return zoomConstraints;
  }

  private final static Element buildZoomConstraints(boolean isZoomAware, double minZoom, double maxZoom, LinearUnit distUnits)
  {
    Element zoomConstraints = null;
    if ( isZoomAware && distUnits != null )
    {
      zoomConstraints = new Element("ZoomConstraints");

      Element zoom = new Element("IsZoomAware");
      zoom.addContent( (isZoomAware) ? "true" : "false" );
      zoomConstraints.addContent( zoom );

      zoomConstraints.addContent( UnitXmlCreator.writeLinearUnit(distUnits) );

      Element minZoomElt = new Element("MinZoom");
      minZoomElt.addContent(String.valueOf(minZoom));
      zoomConstraints.addContent(minZoomElt);

      Element maxZoomElt = new Element("MaxZoom");
      maxZoomElt.addContent(String.valueOf(maxZoom));
      zoomConstraints.addContent(maxZoomElt);
    }

    return zoomConstraints;
  }

  //--------------------
  // StyleColumn Methods
  //--------------------

  /**
   * Creates a Label StyleColumn Element
   * @param layer Layer
   * @return Element
   * @throws Exception
   */
  public final static Element createLabelStyleColumn(Layer layer) throws Exception
  {
    return createLabelStyleColumn(layer.getTableDescHelper());
  }

  /**
   * Creates a Label StyleColumn Element
   * @param helper Table description
   * @return Element
   * @throws Exception
   */
  public final static Element createLabelStyleColumn(TableDescHelper helper) throws Exception
  {
    return createWrapperOfStyleColumn(helper, "LabelStyleColumn");
  }


  /**
   * Creates a Feature StyleColumn Element
   * @param layer Layer
   * @return Element
   * @throws Exception
   */
  public final static Element createFeatureStyleColumn(Layer layer) throws Exception
  {
    return createFeatureStyleColumn(layer.getTableDescHelper());
  }

  /**
   * Creates a Feature StyleColumn Element
   * @param helper Table Description
   * @return Element
   * @throws Exception
   */
  public final static Element createFeatureStyleColumn(TableDescHelper helper) throws Exception
  {
    return createWrapperOfStyleColumn(helper, "FeatureStyleColumn");
  }


  /**
   * Creates a style column wrapper XML Element
   * @param helper Table Description Helper
   * @param eltName either FeatureStyleColumn or LabelStyleColumn
   * @return Element
   * @throws Exception
   */
  public final static Element createWrapperOfStyleColumn(TableDescHelper helper, String eltName) throws Exception
  {
    RenditionType fmtType = null;
    String targetCol = null;
    Element rtnElt = null;

    // The element name decides which helper columns are read: any name other than LabelStyleColumn
    // uses the feature rendition settings.
    if ( "LabelStyleColumn".equals(eltName) )
    {
      fmtType = helper.getLabelRenditionColumnType();
      targetCol = helper.getLabelRenditionColumn();
    }
    else
    {
      fmtType = helper.getRenditionType();
      targetCol = helper.getRenditionColumn();
    }
    Element sElt = new Element(eltName);

    // none and determine write only an Action. mapxtreme and mapbasic also write the style column.
    // Any other type gives an element with no Action attribute.
    if (fmtType == RenditionType.none)
    {
      sElt.setAttribute("Action", "none");
    }
    else if (fmtType == RenditionType.determine)
    {
      sElt.setAttribute("Action", "discover");
    }
    else if ( fmtType == RenditionType.mapxtreme ||
              fmtType == RenditionType.mapbasic )
    {
      sElt.setAttribute("Action", "use");
      sElt.addContent(MapCommonElements.createStyleColumn(targetCol, fmtType));
    }
    return sElt;
  }


  public final static Element createTableInfo(TableInfo tInfo) throws Exception
  {
    Element tInfoElt = new Element("TableInfo");

    tInfoElt.addContent(createTableInfoColumnNames(tInfo));
    tInfoElt.addContent(createPrimaryKey(tInfo));
    tInfoElt.addContent(CoordSysXMLCreator.createXML(tInfo.getCoordSys()));

    Element hRaster = new Element("HasRaster");
    hRaster.setText( (tInfo.hasRaster()) ? "true" : "false");
    tInfoElt.addContent(hRaster);

    if ( tInfo.getBounds() != null )
      tInfoElt.addContent( new Element("TableBounds").addContent(GeometryXmlCreator.createBox(tInfo.getBounds(), null, tInfo.getCoordSys())) );

    String tableName = tInfo.getName();
    if ( tableName != null )
    {
      Element nameElt = new Element("TableName");
      nameElt.setText(tableName);
      tInfoElt.addContent(nameElt);
    }

    return tInfoElt;
  }

  /**
   * Creates a Element of Named Column Names
   * @param tInfo Table Information
   * @return new Element
   */
  public final static Element createTableInfoColumnNames(TableInfo tInfo) throws Exception
  {
    Element elt = new Element("AttNameTypedTuple");

    int count = tInfo.getColumnCount();
    for ( int i = 0; i < count; i++ )
    {
      String colName = tInfo.getColumnName(i);
      String nameType = AttTypeNames.getTableInfoType(tInfo.getColumnType(i));
      elt.addContent(createAttNameTyped(colName, nameType));
    }

    return elt;
  }

  /**
   * Creates a Element of Primary Keys
   * @param tInfo Table Info
   * @return new Element
   */
  public final static Element createPrimaryKey(TableInfo tInfo) throws Exception
  {
    Element elt = new Element("KeyColumns");

    int[] pKeys = tInfo.getPrimaryKeyInfo();
    // A table without primary key columns still gets an empty KeyColumns element.
    if ( pKeys != null && pKeys.length != 0 )
    {
      for ( int i = 0; i < pKeys.length; i++ )
      {
        elt.addContent(createAttName(tInfo.getColumnName(pKeys[i])));
      }
    }

    return elt;
  }

  public final static Element createKeyColumns(String[] cols ) throws Exception
  {
    Element elt = new Element("KeyColumns");

    if ( cols != null )
    {
      for ( int i = 0; i < cols.length; i++ )
      {
        elt.addContent(createAttName(cols[i]));
      }
    }

    return elt;
  }

  /**
   * Creates a AnnEncoding Element
   * @param layer Layer
   * @return new Element
   */
  public final static Element createAnnotationBinaryRepresentation(Layer layer) throws Exception
  {
    // Only annotation layers are accepted; any other layer throws before a query runs.
    if ( !layer.isAnnotationLayer() )
      throw new IllegalArgumentException("Layer " + layer.getName() + "is not an Annotation layer");

    String base64 = null;
    FeatureSet fSet = null;
    try
    {
      TableInfo tInfo = layer.getTableInfo();
      // A layer with no TableInfo yields null rather than an empty AnnEncoding element.
      if ( tInfo != null )
      {
        int colCount = tInfo.getColumnCount();
        java.util.Vector cols = new java.util.Vector(colCount);
        for ( int i = 0; i < colCount; i++ )
        {
          cols.add(tInfo.getColumnName(i));
        }

        fSet = layer.searchAll(cols , null);

        ByteArrayOutputStream boStr = new ByteArrayOutputStream();

        // The whole table is serialized to bytes and Base64-encoded in memory, so memory use grows
        // with the table size.
        FeatureSetWriter.writeFeatureSet(boStr, fSet);

        base64 = Base64.encode( boStr.toByteArray() );
      }
    }
    finally
    {
      if ( fSet != null )
        fSet.dispose();
    }

    Element rtnElt = null;
    if ( base64 != null )
    {
      rtnElt = new Element("AnnEncoding");
      rtnElt.addContent(base64);
      rtnElt.setAttribute("Type", "base64");
    }

    return rtnElt;
  }

  public final static Element createAnnotationFeatureSet(Layer layer) throws Exception
  {
    if ( !layer.isAnnotationLayer() )
      throw new IllegalArgumentException("Layer " + layer.getName() + " is not an Annotation layer");

    Element annFSet = new Element("AnnFeatureSet");

    TableInfo tInfo = layer.getTableInfo();

    // The table info is written before the features, so the name, bounds, coordinate system and
    // keys precede the AnnFeature elements.
    createAnnotationTableInfo( tInfo, annFSet);

    FeatureSet fSet = null;
    try
    {
      int colCount = tInfo.getColumnCount();
      java.util.Vector cols = new java.util.Vector(colCount);
      for ( int i = 0; i < colCount; i++ )
      {
        cols.add(tInfo.getColumnName(i));
      }

      fSet = layer.searchAll(cols , null);

      CoordSys cSys = tInfo.getCoordSys();

      Feature feat = null;
      while ( (feat = fSet.getNextFeature()) != null )
      {
        Element fElt = createAnnotationFeature(feat, cSys);

        annFSet.addContent(fElt);
      }
    }
    finally
    {
      if ( fSet != null )
        fSet.dispose();
    }

    return annFSet;
  }


  /**
   * Creates a Annotation feature set.
   * @param annProv Annotation data provider
   * @return new Element
   * @throws Exception
   */
  public final static Element createAnnotationFeatureSet(AnnotationDataProvider annProv) throws Exception
  {
    Element annFSet = new Element("AnnFeatureSet");

    Enumeration tInfos = annProv.getTableInfos();

    // Only the first table of the provider is written. If the provider has no tables, nextElement
    // throws NoSuchElementException.
    TableInfoImpl tInfo = (TableInfoImpl) tInfos.nextElement();

    createAnnotationTableInfo( tInfo, annFSet);

    AnnotationTableDescHelper dHelper = new AnnotationTableDescHelper(tInfo.getName());
    String[] cols = tInfo.getColumnNames();
    CoordSys cSys = tInfo.getCoordSys();

    FeatureSet fSet = annProv.queryAll(dHelper, cols, cSys, null);

    Feature feat = null;

    try
    {
      while ( (feat = fSet.getNextFeature()) != null )
      {
        Element fElt = createAnnotationFeature(feat, cSys);

        annFSet.addContent(fElt);
      }
    }
    finally
    {
      if ( fSet != null )
        fSet.dispose();
    }

    return annFSet;
  }


  /**
   * Creates the AnnFeatureSet Table info
   * @param tInfo
   * @param fSet
   * @throws Exception
   */
  public final static void createAnnotationTableInfo(TableInfo tInfo, Element fSet) throws Exception
  {
    if ( tInfo != null )
    {
      String tName = tInfo.getName();
      if ( tName != null )
      {
        Element nElt = new Element("name");
        nElt.addContent(tName);

        fSet.addContent(nElt);
      }

      // empty extent element
      Element boundsElt = new Element("boundedBy");
      fSet.addContent(boundsElt);

      Element cSys = CoordSysXMLCreator.createXML(tInfo.getCoordSys());
      fSet.addContent(cSys);

      Element colNames = createTableInfoColumnNames(tInfo);
      fSet.addContent(colNames);

      Element primKeys = createPrimaryKey(tInfo);
      fSet.addContent(primKeys);
    }
  }

  /**
   * Creates a AnnFeature Element
   * @param feat Feature
   * @param cSys Coordinate system
   * @return new Element
   */
  public final static Element createAnnotationFeature(Feature feat, CoordSys cSys) throws Exception
  {
    Element annFelt = new Element("AnnFeature");

    Element attTuple = new Element("AttValueTuple");

    int attCount = feat.getAttributeCount();
    for ( int i = 0; i < attCount; i++ )
    {
      Attribute a = feat.getAttribute(i);

      attTuple.addContent(createAttValue(a));
    }

    annFelt.addContent(attTuple);

    annFelt.addContent(GeometryXmlCreator.createGeometryElement(feat.getGeometry(), null, cSys));

    // Feature and label styles are optional, and each wrapper element appears only when its
    // rendition is non-null.
    Rendition rend = feat.getRendition();
    if ( rend != null )
    {
      Element rendElt = new Element("AnnFeatureStyle");
      rendElt.addContent(RenditionXml.createXmlElement(rend));

      annFelt.addContent(rendElt);
    }

    rend = feat.getLabelRendition();
    if ( rend != null )
    {
      Element rendElt = new Element("AnnLabelStyle");
      rendElt.addContent(RenditionXml.createXmlElement(rend));

      annFelt.addContent(rendElt);
    }

    return annFelt;
  }

  //------------------------------//
  // LabelTheme Elements
  //------------------------------//

  /**
   * Creates an Element of LabelTheme list
   * @param iter Iterator of Label Themes
   * @param tInfo Table Info
   * @return new Element
   */
  public final static Element createLabelThemeList(Iterator iter, TableInfo tInfo, boolean includeDefaults) throws Exception
  {
    Element ltThemes = new Element("LabelThemeList");

    Element lTheme = null;
    // As in the feature theme list, the level counts every label theme read, so skipped themes
    // leave gaps in the Level values. lTheme is reset for each theme, so an unsupported theme
    // kind, or a selection theme that returns null, adds nothing to the list.
    int index = 0;
    while (iter.hasNext())
    {
      ++index;

      lTheme = null;
      Object obj = iter.next();
      LabelTheme ltTheme = (LabelTheme) obj;

      if ( ltTheme instanceof OverrideLabelTheme )
      {
        OverrideLabelTheme olTheme = (OverrideLabelTheme) ltTheme;
        lTheme = createOverrideLabelTheme(olTheme, tInfo, includeDefaults, index);
      }
      else if ( ltTheme instanceof RangedLabelTheme )
      {
        RangedLabelTheme rlTheme = (RangedLabelTheme) ltTheme;
        lTheme = createRangedLabelTheme(rlTheme, tInfo, includeDefaults, index);
      }
      else if ( ltTheme instanceof IndividualValueLabelTheme )
      {
        IndividualValueLabelTheme ilTheme = (IndividualValueLabelTheme) ltTheme;
        lTheme = createIndividualValueLabelTheme(ilTheme, tInfo, includeDefaults, index);
      }
      else if ( ltTheme instanceof SelectionLabelTheme )
      {
        SelectionLabelTheme slTheme = (SelectionLabelTheme) ltTheme;
        lTheme = createSelectionLabelTheme(slTheme, tInfo, includeDefaults, index);
      }

      if ( lTheme != null )
      {
        if ( includeDefaults )
        {
          Element vConst = createVisibilityConstraints(ltTheme);
          if ( vConst != null )
          {
            lTheme.addContent(vConst);
          }
        }

        ltThemes.addContent(lTheme);
      }
    }

    return ltThemes;
  }

  /**
   * Creates an OverrideLabelTheme Element
   * @param olTheme override label theme
   * @param includeDefaults include default values
   * @param index level index
   * @return new Element
   */
  public final static Element createOverrideLabelTheme(OverrideLabelTheme olTheme, TableInfo tInfo, boolean includeDefaults, int index) throws Exception
  {
    Element olTheElt = new Element("OverrideLabelTheme");

    olTheElt.setAttribute("Name", olTheme.getName());
    olTheElt.setAttribute("Level", String.valueOf(index));

    // get the label properties and write em out.
    LabelProperties lProps = olTheme.getLabelProperties();
    Element lPropsElt = createLabelProperties(lProps, tInfo);
    if ( lPropsElt != null )
      olTheElt.addContent( lPropsElt );

    return olTheElt;
  }

  /**
   * Creates an RangedLabelTheme Element
   * @param rlTheme Ranged label theme
   * @param includeDefaults include default values
   * @param index level index
   * @return new Element
   */
  public final static Element createRangedLabelTheme(RangedLabelTheme rlTheme, TableInfo tInfo, boolean includeDefaults, int index) throws Exception
  {
    Element rlTheElt = new Element("RangedLabelTheme");

    rlTheElt.setAttribute("Name", rlTheme.getName());
    rlTheElt.setAttribute("Level", String.valueOf(index));

    rlTheElt.addContent(createAttName(rlTheme.getThemeColumn()));

    Element lblRngBinSet = new Element("LabelRangeBinSet");
    rlTheElt.addContent(lblRngBinSet);

    // Bins are written in the iteration order of the set of upper bounds.
    java.util.Set upperBounds = rlTheme.getUpperBounds();

    Iterator upperIt = upperBounds.iterator();
    while ( upperIt.hasNext() )
    {
      Attribute att = (Attribute) upperIt.next();
      LabelProperties lProps = rlTheme.getLabelProperties(att);

      Element rBin = new Element("LabelRangeBin");
      rBin.addContent(createAttValue(att));
      Element lPropsElt = createLabelProperties(lProps, tInfo);
      if ( lPropsElt != null )
        rBin.addContent(lPropsElt);

      lblRngBinSet.addContent(rBin);
    }

    return rlTheElt;
  }


  /**
   * Creates an individualValueLabelTheme Element
   * @param ilTheme individual value label theme
   * @param includeDefaults include default values
   * @param index level index
   * @return new Element
   */
  public static Element createIndividualValueLabelTheme(IndividualValueLabelTheme ilTheme, TableInfo tInfo, boolean includeDefaults, int index) throws Exception
  {
    Element ilTheElt = new Element("IndividualValueLabelTheme");

    ilTheElt.setAttribute("Name", ilTheme.getName());
    ilTheElt.setAttribute("Level", String.valueOf(index));

    ilTheElt.addContent(createAttName(ilTheme.getThemeColumn()));
    ilTheElt.addContent(createAttValuesLabelPropertiesSet(ilTheme, tInfo));

    return ilTheElt;
  }

  /**
   * Creates a Selection Label Theme Element
   * @param slTheme Selection Label Theme
   * @param tInfo Table Info
   * @param includeDefaults include default values
   * @param index level index
   * @return new Element
   */
  public static Element createSelectionLabelTheme(SelectionLabelTheme slTheme, TableInfo tInfo, boolean includeDefaults, int index) throws Exception
  {
    Selection selection = slTheme.getSelection();

    // Same rules as createSelectionTheme: an empty selection is skipped unless defaults are
    // requested, one key column gives AttCondition, composite keys give AttTupleCondition, and
    // values are written as a set, a single value or an empty value.
    if ( !includeDefaults && selection.size() == 0 )
      return null;


    PrimaryKey[] keys = selection.getPrimaryKeys();

    int[] primKeyInfo = tInfo.getPrimaryKeyInfo();
    String[] keyNames = new String[primKeyInfo.length];
    AttNameOperator[] operators = new AttNameOperator[primKeyInfo.length];
    for ( int i = 0; i < primKeyInfo.length; i++ )
    {
      keyNames[i] = tInfo.getColumnName(primKeyInfo[i]);
      operators[i] = AttNameOperator.EQUALS;
    }

    Element ret = new Element("SelectionLabelTheme");
    ret.setAttribute("Name", slTheme.getName());
    ret.setAttribute("Level", String.valueOf(index));

    Element cond = null;
    int size = keys.length;

    if ( keyNames.length == 1 )
    {
      // AttCondition

      cond = new Element("AttCondition");
      ret.addContent(cond);
      cond.addContent(createAttName(keyNames[0]));
      cond.addContent(createAttOperator(operators[0]));
      if ( size > 1 )
      {
        Element e1 = new Element("AttValueSet");
        cond.addContent(e1);
        for ( int i = 0; i < size; i++ )
        {
          Attribute a = keys[i].getAttribute(0);
          e1.addContent(createAttValue(a));
        }
      }
      else if ( size == 1 )
      {
        Attribute a = keys[0].getAttribute(0);
        cond.addContent(createAttValue(a));
      }
      else
      {
        cond.addContent(createAttValue(null));
      }
    }
    else
    {
      // AttTupleCondition

      cond = new Element("AttTupleCondition");
      ret.addContent(cond);

      cond.addContent(createAttNameTuple(keyNames));
      cond.addContent(createAttOperatorTuple(operators));

      if ( size > 1 )
      {
        Element e1 = new Element("AttValueTupleSet");
        cond.addContent(e1);
        for ( int i = 0; i < size; i++ )
        {
          e1.addContent(createAttValueTuple(keys[i]));
        }
      }
      else if ( size == 1 )
      {
        cond.addContent(createAttValueTuple(keys[0]));
      }
      else
      {
        cond.addContent(createAttValueTuple((PrimaryKey)null));
      }
    }

    // Add the label properties
    Element lPropsElt = createLabelProperties(slTheme.getLabelProperties(), tInfo);
    if ( lPropsElt != null )
      ret.addContent( lPropsElt );

    return ret;
  }

  public static final Element createAttValuesLabelPropertiesSet(IndividualValueLabelTheme ilTheme, TableInfo tInfo) throws Exception
  {
    Element setElt = new Element("AttValueLabelPropertiesSet");

    java.util.Set keys = ilTheme.getAttributes();

    Iterator keyIt = keys.iterator();

    while ( keyIt.hasNext() )
    {
      Attribute key = (Attribute) keyIt.next();
      LabelProperties lProps = ilTheme.getLabelProperties(key);

      Element tElt = new Element("AttValueLabelProperties");
      tElt.addContent(createAttValue(key));
      Element lPropsElt = createLabelProperties(lProps, tInfo);
      if ( lPropsElt != null )
        tElt.addContent(lPropsElt);

      setElt.addContent(tElt);
    }

    return setElt;
  }

  //------------------------------//
  // Map Fault Messages

  /**
   * Creates a MapImageFaultResponse Element
   * @param message message Fault
   * @param code code Fault code
   * @return new Element
   */
  public final static Element createMapImageFaultResponse(String message, String code)
  {
    return createFaultResponse("MapImageFaultResponse", message, code);
  }

  /**
   * Creates a FaultMessage Element
   * @param message Fault Message
   * @return new Element
   */
  public static final Element createFaultMessage(String message)
  {
    return new Element("FaultMessage").addContent(message);
  }

  /**
   * Creates a FaultCode Element
   * @param code Fault code
   * @return new Element
   */
  public static final Element createFaultCode(String code)
  {
    return new Element("FaultCode").addContent(code);
  }

  /**
   * Creates a Fault response Element based on a specific eltName
   * @param eltName Element name of the Fault Response
   * @param message Fault Message
   * @param code Fault Code
   * @return new Element
   */
  public static final Element createFaultResponse(String eltName, String message, String code)
  {
    Element fRes = new Element(eltName);
    fRes.addContent( createFaultMessage(message) );
    // The fault code is optional, but a FaultMessage element is always written.
    if ( code != null )
      fRes.addContent( createFaultCode(code) );

    return fRes;
  }

  //----
  // GenericRequest Elements
  //----

  /**
   * Creates a generic ApplicationData Element
   * @param props Key-Value pairs
   * @return new Element
   */
  public static final Element createApplicationData( Properties props) throws Exception
  {
    Element appData = new Element("ApplicationData");
    // Add in the PropertySet
    appData.addContent(createPropertySet(props));
    return appData;
  }

  /**
   * Creates a ServerCapabilitiesResponse
   * @param url
   * @return returns a Constructed ServerCapabilitiesResponse
   */
  public static final Element createMapServerCapabilitiesResponse(String url)
  {
    Element serverCaps = new Element("ServerCapabilitiesResponse");
    if ( url != null )
    {
      serverCaps.addContent(createXmlEncoding(url));
    }
    return serverCaps;
  }

  public static final Element createXmlEncoding(String url)
  {
    return new Element("XMLEncoding").addContent(url);
  }

  //-----------
  // Miscellaneous
  //------------

  /** Creates a XML element, Encoding the image into Base64
   * @param bytes Raw Image bytes
   * @param mimeType Mime type
   */
  public static final Element createEncodedImage(byte[] bytes, String mimeType)
  {
    String base64String = Base64.encode(bytes);

    Element localEncodedImage = new Element("EncodedImage");
    localEncodedImage.setAttribute("Encoding", "base64");
    localEncodedImage.setAttribute("MimeType", mimeType);
    localEncodedImage.addContent(base64String);
    return localEncodedImage;
  }

  //--------------
  // Queries
  //--------------

  public final static Element createSpatialConditionElt( String column, QueryParams qParams, Element operand )
  {
    Element queryConds = new Element("QueryConditions");
    Element attCondSet = new Element("GeoConditionSet");
    queryConds.addContent(attCondSet);

    Element geoCond = new Element("GeoCondition");
    attCondSet.addContent(geoCond);

    Element geoCol = new Element("GeoColumn");
    geoCol.addContent(createAttName(column));
    geoCond.addContent(geoCol);

    Element geoOp = new Element("GeoOperand");
    geoOp.addContent(operand);
    geoCond.addContent(geoOp);

    geoCond.setAttribute("Operator", getSearchOperator(qParams.getSearchType()));

    return queryConds;
  }

  public final static Element createAttributeTupleConditionElt( java.util.List attParts, java.util.List operators, java.util.List attVals ) throws Exception
  {
    Element queryConds = new Element("QueryConditions");
    Element attCondSet = new Element("AttConditionSet");

    Element attCond = new Element("AttTupleCondition");

    // attParts must hold Strings; its names, the operators and each value tuple are expected to
    // line up position by position.
    Element attNameTuple = createAttNameTuple( (String[]) attParts.toArray(new String[attParts.size()]) );
    Element attOpTuple = createAttOperatorTuple(operators);
    Element attValTupleSet = createAttValueTupleSet(attVals);

    attCond.addContent(attNameTuple);
    attCond.addContent(attOpTuple);
    attCond.addContent(attValTupleSet);

    attCondSet.addContent(attCond);
    queryConds.addContent(attCondSet);

    return queryConds;
  }

  public final static Element createAttributeConditionElt( PrimaryKey[] pkeys ) throws Exception
  {
    // pkeys must be non-empty, because its first key decides composite versus single. Every key is
    // assumed to have the same attribute count, since each is read up to attCount.
    int attCount = pkeys[0].getAttributeCount();
    boolean isComposite = attCount != 1;

    Element queryConds = new Element("QueryConditions");
    Element attCondSet = new Element("AttConditionSet");
    queryConds.addContent(attCondSet);

    Element attCond = null;
    Element attValSet = null;
    Element attValTupleSet = null;

    if ( isComposite )
    {
      attCond = new Element("AttTupleCondition");
      attCondSet.addContent(attCond);

      Element attOpTuple = new Element("AttOperatorTuple");
      Element attNameTuple = new Element("AttNameTuple");

      for ( int i = 0; i < attCount; i++ )
      {
        attOpTuple.addContent( createAttOperator(AttNameOperator.EQUALS));
        // Key column names are not known here, so every name is written as the
        // DISCOVER_PRIM_KEY_COL marker, once per key attribute.
        attNameTuple.addContent(createAttName("DISCOVER_PRIM_KEY_COL"));
      }

      attCond.addContent(attNameTuple);
      attCond.addContent(attOpTuple);
    }
    else
    {
      attCond = new Element("AttCondition");
      attCondSet.addContent(attCond);

      attCond.addContent( createAttName("DISCOVER_PRIM_KEY_COL") );
      attCond.addContent( createAttOperator(AttNameOperator.EQUALS));
    }

    // Exactly one key writes its value or tuple directly under the condition; more keys are
    // wrapped in a value set or a tuple set.
    if ( pkeys.length != 1 )
    {
      if ( isComposite )
      {
        attValTupleSet = new Element("AttValueTupleSet");
        attCond.addContent(attValTupleSet);
      }
      else
      {
        attValSet = new Element("AttValueSet");
        attCond.addContent(attValSet);
      }
    }

    int pKeyCount = pkeys.length;
    for ( int i = 0; i < pKeyCount; i++ )
    {
      PrimaryKey pKey = pkeys[i];

      if ( isComposite )
      {
        Element attValTuple = new Element("AttValueTuple");

        // attValTupleSet is null only when there is a single key, and then the tuple hangs
        // directly under the condition.
        if ( attValTupleSet != null )
          attValTupleSet.addContent(attValTuple);
        else
          attCond.addContent(attValTuple);

        for ( int j = 0; j < attCount; j++ )
        {
          Attribute att = pKey.getAttribute(j);
          attValTuple.addContent(createAttValue(att));
        }
      }
      else
      {
        Attribute att = pKey.getAttribute(0);
        Element val = createAttValue(att);
        if ( attValSet != null )
          attValSet.addContent(val);
        else
          attCond.addContent(val);
      }
    }

    return queryConds;
  }

  public final static Element createAttributeConditionElt( Attribute att, String keyColName ) throws Exception
  {
    Element queryConds = new Element("QueryConditions");
    Element attCondSet = new Element("AttConditionSet");
    queryConds.addContent(attCondSet);

    Element attCond = new Element("AttCondition");
    attCondSet.addContent(attCond);

    attCond.addContent( createAttName(keyColName) );
    attCond.addContent( createAttOperator(AttNameOperator.EQUALS));
    attCond.addContent( createAttValue(att));
    return queryConds;
  }

  private final static String getSearchOperator(SearchType searchType)
  {
    // Any search type other than mbr, partial or entire, including null, falls back to
    // mbr_intersect.
    String anOperator = "mbr_intersect";

    if ( searchType == SearchType.mbr )
    {
      anOperator = "mbr_intersect";
    }
    else if ( searchType == SearchType.partial )
    {
      anOperator = "intersect";
    }
    else if ( searchType == SearchType.entire )
    {
      anOperator = "inside";
    }

    return anOperator;
  }

  /**
   * Create Raster transform.
   * @param parent Parent Element
   * @param coordSys Coordinate system
   */
  public final static void createRasterTransform(Element parent, CoordSys coordSys)
  {
    if ( CoordSysXMLCreator.needsAffineTransform(coordSys) )
      parent.addContent(CoordSysXMLCreator.addRasterTransform(coordSys));
  }

}
