/*
 * Applies a horizontal alignment chosen in a combo box to the owner's label properties, then
 * repaints the sample preview.
 */
package com.zalberio.beans.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HorizontalAlignListener implements ItemListener
{
  
  private final LabelPositionPanel owner;
  
  HorizontalAlignListener(LabelPositionPanel lpp)
  {
    super();
    this.owner = lpp;
  }

  public void itemStateChanged(ItemEvent e)
  {
  	// A selection change fires DESELECTED for the old item and SELECTED for the new one, so only
  	// the new item is applied.
  	if (e.getStateChange() == ItemEvent.DESELECTED) return;
    String selectedItem = (String) e.getItem();
    LabelPositionPanel.getLabelProperties(owner).setHorizontalAlignment(LabelPositionPanel.toHorizontalAlignmentFor(owner,selectedItem));
    LabelPositionPanel.getSamplePanel(owner).repaint();  
  }
}
