package com.zalberio.graphics.image;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.Image;
import java.io.OutputStream;

/**
 * <code>JpegImageEncoder</code> encodes AWT images to a Jpeg image format.
 * This class uses the <tt>Jimi Image Processing Library</tt>.
 * 
 * Currently, this class only supports encoding from an <code>java.awt.Image</code> object.
 * Sample usage: 
 * <pre>
 *  int width = 300;  
 *  int height = 100;  
 *  
 *  Graphics2D g = (Graphics2D)_container.getGraphics();  
 *  
 *  // Create a buffer to draw to
 *  BufferedImage buffer = g.getDeviceConfiguration().createCompatibleImage(width, height, Transparency.OPAQUE);
 *  Graphics2D bufferGraphics = buffer.createGraphics();
 *
 *  ... // Do something with buffer graphics

 *
 *  // Encode image to a JPEG stream
 *  ByteArrayOutputStream byteStream = new ByteArrayOutputStream();   
 *  JpegImageEncoder encoder = new JpegImageEncoder(buffer);
 *  
 *  encoder.setQuality(80);
 *  encoder.toStream(byteStream);  
 *  
 *  // Obtain the JPEG data
 *  byte[] outData = byteStream.toByteArray();
 * 
 * </pre>
 * 
 * @see PngImageEncoder
 */
public class JpegImageEncoder {
    
    /**
     * Default quality of the Jpeg image.
     * The value is <code>100</code>
     */
    public static final int DEFAULT_QUALITY = 100;
    
    
    private Image image = null;
    private JPGOptions options = new JPGOptions();
    
    /**
     * Not used; an image is required.
     */
    private JpegImageEncoder() { }

    /**
     * Constructs a Jpeg image encoder for the given AWT image using
     * the <code>DEFAULT_QUALITY</code>.
     * @param image <code>java.awt.Image</code> to be encoded to JPEG
     * @see #JpegImageEncoder(Image, int)
     */
    public JpegImageEncoder(Image image) {
        // Specify that the Jpeg image has default quality.
        this(image, DEFAULT_QUALITY);
    }
    
    /**
     * Constructs a Jpeg image encoder for the given AWT image using
     * a specified quality.
     * @param image <code>java.awt.Image</code> to be encoded to JPEG
     * @param quality Quality of the JPEG image. 
     * Values are in the range of <code>[0, 100]</code>
     */
    public JpegImageEncoder(Image image, int quality) {
        // A quality that the options object rejects is ignored, and the options keep whatever
        // quality they already had.
        this.image = image;
        try {
            options.setQuality(quality);
        } catch (Exception e) {
            // Use default quality
        }
    }

    
    /**
     * Returns the quality of the created JPEG
     * 
     * @return Quality of the JPEG image; value range: <code>[0, 100]</code>
     *
     * @see #setQuality(int)
     */
    public int getQuality() {
        return (options.getQuality());
    }

    /**
     * Sets the quality of the created JPEG
     *
     * @param quality Quality of the JPEG image; value range: <code>[0, 100]</code>
     * @see #getQuality()
     */
    public void setQuality(int quality) {
        try {
            options.setQuality(quality);
        } catch (Exception e) {
            // Leave the quality as it is
        }
    }
    
    /**
     * Dumps the image to the provided OuputStream (in a JPEG format).
     * @param stream OuputStream where Jpeg image is dumped
     */
    public void toStream(OutputStream stream) throws Exception {
        // A new writer is made on every call, so the same encoder can write the image to several
        // streams.
        JimiWriter writer = Jimi.createJimiWriter("image/jpg", stream);
        writer.setSource(image);
        writer.setOptions(options);
        writer.putImage(stream);
    }
    
}
