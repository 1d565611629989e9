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
        idle();
        map.setBounds(new DoubleRect(-5, -5, 35, 25));
    }

    /** Waits until the event queue has run what is queued. */
    public static void idle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** The screen point of a map (numeric) point. */
    public DoublePoint screen(double x, double y) throws Exception {
        return map.transformNumericToScreen(new DoublePoint(x, y));
    }

    /** Sends one mouse event of the given id at a map point to the view. */
    public void mouse(int id, double x, double y, int clicks, int modifiers) throws Exception {
        DoublePoint p = screen(x, y);
        final MouseEvent e = new MouseEvent(view, id, System.currentTimeMillis(), modifiers,
                (int) Math.round(p.x), (int) Math.round(p.y), clicks, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { view.dispatchEvent(e); } });
    }

    public void click(double x, double y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, 0);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, 1, 0);
    }

    public void drag(double x0, double y0, double x1, double y1, int modifiers) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1, modifiers);
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 0, modifiers);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 0, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1, modifiers);
    }

    public void dispose() throws Exception {
        view.interruptRenderer();
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { frame.dispose(); } });
    }
}
