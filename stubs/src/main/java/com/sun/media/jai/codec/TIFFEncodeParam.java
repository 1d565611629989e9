/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

import java.util.Iterator;

/**
 * Extra TIFF fields for the image, extra images (each an Object[]{RenderedImage, TIFFEncodeParam})
 * written after it in the same file, and whether the image is a transparency mask
 * (NewSubfileType 4).
 */
public class TIFFEncodeParam {
    private TIFFField[] extraFields = new TIFFField[0];
    private Iterator extraImages;
    private boolean transparencyMask = false;

    public void setExtraFields(TIFFField[] extraFields) {
        this.extraFields = extraFields;
    }

    /**
     * Package-private here; JAI's TIFFEncodeParam makes this getter public.
     */
    TIFFField[] getExtraFields() {
        return extraFields;
    }

    public void setExtraImages(Iterator extraImages) {
        this.extraImages = extraImages;
    }

    Iterator getExtraImages() {
        return extraImages;
    }

    public void setTransparencyMask(boolean transparencyMask) {
        this.transparencyMask = transparencyMask;
    }

    boolean isTransparencyMask() {
        return transparencyMask;
    }
}
