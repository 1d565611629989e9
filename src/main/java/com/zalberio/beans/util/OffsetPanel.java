/*
 * Builds the offsets section of the label position editor: x and y offset text fields plus a reset
 * button, all inside a titled inner panel. The fields start from the current offset in the owner's
 * label properties, formatted with the owner's shared number format. Each field gets its own
 * document handler, and a reset listener is attached to the button. All of them are given this
 * panel so they can reach the owner through getOwner.
 */
package com.zalberio.beans.util;

import com.zalberio.util.DoublePoint;

import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class OffsetPanel extends JPanel
{

  private final LabelPositionPanel owner;
  
  OffsetPanel(LabelPositionPanel lpp)
  {
    super();
    this.owner = lpp;
    JPanel offsetSection = new JPanel();
    offsetSection.setFont(LabelPositionPanel.getLabelFont());
    offsetSection.setBorder
    (
      new TitledBorder
      (
        BorderFactory.createEtchedBorder(),
        LabelPositionPanel.getResourceBundle().getString("offsets_panel_caption"),
        TitledBorder.LEFT,
        TitledBorder.TOP
      )
    );
    JLabel xOffsetLabel = new JLabel(LabelPositionPanel.getResourceBundle().getString("x_text_caption"));
    JLabel yOffsetLabel = new JLabel(LabelPositionPanel.getResourceBundle().getString("y_text_caption"));
    xOffsetLabel.setFont(LabelPositionPanel.getLabelFont());
    yOffsetLabel.setFont(LabelPositionPanel.getLabelFont());
    JTextField xOffsetField = new JTextField(3);
    JTextField yOffsetField = new JTextField(3);
    xOffsetField.setFont(LabelPositionPanel.getLabelFont());
    yOffsetField.setFont(LabelPositionPanel.getLabelFont());
    // The documents are replaced before any text is set or any listener is added, so both the
    // initial text and the handlers belong to the DecimalDocument.
    xOffsetField.setDocument(new DecimalDocument());
    yOffsetField.setDocument(new DecimalDocument());
    DoublePoint p = LabelPositionPanel.getLabelProperties(lpp).getOffset();
    // With no offset both fields stay empty.
    if (p != null)
    {
      // The same format object is what the owner hands out for parsing, so the displayed text
      // follows the same locale rules as later input.
      NumberFormat nf = lpp.getNumberFormat();
      xOffsetField.setText(nf.format(p.x));
      yOffsetField.setText(nf.format(p.y));
    }
    // Handlers are added only after setText, so filling in the initial offset does not fire them.
    xOffsetField.getDocument().addDocumentListener(new XOffsetHandler(this));
    yOffsetField.getDocument().addDocumentListener(new YOffsetHandler(this));
    JButton resetButton = new JButton(LabelPositionPanel.getResourceBundle().getString("reset_defaults"));
    resetButton.setFont(LabelPositionPanel.getLabelFont());
    // The reset listener receives both fields directly, along with this panel.
    resetButton.addActionListener
        (
          new OffsetResetListener(this, xOffsetField, yOffsetField)
        );
    offsetSection.add(resetButton);
    offsetSection.add(xOffsetLabel);
    offsetSection.add(xOffsetField);
    offsetSection.add(Box.createHorizontalStrut(5));
    offsetSection.add(yOffsetLabel);
    offsetSection.add(yOffsetField);
    this.add(offsetSection); 
  }
  
  /**
   * Package-level access to the owner for the handlers built above.
   */
  static LabelPositionPanel getOwner(OffsetPanel op) { return op.owner; }
}
