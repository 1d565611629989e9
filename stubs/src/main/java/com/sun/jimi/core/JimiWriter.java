/*
 * Stub: small replacement for the Jimi image library's writer (com.sun.jimi.core.JimiWriter), not served
 * by Maven Central. Writes the source image through a javax.imageio ImageWriter; JPEG takes the quality
 * of JPGOptions and is written without alpha.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.options.JPGOptions;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.ImageIO;

public class JimiWriter {

    private final ImageWriter writer;
    private Image source;
    private JPGOptions options;

    JimiWriter(ImageWriter writer, OutputStream out) {
        this.writer = writer;
    }

    public void setSource(Image image) {
        source = image;
    }

    public void setOptions(JPGOptions options) {
        this.options = options;
    }

    public void putImage(OutputStream out) throws IOException {
        String format = writer.getOriginatingProvider().getFormatNames()[0].toLowerCase();
        boolean jpeg = format.startsWith("jp");
        // JPEG and BMP writers take no alpha channel.
        int type = jpeg || format.equals("bmp") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
        BufferedImage img = Jimi.toBufferedImage(source, type);
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (jpeg && options != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(options.getQuality() / 100f);
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(img, null, null), param);
        } finally {
            ios.flush();
            writer.dispose();
        }
    }
}
