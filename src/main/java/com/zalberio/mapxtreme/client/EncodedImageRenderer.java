/*
 * Sends map image requests whose format is the encoded-image XML MIME type and returns the
 * server's reply parsed as a MapImageResponse rather than image bytes. render checks the envelope
 * and format, clears the interrupted flag and writes the request. getResponse then reads the reply
 * and turns a fault reply into FaultResponseException. interrupt only sets the flag, which makes a
 * later getResponse throw.
 */
package com.zalberio.mapxtreme.client;

import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.MapImageResponse;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.mapxml.FaultResponseException;
import com.zalberio.xmlprot.labelxml.MapImageRequest;
import com.zalberio.xmlprot.mapxml.MapImageResponseParser;

import java.io.IOException;
import java.io.Serializable;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public final class EncodedImageRenderer extends AbstractRemoteRenderer implements Serializable {
/**
 * Private data.
 */
  private static final String protocolVersionHeader = ProtocolRequestType.mapImage.getCurrentVersionHeader();
  private static final String MIME_TYPE = "application/encodedimage+xml";
  private boolean interrupted;

  private EncodedImageRenderer() {}

  public EncodedImageRenderer(String urlString) {
    super(urlString);
    // Starting as interrupted makes getResponse throw InterruptedException if no render has run.
    interrupted = true;
  }

  public void interrupt() throws Exception {
    interrupted = true;
  }

  public String getImageType() {
    return getMimeType();
  }

  public void render(Element envelope) throws Exception {
    if (!envelope.getName().equals("RequestEnvelope"))
      throw new IllegalArgumentException("RequestEnvelope not found.");

    MapImageRequest parser = new MapImageRequest(envelope.getChild("MapImageRequest"));
    // startsWith lets attributes appended by createMimeType, such as
    // "application/encodedimage+xml;x", still pass the check.
    if (!parser.getImageFormat().startsWith(MIME_TYPE))
      throw new IllegalArgumentException("Wrong mime type specified: " + parser.getImageFormat()
      + ". Expected " + MIME_TYPE);

    // Cleared before writing so the response can be read after a successful write.
    interrupted = false;
    writeRequest(envelope);
  }

  public String getProtocolVersion() {
    return protocolVersionHeader;
  }

  public static final String getMimeType() {
    return MIME_TYPE;
  }

  public static final String createMimeType(String attribs) {
    return getMimeType() + ";" + attribs;
  }

  public MapImageResponse getResponse()
  throws IOException, FaultResponseException, InterruptedException, Exception {
    if (interrupted)
      throw new InterruptedException("Rendering interrupted. Response unavailable.");

    MapImageResponse mir = null;

    try {
      Document responseDocument = readResponse();

      // The fault check runs first, so a fault reply never reaches the MapImageResponse parser.
      if (isFaultResponse(responseDocument))
        throw new FaultResponseException(
          new FaultResponse (
            responseDocument
            .getRootElement()
            .getChild("MapImageFaultResponse")
          )
        );

      mir = MapImageResponseParser.createMapImageResponse(
        responseDocument
        .getRootElement()
        .getChild("MapImageResponse")
      );
    }
    catch(JDOMException je) {
      // JDOM parse errors surface as IOException carrying only the message text.
      throw new IOException(je.getMessage());
    }

    return mir;
  }
}
