package com.zalberio.beans.vmapj;

import com.zalberio.util.DoublePoint;

import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

/**
 * PropertyEditor for DoublePoint values.
 */
public class DoublePointEditor extends PropertyEditorSupport
{
  DoublePoint point = new DoublePoint();

  // From PropertyEditorSupport

  /**
   * Sets the point to be edited; getAsText and getJavaInitializationString show it.
   * @param value the DoublePoint to edit.
   */
  public void setValue(Object value)
  {
    point = (DoublePoint) value;
    super.setValue(value);
  }

  /**
   * Generates a Java Expression representing the value.
   * @return a Java Expression which constructs an instance of the value.
   */
  public String getJavaInitializationString()
  {
    // Produces source text such as "new com.zalberio.util.DoublePoint(1.5, -2.0)", built from the
    // current point's x and y.
    return (new StringBuffer())
      .append("new com.zalberio.util.DoublePoint(")
      .append(point.x)
      .append(", ")
      .append(point.y)
      .append(")")
      .toString();
  }

  /**
   * Gets the property value as a string suitable for presentation
   * to a human to edit.
   *  @return The property value as a string suitable for presentation
   *       to a human to edit.
   *       <p>   Returns null if the value can't be expressed as a string.
   *       <p>   If a non-null value is returned, then the PropertyEditor should
   *	     be prepared to parse that string back in setAsText().
   */
  public String getAsText()
  {
    // The "x, y" form, e.g. "1.5, -2.0", is what setAsText splits back apart on the comma.
    return (new StringBuffer())
      .append("")
      .append(point.x)
      .append(", ")
      .append(point.y)
      .toString();
  }

  /**
   *  Sets the property value by parsing a given String.  May raise
   *     java.lang.IllegalArgumentException if either the String is
   *     badly formatted or if this kind of property can't be expressed
   *     as text.
   *
   *  @param text  The string to be parsed.
   */
  public void setAsText(String text) throws IllegalArgumentException 
  {
    // Only the first two comma-separated tokens are read; anything after them is ignored. Fewer
    // than two tokens throws NoSuchElementException, and a non-numeric token throws
    // NumberFormatException, which is an IllegalArgumentException.
    StringTokenizer tokenizer = new StringTokenizer(text, ",");
    double x = Double.valueOf(tokenizer.nextToken()).doubleValue();
    double y = Double.valueOf(tokenizer.nextToken()).doubleValue();
    // A new point replaces the old one, so a failed parse above leaves the previous value
    // unchanged.
    setValue(new DoublePoint(x, y));
  }
}
