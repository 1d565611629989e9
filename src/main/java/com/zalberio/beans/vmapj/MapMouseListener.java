package com.zalberio.beans.vmapj;

import java.util.EventListener;

/**
 * Classes that receive map mouse events should implement this interface.
 * Use the addMapMouseListener() method to attach a MapMouseListener to
 * a VisualMapJ. The methods are invoked when the corresponding mouse
 * event occurs over the VisualMapJ component.
 * @see VisualMapJ
 */

public interface MapMouseListener extends EventListener
{
  /**
   * Mouse clicked.
   * A clear push and release without motion between the two.
   * @see java.awt.event.MouseListener#mouseClicked
   * @param e The resulting MapMouseEvent.
   */
  void mouseClicked(MapMouseEvent e);

  /**
   * Mouse entered the component.
   * @see java.awt.event.MouseListener#mouseEntered
   * @param e The resulting MapMouseEvent.
   */
  void mouseEntered(MapMouseEvent e);

  /**
   * Mouse exited the component.
   * @see java.awt.event.MouseListener#mouseExited
   * @param e The resulting MapMouseEvent.
   */
  void mouseExited(MapMouseEvent e);

  /**
   * Mouse pressed.
   * @see java.awt.event.MouseListener#mousePressed
   * @param e The resulting MapMouseEvent.
   */
  void mousePressed(MapMouseEvent e);

  /**
   * Mouse released.
   * @see java.awt.event.MouseListener#mouseReleased
   * @param e The resulting MapMouseEvent.
   */
  void mouseReleased(MapMouseEvent e);

  /**
   * Mouse dragged.
   * Dragging is generated from the push to the release.
   * @see java.awt.event.MouseMotionListener#mouseDragged
   * @param e The resulting MapMouseEvent.
   */
  void mouseDragged(MapMouseEvent e);

  /**
   * Mouse moved.
   * @see java.awt.event.MouseMotionListener#mouseMoved
   * @param e The resulting MapMouseEvent.
   */
  void mouseMoved(MapMouseEvent e);
}
