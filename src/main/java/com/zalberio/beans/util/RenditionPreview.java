package com.zalberio.beans.util;

import com.zalberio.dp.Geometry;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.SymbolRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

/**
 * Displays a rendition on-the-fly.
 */
public class RenditionPreview extends JComponent
{
   /**
    * Sentinel geometry type; while it is set, each setRendition call recomputes the type from the
    * rendition's properties.
    */
   private static final int AUTO_GEOMETRY_TYPE = -1;
   /**
    * Size used by the constructors that take no Dimension; it is only the preferred size, and a
    * symbol preview replaces it on its first paint.
    */
   private static final Dimension DEFAULT_SIZE = new Dimension(15, 15);


   private Rendition rendition;
   private int geometryType;
   private boolean initialized = false;


   /**
    * Creates a new rendition preview component, using the specified rendition, size, and geometry type.
    *
    *
    * @param rendition the desired rendition
    * @param size the desired size
    * @param geometryType the desired geometry type
    */
   public RenditionPreview(Rendition rendition, Dimension size, int geometryType)
   {
      // The geometry type must be assigned before setRendition runs, because setRendition checks
      // it to decide whether to auto-detect.
      this.geometryType = geometryType;
      setPreferredSize(size);
      setRendition(rendition);
      // Set last, so the setRendition call above skips repaint while the component is still being
      // constructed.
      initialized = true;
   }


   /**
    * Creates a new rendition preview component, using the specified rendition and size,
    * and an automatically detected geometry type.
    *
    *
    * @see #setRendition
    *
    * @param rendition the desired rendition
    * @param size the desired size
    */
   public RenditionPreview(Rendition rendition, Dimension size)
   {
      this(rendition, size, AUTO_GEOMETRY_TYPE);
   }


   /**
    * Creates a new rendition preview component, using the specified rendition and geometry type,
    * and a default size.
    *
    *
    * @param rendition the desired rendition
    * @param geometryType the desired geometry type
    *
    * @see #DEFAULT_SIZE
    */
   public RenditionPreview(Rendition rendition, int geometryType)
   {
      this(rendition, DEFAULT_SIZE, geometryType);
   }


   /**
    * Creates a new rendition preview component, using the specified rendition,
    * a default size, and an automatically detected geometry type.
    *
    *
    * @param rendition the desired rendition
    *
    * @see #setRendition
    * @see #DEFAULT_SIZE
    */
   public RenditionPreview(Rendition rendition)
   {
      this(rendition, DEFAULT_SIZE, AUTO_GEOMETRY_TYPE);
   }


   /**
    * Creates a new rendition preview component, using the specified size and geometry type,
    * and no default rendition.
    *
    *
    * @param size the desired size
    * @param geometryType the desired geometry type
    *
    * @see #setRendition
    */
   public RenditionPreview(Dimension size, int geometryType)
   {
      // The cast picks the (Rendition, Dimension, int) constructor; a bare null would be
      // ambiguous.
      this((Rendition) null, size, geometryType);
   }


   /**
    * Creates a new rendition preview component, using the specified size,
    * no default rendition, and an automatically detected geometry type.
    *
    *
    * @param size the desired size
    *
    * @see #setRendition
    */
   public RenditionPreview(Dimension size)
   {
      this((Rendition) null, size, AUTO_GEOMETRY_TYPE);
   }


   /**
    * Creates a new rendition preview component, using the specified geometry type,
    * no default rendition, and a default size.
    *
    *
    * @param geometryType the desired geometry type
    *
    * @see #setRendition
    * @see #DEFAULT_SIZE
    */
   public RenditionPreview(int geometryType)
   {
      this((Rendition) null, DEFAULT_SIZE, geometryType);
   }


   /**
    * Creates a new rendition preview component, using no default rendition,
    * a default size, and an automatically detected geometry type.
    *
    *
    * @see #setRendition
    * @see #DEFAULT_SIZE
    */
   public RenditionPreview()
   {
      this((Rendition) null, DEFAULT_SIZE, AUTO_GEOMETRY_TYPE);
   }


   /**
    * Returns the current rendition.
    *
    *
    * @return the current rendition
    *
    * @see #setRendition
    */
   public Rendition getRendition()
   {
      return rendition;
   }


   /**
    * Sets the rendition to display in this component.
    *
    * <P>If this component is using an automatically detected geometry type
    * (determined by the <CODE>AUTO_GEOMETRY_TYPE</CODE> constant), rather than a specific type,
    * it will calculate the appropriate geometry type to use based on the rendition properties
    * that have been defined.</P>
    *
    *
    * @param newRendition the new rendition
    */
   public void setRendition(Rendition newRendition)
   {
      rendition = newRendition;

      // An explicit type stays fixed across rendition changes; only the sentinel triggers
      // detection.
      if (geometryType == AUTO_GEOMETRY_TYPE)
         detectGeometryType();

      if (initialized)
         repaint();
   }


   /**
    * Sets the geometry type to use in this component.
    *
    *
    * @param newGeometryType the new geometry type
    */
   public void setGeometryType(int newGeometryType)
   {
      // This does not repaint, and a value of AUTO_GEOMETRY_TYPE only takes effect at the next
      // setRendition call.
      geometryType = newGeometryType;
   }


   /**
    * Examines the rendition to automatically detect its geometry type.
    *
    *
    * @see #rendition
    */
   private void detectGeometryType()
   {
      // Types as drawn by paintComponent: 1 a symbol, 2 a line, anything else a filled rectangle
      if (rendition == null)
      {
         // A null rendition falls back to the filled-rectangle drawing in paintComponent.
         geometryType = 0;
      }
      else if (rendition.getValue(Rendition.SYMBOL_MODE) != null ||
               rendition.getValue(Rendition.FONT_FAMILY) != null ||
               rendition.getValue(Rendition.FONT_SIZE) != null ||
               rendition.getValue(Rendition.SYMBOL_FOREGROUND) != null)
      {
         // Symbol properties are checked first, so a rendition that has both a symbol and a stroke
         // is shown as a symbol.
         geometryType = 1;
      }
      else if (rendition.getValue(Rendition.STROKE) != null ||
               rendition.getInteger(Rendition.STROKE_WIDTH) != null)
      {
         geometryType = 2;
      }
      else if (rendition.getValue(Rendition.FILL) != null)
      {
         geometryType = 3;
      }
      else
      {
         geometryType = 0;
      }
   }


   /**
    * Overrides the <CODE>JComponent</CODE> <CODE>paintComponent()</CODE> method.
    */
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);

      // One pixel is subtracted so outlines stay inside the component; for the 15x15 default the
      // rectangle spans 0..14.
      int w = getWidth() - 1;
      int h = getHeight() - 1;

      SymbolRenderer rg = new SymbolRenderer((Graphics2D) g);
      rg.pushRendition(rendition);

      switch (geometryType)
      {
      default:
         rg.fillAndDrawShape(new Rectangle(0, 0, w, h));
         break;

      case Geometry.TYPE_POINT:
      {
         try
         {
            // Bounds come from the rendition's symbol, so the component's preferred size follows
            // the symbol; for 20x10 bounds it becomes 21x11.
            RectangularShape b = rg.computeSymbolBounds();
            int width = (int)(b.getWidth());
            int height = (int)(b.getHeight());
            setPreferredSize(new Dimension(width + 1, height + 1));
            // The symbol is drawn centred; for the 15x15 default this is at (7, 7).
            rg.drawPoint(w / 2, h / 2);
         }
         catch (Exception e)
         {
            // Errors are only printed, so a failed symbol paint leaves the rest of the paint
            // sequence intact.
            e.printStackTrace();
         }
         break;
      }

      case Geometry.TYPE_LINE:
      {
         // Integer half height; with h = 14 the line is drawn at y = 7.
         int hh = (h / 2);
         rg.drawShape(new Line2D.Float(0, hh, w, hh));
         break;
      }
      }

      // The rendition is popped before dispose so the push and pop stay paired.
      rg.popRendition();
      rg.dispose();
   }
}
