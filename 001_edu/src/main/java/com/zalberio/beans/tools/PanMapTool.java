/*
 * Pans a map by dragging. A press records the start point, and each drag shifts the already drawn
 * image by the distance from that start without re-rendering. On release the shift is removed and
 * the map itself is moved by the same whole-pixel delta, then repainted. Both icons are loaded
 * once in a static initializer, and the tool is enabled only while the map has layers.
 */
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

public class PanMapTool extends AbstractConstrainedAction implements LayersChangeListener, MapTool, MapMouseListener, Serializable {
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");
	protected static final Icon panIcon;
	protected static final Icon panSelectedIcon;
	protected Cursor cursor;
	protected boolean selected;
	/**
	 * Drag state is transient because it only has meaning between a press and the following
	 * release.
	 */
	protected transient boolean dragging;
	protected transient double startX;
	protected transient double startY;
	protected transient double currentX;
	protected transient double currentY;

	public PanMapTool() {
		// AWT cursor type 13, the move cursor.
		cursor = new Cursor(13);
		putValue("SmallIcon", panIcon);
		putValue("ShortDescription", strings.getString("Pan"));
		setEnabled(false);
	}

	public void setSelected(boolean selected) throws PropertyVetoException {
		fireVetoableChange("Selected", this.selected, selected);
		this.selected = selected;
		if (selected)
			putValue("SmallIcon", panSelectedIcon);
		else
			putValue("SmallIcon", panIcon);
		firePropertyChange("Selected", new Boolean(!selected), new Boolean(selected));
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			setSelected(!isSelected());
		}
		catch (Exception e) {
		}
	}

	public void mouseClicked(MapMouseEvent mevt) {
	}

	public void mouseEntered(MapMouseEvent mevt) {
	}

	public void mouseExited(MapMouseEvent mevt) {
	}

	/**
	 * Only records the start point; dragging stays false, so a press and release without movement
	 * does not pan.
	 */
	public void mousePressed(MapMouseEvent mevt) {
		startX = mevt.getDoubleX();
		startY = mevt.getDoubleY();
	}

	/**
	 * Panning happens only if at least one drag event arrived since the last release.
	 */
	public void mouseReleased(MapMouseEvent mevt) {
		if (dragging) {
			dragging = false;
			Object o = mevt.getSource();
			if (!(o instanceof VisualMapJ))
				throw new IllegalArgumentException();
			VisualMapJ map = (VisualMapJ)o;
			// Clears the preview shift before the real offset is applied, so the shift is not
			// drawn on top of the moved map.
			map.setOffsets(0, 0);
			MapJ mapJ = map.getMapJ();
			// Truncates the screen delta to whole pixels; for example, start (100, 50) and end
			// (130.7, 40) give an offset of 30 and -10.
			int deltaX = (int)(currentX - startX);
			int deltaY = (int)(currentY - startY);
			try {
				mapJ.offset(deltaX, deltaY);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			map.repaint();
		}
	}

	public void mouseDragged(MapMouseEvent mevt) {
		dragging = true;
		Object o = mevt.getSource();
		if (!(o instanceof VisualMapJ))
			throw new IllegalArgumentException();
		VisualMapJ map = (VisualMapJ)o;
		// Stops any render in progress before showing the shifted image.
		map.interruptRenderer();
		currentX = mevt.getDoubleX();
		currentY = mevt.getDoubleY();
		map.setOffsets((int)(currentX - startX), (int)(currentY - startY));
		map.repaint(false);
	}

	public void mouseMoved(MapMouseEvent mevt) {
	}

	public void layersChange(LayersChangeEvent e) {
		setEnabled(((MapJ)e.getSource()).getLayers().size() > 0);
	}

	static Class panToolClass;

	static {
		// Resolves the class once and caches it in panToolClass so that both icon loads share it.
		if (panToolClass == null)
			panToolClass = classForName("com.zalberio.beans.tools.PanMapTool");
		panIcon = IconLoader.create("/images/pan.gif", panToolClass);
		if (panToolClass == null)
			panToolClass = classForName("com.zalberio.beans.tools.PanMapTool");
		panSelectedIcon = IconLoader.create("/images/pans.gif", panToolClass);
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so the static
	 * initializer can call this without a checked exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
