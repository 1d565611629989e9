/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package javax.media.jai;

import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFCodec;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;

/**
 * The operations used: "tiff" (decode one directory of a TIFF stream), "null" (the source
 * itself), "BandMerge" (the sources' bands in order), "binarize" (1 where a sample is at least the
 * threshold, else 0) and "format" (the source; the layout hint is not needed by an image held in
 * memory).
 */
public class JAI {

    public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new RenderingHints.Key(1101) {
        public boolean isCompatibleValue(Object value) {
            return value instanceof ImageLayout;
        }
    };

    public static RenderedOp create(String operation, ParameterBlock parameterBlock) {
        return create(operation, parameterBlock, null);
    }

    public static RenderedOp create(String operation, ParameterBlock parameterBlock, RenderingHints hints) {
        if ("tiff".equalsIgnoreCase(operation)) {
            Object param = (parameterBlock.getNumParameters() > 1) ? parameterBlock.getObjectParameter(1) : null;
            try {
                TIFFCodec.DecodedDirectory decoded = TIFFCodec.decode((SeekableStream) parameterBlock.getObjectParameter(0), (TIFFDecodeParam) param);
                RenderedOp result = new RenderedOp(decoded.image);
                result.properties.put("tiff_directory", decoded.directory);
                return result;
            } catch (IOException exception) {
                throw new RuntimeException(exception.getMessage(), exception);
            }
        }
        // A "format" request gets back its source with the same data type, because this stub
        // ignores the data type parameter and the layout hint. Real JAI's Format operation casts
        // the samples to the data type that was asked for, and it can also re-tile the result.
        if ("null".equalsIgnoreCase(operation) || "format".equalsIgnoreCase(operation)) {
            return new RenderedOp(toBufferedImage((RenderedImage) parameterBlock.getSource(0)));
        }
        if ("BandMerge".equalsIgnoreCase(operation)) {
            return new RenderedOp(bandMerge(parameterBlock));
        }
        // Only band 0 of the source is thresholded here, and sources with more bands are accepted
        // without a check. Real JAI's Binarize requires a single-band source.
        if ("binarize".equalsIgnoreCase(operation)) {
            return new RenderedOp(binarize((RenderedImage) parameterBlock.getSource(0), parameterBlock.getDoubleParameter(0)));
        }
        throw new IllegalArgumentException("Operation " + operation + " is not available");
    }

    private static BufferedImage toBufferedImage(RenderedImage image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        if (image instanceof PlanarImage) {
            return ((PlanarImage) image).image;
        }
        WritableRaster raster = image.getColorModel().createCompatibleWritableRaster(image.getWidth(), image.getHeight());
        image.copyData(raster);
        return new BufferedImage(image.getColorModel(), raster, image.getColorModel().isAlphaPremultiplied(), null);
    }

    private static BufferedImage bandMerge(ParameterBlock parameterBlock) {
        int numberOfSources = parameterBlock.getNumSources();
        Raster[] sources = new Raster[numberOfSources];
        int bands = 0;
        for (int i = 0; i < numberOfSources; i++) {
            sources[i] = ((RenderedImage) parameterBlock.getSource(i)).getData();
            bands += sources[i].getNumBands();
        }
        int width = sources[0].getWidth();
        int height = sources[0].getHeight();
        int dataType = sources[0].getDataBuffer().getDataType();
        ColorModel colorModel = colorModel(bands, dataType);
        WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);
        int band = 0;
        for (Raster source : sources) {
            for (int b = 0; b < source.getNumBands(); b++, band++) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        raster.setSample(x, y, band, source.getSampleDouble(x + source.getMinX(), y + source.getMinY(), b));
                    }
                }
            }
        }
        return new BufferedImage(colorModel, raster, false, null);
    }

    private static BufferedImage binarize(RenderedImage source, double threshold) {
        Raster data = source.getData();
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        WritableRaster raster = result.getRaster();
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                raster.setSample(x, y, 0, (data.getSampleDouble(x + data.getMinX(), y + data.getMinY(), 0) >= threshold) ? 1 : 0);
            }
        }
        return result;
    }

    /** Grey, grey+alpha, RGB, RGBA, or a plain n-component space for other band counts. */
    private static ColorModel colorModel(int bands, int dataType) {
        ColorSpace colorSpace;
        boolean alpha = false;
        if (bands == 1 || bands == 2) {
            colorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
            alpha = (bands == 2);
        } else if (bands == 3 || bands == 4) {
            colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
            alpha = (bands == 4);
        } else {
            colorSpace = new BandSpace(bands);
        }
        return new ComponentColorModel(colorSpace, alpha, false, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, dataType);
    }

    /** A colour space of n independent components, for images of many data bands. */
    private static class BandSpace extends ColorSpace {
        BandSpace(int components) {
            super(components <= 15 ? TYPE_2CLR + components - 2 : TYPE_FCLR, components);
        }

        public float[] toRGB(float[] value) {
            return new float[] {value[0], value[0], value[0]};
        }

        public float[] fromRGB(float[] rgb) {
            float[] value = new float[getNumComponents()];
            value[0] = rgb[0];
            return value;
        }

        public float[] toCIEXYZ(float[] value) {
            return ColorSpace.getInstance(CS_sRGB).toCIEXYZ(toRGB(value));
        }

        public float[] fromCIEXYZ(float[] xyz) {
            return fromRGB(ColorSpace.getInstance(CS_sRGB).fromCIEXYZ(xyz));
        }

        public float getMinValue(int component) {
            return -Float.MAX_VALUE;
        }

        public float getMaxValue(int component) {
            return Float.MAX_VALUE;
        }
    }
}
