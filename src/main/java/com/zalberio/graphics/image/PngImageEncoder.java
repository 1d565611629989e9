package com.zalberio.graphics.image;

import com.sun.jimi.core.MemoryJimiImageFactory;
import com.sun.jimi.core.compat.af;
import com.sun.jimi.core.encoder.png.PNGEncoder;
import com.sun.jimi.core.raster.JimiRasterImageImporter;

import java.awt.Image;
import java.io.OutputStream;

/**
 * <code>PngImageEncoder</code> encodes AWT images to a PNG image format.
 * This class uses the <tt>Jimi Image Processing Library</tt>.
 * The class has an option to generate a PNG image without an alpha channel
 * by setting a flag at construction time.
 * Currently, this class only supports encoding from an <code>java.awt.Image</code> object.
 * Sample usage: 
 * <pre>
 *  int width = 300;  
 *  int height = 100;  
 *  
 *  Graphics2D g = (Graphics2D)_container.getGraphics();  
 *  
 *  // Create a buffer to draw to
 *  BufferedImage buffer = g.getDeviceConfiguration().createCompatibleImage(width, height, Transparency.BITMASK);
 *  Graphics2D bufferGraphics = buffer.createGraphics();
 *
 *  ... // Do something with buffer-graphics

 *
 *  // Encode image to a PNG stream
 *  ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
 *  PngImageEncoder encoder = new PngImageEncoder(buffer);
 *  encoder.toStream(byteStream);  
 *  
 *  // Obtain the latest PNG data
 *  byte[] outData = byteStream.toByteArray(); 
 * 
 * </pre>
 * 
 * @see JpegImageEncoder
 */
public class PngImageEncoder {
    
    
    /**
     * Default alpha channel switch: PNG image will by default contain an alpha channel.
     * The default value is <code>true</code>
     */
    public static final boolean DEFAULT_HAS_ALPHA = true;
    
    
    private Image image;
    private boolean alpha;
    
    
    /**
     * Not used; an image is required.
     */
    private PngImageEncoder() { }

    
    /**
     * Constructs an encoder for the specified image,
     * using default <code>DEFAULT_HAS_ALPHA</code> value. 
     * 
     * @param image <code>java.awt.Image</code> to be encoded to PNG
     */
    public PngImageEncoder(Image image) {
        this(image, DEFAULT_HAS_ALPHA);
    }


    
    /**
     * Constructs an encoder for the specified image with an
     * option to override the default encoder properties.
     * 
     * @param image <code>java.awt.Image</code> to be encoded to PNG
     * @param hasAlpha Boolean flag indicating whether to include
     * an alpha channel in the generated PNG
     */
    public PngImageEncoder(Image image, boolean hasAlpha) {
        this.image = image;
        this.alpha = hasAlpha;
    }

    
    /**
     * Dumps the image to the provided OuputStream (in a PNG format).
     * @param stream OuputStream where PNG image is dumped
     */
    public void toStream(OutputStream stream) throws Exception {
        PNGEncoder encoder = new PNGEncoder();
        // The alpha flag decides whether the PNG output carries an alpha channel.
        encoder.setAlpha(new Boolean(alpha));
        ((af) encoder)
                .encodeImage(JimiRasterImageImporter.importImage(image.getSource(), new MemoryJimiImageFactory()), stream);
    }
    
}
