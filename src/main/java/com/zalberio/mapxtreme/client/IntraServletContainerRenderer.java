/*
 * Renders by handing the request envelope to another servlet in the same container through a named
 * RequestDispatcher, rather than over a connection. render sets marker attributes and the request
 * data on the HttpServletRequest, then forwards the request and response, so the target servlet
 * writes its reply directly to the client. The request data is stored either as a JDOM Document or
 * as an XML string, chosen once at class load from a system property. One optional listener is
 * told when rendering begins and ends, with interrupted and failure flags.
 */
package com.zalberio.mapxtreme.client;

import com.zalberio.graphics.RenderEvent;
import com.zalberio.graphics.RenderListener;
import com.zalberio.graphics.Renderer;
import com.zalberio.util.Logger;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;

import java.io.Serializable;
import java.util.TooManyListenersException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;

public class IntraServletContainerRenderer implements Renderer, Serializable {
  private static final int BUFFER_SIZE = 1024;
  /**
   * At most one listener is held, and it is not serialized with the renderer.
   */
  private transient RenderListener listener = null;
  /**
   * interrupt is not synchronized, so volatile lets a flag set from another thread be seen by
   * render's finally block.
   */
  private volatile boolean interrupted = false;
  private RequestDispatcher dispatcher;
  private HttpServletRequest request;
  private HttpServletResponse response;
  private static final String GIF_MIME_TYPE = "image/gif";
  private static final String XMLDOC_PROPERTY_KEY = "com.zalberio.forward.xmldoc";

  private static final boolean storeDocumentObject;
  static {
    boolean enable = false;
    try {
      // Boolean.getBoolean is true only when the system property equals "true", ignoring case. A
      // failed lookup is logged and leaves string storage in effect.
      enable = Boolean.getBoolean(XMLDOC_PROPERTY_KEY);
    } catch(Exception e) {
      Logger.log(e, Logger.LOG_LEVEL_INFO);
    }
    storeDocumentObject = enable;

  }

  public IntraServletContainerRenderer(ServletContext ctx,
                                       String resourceName,
                                       HttpServletRequest req,
                                       HttpServletResponse resp
                                       ) {
    this.request = req;
    this.response = resp;

    // The dispatcher is found by servlet name in this context, and an unknown name fails at
    // construction rather than at render.
    this.dispatcher = ctx.getNamedDispatcher(resourceName);
    if(this.dispatcher == null)
      throw new IllegalArgumentException("Unknown resource name " + resourceName + " in this servlet context ");
  }

  public void dispose() {
  }

  public synchronized void addRenderListener(RenderListener listener) throws TooManyListenersException {
    // A second add throws even when it passes the listener already held.
    if (this.listener != null)
      throw new TooManyListenersException();
    this.listener = listener;
  }

  public synchronized void removeRenderListener(RenderListener listener) {
    // Clears the slot only when the given listener equals the current one.
    if (this.listener != null && this.listener.equals(listener))
      this.listener = null;
  }

  public String getMimeType() {
    return null;
  }


  public synchronized void render(ImageRequestComposer composer) throws Exception {
    this.render(composer.build());
  }

  public synchronized void render(Element envelope) throws Exception {
    // Reset so an interrupt from an earlier render is not reported in this render's end event.
    interrupted = false;
    boolean fail = false;

    if (this.listener != null)
      this.listener.begin(new RenderEvent(this));

    // JDOM makes the envelope the document's root, which requires that the envelope has no parent.
    Document doc = new Document(envelope);
    try {
      // Tell my local servlet we're in the forward context
      this.request.setAttribute("com.zalberio.mapxtreme.forward", Boolean.TRUE);

      // Tell the receiving servlet what kind of response we want
      this.request.setAttribute("com.zalberio.mapxtreme.content_type", "text/xml");

      // Tell the receiving servlet what kind of server request we have forwarded
      this.request.setAttribute("com.zalberio.mapxtreme.request_type", "MapImageRequest");

      if (storeDocumentObject) {
        Logger.log("Storing Document object", Logger.LOG_LEVEL_DEBUG);
        if (doc != null) {
          this.request.setAttribute("com.zalberio.mapxtreme.req_data", doc);
        }
      } else {
        Logger.log("Storing Document as String", Logger.LOG_LEVEL_DEBUG);
        // Serialized to a string here, so the target servlet receives text it must parse.
        String reqDataString = XMLUtils.outputString(doc);
        this.request.setAttribute("com.zalberio.mapxtreme.req_data", reqDataString);
      }

      // The servlet API requires forward to run before the response is committed, and the target
      // servlet produces the client's output.
      dispatcher.forward(this.request, this.response);
    }
    catch(Exception e) {
      fail = true;
      throw e;
    }
    finally {
      if (this.listener != null) {
        // The end event carries the interrupted flag and whether the forward threw.
        RenderEvent re = new RenderEvent(this, interrupted, fail);
        this.listener.end(re);
      }
    }
  }

  public void interrupt() {
    this.interrupted = true;
  }

  public String getImageType() {
    // Always reports GIF, whatever format the request asked for.
    return GIF_MIME_TYPE;
  }
}
