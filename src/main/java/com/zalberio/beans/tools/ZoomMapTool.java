package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Superclass of zooming tools. Users might want to create their own
 * sub-classes of this class.
 */
public abstract class ZoomMapTool extends AbstractConstrainedAction
	implements MapTool, MapMouseListener, KeyListener, Serializable {
	private static final ResourceBundle bundle =
	    ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	/**
	 * Zoom and recenter on the numeric coordinate that corresponds to the
	 * location on the screen where the zoom was initiated.
	 */
	public static final int ZOOM_AND_RECENTER_MODE = 0;

	/**
	 * Zoom in place. This means zooming so as to keep the numeric coordinate
	 * that corresponds to the location on the screen where the zoom was
	 * initiated at that same location on the screen (after the zoom).
	 */
	public static final int ZOOM_IN_PLACE_MODE = 1;

	/**
	 * Indicates whether this tool is currently selected.
	 */
	protected boolean selected = false; // default is not selected
	/**
	 * This tool's cursor.
	 */
	protected Cursor cursor = null;

	/**
	 * The default icons to use.
	 */
	protected Icon smallIcon = null, selectedIcon = null;
	/**
	 * Determines how new bounds are computed by the zoom tool.
	 */
	protected int zoomMode = ZOOM_AND_RECENTER_MODE;

	/**
	 * Amout by which map is zoomed. Must be greater than one.
	 */
	protected double zoomFactor = 2.0;

	/**
	 * Creates a new zoom map tool.. Subclasses should initialize default cursor
	 * and icons
	 */
	public ZoomMapTool() {
		super();
	}

	/**
	 * Sets whether the tool is selected.
	 */
	public void setSelected(boolean b) throws PropertyVetoException {
		// A vetoing listener throws here before the field changes, leaving the selection and icon
		// untouched.
		fireVetoableChange("Selected", selected, b);
		selected = b;
		if (b) {
			putValue(Action.SMALL_ICON, selectedIcon);

		} else {
			putValue(Action.SMALL_ICON, smallIcon);
		}
		// Listeners are notified only after the icon has been swapped.
		firePropertyChange("Selected", new Boolean(!b), new Boolean(b));
	}

	/**
	 * Returns whether the tool is selected.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the cursor for the tool
	 */
	public void setCursor(Cursor c) {
		cursor = c;
	}

	/**
	 * Gets this tool's cursor.
	 */
	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Sets the zoom mode. Any valid zoom mode can be set. Zooming will be based
	 * on the new mode when the next zoom operation is done.
	 */
	public void setZoomMode(int newMode) throws PropertyVetoException {
		// Only 0 and 1 are accepted, because the mode constants are contiguous. Adding a mode
		// needs this range and ZoomModeEditor's arrays updated together.
		if (newMode < ZoomMapTool.ZOOM_AND_RECENTER_MODE
		    || newMode > ZoomMapTool.ZOOM_IN_PLACE_MODE) {
			throw new PropertyVetoException(
			    bundle.getString("zoom_mode_not_valid"),
			    new PropertyChangeEvent(
			        this,
			        "ZoomMode",
			        new Integer(zoomMode),
			        new Integer(newMode)));
		}
		// Setting the same mode again fires no event; no vetoable event is fired for mode changes
		// either.
		if (zoomMode != newMode) {
			int oldMode = zoomMode;
			zoomMode = newMode;
			firePropertyChange(
			    "ZoomMode",
			    new Integer(oldMode),
			    new Integer(newMode));
		}
	}

	/**
	 * Gets the current zoom mode.
	 */
	public int getZoomMode() {
		return zoomMode;
	}

	/**
	 * Changes the zooming factor.
	 */
	public void setZoomFactor(double d) throws PropertyVetoException {
		// Factors of 1 or less are rejected because zooming in divides by the factor, and such
		// values would not enlarge the map.
		if (d <= 1.0) {
			throw new PropertyVetoException(
			    bundle.getString("zoom_factor_must_be_greater"),
			    new PropertyChangeEvent(
			        this,
			        "ZoomFactor",
			        new Double(zoomFactor),
			        new Double(d)));
		}
		fireVetoableChange("ZoomFactor", zoomFactor, d);
		Double oldFactor = new Double(zoomFactor);
		zoomFactor = d;
		firePropertyChange("ZoomFactor", oldFactor, new Double(d));
	}
	/**
	 * Gets the current zooming factor.
	 */
	public double getZoomFactor() {
		return zoomFactor;
	}

	// ActionListener stuff
	public void actionPerformed(ActionEvent e) {
		try {
			// A vetoed selection change is silently dropped, so the selection state simply stays
			// as it was.
			setSelected(!isSelected());
		} catch (Exception ex) {
			// ignored
		}
	}

	// MapMouseListener
	// Subclasses should override these.
	public void mouseClicked(MapMouseEvent e) {
	}
	public void mouseEntered(MapMouseEvent e) {
	}
	public void mouseExited(MapMouseEvent e) {
	}
	public void mousePressed(MapMouseEvent e) {
	}
	public void mouseReleased(MapMouseEvent e) {
	}
	public void mouseDragged(MapMouseEvent e) {
	}
	public void mouseMoved(MapMouseEvent e) {
	}

	// KeyListener
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
	}
	public void keyReleased(KeyEvent e) {
	}
}
