/*
 * Measures a chain of straight segments drawn with the mouse on a map. The first click starts a
 * measurement, each later single click fixes the current segment and starts the next one at that
 * point, and mouse movement stretches the current segment. Each segment is measured in map
 * coordinates by the cartesian or spherical method; the running total adds the finished segments
 * to the current one and converts the result to the chosen unit. Results are read through getters
 * after a "Distance" property change, which the DistanceFrame receives as a registered listener. A
 * multi-click or Escape resets the measurement, and paintOnMap draws every segment.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.MapPainter;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

public class RulerMapTool extends AbstractConstrainedAction implements LayersChangeListener, MapTool, MapMouseListener, KeyListener, MapPainter, PropertyChangeListener, Serializable {
	protected boolean selected;
	protected Cursor cursor;
	protected Icon normalIcon;
	protected Icon selectedIcon;
	protected boolean active;
	/**
	 * True while no measurement is in progress; the next click starts one.
	 */
	protected boolean awaitingFirstPoint;
	/**
	 * Finished segments in click order. currentSegment is the one following the mouse, or null
	 * when idle.
	 */
	protected Vector segments;
	protected RulerSegment currentSegment;
	protected LinearUnit distanceUnit;
	/**
	 * Current segment length after unit conversion; totalDistance also includes the finished
	 * segments.
	 */
	protected double distance;
	protected double totalDistance;
	protected String unitAbbreviation;
	/**
	 * 0 is cartesian and 1 is spherical; the value also indexes titles.
	 */
	protected int calculationMethod;
	protected boolean distanceWindowVisible;
	protected boolean distanceWindowToFront;
	protected DistanceFrame distanceFrame;
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");
	public static final int CARTESIAN_METHOD = 0;
	public static final int SPHERICAL_METHOD = 1;

	public RulerMapTool() {
		selected = false;
		cursor = new Cursor(0);
		normalIcon = null;
		selectedIcon = null;
		active = false;
		awaitingFirstPoint = true;
		segments = new Vector();
		currentSegment = null;
		distanceUnit = LinearUnit.mile;
		distance = 0.0D;
		totalDistance = 0.0D;
		unitAbbreviation = null;
		calculationMethod = 0;
		distanceWindowVisible = true;
		distanceWindowToFront = true;
		// titles[0] matches the default calculationMethod of 0.
		distanceFrame = new DistanceFrame(titles[0]);
		normalIcon = IconLoader.create("/images/distance.gif", getClass());
		selectedIcon = IconLoader.create("/images/distances.gif", getClass());
		putValue("SmallIcon", normalIcon);
		putValue("ShortDescription", strings.getString("Ruler"));
		// The frame listens to every property change this tool fires, including the argument-less
		// "Distance" notices.
		addPropertyChangeListener(distanceFrame);
		distanceFrame.setVisible(false);
		setEnabled(false);
	}

	/**
	 * Does nothing when the unit is unchanged. The old unit is rebuilt through UnitFactory, so
	 * listeners get a separate object; stored distances take the new unit on the next
	 * updateMeasurement.
	 */
	public void setDistanceUnit(LinearUnit unit) {
		if (!distanceUnit.equals(unit)) {
			LinearUnit oldUnit = UnitFactory.createLinearUnit(UnitUtil.getLinearUnitIndex(distanceUnit));
			distanceUnit = unit;
			firePropertyChange("distanceUnit", oldUnit, unit);
		}
	}

	public LinearUnit getDistanceUnit() {
		return distanceUnit;
	}

	/**
	 * The distance window follows the selection only while distanceWindowVisible is set.
	 */
	public void setSelected(boolean selected) throws PropertyVetoException {
		fireVetoableChange("Selected", this.selected, selected);
		this.selected = selected;
		if (selected)
			putValue("SmallIcon", selectedIcon);
		else
			putValue("SmallIcon", normalIcon);
		firePropertyChange("Selected", new Boolean(!selected), new Boolean(selected));
		if (isDistanceWindowVisible())
			distanceFrame.setVisible(this.selected);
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

	public void setDistanceWindowVisible(boolean distanceWindowVisible) {
		boolean oldValue = this.distanceWindowVisible;
		this.distanceWindowVisible = distanceWindowVisible;
		firePropertyChange("DistanceWindowVisible", new Boolean(oldValue), new Boolean(this.distanceWindowVisible));
	}

	public boolean isDistanceWindowVisible() {
		return distanceWindowVisible;
	}

	public void setDistanceWindowToFront(boolean distanceWindowToFront) {
		boolean oldValue = this.distanceWindowToFront;
		this.distanceWindowToFront = distanceWindowToFront;
		firePropertyChange("DistanceWindowToFront", new Boolean(oldValue), new Boolean(this.distanceWindowToFront));
	}

	public boolean isDistanceWindowToFront() {
		return distanceWindowToFront;
	}

	public void setCalculationMethod(int calculationMethod) throws PropertyVetoException {
		// Only 0 and 1 are accepted. Any other value is rejected with a PropertyVetoException
		// carrying the attempted change, and no property change is fired on success either.
		if (calculationMethod < 0 || calculationMethod > 1)
			throw new PropertyVetoException(strings.getString("calculation_method_not_valid"), new
					PropertyChangeEvent(this, "CalculationMethod", new Integer(this.calculationMethod), new Integer(calculationMethod)));
		else {
			this.calculationMethod = calculationMethod;
			distanceFrame.setTitle(titles[calculationMethod]);
			return;
		}
	}

	public int getCalculationMethod() {
		return calculationMethod;
	}

	public JFrame getRulerFrame() {
		return distanceFrame;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			setSelected(!isSelected());
		}
		catch (Exception e) {
		}
	}

	/**
	 * Trace: the first click leaves awaitingFirstPoint, and its temporary segment is replaced by
	 * one anchored at the click. A second single click stretches that segment to the click, stores
	 * it, and anchors a new one there. A multi-click first stores the segment it ends, then clears
	 * everything.
	 */
	public void mouseClicked(MapMouseEvent mevt) {
		if (distanceWindowToFront)
			distanceFrame.toFront();
		if (awaitingFirstPoint) {
			awaitingFirstPoint = false;
			currentSegment = new RulerSegment();
		} else {
			// Measuring up to the click point before storing gives the segment its final distance.
			updateMeasurement(mevt);
			segments.addElement(currentSegment);
		}
		if (mevt.getClickCount() == 1) {
			if (isDistanceWindowVisible() && !distanceFrame.isVisible())
				distanceFrame.setVisible(true);
			currentSegment = new RulerSegment();
			currentSegment.initializePoints(mevt.getDoublePoint());
		} else {
			// a multi-click ends the measurement
			awaitingFirstPoint = true;
			Object o = mevt.getSource();
			if (!(o instanceof VisualMapJ))
				throw new IllegalArgumentException();
			// Resets only the current distance; totalDistance keeps its last value until the next
			// measurement.
			clearDistance((VisualMapJ)o);
			segments.removeAllElements();
			currentSegment = null;
		}
	}

	public void mouseEntered(MapMouseEvent mevt) {
	}

	public void mouseExited(MapMouseEvent mevt) {
	}

	public void mousePressed(MapMouseEvent mevt) {
	}

	public void mouseReleased(MapMouseEvent mevt) {
	}

	/**
	 * Drags and plain moves both stretch the segment while a measurement is in progress.
	 */
	public void mouseDragged(MapMouseEvent mevt) {
		if (currentSegment != null)
			updateMeasurement(mevt);
	}

	public void mouseMoved(MapMouseEvent mevt) {
		if (currentSegment != null)
			updateMeasurement(mevt);
	}

	/**
	 * Draws the finished segments first, then the one still following the mouse; null entries are
	 * skipped.
	 */
	public void paintOnMap(Graphics graphics) {
		int count = segments.size();
		for (int i = 0; i < count; i++) {
			RulerSegment segment = (RulerSegment)segments.elementAt(i);
			if (segment != null)
				((MeasureElement)segment).drawCurrent(graphics);
		}
		if (currentSegment != null)
			((MeasureElement)currentSegment).drawCurrent(graphics);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Escape resets the same way a multi-click does, and also repaints to remove the drawn
	 * segments.
	 */
	public void keyReleased(KeyEvent e) {
		int key = e.getKeyCode();
		// Escape cancels the measurement
		if (key == 27) {
			Object o = e.getSource();
			if (!(o instanceof VisualMapJ))
				throw new IllegalArgumentException();
			VisualMapJ map = (VisualMapJ)o;
			awaitingFirstPoint = true;
			clearDistance(map);
			segments.removeAllElements();
			currentSegment = null;
			map.repaint(false);
			return;
		} else {
			return;
		}
	}

	/**
	 * Stretches the current segment to the mouse, converts both ends from screen to map
	 * coordinates, and measures in the map's distance units. It then converts to the chosen unit:
	 * with finished segments of 2 and 3 and a current one of 1.5, totalDistance is the conversion
	 * of 6.5. With a null unit, distance keeps the raw map value and totalDistance is not updated.
	 */
	protected void updateMeasurement(MapMouseEvent mevt) {
		Object o = mevt.getSource();
		if (!(o instanceof VisualMapJ))
			throw new IllegalArgumentException((new StringBuffer()).append(strings.getString("Invalid_source_object")).append(" ").append(o.toString()).toString());
		VisualMapJ map = (VisualMapJ)o;
		map.interruptRenderer();
		currentSegment.updatePointsOnStretch(mevt.getDoublePoint());
		MapJ mapJ = map.getMapJ();
		try {
			DoublePoint p1 = mapJ.transformScreenToNumeric(currentSegment.getAnchorPt());
			DoublePoint p2 = mapJ.transformScreenToNumeric(currentSegment.getStretchedPt());
			int method = getCalculationMethod();
			// Only 0 and 1 can occur, because setCalculationMethod rejects any other value.
			if (method == 0)
				distance = mapJ.cartesianDistance(p1, p2);
			else if (method == 1)
				distance = mapJ.sphericalDistance(p1, p2);
			currentSegment.setDistance(distance);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		double lastDistance = currentSegment.getDistance();
		double totalSegments = sumSegmentDistances();
		LinearUnit unit = getDistanceUnit();
		if (unit != null) {
			distance = unit.convert(lastDistance, mapJ.getDistanceUnits());
			totalDistance = unit.convert(totalSegments + lastDistance, mapJ.getDistanceUnits());
			unitAbbreviation = unit.getAbbreviation();
		} else {
			unitAbbreviation = mapJ.getDistanceUnits().getAbbreviation();
		}
		// Carries no values; listeners read getDistance, getTotalDistance and getUnitAbbreviation.
		firePropertyChange("Distance", null, null);
		map.repaint(false);
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Adds the stored distances of the finished segments, all in map units, before any conversion.
	 */
	protected double sumSegmentDistances() {
		double sum = 0.0D;
		int count = segments.size();
		for (int i = 0; i < count; i++)
			sum += ((RulerSegment)segments.elementAt(i)).getDistance();

		return sum;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public String getUnitAbbreviation() {
		return unitAbbreviation;
	}

	/**
	 * Zeroes only the current distance and notifies listeners.
	 */
	private void clearDistance(VisualMapJ map) {
		distance = 0.0D;
		firePropertyChange("Distance", null, null);
	}

	public void layersChange(LayersChangeEvent e) {
		setEnabled(((MapJ)e.getSource()).getLayers().size() > 0);
	}

	/**
	 * Handles a "units" change (case-insensitive) whose new value is a LinearUnit. totalDistance
	 * is converted from the old unit to the new one, for example 2 miles to about 3.2 kilometres;
	 * distance is left in the old unit. Any exception is ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		try
		{
			String propName = evt.getPropertyName();
			if(propName != null && propName.equalsIgnoreCase("units")){
				Object o = evt.getNewValue();
				if(o != null && o instanceof LinearUnit){
					LinearUnit u = (LinearUnit)o;
					totalDistance = u.convert(totalDistance, distanceUnit);
					distanceUnit = u;
					unitAbbreviation = distanceUnit.getAbbreviation();
					firePropertyChange("Distance", null, null);
				}
			}
		}catch(Exception e){}
		return;
	}

	/**
	 * Window titles indexed by calculationMethod. They are filled from strings, which is
	 * initialized first because its declaration comes earlier in the class.
	 */
	private static final String titles[];

	static {
		titles = (new String[] {
			strings.getString("Distance"), strings.getString("Spherical_Distance")
		});
	}
}
