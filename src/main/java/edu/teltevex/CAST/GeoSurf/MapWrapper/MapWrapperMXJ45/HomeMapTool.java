/*
 * Provides a one-shot map action that resets a VisualMapJ to the fixed extent given by Locator's
 * MINLON, MINLAT, MAXLON and MAXLAT and repaints it. It is not a toggle: setSelected does nothing,
 * so isSelected stays false, and the cursor is always the default.
 */
package edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapperMXJ45;

import com.zalberio.beans.tools.AbstractConstrainedAction;
import com.zalberio.beans.tools.MapTool;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.util.DoubleRect;

import edu.teltevex.CAST.GeoSurf.Locator.Locator;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;

public class HomeMapTool extends AbstractConstrainedAction implements MapTool {

   private boolean debug = true;
   private VisualMapJ visualMapJ = null;
   protected boolean bInitialized = false;
   protected javax.swing.Icon originalIcon = null;
   protected javax.swing.Icon selectedIcon = null;
   protected boolean bSelected = false;

   public HomeMapTool (VisualMapJ vMJ) {
      visualMapJ = vMJ;

      java.net.URL gifURL = null;
      gifURL = this.getClass().getResource("/images/home.gif");

      originalIcon = new ImageIcon(gifURL);

      // The selected icon is loaded from the same image as the normal one.
      gifURL = this.getClass().getResource("/images/home.gif");
      selectedIcon = new ImageIcon(gifURL);
      putValue(AbstractConstrainedAction.SMALL_ICON, originalIcon);
      putValue(AbstractConstrainedAction.SHORT_DESCRIPTION, MapWrapperMXJ45.mapWrapperStrings.getString("Zoom to original extent"));
   }



   /**
    * Sets the bounds as minimum longitude and latitude followed by the maximum ones; a failure is
    * printed and skips the repaint.
    */
   public void actionPerformed (ActionEvent evt) {
      System.out.println("HomeMapTool:  entering actionPerformed " + evt);
      try {
         visualMapJ.getMapJ().setBounds (new DoubleRect (Locator.MINLON, Locator.MINLAT, Locator.MAXLON, Locator.MAXLAT));
         visualMapJ.repaint();
      }
      catch (Exception e) { e.printStackTrace();}
   }
   public void setSelected (boolean b) throws PropertyVetoException {}


   public boolean isSelected() {
      return (bSelected);
   }

   public void setCursor (Cursor cursor) {}

   public Cursor getCursor() {
      return new Cursor (Cursor.DEFAULT_CURSOR);}
      /**
       * Reapplies the constructor's tooltip key, taking whatever text mapWrapperStrings now
       * returns.
       */
      public void setupStrings () {
         putValue (AbstractConstrainedAction.SHORT_DESCRIPTION, MapWrapperMXJ45.mapWrapperStrings.getString ("Zoom to original extent"));
      }

   }
