package com.zalberio.xmlprot.mapxml;

import com.zalberio.graphics.Rendition;
import com.zalberio.util.Base64;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.Overlay;
import com.zalberio.xmlprot.MapImageResponse;
import com.zalberio.xmlprot.labelxml.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Static utility class containing methods that convert XML elements
 * into com.zalberio objects.
 */
public class MapImageResponseParser
{
    /**
     * Makes sure no one instantiates this class, since it has all static methods.
     */
    private MapImageResponseParser()
    {
    }

    /**
     * Converts XML overlayElement and rendition elements to an Overlay.
     * @throws IllegalArgumentException If overlayElement is null.
     */
    public static final Overlay createOverlay(Element overlayElement)
    {
        // check arguments for Precondition
        if (overlayElement == null)
            throw new IllegalArgumentException("overlayElement connot be null.");

        //-- Point element --//
        Element pointElement = overlayElement.getChild("Point");
        // pointElement is null when there is no Point child, and it is passed on without a check.
        DoublePoint point = GeometryXmlCreator.parsePoint(pointElement);

        //-- Rendition element --//
        Rendition rend = RenditionXml.createRenditionFromParent(overlayElement);

        return new Overlay(point, rend);
    }

    /**
     * EncodedImage and OverlayList must both be present, or a NullPointerException follows. An
     * empty OverlayList gives an empty list. A missing MimeType makes the response constructor
     * throw IllegalArgumentException.
     */
    public static final MapImageResponse createMapImageResponse(Element mapImgRspElem)
            throws IOException, Exception
    {
        Element encodedImageElem = mapImgRspElem.getChild("EncodedImage");
        byte[] encodedImage = createImage(encodedImageElem);
        String mimeType = encodedImageElem.getAttributeValue("MimeType");

        ArrayList overlayList = new ArrayList(10);
        List overlayElems = mapImgRspElem.getChild("OverlayList").getChildren("Overlay");

        for (Iterator i = overlayElems.iterator(); i.hasNext(); )
        {
            overlayList.add(createOverlay((Element) i.next()));
        }

        return new MapImageResponse(encodedImage, mimeType, overlayList);
    }

    /**
     * Converts XML encodedImage element to a byte[]
     */
    public static final byte[] createImage(Element encodedImageElem)
            throws IOException, Exception
    {
        String encoding = encodedImageElem.getAttributeValue("Encoding");
        // Only the exact, case-sensitive value "base64" is accepted. A missing Encoding attribute
        // also fails, and the message then reports null.
        if (! "base64".equals(encoding))
            throw new Exception("Unknown encoding: " + encoding);

        // Leading and trailing whitespace in the text is trimmed before decoding.
        return Base64.decode(encodedImageElem.getTextTrim());
    }
}
