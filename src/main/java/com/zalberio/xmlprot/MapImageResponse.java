package com.zalberio.xmlprot;

import java.util.List;

/**
 * Holds the response to a MapImageRequest.
 */
public final class MapImageResponse
{
    private byte[] encodedImage;
    private String mimeType;
    private List overlayList;

    private MapImageResponse() {}

    /**
     * Every argument must be non-null, and a null throws IllegalArgumentException, so objects
     * built here never return null from their getters.
     */
    public MapImageResponse(byte[] encodedImage, String mimeType, List overlayList)
    {
        if (encodedImage == null)
            throw new IllegalArgumentException("image cannot be null.");
        if (mimeType == null)
            throw new IllegalArgumentException("mimeType cannot be null.");
        if (overlayList == null)
            throw new IllegalArgumentException("overlayList cannot be null.");

        // The array and list are kept as given, not copied, so later changes by the caller show
        // through the getters.
        this.encodedImage = encodedImage;
        this.mimeType = mimeType;
        this.overlayList = overlayList;
    }

    /**
     * Gets the image bytes.
     */
    public byte[] getEncodedImage()
    {
        return encodedImage;
    }

    /**
     * Gets the mime type of the image response.
     */
    public String getMimeType()
    {
        return mimeType;
    }

    /**
     * Gets the list of overlays.
     * @return A java.util.List which contains com.zalberio.util.Overlay objects.
     */
    public List getOverlayList()
    {
        return overlayList;
    }
}
