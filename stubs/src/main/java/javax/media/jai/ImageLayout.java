/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;

/** Layout wished for an operation's result; only the tile size is kept. */
public class ImageLayout {
    private int tileWidth;
    private int tileHeight;

    public ImageLayout(RenderedImage image) {
        this.tileWidth = image.getTileWidth();
        this.tileHeight = image.getTileHeight();
    }

    public ImageLayout setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
        return this;
    }

    public ImageLayout setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
        return this;
    }
}
