/*
 * Wraps the root element of a map image request and reads its parts on demand, caching each child
 * element or parsed value in a field on first access. Derived values build on one another. Map
 * bounds need the map coordinate system. The image coordinate system needs the map coordinate
 * system and the raw bounds. Meters per pixel needs the corrected bounds and the image size. The
 * background colour and image format setters write to both the XML and the cache. Layer list
 * replacement clones the given layers into the root.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.jdom.Element;

public class MapImageRequest
{
  /**
   * Bit pattern of positive zero. Comparing bits means only +0.0 matches, while -0.0 does not.
   */
  private static final long zeroBits = Double.doubleToLongBits(0d);
  private List mapLayerList = null;
  /**
   * -1 means "not read yet" for the int caches. A document value that parses to -1 is therefore
   * reread on every call.
   */
  private int imageHeight = -1;
  private int imageWidth = -1;
  private int numberOfColors = -1;
  private Color backgroundColor = null;
  private String imageFormat = null;
  private CoordSys mapCoordSys = null;
  private CoordSys imageCoordSys = null;
  private DoubleRect mapBounds = null;
  private LinearUnit metersPerPixel = null;
  private DoubleRect rawMapBounds = null;
  private Distance zoom = null;
  private Element root = null;
  private Element imageConditions = null;
  private Element metadataElement = null;
  private Element responseConstraints = null;
  private Element imageSize = null;
  private Element mapBoundsElement = null;
  private Element mapCoordSysElement = null;
  private Element imageCoordSysElement = null;

  private MapImageRequest()
  {
  }

  public MapImageRequest(Element requestRoot)
  {
    // The element is kept, not copied, and every lookup and setter works on it directly.
    root = requestRoot;
  }

  public Element getMapImageRequest()
  {
    return root;
  }

  public void setNumberOfColors(int colorCount)
  {
    // Requires ImageConditions to already hold a NumberOfColors child, whose text is replaced.
    getImageConditions().getChild("NumberOfColors").setText(String.valueOf(colorCount));
  }

  public Element getImageConditions()
  {
    if (imageConditions==null)
    {
      imageConditions = root.getChild("ImageConditions");
    }
    return imageConditions;
  }

  public List getMapLayerList()
  {
    if (mapLayerList==null)
    {
      mapLayerList = root.getChild("MapImageRequestLayerList").getChildren("MapImageRequestLayer");
    }
    return mapLayerList;
  }

  public void setMapLayerList(Element layerList)
  {
    Element listEl = root.getChild("MapImageRequestLayerList");
    // Existing layers are removed first, so the new list replaces the old one rather than being
    // appended to it.
    listEl.removeChildren("MapImageRequestLayer");
    // The cache now refers to the children of the given element, not to the clones added under the
    // root below.
    mapLayerList = layerList.getChildren("MapImageRequestLayer");
    Iterator it = mapLayerList.iterator();
    while (it.hasNext())
    {
      Element el = (Element) it.next();
      // JDOM lets an element have only one parent, so a clone is added instead of the element
      // itself, which is still attached to layerList.
      listEl.addContent((Element) el.clone());
    }
  }

  public int getImageHeight()
  {
    if (imageHeight==-1)
    {
      // Parsed as a double and then truncated, so "480" and "480.7" both give 480.
      imageHeight = (int) Double.parseDouble(getImageSize().getChild("ImageHeight").getTextTrim());
    }
    return imageHeight;
  }

  public int getImageWidth()
  {
    if (imageWidth==-1)
    {
      imageWidth = (int) Double.parseDouble(getImageSize().getChild("ImageWidth").getTextTrim());
    }
    return imageWidth;
  }

  public int getNumberOfColors()
  {
    if (numberOfColors==-1)
    {
      numberOfColors = Integer.parseInt(root.getChild("ImageConditions").getChild("NumberOfColors").getText());
    }
    return numberOfColors;
  }

  public Color getBackgroundColor()
    throws Exception
  {
    if (backgroundColor==null)
    {
      // The XMLUtils colour parser is tried first. If it throws, the text is read as a packed RGB
      // integer, e.g. "16711680" gives 0xFF0000, pure red. Text that is neither form makes
      // parseInt throw out of this method.
      String bgc = getImageConditions().getChild("BackgroundColor").getTextTrim();
      try
      {
        backgroundColor = XMLUtils.createColor(bgc);
      }
      catch (Exception e)
      {
        // assume an integer
        backgroundColor = new Color(Integer.parseInt(bgc));
      }
    }
    return backgroundColor;
  }

  public void setBackgroundColor(Color bgColor)
  {
    // The XML gets the CSS form while the cache keeps the given object, so the getter returns it
    // without reparsing.
    getImageConditions().getChild("BackgroundColor").setText(XMLUtils.createCssColor(bgColor, true));
    backgroundColor = bgColor;
  }

  public String getImageFormat()
  {
    if (imageFormat==null)
    {
      imageFormat = getImageConditions().getChild("ImageFormat").getTextTrim();
    }
    return imageFormat;
  }

  public void setImageFormat(String format)
  {
    getImageConditions().getChild("ImageFormat").setText(format);
    imageFormat = format;
  }

  public Element getMapCoordSysElement()
  {
    if (mapCoordSysElement==null)
    {
      mapCoordSysElement = root.getChild("MapCoordSys");
    }
    return mapCoordSysElement;
  }

  public CoordSys getMapCoordSys()
    throws Exception
  {
    if (mapCoordSys==null)
    {
      // map coord sys
      Element mapCoordSysEl = getMapCoordSysElement();
      // The coordinate reference system comes from the nested child. The raster transform is then
      // read from the MapCoordSys element itself and applied to it.
      mapCoordSys = CoordSysXMLCreator.createCoordSys(mapCoordSysEl.getChild("CoordinateReferenceSystem"));
      // raster transform
      mapCoordSys = AttTypeNames.applyRasterTransform(mapCoordSysEl, mapCoordSys);
    }
    return mapCoordSys;
  }

  private DoubleRect getRawMapBounds()
    throws Exception
  {
    if (rawMapBounds==null)
    {
      // map bounds
      Element mapBoundsEl = getMapBoundsElement();
      // The bounds are cached exactly as in the document, with no zero-size correction.
      // getImageCoordSys uses these rather than getMapBounds, because getMapBounds itself calls
      // getImageCoordSys for zero-size bounds.
      rawMapBounds = AttTypeNames.getMapBounds(mapBoundsEl, getMapCoordSys());
    }
    return rawMapBounds;
  }

  public DoubleRect getMapBounds()
    throws Exception
  {
    if (mapBounds==null)
    {
      mapBounds = getRawMapBounds();

      // check for 0 meterPerPixel here and provide correct rect if we
      // have an IMAGE coord sys with 0 bounds
      if (Double.doubleToLongBits(mapBounds.height())==zeroBits || Double.doubleToLongBits(mapBounds.width())==zeroBits)
      {
        // invalid map bounds so use the image coord sys to supply bounds
        DoubleRect imageBounds = new DoubleRect(0d, 0d, (double) getImageWidth(), (double) getImageHeight());
        mapBounds = new DoubleRect(imageBounds);
        // convert the UL and BR to coord sys coords
        new CoordTransform(getImageCoordSys(), getMapCoordSys()).forward(mapBounds);
      }
    }
    return mapBounds;
  }

  public CoordSys getImageCoordSys()
    throws Exception
  {
    if (imageCoordSys==null)
    {
      // Called for its side effect of filling imageCoordSysElement; the return value is not
      // needed.
      getImageCoordSysElement();

      if (imageCoordSysElement==null)
      {
        // create one
        DoubleRect imageBounds = new DoubleRect(0d, 0d, (double) getImageWidth(), (double) getImageHeight());
        // Without an ImageCoordSys element, one is built that maps the raw map bounds onto the
        // pixel rectangle (0,0,width,height).
        imageCoordSys = new CoordSys(getMapCoordSys(), getRawMapBounds(), imageBounds);
      }
      else
      {
        imageCoordSys = CoordSysXMLCreator.createCoordSys(imageCoordSysElement);
      }
    }
    return imageCoordSys;
  }

  public Element getResponseConstraints()
  {
    if (responseConstraints==null)
    {
      responseConstraints = root.getChild("MapImageResponseConstraints");
    }
    return responseConstraints;
  }

  public Locale getResponseLocale()
  {
    Locale ret = null;
    // This check also fills responseConstraints, so the field is non-null inside the branch.
    if (isResponseConstraintsPresent())
    {
      // we have a response constraints
      ret = createLocale(responseConstraints.getAttributeValue("Locale"));
    }

    if (ret==null)
    {
      // The JVM default locale is used when there are no constraints or no Locale attribute.
      ret = Locale.getDefault();
    }

    return ret;
  }

  public static final Locale createLocale(String localeString)
  {
    Locale ret = null;
    if (localeString!=null)
    {
      // Splits on underscores: "en" gives Locale("en",""), "en_GB" gives language and country, and
      // a third token becomes the variant. Tokens after the third are ignored. A null string
      // returns null.
      StringTokenizer st = new StringTokenizer(localeString, "_");
      int tokCount = st.countTokens();
      String[] tokens = new String[tokCount];
      for (int loop=0; loop<tokCount; loop++)
        tokens[loop] = st.nextToken();

      if (tokCount==1)
        ret = new Locale(tokens[0], "");
      else if (tokCount==2)
        ret = new Locale(tokens[0], tokens[1]);
      else
        ret = new Locale(tokens[0], tokens[1], tokens[2]);
    }

    return ret;
  }

  public boolean isResponseConstraintsPresent()
  {
    return getResponseConstraints()!=null;
  }

  public Element getImageSize()
  {
    if (imageSize==null)
    {
      imageSize = getImageConditions().getChild("ImageSize");
    }
    return imageSize;
  }

  public Element getMapBoundsElement()
  {
    if (mapBoundsElement==null)
    {
      mapBoundsElement = root.getChild("MapBounds");
    }
    return mapBoundsElement;
  }

  public LinearUnit getMetersPerPixel()
    throws Exception
  {
    // we need to project the 2 points in this spatial reference
    if (metersPerPixel==null)
    {
      DoubleRect imageBounds = new DoubleRect(0d, 0d, (double) getImageWidth(), (double) getImageHeight());
      // measure along the vertical line through the horizontal centre
      getMapBounds();
      double x = mapBounds.xmin + mapBounds.width()/2d;
      // Meters between the bottom and top midpoints, divided by the pixel height. For example,
      // 4800 m over 480 pixels gives a factor of 10.
      double distance = mapCoordSys.cartesianDistance(x, mapBounds.ymin, x, mapBounds.ymax, LinearUnit.meter);
      metersPerPixel = new LinearUnit("metersPerPixel", distance/imageBounds.height());
    }
    return metersPerPixel;
  }

  public Element getImageCoordSysElement()
  {
    if (imageCoordSysElement==null)
    {
      imageCoordSysElement = root.getChild("ImageCoordSys");
    }
    return imageCoordSysElement;
  }

  /** @return null if the map bounds isn't a point
   */
  public Distance getZoom()
  {
    if (zoom==null)
    {
      // Fills mapBoundsElement before it is read below.
      getMapBoundsElement();

      // only work on 'Point' type MapBounds
      if (mapBoundsElement.getChild("Point")!=null)
      {
        // Point bounds must carry ZoomLevel with ZoomHeight and LinearUnit children. Bounds
        // without a Point leave zoom null, so the check runs again on every call.
        Element zoomLevel = mapBoundsElement.getChild("ZoomLevel");
        Element linearUnitEl = zoomLevel.getChild("LinearUnit");
        double zoomVal = Double.parseDouble(zoomLevel.getChild("ZoomHeight").getText());
        LinearUnit lu = UnitXmlCreator.createLinearUnit(linearUnitEl);
        zoom = new Distance(zoomVal, lu);
      }
    }
    return zoom;
  }
}
