/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

/** Which directory (IFD offset) the "tiff" operation decodes; 0 means the first. */
public class TIFFDecodeParam {
    private long ifdOffset = 0;

    public void setIFDOffset(long ifdOffset) {
        this.ifdOffset = ifdOffset;
    }

    /**
     * JAI gives a Long, null when unset.
     */
    public long getIFDOffset() {
        return ifdOffset;
    }
}
