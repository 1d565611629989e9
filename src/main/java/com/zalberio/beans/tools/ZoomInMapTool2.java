package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Zooms in when the map is clicked at a point or a rectangle is dragged.
 */
public class ZoomInMapTool2 extends ZoomMapTool implements LayersChangeListener {
	private static final ResourceBundle bundle =
	    ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	// drags smaller than this many pixels in both directions zoom at the
	// anchor point like a click
	private static final int dragThreshold = 5;

	protected boolean ready = true;

	/**
	 * Flag used to indicate whether the map is in the middle of a drag/stretch
	 */
	protected boolean dragging = false;

	/**
	 * Used for tracking the anchor and stretched points of a drag.
	 */
	protected RectangleShape stretch = new RectangleShape();

	/**
	 * used as a placeholder and sized to indicate the extent of the draged
	 * rectangle
	 */
	protected JPanel stretchPanel = new JPanel();

	/**
	 * used to keep track of whether the stretch panel has been added to the
	 * map component
	 */
	protected boolean panelAdded = false;

	protected boolean suspended = false;

	/**
	 * Creates a new ZoomInMapTool2.
	 */
	public ZoomInMapTool2() {
		super();
		smallIcon = IconLoader.create("/images/zoomin.gif", getClass());
		selectedIcon = IconLoader.create("/images/zoomins.gif", getClass());
		putValue(Action.SMALL_ICON, smallIcon);
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("Zoom_In"));
		// The panel is transparent so only its bevel border outlines the dragged area over the
		// map.
		stretchPanel.setOpaque(false);
		stretchPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		// The tool starts disabled until layersChange reports at least one layer.
		setEnabled(false);
	}

	// Mouse Listener Interface
	public void mouseClicked(MapMouseEvent e) {
		Object o = e.getSource();
		if (!(o instanceof VisualMapJ)) {
			throw new IllegalArgumentException(bundle.getString(
			    "Invalid_source_object")
			    + "\t" + o.toString());
		}
		VisualMapJ vmj = (VisualMapJ) o;
		vmj.interruptRenderer();
		MapJ mapj = vmj.getMapJ();
		try {
			zoomAt(mapj, e.getDoublePoint());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		vmj.repaint();

	}

	public void mousePressed(MapMouseEvent e) {
		// Unlike ZoomInMapTool, a press neither validates the source nor interrupts the renderer.
		stretch.initializePoints(e.getDoublePoint());
	}

	public void mouseReleased(MapMouseEvent e) {
		if (dragging == false) return;
		dragging = false;

		Object o = e.getSource();
		if (!(o instanceof VisualMapJ)) {
			throw new IllegalArgumentException(bundle.getString(
			    "Invalid_source_object")
			    + "\t" + o.toString());
		}

		VisualMapJ vmj = (VisualMapJ) o;
		vmj.interruptRenderer();

		stretch.updatePointsOnStretch(e.getDoublePoint());
		MapJ mapj = vmj.getMapJ();

		try {
			DoubleRect rect =
			    new DoubleRect(stretch.getAnchorPt(), stretch.getStretchedPt());
			if (rect.width() < dragThreshold && rect.height() < dragThreshold) {
				zoomAt(mapj, stretch.getAnchorPt());
			} else {
				mapj.setBounds(mapj.transformScreenToNumeric(rect));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The panel is hidden and detached on every real release, even when the zoom fails, so the
		// next drag adds it again.
		stretchPanel.setVisible(false);
		vmj.remove(stretchPanel);
		panelAdded = false;

		vmj.repaint();
	}

	public void mouseDragged(MapMouseEvent e) {

		// add the stretch panel
		VisualMapJ vmj = (VisualMapJ) e.getSource();
		if (!(panelAdded)) {
			// The panel is added only once per drag; panelAdded prevents duplicate children.
			vmj.add(stretchPanel);
			panelAdded = true;
		}

		// adjust the stretch panel size
		dragging = true;
		stretch.updatePointsOnStretch(e.getDoublePoint());
		Point a = new Point();
		a.x = (int) stretch.getAnchorPt().x;
		a.y = (int) stretch.getAnchorPt().y;
		// This assumes the map uses a FlowLayout; any other layout throws ClassCastException. The
		// gaps position the panel at the rectangle's top-left corner.
		FlowLayout fl = (FlowLayout) vmj.getLayout();
		Point m = new Point();
		m.x = (int) stretch.getStretchedPt().x;
		m.y = (int) stretch.getStretchedPt().y;
		int deltax = m.x - a.x;
		int deltay = m.y - a.y;
		// The smaller coordinate becomes the offset, so a drag up or left still works. For
		// example, anchor 100 and current 60 give a gap of 60 and a width of 40.
		if (deltax > 0) {
			fl.setHgap(a.x);
		} else {
			fl.setHgap(m.x);
		}
		if (deltay > 0) {
			fl.setVgap(a.y);
		} else {
			fl.setVgap(m.y);
		}

		Dimension d = new Dimension();
		d.setSize(Math.abs(deltax), Math.abs(deltay));
		stretchPanel.setPreferredSize(d);
		stretchPanel.setVisible(true);
		stretchPanel.revalidate();

		vmj.repaint(false);
	}

	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			Object o = e.getSource();
			if (!(o instanceof VisualMapJ)) {
				throw new IllegalArgumentException();
			}
			VisualMapJ vmj = (VisualMapJ) o;
			vmj.interruptRenderer();
			vmj.repaint(false);
		}
	}

	private void zoomAt(MapJ mapj, DoublePoint p) throws Exception {
		int mode = getZoomMode();
		if (mode == ZoomMapTool.ZOOM_AND_RECENTER_MODE) {
			mapj.setZoomAndCenter(
			    mapj.getZoom() / getZoomFactor(),
			    mapj.transformScreenToNumeric(p));
		} else if (mode == ZoomMapTool.ZOOM_IN_PLACE_MODE) {
			mapj.scaleAtPoint(p.x, p.y, getZoomFactor());
		}
	}

	public void layersChange(LayersChangeEvent e) {
		MapJ mapj = (MapJ) e.getSource();
		// The tool is enabled only while the map has layers; an empty map disables it.
		setEnabled(mapj.getLayers().size() > 0);
	}

}
