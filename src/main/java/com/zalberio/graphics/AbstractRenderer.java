/*
 * Keeps at most one render listener for a renderer and supplies the begin and end notifications
 * that subclasses call around their own drawing. The listener is transient, so it is not
 * serialized with the renderer, and a composed request is turned into an XML element before it
 * reaches the abstract render method.
 */
package com.zalberio.graphics;

import com.zalberio.xmlprot.labelxml.ImageRequestComposer;

import java.io.Serializable;

public abstract class AbstractRenderer implements Renderer, Serializable {
    /**
     * Only one listener is held; being transient, it comes back null after default
     * deserialization.
     */
    private transient RenderListener renderListener = null;

    public abstract String getImageType();
    public abstract void render(org.jdom.Element mapImageRequest) throws java.lang.Exception;
    public void render(ImageRequestComposer builder) throws java.lang.Exception {
        render(builder.build());
    }
    public abstract void interrupt() throws java.lang.Exception;

    /*****************************************************/
    /* From Renderer */

    public void addRenderListener(RenderListener listener) throws java.util.TooManyListenersException {
        // A second add fails even when it passes the same listener again.
        if(renderListener!=null) throw new java.util.TooManyListenersException("A render listener has already been set.");
        renderListener = listener;
    }

    public void removeRenderListener(RenderListener listener) {
        // A listener that is not the one stored, compared by equals, is ignored.
        if(renderListener!=null && renderListener.equals(listener)) renderListener=null;
    }

    protected void notifyBegin() {
        if(renderListener!=null) renderListener.begin(new RenderEvent(this));
    }

    /**
     * The two flags reach the listener unchanged inside the event.
     */
    protected void notifyEnd(boolean done, boolean error) {
        if(renderListener!=null) renderListener.end(new RenderEvent(this,done,error));
    }

}
