/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

import com.sun.media.jai.codecimpl.TIFFImageEncoder;

import java.io.OutputStream;

public class ImageCodec {

    /** Only the "tiff" format is served. */
    public static ImageEncoder createImageEncoder(String name, OutputStream outputStream, TIFFEncodeParam param) {
        // Unknown names throw here; JAI's ImageCodec returns null.
        if (!"tiff".equalsIgnoreCase(name)) {
            throw new IllegalArgumentException("No encoder for " + name);
        }
        return new TIFFImageEncoder(outputStream, param);
    }
}
