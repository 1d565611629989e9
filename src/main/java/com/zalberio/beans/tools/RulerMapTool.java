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

/**
 * A MapTool for measuring distances between points on a map.
 * <P>
 * Use a RulerMapTool bean for measuring distance on a map. This MapTool bean has distance unit.
 * Once used, the result displays in a Distance window. It also supports Spherical and
 * Cartesian methods of measurement.
 */
public class RulerMapTool
    extends AbstractConstrainedAction
    implements LayersChangeListener, MapTool, MapMouseListener, KeyListener, MapPainter, PropertyChangeListener, Serializable{

    private final static ResourceBundle stringsBundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");
    /**
        * Constant indicating Cartesian Method
        */
    public final static int CARTESIAN_METHOD = 0;
    /**
        * Constant indicating Spherical Method
        */
    public final static int SPHERICAL_METHOD = 1;
    /**
     * Indexed by calculation method, so entry 0 must stay the Cartesian title and entry 1 the
     * spherical title; setCalculationMethod relies on this order to retitle the frame.
     */
    private final static String[] methodTitles =
        {stringsBundle.getString("Distance"),
        stringsBundle.getString("Spherical_Distance")
    };

    /**
        * A boolean for keeping track of whether the RulerMapTool has been selected or not.
        */
    protected boolean selected = false;
    /**
        * Cursor for RulerMapTool to use
        */
    protected Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
        * Icon for displaying on a menu
        */
    protected Icon distanceIcon = null;
    /**
        * Different icon for displaying on a menu when it is selected
        */
    protected Icon distancesIcon = null;
    /**
        * Unused flag
        */
    protected boolean unusedFlag = false;
    /**
        * indication the first click or the mouse or the esc key were pressed
        */
    protected boolean firstClick= true;
    /**
        * container for all the Segments in a Multisegment measurement
        */
    protected Vector segments = new Vector();
    /**
        * current segment being measured
        */
    protected RulerSegment currentSegment = null; 
    /**
        * distance unit in which the distances are expressed
        */
    protected LinearUnit distanceUnit = LinearUnit.mile;
    /**
      * current distance value
      */
    protected double distance = 0;
    /**
      * current distance value summed to other segments when the Multisegment mode is in use
      */
    protected double totalDistance = 0;
    /**
      * the abbreviation of the unit used in the reported distances
      */
    protected String unitAbbreviation = null;
    /**
      * calculation method - spherical or cartesian
      */
    protected int calculationMethod = 0;  
    /**
      * a value determining if the default Distance Dialog should be used
      */
    protected boolean distanceWindowVisible = true;
    /**
      * a value determining if the clicks should activate the Distance Dialog to Front
      */
    protected boolean distanceWindowToFront = true;
    /**
     * Created when the tool is constructed and titled for the Cartesian method, which matches the
     * initial calculationMethod of 0.
     */
    protected RulerFrame rulerFrame = new RulerFrame(methodTitles[CARTESIAN_METHOD]);

    /**
        * Default constructor. Creates the default RulerMapTool object without attachment
        * to any map.
        */
    public RulerMapTool(){
        super();
        distanceIcon = IconLoader.create("/images/distance.gif", getClass());
        distancesIcon = IconLoader.create("/images/distances.gif", getClass());
        this.putValue(SMALL_ICON, distanceIcon);
        this.putValue(SHORT_DESCRIPTION, stringsBundle.getString("Ruler"));
        // The frame listens to this tool's property changes, which is how "Distance" events with
        // null old and new values reach it and make it reread the distance.
        this.addPropertyChangeListener(rulerFrame);
        rulerFrame.setVisible(false);
        // Disabled until a layers change reports that the map holds at least one layer.
        this.setEnabled(false);
    }

    /**
      * Set the distance unit to use to return the distance information from RulerMapTool.
      * This property is bound to facilitate other beans to listen to changes to this property.
      * @param k the distance unit to be used.
      * @see #getDistanceUnit
      */
    public void setDistanceUnit(LinearUnit k){
        // Throws NullPointerException when the current unit is null; passing null as k keeps the
        // old unit only if equals treats null as unequal, in which case the unit becomes null and
        // updateMeasurement falls back to map units.
        if(! this.distanceUnit.equals(k) ){
            // The old value is rebuilt from its unit index rather than passed by reference, so
            // listeners get a separate object to compare with the new one.
            LinearUnit old = UnitFactory.createLinearUnit(UnitUtil.getLinearUnitIndex(this.distanceUnit));
            this.distanceUnit = k;
            firePropertyChange("distanceUnit",old, k);
        }
    }
    /**
        * Get the distance unit being used.
        * @return the distance unit currently used by RulerMapTool.
        * @see #setDistanceUnit
        */
    public LinearUnit getDistanceUnit(){
        return distanceUnit;
    }

    /**
      * Set the RulerMapTool status to be selected.
      * @param c the selected state of RulerMapTool
      * @see #isSelected
      */
    public void setSelected(boolean c) throws PropertyVetoException{
        // The veto check runs before any state changes, so a vetoed selection leaves the icon, the
        // flag and the frame as they were.
        fireVetoableChange("Selected", selected, c);
        this.selected=c;
        if (c) {
            this.putValue(SMALL_ICON, distancesIcon);
        } else {
            this.putValue(SMALL_ICON, distanceIcon);
        }
        firePropertyChange( "Selected", new Boolean( !c ), new Boolean( c ) );
        // Hiding or showing the frame follows selection only while the default window is enabled;
        // with it disabled the frame is never touched here.
        if (isDistanceWindowVisible()) rulerFrame.setVisible(selected);
    }

    /**
      * Get the selection state of RulerMapTool.
      * @return boolean the selection state of RulerMapTool
      * @see #setSelected
      */
    public boolean isSelected(){
        return selected;
    }

    /**
      * Set the cursor object for changing shape.
      * @param d the new cursor object for RulerMapTool to use
      * @see #getCursor
     */
    public void setCursor(Cursor d){
            cursor = d;
    }

    /**
      * Get the cursor object that is in use.
      * @return Cursor the current cursor object used by RulerMapTool
      * @see #setCursor
      */
    public Cursor getCursor(){
        return cursor;
    }

    /**
      * Sets the visibility of the default distance window for
      * displaying the result of the distance mesurement.
      * @param p true = visible, false = not visible
      * @see #isDistanceWindowVisible
      */
    public void setDistanceWindowVisible(boolean p){
        boolean old = distanceWindowVisible;
        distanceWindowVisible = p;
        firePropertyChange("DistanceWindowVisible", new Boolean(old), new Boolean(distanceWindowVisible));
    }

    /**
      * Gets the visibility of the default distance window
      * @return true = visible, false = not visible
      * @see #setDistanceWindowVisible
      */
    public boolean isDistanceWindowVisible(){
        return distanceWindowVisible;
    }

    /**
      * Sets the distance window to front
      * @param q true= distance window to front, false = not distance window to front
      * @see #isDistanceWindowToFront
      */
    public void setDistanceWindowToFront(boolean q){
        boolean old = distanceWindowToFront;
        distanceWindowToFront = q;
        firePropertyChange("DistanceWindowToFront", new Boolean(old), new Boolean(distanceWindowToFront));
    }

    /**
      * Gets the frame to front status
      * @return true= distance window to front, false = not distance window to front
      * @see #setDistanceWindowToFront
      */
    public boolean isDistanceWindowToFront(){
        return distanceWindowToFront;
    }

    /**
      * Sets the Ruler Tool to use one of the two calculation methods
      * @param o option constant for the calculation method
      * @see #getCalculationMethod
      */
    public void setCalculationMethod(int o) throws PropertyVetoException{
        // Only 0 and 1 are accepted. Any other value is vetoed without changing the method or the
        // frame title.
        if(o < CARTESIAN_METHOD || o > SPHERICAL_METHOD)
            throw new PropertyVetoException(stringsBundle.getString("calculation_method_not_valid"), new java.beans.PropertyChangeEvent(this, "CalculationMethod", new Integer(calculationMethod), new Integer(o)));
        calculationMethod = o;
        rulerFrame.setTitle(methodTitles[calculationMethod]);
    }

    /**
      * Gets the active calculation method
      * @return integer option constant for the calculation method
      * @see #setCalculationMethod
      */
    public int getCalculationMethod(){
        return calculationMethod;
    }

    /**
      * Gets the dialog object
      * @return JFrame Object
      */
    public JFrame getRulerFrame(){
        return rulerFrame;
    }

////////////////////////////////////////////////////////////////////////////////////////////
////   Action methods

    /**
        * Respond to select event.
        */
    public void actionPerformed(ActionEvent e) {
        // A vetoed or failing toggle is swallowed, so selection simply stays as it was.
        try {
            setSelected(!isSelected());
        } catch (Exception ex) {
        }
    }


////////////////////////////////////////////////////////////////////////////////////////////
////   MapMouseListener Impl

    /**
        * Implementation of MapMouselistener interface. Responds to mouse button clicks. 
        * Single click starts a new chain of measurements. Double click ends the chain.
        */
    public void mouseClicked(MapMouseEvent e){
        // if distanceWindowToFront is set to false then the RulerFrame window will not come to foreground
        if (distanceWindowToFront){
            rulerFrame.toFront();
         }
                
        // The first click of a chain only arms the tool. Any later single click closes the
        // rubber-band segment at the click point and stores it before the next segment begins
        // below.
        if(firstClick){
            firstClick = false;
            currentSegment = new RulerSegment();
        }else{
            //update the current segment with current mouse coords
            updateMeasurement(e);
            //add currentSegment to the list of segments
            segments.addElement(currentSegment);
        }
        // A click count above 1 ends the chain. The segment just stored by the branch above is
        // discarded along with the rest.
        if(e.getClickCount() == 1){

            if(isDistanceWindowVisible()){
                if (!rulerFrame.isVisible()) rulerFrame.setVisible(true);
            }
            currentSegment = new RulerSegment();
            // The new segment is anchored at the click point, which makes it the start of the next
            // measured leg.
            currentSegment.initializePoints(e.getDoublePoint());
        }else{
            firstClick = true;
            Object target = e.getSource();
            // Ending a chain needs the map component so the distance can be reset; any other event
            // source is rejected.
            if(!(target instanceof VisualMapJ ))
                   throw new IllegalArgumentException();
            VisualMapJ vm = (VisualMapJ) target;
            resetDistance(vm);
            segments.removeAllElements();
            currentSegment = null;
        }
    }
        /**
        * This method does nothing. It is only implemented here to satisfy the interface requirements.
        * @param e map mouse event
        */
    public void mouseEntered(MapMouseEvent e){}

        /**
        * This method does nothing. It is only implemented here to satisfy the interface requirements.
        * @param e map mouse event
        */
    public void mouseExited(MapMouseEvent e){}

        /**
        * This method does nothing. It is only implemented here to satisfy the interface requirements.
        * @param e map mouse event
        */
    public void mousePressed(MapMouseEvent e){}

        /**
        * This method does nothing. It is only implemented here to satisfy the interface requirements.
        * @param e map mouse event
        */
    public void mouseReleased(MapMouseEvent e){}
        /**
        * Responds to mouse dragging by updating distance measurements.
        * @param e map mouse event
        */
    public void mouseDragged(MapMouseEvent e){
        // Until the first click creates a segment, mouse motion measures nothing.
        if(currentSegment != null)
            updateMeasurement(e);
    }

    /**
        * Responds to mouse movement by updating distance measurements.
        * @param e map mouse event
        */
    public void mouseMoved(MapMouseEvent e){
        if(currentSegment != null)
            updateMeasurement(e);
    }

    /**
        * Draws the graphics on the screen.
        * It draws all the segments for the given chain of measurements, be it a multi-segment
        * measurement or not.
        * @param g graphics object
        */
    public void paintOnMap(Graphics g){
        //repaint a vector of previously drawn segments
        int size = segments.size();
        RulerSegment segment;
        for(int i=0; i < size; i++){
            segment = (RulerSegment)segments.elementAt(i);
            // Null entries are skipped so that a stored null cannot stop the stored segments from
            // painting.
            if(segment != null)
                segment.drawCurrent(g);
        }
        //repaint current segment
        if( currentSegment != null)
            currentSegment.drawCurrent(g);
    }

////////////////////////////////////////////////////////////////////////////////////////////
////   KeyList Methods

    /**
        * This method does nothing. It is only implemented here to satisfy the interface requirements.
        * @param e key event
        */
    public void keyTyped(KeyEvent e){

    }
    /**
        * This method does nothing. It is only implemented here to satisfy the interface requirements.
        * @param e key event
        */
    public void keyPressed(KeyEvent e){

    }
    /**
        * keyReleased method of the Interface KeyListener implementation.
        * Responds to <I>ESC</I> key press to reset measurement.
        * Pressing ESC ends the measurement and cleans up the rubber bands.
        * @param e key event
        */
    public void keyReleased(KeyEvent e){
        // Escape abandons the whole chain and arms the tool for a fresh first click; the repaint
        // removes the rubber bands from the map.
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            Object target = e.getSource();
            if(!(target instanceof VisualMapJ ))
                   throw new IllegalArgumentException();
            VisualMapJ vm = (VisualMapJ) target;
            firstClick = true;
            resetDistance(vm);
           segments.removeAllElements();
            currentSegment = null;
            vm.repaint(false);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////
////   Utility methods

    /*
     * update the stored rubber band distance when its position changes
     * @param e a MapMouseEvent
     */
    protected void updateMeasurement(MapMouseEvent e){
        Object target = e.getSource();
        if(!(target instanceof VisualMapJ ))
               throw new IllegalArgumentException(stringsBundle.getString("Invalid_source_object") + " " + target.toString());

        VisualMapJ vm = (VisualMapJ) target;
        // Any map render in progress is interrupted first, so the rubber band repaints without
        // waiting for it.
        vm.interruptRenderer();
        currentSegment.updatePointsOnStretch(e.getDoublePoint());
        MapJ mj = ((VisualMapJ)target).getMapJ();
        try{
            // The segment keeps screen points; they are converted to map coordinates here because
            // both distance methods work on numeric points.
            DoublePoint firstPt = mj.transformScreenToNumeric(currentSegment.getAnchorPt());
            DoublePoint currentPt = mj.transformScreenToNumeric(currentSegment.getStretchedPt());
            int calculatonMethod = getCalculationMethod();
            if(calculatonMethod == CARTESIAN_METHOD){
                distance = mj.cartesianDistance(firstPt, currentPt);
            }else if(calculatonMethod == SPHERICAL_METHOD){
                distance = mj.sphericalDistance(firstPt, currentPt);
            }
            currentSegment.setDistance(distance);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        double temp = currentSegment.getDistance();
        // Stored segment distances are in map units, so the current leg is added to them before
        // conversion. For example, stored legs of 3 and 4 map units plus a current leg of 2
        // convert 9 map units into the chosen unit.
        double totDist = sumSegmentDistances();
        // if there is no distance unit then just use the mapj distance units.
        LinearUnit ru = getDistanceUnit();

        if(ru != null)
        {
            distance = ru.convert(temp, mj.getDistanceUnits());
            totalDistance = ru.convert(totDist + temp, mj.getDistanceUnits());
            unitAbbreviation = ru.getAbbreviation();
        }
        else
            unitAbbreviation = mj.getDistanceUnits().getAbbreviation();

        // Null old and new values mean the event always fires, so listeners must read getDistance,
        // getTotalDistance and getUnitAbbreviation themselves.
        firePropertyChange( "Distance", null, null );

        vm.repaint(false);
    }

    /**
      * Gets the current distance between two points being measured
      * @return double current distance
      */
    public double getDistance(){
        return distance;
    }

    /**
      * Sums the distances of the stored segments
      * @return double summed distance
      */
    protected double sumSegmentDistances(){
        int size = segments.size();
        double sum = 0;
        for(int i=0; i < size; i++)
            sum += ((RulerSegment)segments.elementAt(i)).getDistance();
        return sum;
    }

    /**
      * Gets the total segmented distance
      * @return double total distance
      */
    public double getTotalDistance(){
        return totalDistance;
    }

    /**
      * Gets the abreviation of the distance unit for the reported distances
      * @return java.lang.String the unit abreviation
      */
    public String getUnitAbbreviation(){
        return unitAbbreviation;
    }

    /*
     * Reset distance to zero since current measurement session has ended
     */
    private void resetDistance(VisualMapJ vm){
        distance = 0;
        firePropertyChange( "Distance", null, null );
    }

    /**
        * Respond to layer changes events.
        */
    public void layersChange(LayersChangeEvent e) {
        // The event source must be a MapJ; the tool is enabled exactly when the map has at least
        // one layer.
        setEnabled(((MapJ)(e.getSource())).getLayers().size()>0);
    }

    /**
        * This method listens to property changes on the map.
        */
    public void propertyChange(PropertyChangeEvent e){
        String propertyName = e.getPropertyName();
        try{
            // A "units" change converts the running total into the new unit and adopts that unit
            // directly, with no "distanceUnit" event; the current distance is left as it was.
            if(propertyName != null && propertyName.equalsIgnoreCase("units")){
                Object o = e.getNewValue();
                if(o != null &&  o instanceof LinearUnit){
                    LinearUnit u = (LinearUnit)o;
                    totalDistance = u.convert(totalDistance, distanceUnit);
                    distanceUnit = u;
                    unitAbbreviation = distanceUnit.getAbbreviation();
                    firePropertyChange( "Distance", null, null );
                }
            }
        }catch(Exception ex){}
    }

}
