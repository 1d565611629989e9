package com.zalberio.beans.layercontrol;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for the nodes that are in the layer control
 * content panel Tree object
 */
public class LayerControlNode extends DefaultMutableTreeNode
{
  /**
   * Checkbox bounds are relative to the rendered cell. They stay null until the renderer has drawn
   * this node once.
   */
  private Rectangle visibleBounds;

  /**
   * Constructor for base LayerControlNode object
   */
  public LayerControlNode()
  {
      super();
  }
  
  public LayerControlNode(Object layer)
  {
      super(layer);
  }

  /**
   * Method to check if a point in a MouseEvent is within the bounds
   * of the checkbox that indicates if a layer/theme should be visible.
   * @param p The position of the click
   * @return true if the mouse click is inside the visible bounds,
   * false otherwise
   */
  public boolean isClickInVisible(Point p)
  {
    // The node must have been rendered before this is called. Otherwise visibleBounds is null and
    // this throws NullPointerException.
    return visibleBounds.contains(p);
  }
  
  
 
  public String getName()
  {
  	return "";
  }
  
  public void setVisibleBounds(Rectangle r)
  {
     // The first bounds supplied win, and later calls are ignored. All nodes of one kind share the
     // same layout, so this is enough.
     if (visibleBounds == null)
        visibleBounds = r;
  }
  

}
