/*
 * Lets the user pick a single point on a VisualMapJ map and reports it to registered MapListeners.
 * Triggering the tool's action toggles its selected state and swaps its icon. A map click then
 * converts the screen position to map coordinates and stores it as the current point. It also
 * fires a PointLocationEvent with a buffer scaled from the zoom and repaints. paintOnMap draws the
 * stored point as a red dot, and propertyChange deselects this tool when another tool reports
 * becoming selected.
 */
package edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapperMXJ45;

import com.zalberio.beans.tools.AbstractConstrainedAction;
import com.zalberio.beans.tools.MapTool;
import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.MapPainter;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.util.DoublePoint;

import edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapper;
import edu.teltevex.CAST.GeoSurf.event.MapListener;
import edu.teltevex.CAST.GeoSurf.event.PointLocationEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PointMapTool extends AbstractConstrainedAction implements MapTool, MapMouseListener, MapPainter, MapWrapper, PropertyChangeListener {

	private boolean debug = false;
	/**
	 * Listeners are notified in insertion order by fireLocationUpdated; duplicates are kept, so a
	 * listener added twice is called twice.
	 */
	protected Vector mapListenerList = new Vector();

	private VisualMapJ visualMapJ = null;

	/**
	 * Current point in map (numeric) coordinates, not screen pixels; it is null until the first
	 * click or setPoint, and paintOnMap draws nothing while it is null.
	 */
	private DoublePoint thePoint = null;
	private DoublePoint oldPoint = null;
	protected Icon originalIcon = null;
	protected Icon selectedIcon = null;
	protected boolean bSelected = false;
	protected Cursor cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);

	/**
	 * Loads both icons from classpath resources and starts unselected, showing originalIcon.
	 */
	public PointMapTool(VisualMapJ vMJ) {

		this.visualMapJ = vMJ;
		URL gifURL = null;
		gifURL = getClass().getResource("/images/point.gif");
		this.originalIcon = new ImageIcon(gifURL);

		gifURL = getClass().getResource("/images/points.gif");
		this.selectedIcon = new ImageIcon(gifURL);
		this.putValue(SMALL_ICON, this.originalIcon);
		this.putValue(SHORT_DESCRIPTION, MapWrapperMXJ45.mapWrapperStrings.getString("Select point"));
	}

	/**
	 * Toggles selection; if a constrained listener vetoes, the state is left unchanged and the
	 * exception is swallowed.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			setSelected(!isSelected());
		} catch (Exception e) {
		};
	}

	/**
	 * Vetoable listeners are asked first, so a PropertyVetoException aborts before the field or
	 * icon changes; only selecting triggers a repaint.
	 */
	public void setSelected(boolean b) throws PropertyVetoException {
		fireVetoableChange("Selected", this.bSelected, b);
		this.bSelected = b;
		if (b) {
			this.putValue(SMALL_ICON, this.selectedIcon);
			this.visualMapJ.repaint(false);
		} else {
			this.putValue(SMALL_ICON, this.originalIcon);
		}
		// The old value is reported as !b even when b equals the previous state.
		firePropertyChange("Selected", new Boolean(!b), new Boolean(b));
	}

	public boolean isSelected() {
		return this.bSelected;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Sets the point without notifying listeners or repainting, unlike mouseClicked, so the caller
	 * must repaint for the dot to move.
	 */
	public void setPoint(VisualMapJ v, DoublePoint newP) {
		this.oldPoint = this.thePoint;
		this.thePoint = newP;
	}

	public void mouseClicked(MapMouseEvent mapMouseEvent) {
		VisualMapJ vj = (VisualMapJ) mapMouseEvent.getSource();
		vj.interruptRenderer();

		this.oldPoint = this.thePoint;
		try {
			// If the transform throws, the assignment never happens and thePoint keeps its prior
			// value, which is then sent to listeners again.
			this.thePoint = this.visualMapJ.getMapJ().transformScreenToNumeric(mapMouseEvent.getDoublePoint());
		} catch (Exception e) {
		}
		if (this.debug) {
		}
		try {
			// Buffer example: at zoom 10 this passes 10 * 1.61 / 2 = 8.05; a null point makes
			// fireLocationUpdated fail inside its own try and print the trace.
			this.fireLocationUpdated(this.thePoint, vj.getMapJ().getZoom() * 1.61 / 2);

		} catch (Exception e) {
		}

		vj.repaint(false);
	}

	public void mousePressed(MapMouseEvent e) {
	}

	public void mouseDragged(MapMouseEvent e) {
	}

	public void mouseReleased(MapMouseEvent e) {
	}

	public void mouseMoved(MapMouseEvent e) {
	}

	public void mouseEntered(MapMouseEvent e) {
	}

	public void mouseExited(MapMouseEvent e) {
	}

	/**
	 * When another tool announces it became selected, this tool deselects itself; events reporting
	 * deselection or other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ((evt.getPropertyName()) != null && (evt.getPropertyName().equals("Selected"))) {
			if (((Boolean) evt.getNewValue()).booleanValue()) {
				if (isSelected()) {
					try {
						setSelected(false);
					} catch (Exception e) {
					};
				}
			}
		}
	}

	public void addMapListener(MapListener m) {
		this.mapListenerList.add(m);
	}

	public void removeMapListener(MapListener m) {
		this.mapListenerList.remove(m);
	}

	private void fireLocationUpdated(DoublePoint dP, double buffer) {
		try {
			PointLocationEvent pE = new PointLocationEvent(this, dP.x, dP.y, buffer);
			if (this.debug) {
			}
			for (int index = 0; index < this.mapListenerList.size(); index++) {
				((MapListener) this.mapListenerList.elementAt(index)).locationUpdated(pE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored point is re-projected to screen pixels on every paint, so the dot follows pans
	 * and zooms. It is a 10-pixel circle centred on the point; screen (100,40) fills from (95,35).
	 * The caller's colour is restored afterwards.
	 */
	public void paintOnMap(Graphics g) {
		if (this.thePoint != null) {
			Color c = g.getColor();
			g.setColor(Color.red);
			try {
				DoublePoint theScreenPoint = this.visualMapJ.getMapJ().transformNumericToScreen(this.thePoint);
				g.fillOval((int) theScreenPoint.x - 5, (int) theScreenPoint.y - 5, 10, 10);
			} catch (Exception e) {
			}
			g.setColor(c);
		}
	}

	/**
	 * Refreshes the tooltip from the shared string bundle after its strings change.
	 */
	public void setupStrings() {
		this.putValue(SHORT_DESCRIPTION, MapWrapperMXJ45.mapWrapperStrings.getString("Select point"));
	}

}
