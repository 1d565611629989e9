/*
 * Draws a color swatch on a button and lets the user change it. Each constructor chains down to
 * the three-argument one, which stores the color and dialog title, sizes the button and registers
 * the button as its own action listener. A click opens a modal color dialog. A confirmed choice
 * repaints the swatch and is forwarded to every registered ColorChangeListener through the inner
 * notifier.
 */
package com.zalberio.beans.util;

import com.zalberio.mapj.EventNotifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * @undocumented
 */

public class ColorButton extends JButton implements ActionListener{
   private final static ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
   /**
    * Shared by every button built without a size, and handed out as is by getDefaultSize.
    */
   private final static Dimension defaultSize = new Dimension(21, 21);
   private final static int MIN_WIDTH = 15;
   private final static int MIN_HEIGHT = 15;

   private final static Color DEFAULT_COLOR = Color.black;
   private final static String DEFAULT_TITLE = resources.getString("Select_A_Color");
   private final static Color DISABLED_FILL = Color.lightGray;
   private final static Color DISABLED_BORDER = Color.gray;

   private Color color;
   private String title;

   private static JColorChooser colorChooser = new JColorChooser();

   private ColorNotifier changeNotifier;

   public ColorButton(Color c, Dimension d, String title){
      super();
      color = c;
      this.title = title;
      setPreferredSize(d);
      addActionListener(this);

      changeNotifier = new ColorNotifier();
   }

   public ColorButton(Color c, Dimension d){
      this(c, d, DEFAULT_TITLE);
   }

   public ColorButton(Color c){
      this(c, defaultSize);
   }

   public ColorButton(){
      this(DEFAULT_COLOR);
   }

   public Color getColor(){
      return color;
   }

   public void setColor(Color c){
      color = c;
      repaint();
   }

   /**
    * Clamps each side to at least 15 pixels by writing into the caller's Dimension itself, so a
    * passed 10x30 becomes 15x30 in the caller's object too.
    */
   public void setPreferredSize(Dimension d){
      if(d.width < MIN_WIDTH) d.width = MIN_WIDTH;
      if(d.height < MIN_HEIGHT) d.height = MIN_HEIGHT;
      super.setPreferredSize(d);
   }

   protected void paintComponent(Graphics g){
      super.paintComponent(g);
      // The swatch follows the preferred size, not the actual bounds, so a stretched button still
      // draws a swatch of the preferred size.
      Dimension d = getPreferredSize();
      g.setColor(isEnabled() ? color : DISABLED_FILL);
      // Inset 3 pixels and shrunk by 8, so the default 21x21 gives a 13x13 swatch at (3,3), inside
      // the button's own border.
      g.fillRect(3, 3, d.width - 8, d.height - 8);
      g.setColor(isEnabled() ? Color.black : DISABLED_BORDER);
      g.drawRect(3, 3, d.width - 8, d.height - 8);
   }

   public void actionPerformed(ActionEvent evt){
      // showDialog returns null when the user cancels, and then the color stays as it was and no
      // listener is called.
      Color c = JColorChooser.showDialog(this, title, color);
      if(c != null){
         setColor(c);
         changeNotifier.fireColorChange(c);
      }
   }

   public void addColorChangeListener(ColorChangeListener c){
      changeNotifier.addEventListener(c);
   }

   public void removeColorChangeListener(ColorChangeListener c){
      changeNotifier.removeEventListener(c);
   }

   static Dimension getDefaultSize(){
      return defaultSize;
   }

   // Passes a newly chosen color on to the registered ColorChangeListeners.
   private class ColorNotifier extends EventNotifier{
      ColorNotifier(){
         super(ColorButton.this);
      }

      protected void fireColorChange(Color c){
         Vector vector;
         // The listener list is copied under the lock, so a listener that adds or removes
         // listeners during the loop does not disturb it; a null list means none were ever added.
         synchronized(this){
            if(listeners == null) return;
            vector = (Vector)listeners.clone();
         }
         ColorChangeEvent evt = new ColorChangeEvent(getSource(), c);
         for(int i=0; i<vector.size(); i++){
            ((ColorChangeListener)vector.elementAt(i)).colorChange(evt);
         }
      }
   }
}
