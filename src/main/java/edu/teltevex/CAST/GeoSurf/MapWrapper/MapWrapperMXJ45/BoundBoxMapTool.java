/*
 * Provides a toggle map tool that lets the user drag a rectangle on a VisualMapJ and reports it,
 * in map coordinates, to registered MapListeners. A press fixes both corners at the pressed point,
 * and press, drag and release each move the end corner, fire a RectangleLocationEvent and repaint.
 * paintOnMap draws the box by converting the stored corners back to screen pixels. Selection goes
 * through vetoable and bound 'Selected' property changes, and propertyChange turns this tool off
 * when another 'Selected' change reports true.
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
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.ImageIcon;

public class BoundBoxMapTool extends AbstractConstrainedAction implements MapTool, MapMouseListener, MapWrapper, MapPainter, PropertyChangeListener {
        
        /**
         * Guards the diagnostic prints; while it is false none of them run.
         */
        private boolean debug = false;
        private VisualMapJ visualMapJ = null;
	/**
	 * Vector allows duplicates, so a listener added twice is notified twice per update;
	 * removeMapListener drops one occurrence per call.
	 */
	protected Vector mapListenerList = new Vector();
        protected boolean bInitialized = false;
        /**
         * Holds the corners in map (numeric) coordinates, not pixels, so each paint recomputes
         * their screen position from the current map transform.
         */
        private BoundingBox boundingBox = new BoundingBox();
        private VisualMapJ vMJ;
        protected javax.swing.Icon originalIcon = null;
        protected javax.swing.Icon selectedIcon = null;
        protected boolean bSelected = false;
        protected Cursor cursor = new Cursor (Cursor.DEFAULT_CURSOR);
        
        public BoundBoxMapTool(VisualMapJ vMJ){    
           visualMapJ = vMJ;   
           
          
           java.net.URL gifURL = null;      
		   gifURL = this.getClass().getResource("/images/box.gif");
           
           originalIcon = new ImageIcon(gifURL);
           
           
           gifURL = this.getClass().getResource("/images/boxs.gif");
           selectedIcon = new ImageIcon(gifURL);
           putValue(AbstractConstrainedAction.SMALL_ICON, originalIcon);
           putValue(AbstractConstrainedAction.SHORT_DESCRIPTION, MapWrapperMXJ45.mapWrapperStrings.getString("Select boundary"));
        }
        
        /**
         * Toggles selection. A veto would throw before any state changed and is ignored here, so
         * the tool stays as it was.
         */
        public void actionPerformed(ActionEvent evt){
           try {
              setSelected(!isSelected());
           }
           catch (Exception e) {} // veto not thrown
        }

	/**
	 * The vetoable change fires first, so a veto leaves bSelected and the icon untouched.
	 * Selecting swaps in the selected icon and repaints the map; deselecting only restores the
	 * icon.
	 */
	public void setSelected(boolean b) throws PropertyVetoException{
		fireVetoableChange("Selected",bSelected,b);
		bSelected = b;
		if (b) {
			putValue(SMALL_ICON, selectedIcon);
			visualMapJ.repaint(false);
		} else {
			putValue(SMALL_ICON, originalIcon);
		}
		firePropertyChange("Selected", new Boolean(!b), new Boolean(b));  
	}
        
        public boolean isSelected(){
            return bSelected;
        }
        
        public void setCursor(Cursor cursor){
            this.cursor = cursor;
        }
        
        public Cursor getCursor(){
            return cursor;
        }

	/**
	 * Sets both corners directly, without firing a location event or repainting.
	 */
	public void setBox(DoublePoint anchor, DoublePoint end) {
	   boundingBox.initializePoints(anchor, end);
	}

        /**
         * Marks the tool as used, collapses the box to the pressed point, then runs handleDrag so
         * listeners get a zero-size rectangle at once. If the screen-to-map transform throws, the
         * previous corners are kept and handleDrag works from them.
         */
        public void mousePressed(MapMouseEvent e){
           if (debug) System.out.println("BoundBoxMapTool:  mousePressed");
           bInitialized = true;
           try{
              if (debug) System.out.println("  "+visualMapJ.getMapJ().transformScreenToNumeric(e.getDoublePoint()));
              boundingBox.initializePoints(visualMapJ.getMapJ().transformScreenToNumeric(e.getDoublePoint()));
           }
           catch (Exception e1){
           }
           handleDrag(e);
        }
        
        public void mouseDragged(MapMouseEvent e){
           handleDrag(e);
        }
        
        public void mouseReleased(MapMouseEvent e){
           handleDrag(e);
        }        
        
        public void mouseEntered(MapMouseEvent e){
        }
        
        public void mouseExited(MapMouseEvent e){
        }

	public void mouseMoved(MapMouseEvent e){
	}

        public void mouseClicked(MapMouseEvent e){
        }
        
        /**
         * Reacts only to 'Selected' changes whose new value is true while this tool is selected,
         * and then deselects itself, so turning on the source of that event turns this tool off.
         * The null property name is checked first so the equals call cannot fail.
         */
        public void propertyChange (PropertyChangeEvent evt) {
           if (evt.getPropertyName() != null && evt.getPropertyName().equals("Selected") && ((Boolean)(evt.getNewValue())).booleanValue() && isSelected())
              try {
                 setSelected(false);
              }
              catch (Exception e) {} // no veto thrown
        }
        
        public void addMapListener(MapListener m) {
           mapListenerList.add (m);
        }
        
        public void removeMapListener(MapListener m) {
           mapListenerList.remove (m);
        }
        
        /**
         * Builds one event from the corner coordinates and delivers it to each listener in
         * registration order, on the calling thread.
         */
        private void fireLocationUpdated (DoublePoint anchor, DoublePoint end) {
           RectangleLocationEvent rE = new RectangleLocationEvent (this, anchor.x, anchor.y, end.x, end.y);
           for (int index = 0; index < mapListenerList.size();index++) {
              if (debug) System.out.println("BoundBoxTool:  firing LocationUpdated LocationEvent to " + (MapListener)mapListenerList.elementAt(index));
              ((MapListener)mapListenerList.elementAt (index)).locationUpdated (rE);
           }
        }        
        
        /**
         * The end corner follows the mouse in map coordinates. If the transform throws, the
         * previous end is kept, but listeners are still notified and the map is still repainted.
         */
        protected void handleDrag(MapMouseEvent e){
           if (debug) System.out.println("BoundBoxMapTool:  handleDrag");
           VisualMapJ vj = (VisualMapJ)e.getSource();
           vj.interruptRenderer(); //stop rendering while we're drawing
           
           try {
              if (debug) System.out.println("  "+visualMapJ.getMapJ().transformScreenToNumeric(e.getDoublePoint()));
              boundingBox.setEndPoint(visualMapJ.getMapJ().transformScreenToNumeric(e.getDoublePoint()) );
           }
           catch (Exception e1){
           }
           vj.getMapJ();
           fireLocationUpdated (boundingBox.getAnchorPoint(), boundingBox.getEndPoint());
           vj.repaint(false);   //rubber-band     
        }

	public void paintOnMap(Graphics g){
	   if (boundingBox != null) boundingBox.draw(g);
	}

        public void setupStrings () {
           putValue(AbstractConstrainedAction.SHORT_DESCRIPTION, MapWrapperMXJ45.mapWrapperStrings.getString("Select boundary"));
        }

        /**
         * Two corners in map coordinates: the anchor set at the press and the end that follows the
         * mouse. The getters return the stored point objects themselves, so changing a returned
         * point changes the box.
         */
        class BoundingBox {
           protected DoublePoint anchorPt = new DoublePoint();
           protected DoublePoint endPt = new DoublePoint();
           
           public BoundingBox () {}
           
           public DoublePoint getAnchorPoint(){
              return anchorPt;
           }
           
           public DoublePoint getEndPoint(){
              return endPt;
           }
           
           public void setAnchorPoint(DoublePoint pt){
              anchorPt.set(pt);
           }
           
           public void setEndPoint(DoublePoint pt){
              endPt.set(pt);
           }
           
           /**
            * Collapses the box to a single point, as at the start of a drag.
            */
           public void initializePoints (DoublePoint pt){
              anchorPt.set(pt);
              endPt.set(pt);
           }

           public void initializePoints (DoublePoint pt1, DoublePoint pt2){
              anchorPt.set(pt1);
              endPt.set(pt2);
           }
           
           /**
            * Converts both corners to screen pixels on each call and orders them so uLeft has the
            * smaller x and y and lRight the larger. For example, anchor (50, 80) and end (10, 20)
            * give uLeft (10, 20) and lRight (50, 80), so dragging in any direction draws the same
            * box.
            */
           public void draw(Graphics g){

              Color c = g.getColor();//save incoming color to reset later
              
              try {
                 DoublePoint anchor = visualMapJ.getMapJ().transformNumericToScreen(anchorPt);
                 DoublePoint end    = visualMapJ.getMapJ().transformNumericToScreen(endPt);

                 DoublePoint uLeft = new DoublePoint(
                                                     ((anchor.x<end.x) ? anchor.x : end.x),
                                                     ((anchor.y<end.y) ? anchor.y : end.y)
                 );
                 DoublePoint lRight = new DoublePoint(
                                                      ((anchor.x>end.x) ? anchor.x : end.x),
                                                      ((anchor.y>end.y) ? anchor.y : end.y)
                 );
              
                 //draw 2-pixel thick "RubberBand" box -- left and top side in white
                 g.setColor(Color.white);            
                 g.drawLine((int)uLeft.x,  (int)uLeft.y,  (int)uLeft.x, (int)lRight.y);
                 // Each side is drawn twice, once on the edge and once one pixel inside, which
                 // gives the two-pixel width; the casts truncate coordinates to int.
                 g.drawLine((int)uLeft.x+1,(int)uLeft.y+1,(int)uLeft.x+1, (int)lRight.y-1);
                 g.drawLine((int)uLeft.x,  (int)uLeft.y,  (int)lRight.x, (int)uLeft.y);
                 g.drawLine((int)uLeft.x+1,(int)uLeft.y+1,(int)lRight.x-1, (int)uLeft.y+1);
                 
                 //draw 2-pixel thick "RubberBand" box -- bottom and right side in black
                 g.setColor(Color.black);
                 g.drawLine((int)lRight.x,  (int)lRight.y,  (int)lRight.x, (int)uLeft.y);
                 g.drawLine((int)lRight.x-1,(int)lRight.y-1,(int)lRight.x-1, (int)uLeft.y+1);
                 g.drawLine((int)lRight.x,  (int)lRight.y,  (int)uLeft.x, (int)lRight.y);
                 g.drawLine((int)lRight.x-1,(int)lRight.y-1,(int)uLeft.x+1, (int)lRight.y-1);
              }
              catch (Exception e) {} // transform failures are ignored
                 
              // Reached even when a transform fails, because the catch above swallows the
              // exception.
              g.setColor(c);//reset color for other tools
           } 
        }

}
