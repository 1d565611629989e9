package com.zalberio.beans.vmapj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.util.DoublePoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Map view, printing (the Printable page), zoom panel. */
public class BeansVisualMapJTest {

    private BeansMapFrame f;

    @After
    public void close() throws Exception {
        if (f != null) f.dispose();
    }

    /** Counts dark pixels (the region outlines) in an image. */
    private static int dark(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xff) < 60) n++;
        return n;
    }

    /** The shown view renders the TAB layer into its offscreen image; the outlines are drawn. */
    @Test
    public void rendersLayer() throws Exception {
        f = new BeansMapFrame(true);
        final BufferedImage img = new BufferedImage(f.view.getWidth(), f.view.getHeight(), BufferedImage.TYPE_INT_RGB);
        int lines = 0;
        // rendering runs on its own thread: a paint that needs a repaint starts a render into the
        // offscreen image, later paints only blit that image. Poll, bounded; start the render again
        // every 2 s in case another paint interrupted it.
        long restart = 0;
        for (long end = System.currentTimeMillis() + 20000; lines < 300 && System.currentTimeMillis() < end;) {
            if (System.currentTimeMillis() >= restart) {
                restart = System.currentTimeMillis() + 2000;
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        VisualMapJ.setRepaintNeeded(f.view, true);
                        f.view.paintImmediately(0, 0, f.view.getWidth(), f.view.getHeight());
                    }
                });
            }
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    VisualMapJ.setRepaintNeeded(f.view, false);
                    Graphics2D g = img.createGraphics();
                    f.view.paint(g);
                    g.dispose();
                }
            });
            lines = dark(img);
        }
        assertTrue("outline pixels: " + lines, lines >= 300);
        // the device bounds follow the component
        assertEquals(f.view.getWidth(), f.map.getDeviceBounds().width(), 0.5);
    }

    /** Page 0 renders the map straight onto the page; there is no page 1. */
    @Test
    public void printsOnePage() throws Exception {
        f = new BeansMapFrame(true);
        BufferedImage page = new BufferedImage(f.view.getWidth(), f.view.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = page.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        final PageFormat pf = new PageFormat();
        final int[] results = new int[2];
        // printed on the event thread (MapPrinter's action runs there), not alongside its paints
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                results[0] = f.view.print(g, pf, 1);
                g.translate(-pf.getImageableX(), -pf.getImageableY());
                results[1] = f.view.print(g, pf, 0);
            }
        });
        assertEquals(Printable.NO_SUCH_PAGE, results[0]);
        assertEquals(Printable.PAGE_EXISTS, results[1]);
        g.dispose();
        assertTrue(dark(page) >= 300);
        assertTrue(f.view.isDoubleBuffered());
        MapPrinter printer = new MapPrinter(f.frame, f.view);
        f.view.add(printer);
        assertTrue("enabled when the map has layers", printer.isEnabled());
    }

    /** The zoom panel shows the map's zoom and applies a zoom typed into it. */
    @Test
    public void zoomPanelShowsAndSetsZoom() throws Exception {
        f = new BeansMapFrame(true);
        ZoomPanel panel = new ZoomPanel(true);
        panel.setVisualMapJ(f.view);
        f.map.setZoom(1000);
        assertEquals("1,000.0", panel.getText());
        panel.zoomField.setText("2,500");
        panel.actionPerformed(new ActionEvent(panel.zoomField, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals(2500, f.map.getZoom(), 1e-6);
        assertEquals("2,500.0", panel.getText());
    }

    /** A typed zoom that is not a number leaves the map's zoom alone. */
    @Test
    public void zoomPanelIgnoresBadInput() throws Exception {
        f = new BeansMapFrame(true);
        ZoomPanel panel = new ZoomPanel(true);
        panel.setVisualMapJ(f.view);
        f.map.setZoom(1000);
        panel.zoomField.setText("abc");
        panel.commitZoomText();
        assertEquals(1000, f.map.getZoom(), 1e-6);
        assertFalse(panel.getText().equals("abc"));
    }

    /** The center's editor shows the point it was given, and gives back the point typed into it. */
    @Test
    public void pointEditorShowsAndGivesItsValue() {
        DoublePointEditor editor = new DoublePointEditor();
        editor.setValue(new DoublePoint(1.5, -2.0));
        assertEquals("1.5, -2.0", editor.getAsText());
        editor.setAsText("3, 4");
        assertEquals(new DoublePoint(3, 4), editor.getValue());
    }
}
