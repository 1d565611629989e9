package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * This class exposes the default Zoomout functionality of VisualMapJ.<br>
 * It provides functionality
 * to zoom out at a specified point.<br>
 * The features of the Action object are as follows:<br>
 * <UL>
 * <LI>Small Icon - Zoom Out Icon
 * <LI>Short description - "Zoom Out"
 *  
 * </UL>
 *
 *
 * @see ZoomMapTool
 */
public class ZoomOutMapTool extends ZoomMapTool implements LayersChangeListener{
    /**
    * The ResourceBundle for the strings.<br>
    * It is bundled in the <code>com.zalberio.beans.tools</code> package.<br>
    * The file names are <MapToolsStrings_locale>.properties.
    */
   private final static ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

   /**
    * Starts disabled; layersChange enables it once the map has a layer.
    */
   public ZoomOutMapTool(){
      super();
      icon = IconLoader.create("/images/zoomout.gif", getClass());
      selectedIcon = IconLoader.create("/images/zoomouts.gif", getClass());
      putValue(Action.SMALL_ICON, icon);
      putValue(Action.SHORT_DESCRIPTION, resources.getString("Zoom_Out"));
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
         throw new IllegalArgumentException(resources.getString("Invalid_source_object") + "\t" + obj.toString());
      }
      vmap.interruptRenderer();

      MapJ mapj = vmap.getMapJ();
      try{
         int mode = getZoomMode();
         if (mode == 0){
            // The reverse of zoom in: the zoom width is multiplied by the factor, so zoom 1000
            // with factor 2 becomes 2000, centered on the clicked point.
            mapj.setZoomAndCenter( mapj.getZoom()*getZoomFactor(), mapj.transformScreenToNumeric( e.getDoublePoint() ) );
         }
         else if (mode == 1){
            // Scaling by the reciprocal of the factor shrinks the map around the click, so factor
            // 2 gives scale 0.5.
            mapj.scaleAtPoint(e.getX(),e.getY(),(1.0/getZoomFactor()));
         }
      }catch(Exception ex){
         ex.printStackTrace();
      }
      vmap.repaint();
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
    * Listen to LayersChangeEvents.
    *
    * @param lce LayersChangeEvent
    */
   public void layersChange( LayersChangeEvent lce ){
       boolean z = false;
       MapJ mapj = ( MapJ ) lce.getSource();
       // The tool is enabled only while at least one layer exists.
       if ( mapj.getLayers().size() > 0) z = true;
       setEnabled( z );
    }

}
