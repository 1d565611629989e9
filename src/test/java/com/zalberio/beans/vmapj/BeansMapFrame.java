package com.zalberio.beans.vmapj;

import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper: a shown frame holding a 400x300 VisualMapJ with the test TAB layer
 * "regions" (four rectangles between 0,0 and 30,20), and mouse input sent through
 * the component's own listeners.
 */
public class BeansMapFrame {
    public final JFrame frame = new JFrame("beans test");
    public final VisualMapJ view = new VisualMapJ();
    public final MapJ map = view.getMapJ();
    public Layer layer;

    public BeansMapFrame(boolean withLayer) throws Exception {
        if (withLayer) {
            // The TAB file is found through the classpath, and the data provider is given its
            // directory.
            String dir = new File(BeansMapFrame.class.getResource("/beans/regions.tab").toURI()).getParent();
            layer = map.getLayers().add(new LocalDataProviderRef(new TABDataProviderHelper(dir)),
                    new TABTableDescHelper("regions.tab"), "regions");
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(view, BorderLayout.CENTER);
                frame.setSize(400, 300);
                frame.setVisible(true);
            }
        });
        // the view takes its size (device bounds) from its resize event; wait for it, bounded
        for (long end = System.currentTimeMillis() + 20000; !sized() && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Set after sizing, so the 40 × 30 unit bounds apply to the shown size that
                    // screen() converts with.
                    map.setBounds(new DoubleRect(-5, -5, 35, 25));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** True once the shown view's device bounds follow its inner size. */
    private boolean sized() throws Exception {
        final boolean[] done = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                java.awt.Insets in = view.getInsets();
                int w = view.getWidth() - in.left - in.right;
                // Compares against the inner width, the size without the view's insets.
                done[0] = view.isShowing() && w > 0 && map.getDeviceBounds().width() == w;
            }
        });
        return done[0];
    }

    /** Waits until the event queue has run what is queued. */
    public static void idle() throws Exception {
        // The event queue runs in order, so this returns only after everything queued before it.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** The screen point of a map (numeric) point. */
    public DoublePoint screen(double x, double y) throws Exception {
        return map.transformNumericToScreen(new DoublePoint(x, y));
    }

    /** Sends one mouse event of the given id at a map point to the view. */
    public void mouse(final int id, final double x, final double y, final int clicks, final int modifiers) throws Exception {
        final Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // the point is placed on the event thread, where the view changes the map
                    DoublePoint p = screen(x, y);
                    view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), modifiers,
                            (int) Math.round(p.x), (int) Math.round(p.y), clicks, false, MouseEvent.BUTTON1));
                } catch (Exception ex) {
                    failed[0] = ex;
                }
            }
        });
        // A failure on the event thread is thrown again on the caller's thread, so the test sees
        // the original exception.
        if (failed[0] != null) throw failed[0];
    }

    public void click(double x, double y) throws Exception {
        // Sent in the order AWT delivers a real click.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, 0);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, 1, 0);
    }

    public void drag(double x0, double y0, double x1, double y1, int modifiers) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1, modifiers);
        // A drag event at the midpoint and another at the end give the tool a path rather than a
        // jump; drag events carry a click count of 0.
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 0, modifiers);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 0, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1, modifiers);
    }

    public void dispose() throws Exception {
        // on the event thread: a paint there replaces the view's renderer
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The renderer is interrupted before the frame goes away.
                view.interruptRenderer();
                frame.dispose();
            }
        });
    }
}
