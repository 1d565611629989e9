/*
 * Runs each render of a wrapped renderer on a new background thread, so the caller of render
 * returns at once. Starting a render first interrupts and joins the previous thread, then records
 * the request and the new thread. The thread field is shared state: run only renders when it
 * equals the current thread. Listeners are held by the wrapped renderer.
 */
package com.zalberio.graphics;

import com.zalberio.xmlprot.labelxml.ImageRequestComposer;

public class AsyncRenderer implements Renderer, Runnable {

    private Renderer m_renderer;
    private org.jdom.Element m_mapImageRequest;
    private java.lang.Thread m_thread;
    private com.zalberio.util.DoubleRect m_screenRect;

    public AsyncRenderer(Renderer renderer) {
        m_renderer = renderer;
    }
    public Renderer getRenderer() { return m_renderer; }
    public void setRenderer(Renderer renderer) { m_renderer = renderer; }

    /**
     * Delegates, so the wrapped renderer's one-listener limit and its exception pass through.
     */
    public synchronized void addRenderListener(com.zalberio.graphics.RenderListener listener) throws java.util.TooManyListenersException {
        m_renderer.addRenderListener(listener);
    }

    public synchronized void removeRenderListener(com.zalberio.graphics.RenderListener listener) {
        m_renderer.removeRenderListener(listener);
    }

    public synchronized void render(ImageRequestComposer builder) throws java.lang.Exception {
        render(builder.build());
    }

    public synchronized void render(org.jdom.Element mapImageRequest)  {
        // Stops and joins any earlier render before the request field is replaced.
        interrupt();
        m_screenRect = null;
        m_mapImageRequest = mapImageRequest;
        m_thread = new java.lang.Thread(this);
        m_thread.start();
    }

    public void run() {
        // A thread that has since been replaced or cleared by interrupt does nothing.
        if(java.lang.Thread.currentThread()==m_thread) {
            try {
                // Failures are printed, not passed back to the caller of render.
                m_renderer.render(m_mapImageRequest);
            } catch(java.lang.Exception e) {e.printStackTrace();}
        }
    }

    public void interrupt() {
        java.lang.Thread old;
        synchronized(this) {
            old=m_thread;
            if(old==null) return;
            // The wrapped renderer is asked to stop first, so the join below can return.
            try { m_renderer.interrupt(); } catch(Exception e) { e.printStackTrace(); }
            m_thread=null;
        }
        // Waits, without holding the lock a render listener may need, until the old thread has
        // finished; the render thread itself, reaching here through a render listener, does not
        // wait for itself.
        try { if(old!=java.lang.Thread.currentThread()) old.join(); }
        catch(java.lang.InterruptedException e) { }
    }

    public synchronized void done() {
        if(m_thread!=null) {
            // Waits at most one millisecond; the field is then cleared even if the thread still
            // runs, but left set if this wait is interrupted.
            try { m_thread.join((long)1); }
            catch(java.lang.InterruptedException e) { return; }
            m_thread=null;
        }
    }

    public synchronized String getImageType() { return m_renderer.getImageType(); }

}
