package com.zalberio.mapxtreme.client;

import com.zalberio.beans.vmapj.RendererParams;
import com.zalberio.graphics.RenderEvent;
import com.zalberio.graphics.RenderListener;
import com.zalberio.graphics.Renderer;
import com.zalberio.util.Logger;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.MultiPartImageMimeType;
import com.zalberio.util.servlet.ServletConnection;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;
import com.zalberio.xmlprot.labelxml.MapImageRequest;
import com.sun.jimi.core.Jimi;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.TooManyListenersException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * A MapXtreme Renderer. Requests should be sent via XML. This class provides
 * methods for creating images and writing them to files.
 */
public class MapXtremeImageRenderer implements Renderer, Serializable {

    /**
     * Used when a constructor is given no MIME type; the multi-part constructor also starts from
     * it and wraps it in a multipart type.
     */
    private static final String DEFAULT_MIME_TYPE = "image/gif";

    /**
     * Multi-part sections are delimited by "--" plus this token, and the stream ends with "--"
     * plus this token plus "--".
     */
    private static final String BOUNDARY = "imagesection";

    /**
     * Indicates whether or not Jimi is available to the system, initialized in
     * a static {@linkplain java.lang.Class#forName(String) Class.forName} call.
     */
    private static boolean jimiAvailable;

    static {
        try {
            // The Jimi class is loaded by name so that a missing library turns into a false flag
            // here, not an error when the class loads. toImage then falls back to Toolkit.
            Class.forName("com.sun.jimi.core.Jimi");
            jimiAvailable = true;
        } catch (ClassNotFoundException cnfe) {
            jimiAvailable = false;
        }
    }

    /**
     * Only one listener is kept; addRenderListener refuses a second one.
     */
    private transient RenderListener renderListener = null;

    private transient ServletConnection connection;

    private transient BufferedInputStream inputStream;

    /**
     * Volatile because setURL, setMultiPart and setImageInterval call interrupt() and do not hold
     * this object's lock.
     */
    private volatile boolean interrupted = false;

    private transient byte[] buffer;

    private String url;

    private String mimeType;

    private boolean multiPart;

    private int imageInterval;

    /**
     * Creates a new MapXtremeImageRenderer using the default MIME type of
     * <CODE>image/gif</CODE>.
     *
     * @param theUrl  URL of the servertier to which the renderer will writing
     *                requests.
     */
    public MapXtremeImageRenderer(String theUrl) {
        this(theUrl, DEFAULT_MIME_TYPE);
    }

    /**
     * Create a new MapXtreme Image Renderer that will request either the default
     * MIME type <CODE>image/gif</CODE> or the corresponding multi-part MIME
     * type built with the update interval passed in. Note that the update
     * interval units are milliseconds but the minimum acceptable value is 100.
     *
     * @param theUrl           URL of the servertier to which the renderer will be
     *                         writing requests.
     * @param multiPart        <CODE>true</CODE> to indicate that the renderer will
     *                         send requests for multiPart images.
     * @param theUpdateInterval Indicates how often images get pushed to the
     *                         renderer. Minimum of 100.
     */
    public MapXtremeImageRenderer(String theUrl, boolean multiPart,
                                  int theUpdateInterval) {
        this(theUrl, DEFAULT_MIME_TYPE, multiPart, theUpdateInterval);
    }

    public MapXtremeImageRenderer(String theUrl, String mimeType) {
        this(theUrl, mimeType, false, 0);
    }

    public MapXtremeImageRenderer(String theUrl, String mimeType,
                                  boolean multiPart, int theUpdateInterval) {
        // If mimeType is not valid multipart image mimetype
        if (multiPart && !MultiPartImageMimeType.isValid(mimeType)) {
            // A plain image type is wrapped into its multipart form with the interval, so
            // multiPart below comes out true when multipart was requested.
            mimeType = MultiPartImageMimeType.valueOf(mimeType,
                                                      theUpdateInterval).getValue();
        }
	    this.url = theUrl;
        this.mimeType = mimeType;
        // The flag comes from the final MIME type, not from the argument, so a caller who passes a
        // multipart type gets multi-part mode even with multiPart false.
        this.multiPart = mimeType.startsWith("multipart");
        // The range check runs only in multi-part mode, so the single-part constructors can pass
        // 0. It also runs after the MIME type has been built.
        if (multiPart && theUpdateInterval < 100) {
            throw new IllegalArgumentException(
                    "Invalid value for updateInterval - must be at least 100");
        }

        this.imageInterval = theUpdateInterval;
    }

    /**
     * Disposes of the connection.
     */
    public void dispose() {
        cleanupConnection();
    }

    /**
     * Removes references to the connection so that the underlying connection
     * can be garbage collected.
     */
    public void cleanupConnection() {
        // The stream is closed before the connection. A close failure is ignored, so the
        // connection is still closed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // do nothing
            }
            inputStream = null;
        }
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /**
     * Adds the specified renderListener to receive begin and end render events
     * from this object. The listener is registered for specific render events.
     *
     * @param theListener  The listener to be added as a listener
     *
     * @throws TooManyListenersException If a renderListener is already attached.
     */
    synchronized public void addRenderListener(RenderListener theListener)
            throws TooManyListenersException {
        if (renderListener != null) {
            throw new TooManyListenersException();
        }
        this.renderListener = theListener;
    }

    /**
     * Removes the specified render listener so that it no longer receives
     * render events from this object.
     */
    synchronized public void removeRenderListener(RenderListener listener) {
        // A listener that is not the registered one is ignored, with no error.
        if (renderListener != null && renderListener.equals(listener)) {
            renderListener = null;
        }
    }

    /**
     * @return the URL of the servertier to which this renderer is writing
     *         requests
     */
    public String getURL() {
        return url;
    }

    /**
     * @param url new URL for the servlet that will process the requests
     */
    public void setURL(String url) {
        // Any rendering in progress belongs to the old URL, so it is dropped before the URL
        // changes.
        interrupt();
        this.url = url;
    }

    /**
     * @return the mimeType of the images to be returned.
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Indicates whether or not the renderer is expecting multi-part images.
     */
    public boolean isMultiPart() {
        return multiPart;
    }

    /**
     * Indicates whether the renderer is expecting multi-part images.
     *
     * @param isMultiPart If <CODE>true</CODE> the renderer expects multi-part
     *                    images.
     */
    public void setMultiPart(boolean isMultiPart) {
        // Setting the same value again returns early, so it does not interrupt a rendering in
        // progress.
        if (isMultiPart == multiPart) {
            return;
        }

        interrupt();

        if (isMultiPart) {
            // Going on, the current interval is added to the type. Going off, the plain image type
            // is taken back out of the multipart one.
            mimeType = MultiPartImageMimeType.valueOf(mimeType, imageInterval).getValue();
        } else {
            mimeType = MultiPartImageMimeType.valueOf(mimeType).getImageType();
        }

        this.multiPart = isMultiPart;
    }

    /**
     * @return the time interval used for multi-part images.
     */
    public int getImageInterval() {
        return imageInterval;
    }

    /**
     * Sets the time interval used to update images.
     *
     * @param theTime Time to wait before updating an image. Units are
     *                millisecond. The minimum acceptable value is 100.
     */
    public void setImageInterval(int theTime) {
        // The check runs before the equality test, so any value below 100 throws even if it equals
        // the stored interval.
        if (theTime < 100) {
            throw new IllegalArgumentException(
                    "updateInterval must be greater than 100");
        }

        if (theTime == imageInterval) {
            return;
        }

        interrupt();

        // Only a multipart MIME type carries the interval. For a single-part type only the stored
        // value changes, and setMultiPart uses it later.
        if (MultiPartImageMimeType.isValid(mimeType)) {
            final MultiPartImageMimeType type = MultiPartImageMimeType.valueOf(mimeType);
            type.setInterval(theTime);
            mimeType = type.getValue();
        }
        this.imageInterval = theTime;
    }

    /**
     * @param mapimageRequest an XML request for static maps.
     */
    synchronized public void render(final ImageRequestComposer mapimageRequest)
            throws Exception {
        render(mapimageRequest.build());
    }

    /**
     * @param element the RequestEnvelope element of a static map request.
     */
    synchronized public void render(final Element element) throws Exception {
        boolean error = false;
        final String elementName = element.getName();

        if (!elementName.equals("RequestEnvelope")) {
            throw new IllegalArgumentException("Request Envelope not found.");
        }

        // This clears any earlier interrupt so the output methods will read the new response. It
        // runs before the listener's begin event.
        interrupted = false;
        // Get rendering hints

        final MapImageRequest imageRequest = new MapImageRequest(element.getChild(
                "MapImageRequest"));
        // The request's own image format decides how the response is parsed, and it overrides the
        // value set through the constructor or setMultiPart.
        multiPart = imageRequest.getImageFormat().startsWith("multipart");

        try {
            if (renderListener != null) // notify a rendering has started
            {
                renderListener.begin(new RenderEvent(this));
            }

            // Get rid of any old connections.
            cleanupConnection();

            // Only the request is sent here. The response is read later by toFile, toStream,
            // toImage or isDone.
            connection = new ServletConnection(url,
                                               ProtocolRequestType.mapImage);
            final OutputStream out = connection.getOutputStream();
            // The encoding is looked up from the server, which may mean a second request to it,
            // and the document is then written in that encoding.
            final String encoding = ServerCapability.getXMLEncoding(url);
            Logger.log("Renderer using encoding: " + encoding, Logger.LOG_LEVEL_DEBUG);
            final Document doc = new Document(element);
            XMLUtils.output(doc, out, encoding);
            out.flush();
        } catch (final Exception ex) {
            // The end event always fires. On failure it reports error=true and the connection has
            // already been dropped.
            error = true;
            cleanupConnection();
            throw ex;
        } finally {
            if (renderListener != null) {
                renderListener.end(new RenderEvent(this, interrupted, error));
            }
        }
    }

    /**
     * Marks the renderer as interrupted and closes the current connection, so
     * that toFile(name) and toStream(stream) write nothing. Typically you call
     * interrupt when setting up another rendering.
     *
     * @see #toFile(String)
     * @see #toStream(OutputStream)
     */
    synchronized public void interrupt() {
        interrupted = true;
        cleanupConnection();
    }

    /**
     * Used to open the input stream for the currently set up connection.
     */
    private void openInputStream() throws Exception {
        if (inputStream == null) {
            // The stream is opened once per connection and shared by every later read until
            // cleanupConnection sets it to null.
            inputStream = new BufferedInputStream(connection.getInputStream());
        }
    }

    /**
     * Used to ensure a buffer of CHUNK_SIZE + 1 exists.
     */
    private void ensureBuffer() {
        if (buffer == null) {
            buffer = new byte[CHUNK_SIZE + 1];
        }
    }

    /**
     * Writes the image created by the last XML (or other) request made of the
     * renderer to a file.
     *
     * @param name the filename to which the image is written.
     */
    synchronized public void toFile(final String name) throws Exception {
        if (!interrupted) {
            // Only after an interrupt is no file created. If writeContent throws, the stream is
            // still closed and the partial file is removed.
            final OutputStream fos = new BufferedOutputStream(
                    new FileOutputStream(name));
            boolean written = false;
            try {
                writeContent(fos);
                written = true;
            } finally {
                fos.close();
                if (!written) {
                    new File(name).delete();
                }
            }
        }
    }

    /**
     * Writes the image created by the last XML (or other) request made of the
     * renderer to a stream.
     *
     * @param os The stream to which the image is written.
     */
    synchronized public void toStream(final OutputStream os) throws Exception {
        if (!interrupted) {
            writeContent(os);
        }
    }

    /**
     * Creates the image created by the last XML (or other) request made of the
     * renderer. If Jimi is available to the system and the image is a single
     * part image, then the Jimi software is used to create the image.
     * Otherwise, <CODE>java.awt.Toolkit.createImage(byte [])</CODE> is used
     * to create the image.
     */
    synchronized public Image toImage() throws Exception {
        java.awt.Image image = null;

        if (!interrupted) {
            checkFault();

            // Multi-part data must first be unwrapped by writeContent, so Jimi reads the raw
            // stream only in the single-part case.
            if (!jimiAvailable || multiPart) {
                // 10000 is only the starting capacity. The buffer grows as needed.
                final ByteArrayOutputStream os = new ByteArrayOutputStream(10000);
                writeContent(os);
                final Toolkit toolkit = Toolkit.getDefaultToolkit();
                image = toolkit.createImage(os.toByteArray());
                os.close();
            } else {
                image = Jimi.getImage(inputStream);
            }
        }

        return image;
    }

    /**
     * Checks to see if the response was a fault, and if it was, throw an
     * exception.
     */
    private void checkFault() throws Exception {
        openInputStream();

        // An XML content type means the server returned a fault instead of an image. Any other
        // type is treated as image data.
        if (connection.getContentType().equals("text/xml")) {
            final SAXBuilder builder = new SAXBuilder(false);
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    // External entities resolve to empty input, so parsing the fault never fetches
                    // outside resources.
                    return new InputSource(new StringReader(""));
                }
            });
            final org.jdom.Document doc;
            Element element;
            try {
                doc = builder.build(inputStream);
                element = doc.getRootElement().getChild("MapImageFaultResponse");
            } catch (JDOMException e) {
                // A response that is not well-formed XML is reported with a generic message,
                // because no fault text can be read from it.
                throw new MapXtremeRuntimeException(e, "Error rendering: No error message provided.");
            }
            if (!element.getName().equals("MapImageFaultResponse")) {
                throw new RuntimeException("Expecting a "
                                           + "MapImageFaultResponse but received "
                                           + element.getName());
            }

            // Once the response is XML, every path out of this method throws.
            final FaultResponse response = new FaultResponse(element);

            /**
             * Throw an exception so that users can deal with faults
             * appropriately.
             */
            throw new RuntimeException("Error rendering: Message="
                                       + response.getMessage());
        }
    }

    /**
     * Writes the image XTreme has rendered to an output stream.
     *
     * @param os the stream to which to write the image.
     */
    private void writeContent(final OutputStream os) throws Exception {
        if (buffer == null) {
            buffer = new byte[CHUNK_SIZE + 1];
        }
        try {
            checkFault();

            ensureBuffer();
            if (multiPart) {
                String line = readLine(inputStream, buffer);
                int length = 0;

                // Each multi-part section starts with a "length: N" line, followed by a type line
                // that is skipped. Exactly N image bytes then follow.
                if (line.startsWith("length: ")) {
                    length = Integer.parseInt(line.substring("length: ".length()));
                } else {
                    throw new Exception("Expected length line, read: " + line);
                }
                line = readLine(inputStream, buffer); // x/mixed line

                while (length > 0) {
                    // At most CHUNK_SIZE bytes are read per pass. For example, a length of 2500 is
                    // read as 1024, 1024 and 452, or as smaller pieces if read() returns fewer
                    // bytes.
                    final int readSize = Math.min(CHUNK_SIZE, length);
                    final int size = inputStream.read(buffer, 0, readSize);
                    length -= size;
                    os.write(buffer, 0, size);
                }
            } else { // single part
	            int ch, count = 0;
                // In single-part mode the whole body, up to the end of the stream, is the image.
                while ((ch = inputStream.read()) != -1) {
                    os.write(ch);
                }
            }
            os.flush();
        } catch (final Exception ex) {
            // Any failure drops the connection, so later reads on it stop.
            cleanupConnection();
            throw ex;
        }
    }

    /**
     * Indicates whether or not another image has been received from an
     * MapXtremeServer for the last request made. This is especially use for
     * multi- part images.
     *
     * @return <CODE>true</CODE> Image rendering is complete; otherwise,
     *         <CODE>false</CODE>.
     */
    synchronized public boolean isDone() throws IOException {
        boolean done = true;

        if (!interrupted) {
            // First, check to see if we have a single part or multi part image
            try{
            	checkFault();
            	ensureBuffer();

	            if (multiPart) {
					// After each multi-part section comes a boundary line. A boundary ending in
					// "--" marks the end. If readLine returns null, done stays true.
					String boundary = readLine(inputStream, buffer);
					if (boundary != null) {
						// Terminating statement - "--BBB--"
						// Check to see if this is a terminating statement
						boundary = boundary.trim();
						if (!boundary.startsWith(BOUNDARY_DELIMITER)) {
							throw new Exception("Unexpected section boundary: " + boundary);
						}

						done = boundary.endsWith(DASHES);
					}

					if (!done) {
						// If more follows, the next section's type line is skipped here.
						// writeContent then reads the section's length line.
						readLine(inputStream, buffer); // x/mixed line
					}
				} else { // single part
					if (!inputStream.markSupported()) {
						throw new Exception("Need markable stream");
					}
					// One byte is peeked to test for end of stream. reset puts it back so the
					// image data stays whole.
					inputStream.mark(1);
					done = (inputStream.read() == -1);

					if (!done) {
						inputStream.reset();
					}
				}

				if (done) {
					cleanupConnection();
				}
            } catch (Exception ex) {
            	// A failure here counts as done: the exception is only printed, not thrown, and
            	// the connection is dropped.
            	cleanupConnection();
            	ex.printStackTrace();
            }
        }

        return done;
    }

    /**
     * Sets server URL and mime Type attributes.
     *
     * @param rendererParams Contains the rendering parameters to set.
     *
     * @see com.zalberio.beans.vmapj.RendererParams
     */
    public void set(RendererParams rendererParams) {
        // The multiPart flag is not changed here, so it may not match the new MIME type until
        // render updates it from the request.
        interrupt();
        this.url = rendererParams.getURL();
        this.mimeType = rendererParams.getMime();
    }

    //**************************************************************************
    /*
     * Helper methods follow
     */
    //**************************************************************************

    /**
     * Reads in a line of character data from an input stream.
     *
     * @param stream input stream.
     * @param buffer temporary buffer to use.
     * @return line line read.
     */
    private String readLine(BufferedInputStream stream, byte[] buffer) throws IOException {
        //
        // Read in a line.
        //
        int bytesRead = 0;
	    int byte_;

        // Read upto \r or \n
        while ((byte_ = stream.read()) != -1) {
            // The buffer holds CHUNK_SIZE + 1 bytes. A line longer than that overflows the buffer
            // and throws.
            buffer[bytesRead++] = (byte) byte_;
            char ch = (char) byte_;
            if (ch == '\n' || ch == '\r') {
                break;
            }
        }

        // If last character was a carriage return, check if the next character is a new line.
        // If the next character is a new line, move on.
        if ((char) byte_ == '\r') {
            // mark(1) lets one byte be put back if a lone CR is not followed by LF. This needs the
            // buffered stream's mark support.
            stream.mark(1);
            if (stream.read() != '\n') {
                stream.reset();
            } else {// Part of CR/LF so we keep both of them.
                buffer[bytesRead++] = '\n';
            }
        }

        // Return what the user has read.
        return new String(buffer, 0, bytesRead).trim();
    }

    public String getImageType() {
        return mimeType;
    }

    //*************************************************************************
    /*
     * Class constants
     */
    //*************************************************************************

    /**
     * Number of bytes read from the stream at a time and written to the
     * OutputStream.
     */
    private static final int CHUNK_SIZE = 1024;

    /**
     * Used in multiPart images.
     */
    private static final String CONTENT_TYPE_HEADER = "Content-type: ";

    /**
     * Used in multiPart images
     */
    private static final String BOUNDARY_DELIMITER = "--" + BOUNDARY;

    /**
     * Used in multiPart images
     */
    private static final String DASHES = "--";

    /**
     * Indicates that the multiPart image is over.
     */
    private static final String END_BOUNDARY = "--"
                                               + BOUNDARY
                                               + DASHES;

    /**
     * Used in multiPart images.
     */
    private static final String LENGTH_HEADER = "length: ";

}
