/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Vector;

/** A rendered image held in memory, with named properties. */
public class PlanarImage implements RenderedImage {
    final BufferedImage image;
    final Hashtable<String, Object> properties = new Hashtable<String, Object>();

    PlanarImage(BufferedImage image) {
        this.image = image;
    }

    public Object getProperty(String name) {
        Object value = properties.get(name);
        return (value == null) ? Image.UndefinedProperty : value;
    }

    public String[] getPropertyNames() {
        return properties.keySet().toArray(new String[0]);
    }

    /**
     * Always null here, even for an operation result; JAI gives the operation's sources.
     */
    public Vector<RenderedImage> getSources() {
        return null;
    }

    public ColorModel getColorModel() {
        return image.getColorModel();
    }

    public SampleModel getSampleModel() {
        return image.getSampleModel();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getMinX() {
        return image.getMinX();
    }

    public int getMinY() {
        return image.getMinY();
    }

    public int getNumXTiles() {
        return image.getNumXTiles();
    }

    public int getNumYTiles() {
        return image.getNumYTiles();
    }

    public int getMinTileX() {
        return image.getMinTileX();
    }

    public int getMinTileY() {
        return image.getMinTileY();
    }

    public int getTileWidth() {
        return image.getTileWidth();
    }

    public int getTileHeight() {
        return image.getTileHeight();
    }

    public int getTileGridXOffset() {
        return image.getTileGridXOffset();
    }

    public int getTileGridYOffset() {
        return image.getTileGridYOffset();
    }

    public Raster getTile(int tileX, int tileY) {
        return image.getTile(tileX, tileY);
    }

    /** A copy of the whole image's pixels. */
    public Raster getData() {
        return image.getData();
    }

    public Raster getData(Rectangle rectangle) {
        return image.getData(rectangle);
    }

    public WritableRaster copyData(WritableRaster raster) {
        return image.copyData(raster);
    }
}
