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
 * This class exposes the default Zoom In functionality of VisualMapJ.<br>
 * It provides functionality
 * to "zoom to a specified point/rectangle", as well as rectangle selection to
 * zoom in.<br>
 * The features of the Action object are as follows:<br>
 * <UL>
 * <LI>Small Icon - Zoom In Icon
 * <LI>Short description - "Zoom In"
 * </UL>
 *
 *
 * @see ZoomMapTool
 */
public class ZoomInMapTool2 extends ZoomMapTool implements LayersChangeListener{
   /**
    * The ResourceBundle for the strings.<br>
    * It is bundled in the <code>com.zalberio.beans.tools</code> package.<br>
    * The file names are <MapToolsStrings_locale>.properties.
    */
   private final static ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

   /**
    * Drags whose width and height are both under this many screen pixels count as a click and zoom
    * at the press point instead of at a rectangle.
    */
   private final static int clickThreshold = 5; // 5 pixels
   protected boolean active = true;
   protected boolean dragging = false;
   protected DragTracker dragPoints = new DragTracker();
   // selectionPanel shows the selection rectangle.
   protected JPanel selectionPanel= new JPanel();
   protected boolean panelAdded =false;
   protected boolean pending = false;
   /**
    * Default constructor
    */
   public ZoomInMapTool2(){
      super();
      icon = IconLoader.create("/images/zoomin.gif", getClass());
      selectedIcon = IconLoader.create("/images/zoomins.gif", getClass());
      putValue(Action.SMALL_ICON, icon);
      putValue(Action.SHORT_DESCRIPTION, resources.getString("Zoom_In"));
      selectionPanel.setOpaque(false);
      selectionPanel.setBorder(BorderFactory.createRaisedBevelBorder());
      cursor = new Cursor(Cursor.DEFAULT_CURSOR);
      setEnabled(false);
   }

   /**
    * Zoom at specified point.
    * @param e MapMouseEvent
    */
   public void mouseClicked(MapMouseEvent e){
      VisualMapJ vmap = null;

      Object obj = e.getSource();
      if (obj instanceof VisualMapJ){
         vmap = (VisualMapJ)obj;
      }
      else{
         throw new IllegalArgumentException(resources.getString("Invalid_source_object") + "\t" +  obj.toString());
      }
      vmap.interruptRenderer();

      MapJ mapj = vmap.getMapJ();
      try{
         zoomAt(mapj,e.getDoublePoint());
      }catch(Exception ex){
         ex.printStackTrace();
      }
      vmap.repaint();
   }

   /**
    * Start dragging.
    * @param e MapMouseEvent
    */
   public void mousePressed(MapMouseEvent e){
      dragPoints.initializePoints(e.getDoublePoint());
   }

   /**
    * Zoom at rectangle.
    * @param e MapMouseEvent
    */
   public void mouseReleased(MapMouseEvent e) {
      // mouseDragged sets dragging, so a release with no drag in between is left to mouseClicked;
      // without this return a click would zoom twice.
      if (!this.dragging) return; // this is a mouse click, not a mouse drag.
      // Cleared before any exception can be thrown so the next press-and-release starts from a
      // plain click state.
      dragging = false;
      VisualMapJ vmap = null;

      Object obj = e.getSource();

      if (obj instanceof VisualMapJ){
         vmap = (VisualMapJ)obj;
      }
      else{
         throw new IllegalArgumentException(resources.getString("Invalid_source_object") + "\t" + obj.toString());
      }
      vmap.interruptRenderer();

      //complete dragging
      dragPoints.updatePointsOnStretch(e.getDoublePoint());
      MapJ mapj = vmap.getMapJ();
      try{
         DoubleRect enclosingRect = new DoubleRect(dragPoints.getAnchorPt(),dragPoints.getStretchedPt());
         // Both sides must be under the threshold; a 3x40 pixel drag still zooms to the thin
         // rectangle.
         if (enclosingRect.width() < clickThreshold && enclosingRect.height() < clickThreshold) { //Mouse released at the point where mouse was pressed.
            zoomAt(mapj,dragPoints.getAnchorPt());
         }
         else{ //Zoom at bounds of rectangle
            // The rectangle is in screen pixels and is converted to map coordinates before
            // becoming the new bounds.
            mapj.setBounds(mapj.transformScreenToNumeric(enclosingRect));
         }

      } catch(Exception ex){
         ex.printStackTrace();
      }
       // The overlay is removed even when the zoom failed, and panelAdded is reset so the next
       // drag adds it again.
       selectionPanel.setVisible(false);
       vmap.remove(selectionPanel);
       panelAdded=false;
       vmap.repaint();
   }

   /**
    * Draw the selection panel.

    * @param e <code>MapMouseEvent</code> holding the event information.
    */
   public void mouseDragged(MapMouseEvent e) {
      VisualMapJ vmap = (VisualMapJ)e.getSource();
      // The panel is added once per drag; adding it on every drag event would repeat the add for
      // each mouse move.
      if(!panelAdded){
          vmap.add(selectionPanel);
          panelAdded=true;
      }
      dragging = true;
      // Update dragging points with current mouse position.
      dragPoints.updatePointsOnStretch(e.getDoublePoint());
      // Position the selection panel through the layout gaps.
      Point anchorPt = new Point();
      anchorPt.x = (int) dragPoints.getAnchorPt().x;
      anchorPt.y = (int) dragPoints.getAnchorPt().y;

      // The panel is placed by turning the FlowLayout gaps into its top-left offset, so this cast
      // requires the map component to use a FlowLayout.
      FlowLayout layout = (FlowLayout)vmap.getLayout();
      // Get the current position.
      Point pos = new Point();
      pos.x = (int) dragPoints.getStretchedPt().x;
      pos.y = (int) dragPoints.getStretchedPt().y;
      int w = pos.x - anchorPt.x;
      int h = pos.y - anchorPt.y;
      // The gap takes the smaller x so dragging left or up still puts the panel at the top-left
      // corner; anchor 100 and current 40 give gap 40 and width 60.
      if (w>0) {
          layout.setHgap(anchorPt.x);
      }
      else {
          layout.setHgap(pos.x);
      }
      if (h>0){
          layout.setVgap(anchorPt.y);
      }
      else{
          layout.setVgap(pos.y);
      }
      Dimension dim = new Dimension();
      // Width and height are made positive to match the gap chosen above.
      dim.setSize(Math.abs(w),Math.abs(h));
      selectionPanel.setPreferredSize(dim);
      selectionPanel.setVisible(true);
      selectionPanel.revalidate();
      // Repaints with false so only the overlay changes during the drag and the map is not redrawn
      // for each mouse move.
      vmap.repaint(false);
   }

   /**
    * Handle key Released.
    * @param e KeyEvent
    */
   public void keyReleased(KeyEvent e){
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
         VisualMapJ vmap = null;

         Object obj = e.getSource();
         if (obj instanceof VisualMapJ){
            vmap = (VisualMapJ)obj;
         }
         else{
            throw new IllegalArgumentException();
         }
         vmap.interruptRenderer();
         vmap.repaint(false);
      }
   }

/* end mouse listeners */

   /**
    * @param mapj The MapJ.
    * @param point The point at which to zoom.
    */
   private void zoomAt(MapJ mapj, DoublePoint point) throws Exception {
      int mode = this.getZoomMode();

      // Mode 0 divides the zoom width by the factor and recenters on the point; with zoom 1000 and
      // factor 2 the new zoom is 500. Mode 1 scales about the screen point. Any other mode leaves
      // the map unchanged.
      if (mode == 0){
         mapj.setZoomAndCenter( mapj.getZoom()/getZoomFactor(), mapj.transformScreenToNumeric( point ) );
      }else if (mode == 1){
         mapj.scaleAtPoint( point.x, point.y, ( getZoomFactor() ) );
      }
   }

   /**
    * Listen to LayersChangeEvents.
    *
    * @param lce LayersChangeEvent
    */
   public void layersChange( LayersChangeEvent lce ){
       boolean z = false;
       MapJ mapj = ( MapJ ) lce.getSource();
       // The tool is enabled only while the map holds at least one layer, and is disabled again
       // when the last one is removed.
       if ( mapj.getLayers().size() > 0) 
	   z = true;
       setEnabled( z );
    }

}
