package com.zalberio.beans.vmapj;

import com.zalberio.util.DoublePoint;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The event passed to the MapMouseListener during map mouse events.
 * In addition to the MouseEvent data, it holds the position as double
 * values relative to the source component's insets.
 * @see VisualMapJ
 * @see MapMouseListener
 */
public class MapMouseEvent extends MouseEvent
{
  double doubleX;
  double doubleY;

  /**
   * Constructor for MapMouseEvent.
   * @see VisualMapJ
   * @param e The original mouse event.
   */
  public MapMouseEvent(MouseEvent e)
  {
    // The super constructor keeps the original component, id, time, modifiers, position, click
    // count and popup flag; only the position is then shifted by the insets.
    super(e.getComponent(),
     e.getID(),
     e.getWhen(),
     e.getModifiers(),
     e.getX(),
     e.getY(),
     e.getClickCount(),
     e.isPopupTrigger());

    doubleX = e.getX(); 
    doubleY = e.getY();  
    // subtract off JComponent insets (normalise with origin)
    Insets insets = ((JComponent)source).getInsets();
    doubleX -= insets.left;
    doubleY -= insets.top;
  }

  /**
   * Returns the MapMouseEvent x,y position in the event source's coordinate system.
   *
   * @return A Point containing x and y coordinates in the source's
   *         coordinate system. 
   */  
  public Point getPoint()
  {
    // The casts truncate toward zero, so -0.5 becomes 0.
    return (new Point((int)doubleX, (int)doubleY));
  }

  /**
   * Returns the MapMouseEvent x,y position in the event source's coordinate system.
   *
   * @return A DoublePoint containing x and y coordinates in the source's
   *         coordinate system. 
   */  
  public DoublePoint getDoublePoint()
  {
    return (new DoublePoint(doubleX, doubleY));
  }

  /**
   * Returns the x-coordinate relative to the source component.
   * @return The x-coordinate.
   * @see #getX()
   */ 
  public double getDoubleX()
  {
    return doubleX;
  }

  /**
   * Returns the x-coordinate relative to the source component.
   * @return The x-coordinate.
   * @see #getDoubleX()
   * @see #getY()
   */ 
  public int getX()
  {
    // getX and getY are overridden, so callers get the inset-adjusted values rather than the raw
    // ones from the superclass.
    return (int)doubleX;
  }

  /**
   * Returns the y-coordinate relative to the source component.
   * @return The y-coordinate.
   * @see #getX()
   */   
  public double getDoubleY()
  {
    return doubleY;
  }

  /**
   * Returns the y-coordinate relative to the source component.
   * @return The y-coordinate.
   * @see #getDoubleY()
   * @see #getX()
   */   
  public int getY()
  {
    return (int)doubleY;
  }
}
