/*
 * Builds the MapImageResponse element: an encoded image followed by an OverlayList in which each
 * overlay becomes a point and its rendition style. The image bytes and MIME type are required.
 * Overlays are optional, and a null list still yields an empty OverlayList. The static helpers can
 * build overlay elements apart from a full response.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.util.Overlay;
import com.zalberio.xmlprot.ProtocolRequestType;

import java.util.Iterator;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Element;

public class MapImageResponseComposer extends JDOMComposer
{
  private static final DocType docType = new DocType("RequestEnvelope", ProtocolRequestType.mapImage.getCurrentDTD());
  private byte[] encodedImageData;
  private String mimeType;
  private List overlays;

  private MapImageResponseComposer()
  {
  }

  public MapImageResponseComposer(byte[] encodedImageData, String mimeType)
  {
    this(encodedImageData, mimeType, null);
  }

  public MapImageResponseComposer(byte[] encodedImageData, String mimeType, List overlays)
  {
    // Both are checked here, so build can rely on non-null image data and MIME type.
    if (encodedImageData==null)
      throw new IllegalArgumentException("encodedImageData cannot be null.");
    if (mimeType==null)
      throw new IllegalArgumentException("mimeType cannot be null.");
    this.encodedImageData = encodedImageData;
    this.mimeType = mimeType;
    this.overlays = overlays;
  }

  public Element build()
    throws Exception
  {
    Element encodedImageEl = MapCommonElements.createEncodedImage(encodedImageData, mimeType);
    Element overlayListEl = createOverlayListElement(overlays);

    Element mapImageResponse = new Element("MapImageResponse");
    mapImageResponse.addContent(encodedImageEl);
    mapImageResponse.addContent(overlayListEl);

    return mapImageResponse;
  }

  public static final Element createOverlayListElement(List overlays)
    throws Exception
  {
    Element overlayList = new Element("OverlayList");
    // A null list gives an empty OverlayList element rather than omitting it.
    if (overlays!=null)
    {
      Iterator i = overlays.iterator();
      while (i.hasNext())
      {
        // Every list item must be an Overlay, or the cast throws ClassCastException.
        overlayList.addContent(createOverlayElement((Overlay) i.next()));
      }
    }
    return overlayList;
  }

  public static final Element createOverlayElement(Overlay overlay)
    throws Exception
  {
    Element point = GeometryXmlCreator.createPoint(overlay.getPoint(), null, null);
    Element style = RenditionXml.createXmlElement(overlay.getStyle());
    Element overlayElement = new Element("Overlay");
    overlayElement.addContent(point);
    // The point comes before the style inside each Overlay element.
    overlayElement.addContent(style);
    return overlayElement;
  }

  public DocType getDocType()
  {
    return (DocType) docType.clone();
  }
}
