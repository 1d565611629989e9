/*
 * Handles zoom-in by mouse on a VisualMapJ: a click zooms at the point, and a press-drag-release
 * zooms to the dragged rectangle. A press stores the anchor in stretch, each drag sets dragging
 * and moves the stretched corner, and paintOnMap draws the rectangle only while dragging is set.
 * On release, a rectangle under the threshold falls back to a point zoom, and any other rectangle
 * becomes the new map bounds. Point zooms go through zoomAt, which follows the zoom mode and
 * factor inherited from ZoomMapTool.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapPainter;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Zooms in when the map is clicked at a point or a rectangle is dragged.
 */
public class ZoomInMapTool extends ZoomMapTool implements MapPainter {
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
	 * Used for painting the bounds of the stretch during and after a drag.
	 */
	protected RectangleShape stretch = new RectangleShape();

	/**
	 * Creates a new ZoomInMapTool.
	 */
	public ZoomInMapTool() {
		super();
		smallIcon = IconLoader.create("/images/zoomin.gif", getClass());
		selectedIcon = IconLoader.create("/images/zoomins.gif", getClass());
		putValue(Action.SMALL_ICON, smallIcon);
		putValue(Action.SHORT_DESCRIPTION, bundle.getString("Zoom_In"));
		cursor = new Cursor(Cursor.DEFAULT_CURSOR);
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
		// Rendering in progress is interrupted before the map's zoom is changed.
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
		Object o = e.getSource();
		if (!(o instanceof VisualMapJ)) {
			throw new IllegalArgumentException(bundle.getString(
			    "Invalid_source_object")
			    + "\t" + o.toString());
		}

		VisualMapJ vmj = (VisualMapJ) o;
		vmj.interruptRenderer();
		// The press point becomes the anchor that later drag and release points are measured
		// against.
		stretch.initializePoints(e.getDoublePoint());
	}

	public void mouseReleased(MapMouseEvent e) {
		// A release with no drag returns at once, so a plain click is left to mouseClicked. The
		// flag is cleared before the source check, so even an invalid source ends the drag.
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

		// The release point replaces the last drag point, so the rectangle ends exactly where the
		// button was let go.
		stretch.updatePointsOnStretch(e.getDoublePoint());
		MapJ mapj = vmj.getMapJ();

		try {
			DoubleRect rect =
			    new DoubleRect(stretch.getAnchorPt(), stretch.getStretchedPt());
			// A drag from (100,100) to (103,102) is 3 by 2 pixels, under 5 both ways, so it zooms
			// at the anchor like a click; one to (103,140) is 40 pixels tall and sets bounds
			// instead.
			if (rect.width() < dragThreshold && rect.height() < dragThreshold) {
				zoomAt(mapj, stretch.getAnchorPt());
			} else {
				// The rectangle is in screen pixels and must be converted to numeric coordinates
				// before it can serve as map bounds.
				mapj.setBounds(mapj.transformScreenToNumeric(rect));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		vmj.repaint();
	}

	public void mouseDragged(MapMouseEvent e) {
		dragging = true;
		stretch.updatePointsOnStretch(e.getDoublePoint());
		// Unlike the other handlers, this casts without checking the source type.
		VisualMapJ vmj = (VisualMapJ) e.getSource();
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

	/**
	 * The rectangle is drawn only during a drag, so nothing is left on the map after release.
	 */
	public void paintOnMap(Graphics g) {
		if (dragging == true) {
			stretch.drawCurrent(g);
		}
	}

	private void zoomAt(MapJ mapj, DoublePoint p) throws Exception {
		int mode = getZoomMode();
		if (mode == ZoomMapTool.ZOOM_AND_RECENTER_MODE) {
			// In recenter mode the zoom is divided by the factor, so a zoom of 1000 with factor 2
			// becomes 500, centred on the clicked point converted to numeric coordinates.
			mapj.setZoomAndCenter(
			    mapj.getZoom() / getZoomFactor(),
			    mapj.transformScreenToNumeric(p));
		} else if (mode == ZoomMapTool.ZOOM_IN_PLACE_MODE) {
			// In-place mode passes raw screen coordinates and the factor straight to scaleAtPoint.
			mapj.scaleAtPoint(p.x, p.y, getZoomFactor());
		}
	}
}
