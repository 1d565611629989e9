package com.zalberio.beans.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.BeansMapFrame;
import com.zalberio.dp.Feature;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The map tools driven through a VisualMapJ's own mouse handling. */
public class BeansMapToolsTest {

    /**
     * Set by open() or directly by a test, and disposed after every test so no frame outlives it.
     */
    private BeansMapFrame f;

    @After
    public void close() throws Exception {
        // Null when a test fails before it builds a frame.
        if (f != null) f.dispose();
    }

    /**
     * The frame is built and sized before the tool is added, so the tool meets a view that already
     * has its layer, or none.
     */
    private BeansMapFrame open(boolean withLayer, MapTool tool) throws Exception {
        f = new BeansMapFrame(withLayer);
        select(tool);
        return f;
    }

    /** Adds the tool to the view and selects it, on the event thread where the view paints. */
    private void select(final MapTool tool) throws Exception {
        // Adding and selecting run together on the event thread, the thread on which the view
        // paints and handles the mouse.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                f.view.add(tool);
                try {
                    tool.setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    // Runnable.run cannot throw a checked exception; invokeAndWait hands this one
                    // back wrapped, so the test fails.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** A click zooms in by the factor (2) and recentres; zoom out doubles the zoom. */
    @Test
    public void zoomInAndOut() throws Exception {
        ZoomInMapTool2 in = new ZoomInMapTool2();
        open(true, in);
        assertTrue("enabled once the map has a layer", in.isEnabled());
        // The starting bounds are 40 units wide (-5 to 35), so halving leaves 20 units and the
        // centre moves to the click.
        double zoom = f.map.getZoom();
        f.click(20, 10);
        // The tolerance is relative because the zoom is in map units.
        assertEquals(zoom / 2, f.map.getZoom(), zoom * 1e-6);
        // 0.2 units is about two pixels: 40 units span a view a little under 400 pixels wide, and
        // clicks are rounded to whole pixels.
        assertEquals(20, f.map.getCenter().x, 0.2);
        assertEquals(10, f.map.getCenter().y, 0.2);

        ZoomOutMapTool out = new ZoomOutMapTool();
        select(out);
        f.click(20, 10);
        // Doubling undoes the earlier halving, so the zoom is back where it started.
        assertEquals(zoom, f.map.getZoom(), zoom * 1e-6);
    }

    /** Recenter moves the centre to the click; pan moves the map by the drag. */
    @Test
    public void recenterAndPan() throws Exception {
        RecenterMapTool recenter = new RecenterMapTool();
        open(true, recenter);
        f.click(5, 5);
        DoublePoint c = f.map.getCenter();
        assertEquals(5, c.x, 0.2);
        assertEquals(5, c.y, 0.2);

        PanMapTool pan = new PanMapTool();
        select(pan);
        // Dragging 5 units to the right moves the map with the pointer, so the centre goes from x
        // 5 to x 0 and y stays at 5.
        f.drag(5, 5, 10, 5, 0);
        assertEquals(0, f.map.getCenter().x, 0.2);
        assertEquals(5, f.map.getCenter().y, 0.2);
    }

    /** Two clicks ten degrees apart on the equator measure about 691 miles (spherical). */
    @Test
    public void rulerMeasures() throws Exception {
        RulerMapTool ruler = new RulerMapTool();
        // Both settings are made before the tool is added, so the first measurement already uses
        // them and no distance window opens.
        ruler.setDistanceWindowVisible(false);
        ruler.setCalculationMethod(RulerMapTool.SPHERICAL_METHOD);
        open(true, ruler);
        final List<String> events = new ArrayList<String>();
        ruler.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) { events.add(e.getPropertyName()); }
        });
        f.click(0, 0);
        f.click(10, 0);
        assertTrue(events.contains("Distance"));
        assertEquals("mi", ruler.getUnitAbbreviation());
        // Ten degrees of an equator about 24,901 miles long is 24,901 × 10 / 360, about 691.7
        // miles; 2% allows about 14 miles.
        assertEquals(691, ruler.getDistance(), 691 * 0.02);
        // With a single segment measured, the running total equals the last distance.
        assertEquals(ruler.getDistance(), ruler.getTotalDistance(), 1e-6);
    }

    /** The info tool reports the attributes of the region under the click; a caller's listener after its window reads them. */
    @Test
    public void infoAtPoint() throws Exception {
        InfoMapTool info = new InfoMapTool();
        open(true, info);
        // One-element arrays let the listener hand results back out of the anonymous class.
        final InfoObtainedEvent[] got = new InfoObtainedEvent[1];
        final String[] name = new String[1];
        info.addInfoObtainedListener(new InfoObtainedListener() {
            public void infoObtained(InfoObtainedEvent e) {
                got[0] = e;
                try {
                    // The feature set is read inside the listener, while the event is being
                    // delivered, not after it returns.
                    Feature ft = e.getFeatureSet(0).getNextFeature();
                    for (int i = 0; i < ft.getAttributeCount(); i++) {
                        if ("East".equals(ft.getAttribute(i).getString())) name[0] = "East";
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        f.click(25, 5);
        assertNotNull(got[0]);
        assertEquals(1, got[0].getSize());
        assertEquals("regions", got[0].getLayerName(0));
        assertEquals("East", name[0]);
        // The tool shows its own window, and disposing the map frame does not dispose it.
        info.getInfoFrame().dispose();
    }

    /** A rectangle around two regions selects those two; shift adds the next one. */
    @Test
    public void rectangleSelects() throws Exception {
        RectangleSelectionMapTool rect = new RectangleSelectionMapTool();
        open(true, rect);
        // The layer is made selectable only after open(); it must happen before the drag, or
        // nothing can be selected.
        f.layer.setSelectable(true);
        final SelectionToolEvent[] got = new SelectionToolEvent[1];
        rect.addSelectionToolListener(new SelectionToolListener() {
            public void selectionToolInvoked(SelectionToolEvent e) { got[0] = e; }
        });
        // Pressing at -1,-1 and releasing at 21,11 is a drag from corner to corner.
        f.drag(-1, -1, 21, 11, 0);   // encloses West and Middle entirely (search type "entire")
        assertNotNull(got[0]);
        assertEquals(f.layer, got[0].getChangedLayers()[0]);
        SelectionTheme st = (SelectionTheme) f.layer.getThemeList().getTheme("selectionToolTheme");
        assertEquals(2, st.getSelection().getPrimaryKeys().length);
        assertNotNull("outline kept on the selection layer", f.map.getLayers().getLayer("selectionToolLayer"));

        // With shift held, the new rectangle adds to the current selection instead of replacing
        // it, so 2 becomes 3.
        f.drag(19, -1, 31, 11, InputEvent.SHIFT_DOWN_MASK);
        // Fetched again rather than reusing the theme read before the second drag.
        st = (SelectionTheme) f.layer.getThemeList().getTheme("selectionToolTheme");
        assertEquals(3, st.getSelection().getPrimaryKeys().length);
    }

    /** A selection tool on a map without layers stays disabled and selects nothing. */
    @Test
    public void selectionOnEmptyMap() throws Exception {
        RectangleSelectionMapTool rect = new RectangleSelectionMapTool();
        open(false, rect);
        assertFalse(rect.isEnabled());
        final SelectionToolEvent[] got = new SelectionToolEvent[1];
        rect.addSelectionToolListener(new SelectionToolListener() {
            public void selectionToolInvoked(SelectionToolEvent e) { got[0] = e; }
        });
        f.drag(2, 2, 18, 8, 0);
        assertNull(got[0]);
        assertEquals(1, f.map.getLayers().size()); // only the outline layer
    }

    /** View entire layer sets the map bounds to the layer's extent. */
    @Test
    public void viewEntireLayer() throws Exception {
        // Built directly because this test uses an action, not a tool.
        f = new BeansMapFrame(true);
        final ViewEntireLayer action = new ViewEntireLayer(f.frame);
        final boolean[] enabled = new boolean[1];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Bounds far from the layer (100 to 110) make it plain that the action moved
                    // them.
                    f.map.setBounds(new DoubleRect(100, 100, 110, 110));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                f.view.add(action);
                enabled[0] = action.isEnabled();
                // The action is called with a null event, so it must not need one.
                action.actionPerformed(null);
            }
        });
        assertTrue(enabled[0]);
        DoubleRect b = f.map.getBounds();
        // Points 0.5 inside the layer's corners (0,0 and 30,20) leave room for rounding of the
        // extent.
        assertTrue(b.toString(), b.contains(new DoublePoint(0.5, 0.5)) && b.contains(new DoublePoint(29.5, 19.5)));
        // 15,10 is the centre of the 30 × 20 extent.
        assertEquals(15, f.map.getCenter().x, 0.5);
        assertEquals(10, f.map.getCenter().y, 0.5);
    }

    /** With several layers, the action owned by a panel opens its layer dialog. */
    @Test
    public void viewEntireLayerDialogFromPanel() throws Exception {
        f = new BeansMapFrame(true);
        // The same TAB file is added again as a second layer, so the action cannot choose a layer
        // on its own.
        String dir = new java.io.File(getClass().getResource("/beans/regions.tab").toURI()).getParent();
        f.map.getLayers().add(new com.zalberio.dp.util.LocalDataProviderRef(new com.zalberio.dp.tab.TABDataProviderHelper(dir)),
                new com.zalberio.dp.tab.TABTableDescHelper("regions.tab"), "second");
        // Owned by the content pane instead of the frame.
        final ViewEntireLayer action = new ViewEntireLayer(f.frame.getContentPane());
        // The layer dialog is modal; the closer records its title and text and hides it.
        try (com.zalberio.beans.util.BeansDialogCloser closer = new com.zalberio.beans.util.BeansDialogCloser()) {
            javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    f.view.add(action);
                    action.actionPerformed(null);
                }
            });
            // The closer formats each entry as title, colon, text, so the prefix is the dialog's
            // title.
            List<String> shown = closer.getMessages();
            assertTrue(shown.toString(), !shown.isEmpty() && shown.get(0).startsWith("View Entire Layer:"));
        }
    }

    /** The tool bar next to a VisualMapJ registers its default tools with it. */
    @Test
    public void toolBarRegistersTools() throws Exception {
        f = new BeansMapFrame(true);
        final MapToolBar bar = new MapToolBar();
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                f.frame.getContentPane().add(bar, java.awt.BorderLayout.NORTH);
                f.frame.validate();
            }
        });
        int tools = 0;
        // The enumeration only allows counting by walking it.
        for (java.util.Enumeration e = bar.getMapTools(); e.hasMoreElements(); e.nextElement()) tools++;
        assertEquals(5, tools);
        assertNotNull(bar.getLayerControl());
        // a registered tool hears the map: selecting the pan tool and dragging moves the map
        PanMapTool pan = null;
        for (java.util.Enumeration e = bar.getMapTools(); e.hasMoreElements();) {
            Object t = e.nextElement();
            if (t instanceof PanMapTool) pan = (PanMapTool) t;
        }
        // the bar hands its tools to the view on its first paint; the view enables them (map has a layer)
        for (long end = System.currentTimeMillis() + 20000; !pan.isEnabled() && System.currentTimeMillis() < end;) {
            f.frame.repaint();
            Thread.sleep(20);
            BeansMapFrame.idle();
        }
        assertTrue(pan.isEnabled());
        final PanMapTool registered = pan;
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    registered.setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        f.drag(15, 10, 20, 10, 0);
        // The drag moves the map 5 units to the right, so the centre moves from 15 (the middle of
        // -5 to 35) to 10.
        assertEquals(10, f.map.getCenter().x, 0.3);
    }
}
