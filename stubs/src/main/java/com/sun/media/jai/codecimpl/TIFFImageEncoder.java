/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codecimpl;

import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFCodec;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

public class TIFFImageEncoder implements ImageEncoder {
    private final OutputStream outputStream;
    private final TIFFEncodeParam param;

    public TIFFImageEncoder(OutputStream outputStream, TIFFEncodeParam param) {
        this.outputStream = outputStream;
        this.param = param;
    }

    public void encode(RenderedImage image) throws IOException {
        TIFFCodec.encode(outputStream, image, param);
    }
}
