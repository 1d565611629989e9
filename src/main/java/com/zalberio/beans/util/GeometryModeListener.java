package com.zalberio.beans.util;

import com.zalberio.mapj.LabelProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Applies the geometry calculation mode chosen in the combo box
 * to the label properties.
 */
class GeometryModeListener implements ActionListener
{
  private final LabelPositionPanel owner;
  
  GeometryModeListener(LabelPositionPanel lpp)
  {
    this.owner = lpp;
  }

/**
 * Call our label positioning mode behavior as needed.
 *
 * @param e an ActionEvent object
 */
  public void actionPerformed(ActionEvent e)
  {
    // The action source is assumed to be the geometry combo box holding strings.
    JComboBox box = (JComboBox) e.getSource();
    String choice = (String) box.getSelectedItem();
    if (choice.equals(LabelPositionPanel.getDefaultGeometryText()))
      LabelPositionPanel.getLabelProperties(owner).setGeometryCalculationMode(LabelProperties.GEOMETRY_DEFAULT);
    // Not an else branch; the default text matches neither of the other captions, so at most one
    // setter runs.
    if (choice.equals(LabelPositionPanel.getComputedGeometryText()))
      LabelPositionPanel.getLabelProperties(owner).setGeometryCalculationMode(LabelProperties.GEOMETRY_COMPUTED);
    else if (choice.equals(LabelPositionPanel.getStaticGeometryText()))
      LabelPositionPanel.getLabelProperties(owner).setGeometryCalculationMode(LabelProperties.GEOMETRY_STATIC);
  }
}
