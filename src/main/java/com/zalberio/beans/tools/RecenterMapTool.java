package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.Icon;

/** the map tool which recenters the map on the clicked point 
  * this tool is an implementation of the MapTool and MapMouseListener 
**/
public class RecenterMapTool extends AbstractConstrainedAction implements MapTool,
	MapMouseListener, Serializable {

	/** the resource bundle */
	private final static ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	/** if the value is on, the tool is selected */
	protected boolean selected = false;

	/** the current cursor */
	protected Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);

	/** the normal icon */
	protected Icon normalIcon = null;

	/** the selected icon */
	protected Icon selectedIcon = null;

	/** creates a recenter map tool with default icons */
	public RecenterMapTool() {
		super();
		normalIcon = IconLoader.create("/images/recenter.gif",getClass());
		selectedIcon = IconLoader.create("/images/recenters.gif",getClass());
		putValue(SMALL_ICON, normalIcon);
		putValue(SHORT_DESCRIPTION, resources.getString("Recenter"));
	}

	/**
	 * if value is true, it performs when the user click the mouse on the map
	 * @param selected if value is true, it performs when the user click the mouse on the map
	 */
	public void setSelected(boolean selected) throws PropertyVetoException {
		// A veto throws before any state changes, so the flag and icon stay as they were.
		fireVetoableChange("Selected", this.selected, selected);
		this.selected = selected;
		if (selected)
			putValue(SMALL_ICON, selectedIcon);
		else
			putValue(SMALL_ICON, normalIcon);
		// The old value is derived as the negation of the new one, so the event reports a change
		// even when the value did not change.
		firePropertyChange("Selected", new Boolean(!selected), new Boolean(selected));
	}

	/** checks if the tool is selected 
	 * @return if the tool is selected, the value is true
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * sets the cursor for the map
	 * @param cursor a java.awt.Cursor
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * gets the cursor for the map
	 * @return the cursor initiated by the class
	 */
	public java.awt.Cursor getCursor() {
		return this.cursor;
	}

	/** when the user selects the action, it toggles the selection */
	public void actionPerformed(ActionEvent e) {
		try {
			// A vetoed toggle is ignored and the tool stays in its current state.
			setSelected(!isSelected());
		} catch (java.lang.Exception ex) {
		}
	}

	/**
	 * recenters the map
	 * @param e an example of the mouse event when the user click the mouse on the map
	 */
	public void mouseClicked(MapMouseEvent e) {

		// retrieves the MapJ component from the MapMouseEvent
		Object source = e.getSource();

		if(source instanceof VisualMapJ){

			VisualMapJ vis = (VisualMapJ) source;

			vis.interruptRenderer();
			MapJ mapj = vis.getMapJ();

			DoublePoint pt = e.getDoublePoint();

			try {
				// The click point is in screen units and is converted to numeric coordinates
				// before it becomes the new center.
				mapj.setCenter(mapj.transformScreenToNumeric(pt));
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			vis.repaint();
		}  else {
			// Only a VisualMapJ source is accepted.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * do not do anything
	 * @param e not used
	 */
	public void mouseEntered(MapMouseEvent e) {
	}

	/**
	 * do not do anything
	 * @param e not used
	 */
	public void mouseExited(MapMouseEvent e) {
	}

	/**
	 * do not do anything
	 * @param e not used
	 */
	public void mousePressed(MapMouseEvent e) {
	}

	/**
	 * do not do anything
	 * @param e not used
	 */
	public void mouseReleased(MapMouseEvent e) {
	}

	/**
	 * do not do anything
	 * @param e not used
	 */
	public void mouseDragged(MapMouseEvent e) {
	}

	/**
	 * do not do anything
	 * @param e not used
	 */
	public void mouseMoved(MapMouseEvent e) {
	}

}
