/*
 * Provides the shared client plumbing for sending an XML request envelope to a servlet URL and
 * parsing the XML reply. Each instance holds one connection that is opened lazily by
 * getInputStream, getOutputStream or getContentType and dropped by closeConnection. Subclasses
 * call writeRequest first, to serialize the RequestEnvelope in the server's reported encoding, and
 * then readResponse and isFaultResponse to parse and check the reply. Both set and openConnection
 * discard any existing connection, so the next stream access goes to the current URL.
 */
package com.zalberio.mapxtreme.client;

import com.zalberio.beans.vmapj.RendererParams;
import com.zalberio.graphics.AbstractRenderer;
import com.zalberio.util.servlet.ServletConnection;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This abstract class provides a generic framework for writing a request to
 * and reading a response from MapXtreme.
 * <br><b>IMPORTANT NOTE:</b> This class is not thread safe. The user should
 * create a new instance of a renderer for each client thread.
 */
public abstract class AbstractRemoteRenderer extends AbstractRenderer {
/**
 * Private data members.
 */
  private String urlString;
  /**
   * Null until the first stream or content-type access, and reset to null on close so the next
   * access opens a fresh connection.
   */
  private ServletConnection connection;

  protected AbstractRemoteRenderer() { }

  public AbstractRemoteRenderer(String urlString) {
    this();
    if (urlString == null)
      throw new IllegalArgumentException("urlString cannot be null.");
    this.urlString = urlString;
  }

  public final String getUrlString() {
    return urlString;
  }

  protected void writeRequest(Element envelope) throws Exception {
    if (!envelope.getName().equals("RequestEnvelope"))
      throw new IllegalArgumentException("RequestEnvelope not found.");

    // Passed to notifyEnd so listeners learn whether the write failed.
    boolean exception = false;
    try {
      notifyBegin();

      // The encoding is looked up for this URL so the document is written in the charset the
      // server reports.
      String encoding = ServerCapability.getXMLEncoding(urlString);

      OutputStream os = getOutputStream();

      XMLUtils.output(new Document(envelope), os, encoding);
      os.flush();
    }
    catch(Exception e) {
      exception = true;
      // Dropping the half-written connection before rethrowing makes the next request open a new
      // one instead of reusing a broken stream.
      closeConnection();
      throw e;
    }
    finally {
      notifyEnd(false, exception);
    }
  }

  protected Document readResponse() throws JDOMException, IOException {
    SAXBuilder builder = XMLUtils.createSAXBuilder(false);
    return builder.build(getInputStream());
  }

  /**
   * Returns true only when the root is ResponseEnvelope and has a MapImageFaultResponse child; any
   * other root element gives false.
   */
  protected static final boolean isFaultResponse(Document doc) {
    if (doc == null)
      throw new IllegalArgumentException("document cannot be null.");

    boolean isFault = false;

    Element rootElement = doc.getRootElement();
    if (rootElement == null)
      return isFault;

    if (!rootElement.getName().equals("ResponseEnvelope"))
      return isFault;

    if (rootElement.getChild("MapImageFaultResponse") != null)
      isFault = true;

    return isFault;
  }

  public void set(RendererParams params) {
    // Closed before the URL changes so that later reads and writes cannot use a connection to the
    // old server.
    closeConnection();
    this.urlString = params.getURL();
  }

  public abstract String getProtocolVersion();

// Private connection methods
  private void openConnection() {
    // Any earlier connection is closed first, so at most one stays open per instance.
    closeConnection();

    connection = new ServletConnection(urlString, ProtocolRequestType.mapImage);
  }

  private void closeConnection() {
    if (connection != null) {
      connection.close();
      connection = null;
    }
  }

  public InputStream getInputStream() throws IOException {
    if (connection == null)
      openConnection();

    return connection.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    if (connection == null)
      openConnection();

    return connection.getOutputStream();
  }

  public String getContentType() {
    if (connection == null)
      openConnection();

    return connection.getContentType();
  }
}
