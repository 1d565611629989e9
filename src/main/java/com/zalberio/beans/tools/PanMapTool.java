package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * A map tool that scrolls the view rectangle.
 */
public class PanMapTool extends AbstractConstrainedAction
		implements LayersChangeListener, MapTool, MapMouseListener,
		Serializable {
	/**
	 * Bundle lookup follows the default locale, with MapToolsStrings as the fallback.
	 */
	private static final ResourceBundle bundle =
			ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	/**
	 * Both icons load while the class initializes. Whichever initializer runs first caches the
	 * Class in panToolClass.
	 */
	protected static final Icon panIcon =
			IconLoader.create("/images/pan.gif", PanMapTool.panToolClass == null
			? (PanMapTool.panToolClass = loadClass("com.zalberio.beans.tools.PanMapTool")) : PanMapTool.panToolClass);

	protected static final Icon panSelectedIcon =
			IconLoader.create("/images/pans.gif", PanMapTool.panToolClass == null
			? (PanMapTool.panToolClass = loadClass("com.zalberio.beans.tools.PanMapTool")) : PanMapTool.panToolClass);

	protected Cursor cursor;

	protected boolean selected;

	/**
	 * Drag state is transient, so a deserialized tool starts with no drag in progress.
	 */
	protected transient boolean dragging;
	protected transient double lastX;
	protected transient double lastY;
	protected transient double pressX;
	protected transient double pressY;

	/**
	 * Constructor.
	 */
	public PanMapTool() {
		cursor = new Cursor(Cursor.MOVE_CURSOR);

		putValue(SMALL_ICON, panIcon);
		putValue(SHORT_DESCRIPTION, bundle.getString("Pan"));
		setEnabled(false);
	}

	/**
	 * Sets the selection state.
	 */

	public void setSelected(boolean selected) throws PropertyVetoException {
		// A listener may veto with PropertyVetoException. In that case neither the state nor the
		// icon changes.
		fireVetoableChange("Selected", this.selected, selected);
		this.selected = selected;
		if(selected)
			putValue(SMALL_ICON, panSelectedIcon);
		else
			putValue(SMALL_ICON, panIcon);
		firePropertyChange("Selected", new Boolean(!selected), new Boolean(selected));
		}

	/**
	 * Returns the selection state.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the cursor for this pan tool.
	 * @param cursor The new cursor.
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * Returns the cursor for this pan tool.
	 */
	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Handles actions from UI widgets.
	 * @param actionEvent The event that was fired.
	 */

	public void actionPerformed(ActionEvent actionEvent) {
		// A vetoed toggle is dropped without notice, and the tool keeps its previous state.
		try {
			setSelected(!isSelected());
		} catch(Exception e) {
		}
	}

	/**
	 * Handles mouse clicks.
	 * @param me The event that was fired.
	 */
	public void mouseClicked(MapMouseEvent me) {
	}

	/**
	 * Handles the cursor re-entering the map.
	 * @param me The event that was fired.
	 */
	public void mouseEntered(MapMouseEvent me) {
	}

	/**
	 * Handles the cursor leaving the map.
	 * @param me The event that was fired.
	 */
	public void mouseExited(MapMouseEvent me) {
	}

	/**
	 * Handles mouse presses.
	 * @param me The event that was fired.
	 */
	public void mousePressed(MapMouseEvent me) {
		// Only the press point is recorded here. A press followed by a release with no drag never
		// pans.
		pressX = me.getDoubleX();
		pressY = me.getDoubleY();
	}

	/**
	 * Handles mouse button releases.
	 * @param me The event that was fired.
	 */
	public void mouseReleased(MapMouseEvent me) {
		if(dragging) {
			dragging = false;

			Object src = me.getSource();
			if(!(src instanceof VisualMapJ))
				throw new IllegalArgumentException();
			VisualMapJ vmj = (VisualMapJ)src;

			// The temporary drag offset is cleared before the real pan, so the offset is never
			// applied twice.
			vmj.setOffsets(0, 0);

			MapJ mapj = vmj.getMapJ();

			// Pixel deltas are truncated toward zero. For example, a drag from x=10.7 to x=30.2
			// gives dx = 19.
			int dx = (int)(lastX - pressX);
			int dy = (int)(lastY - pressY);

			try {
				mapj.offset(dx, dy);
			} catch(Exception e) {
				e.printStackTrace();
			}
			vmj.repaint();
		}
	}

	/**
	 * Handles mouse drags.
	 * @param me The event that was fired.
	 */
	public void mouseDragged(MapMouseEvent me) {
		dragging = true;
		Object src = me.getSource();
		if(!(src instanceof VisualMapJ))
			throw new IllegalArgumentException();
		VisualMapJ vmj = (VisualMapJ)src;

		// Stops the render in progress so the image can be shifted and redrawn without it.
		vmj.interruptRenderer();

		lastX = me.getDoubleX();
		lastY = me.getDoubleY();

		// Offset the map instead of recentering it.
		vmj.setOffsets((int)(lastX - pressX), (int)(lastY - pressY));
		vmj.repaint(false);  // Do not show partial map.
	}

	/**
	 * Handles mouse movement.
	 * @param me The event that was fired.
	 */
	public void mouseMoved(MapMouseEvent me) {
	}

	/**
	 * Handles a change in the contents of the MapJ layers.
	 * @param layersChangedEvent The event that has been fired.
	 */
	public void layersChange(LayersChangeEvent layersChangedEvent) {
		setEnabled(((MapJ)layersChangedEvent.getSource()).getLayers().size() > 0);
	}

	/**
	 * Cached class object used to load the tool's icons.
	 */
	static Class panToolClass;

	/**
	 * Turns a missing class into an Error, because the icon initializers cannot throw checked
	 * exceptions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
