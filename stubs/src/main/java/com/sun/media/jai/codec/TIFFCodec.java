/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/** The stand-in's link between the JAI TIFF calls and javax.imageio (not a JAI class). */
public class TIFFCodec {

    /** The decoded image of one directory of a TIFF stream and that directory. */
    public static class DecodedDirectory {
        public final TIFFDirectory directory;
        public final BufferedImage image;

        DecodedDirectory(TIFFDirectory directory, BufferedImage image) {
            this.directory = directory;
            this.image = image;
        }
    }

    /** Decodes the directory the parameter names (the first one when it names none). */
    public static DecodedDirectory decode(SeekableStream stream, TIFFDecodeParam param) throws IOException {
        long offset = (param == null) ? 0 : param.getIFDOffset();
        List<Long> offsets = TIFFDirectory.directoryOffsets(stream);
        if (offset == 0) {
            offset = offsets.get(0);
        }
        int imageIndex = offsets.indexOf(offset);
        if (imageIndex < 0) {
            throw new IOException("No TIFF directory at offset " + offset);
        }
        TIFFDirectory directory = new TIFFDirectory(stream, offset);
        ImageInputStream input = ImageIO.createImageInputStream(stream.getFile());
        try {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) {
                throw new IOException("No TIFF reader");
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(input);
                return new DecodedDirectory(directory, reader.read(imageIndex));
            } finally {
                reader.dispose();
            }
        } finally {
            input.close();
        }
    }

    /** Writes the image and then each extra image of the parameter as one TIFF file. */
    public static void encode(OutputStream outputStream, RenderedImage image, TIFFEncodeParam param) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageOutputStream output = ImageIO.createImageOutputStream(outputStream);
        try {
            writer.setOutput(output);
            writer.prepareWriteSequence(null);
            write(writer, image, param);
            Iterator extraImages = (param == null) ? null : param.getExtraImages();
            while (extraImages != null && extraImages.hasNext()) {
                Object[] extra = (Object[]) extraImages.next();
                write(writer, (RenderedImage) extra[0], (TIFFEncodeParam) extra[1]);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
            output.close();
        }
    }

    private static void write(ImageWriter writer, RenderedImage image, TIFFEncodeParam param) throws IOException {
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), writeParam);
        javax.imageio.plugins.tiff.TIFFDirectory directory = javax.imageio.plugins.tiff.TIFFDirectory.createFromMetadata(metadata);
        if (param != null) {
            for (TIFFField field : param.getExtraFields()) {
                directory.addTIFFField(toImageIO(field));
            }
            if (param.isTransparencyMask()) {
                directory.addTIFFField(toImageIO(new TIFFField(254, TIFFField.TIFF_LONG, 1, new long[] {4})));
            }
        }
        writer.writeToSequence(new IIOImage(image, null, directory.getAsMetadata()), writeParam);
    }

    private static javax.imageio.plugins.tiff.TIFFField toImageIO(TIFFField field) {
        TIFFTag tag = new TIFFTag("Tag" + field.getTag(), field.getTag(), 1 << field.getType());
        return new javax.imageio.plugins.tiff.TIFFField(tag, field.getType(), field.getCount(), field.getData());
    }
}
