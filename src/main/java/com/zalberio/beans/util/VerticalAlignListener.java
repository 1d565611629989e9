/*
 * Applies a vertical alignment chosen in a combo box to the owner's label properties, then
 * repaints the sample preview.
 */
package com.zalberio.beans.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VerticalAlignListener implements ItemListener
{
  private final LabelPositionPanel owner;
  
  VerticalAlignListener(LabelPositionPanel lpp)
  {
    super();
    this.owner = lpp;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only the SELECTED event of a change is handled; the paired DESELECTED event for the old item
    // is ignored.
    if (e.getStateChange() == ItemEvent.DESELECTED) return;
    String selectedItem = (String) e.getItem();
    LabelPositionPanel.getLabelProperties(owner).setVerticalAlignment(LabelPositionPanel.toVerticalAlignmentFor(owner,selectedItem));
    LabelPositionPanel.getSamplePanel(owner).repaint();
  }
}
