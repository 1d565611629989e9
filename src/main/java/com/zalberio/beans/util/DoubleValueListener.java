package com.zalberio.beans.util;

import java.text.NumberFormat;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Parses the text of a document whenever it changes, passes the numeric
 * value to {@link #valueChanged(double)} and repaints the sample panel.
 */
public class DoubleValueListener implements DocumentListener
{
  private final LabelPositionPanel owner;
  
  /**
   * The owner supplies the shared number format and the sample panel to repaint.
   */
  protected DoubleValueListener(LabelPositionPanel lpp)
  {
    super();
    this.owner = lpp;
  }

/**
 * Sent when attributes or content of a document have changed.
 *
 * @param e The document event
 */
  public void changedUpdate(DocumentEvent e)
  {
    updateValue(e);
  }

/**
 * Call our <CODE>valueChanged(double)</CODE> behavior as needed.
 *
 * @param e The document event
 */
  public void insertUpdate(DocumentEvent e)
  {
    updateValue(e);
  }

/**
 * Call our <CODE>valueChanged(double)</CODE> behavior as needed.
 *
 * @param e The document event
 */
  public void removeUpdate(DocumentEvent e)
  {
    updateValue(e);
  }

  /**
   * Every edit reparses the whole text. Text that does not parse, including an empty field, is
   * ignored, so the last valid value stays in effect.
   */
  private void updateValue(DocumentEvent e)
  {
    Document d = e.getDocument();
    try
    {
      String s = d.getText(0, d.getLength());
      NumberFormat nf = owner.getNumberFormat();
      // NumberFormat.parse stops at the first character it cannot use, so "1.5x" gives 1.5.
      this.valueChanged(nf.parse(s).doubleValue());
      LabelPositionPanel.getSamplePanel(owner).repaint();
    }
    catch (Exception pe)
    {
    }
  }

/**
 * Template method that can be overriden to perform custom behavior for the newly
 * entered <code>double</code> value.  This method is called when the
 * text fields value changes.
 *
 * @param value The new updated value
 */
  public void valueChanged(double value)
  {
  }
}
