/*
 * Edits the RulerMapTool calculation method for bean builders as index 0 or 1. The index is shown
 * as one of two localized labels and written into generated code as the matching constant name.
 */
package com.zalberio.beans.tools;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * PropertyEditor for the RulerMapTool calculation method.
 */
public class CalculationMethodEditor extends PropertyEditorSupport
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

  protected static String[] labels =
  {
    // method labels
    bundle.getString("Cartesian"),
    bundle.getString("Spherical")
  };

  protected static String[] constantNames =
  {
    "CARTESIAN_METHOD",
    "SPHERICAL_METHOD"
  };

  /**
   * Shared index into labels and constantNames; getAsText and getJavaInitializationString assume
   * it is 0 or 1.
   */
  Integer methodIndex = new Integer(0);


  public void setValue(Object value)
  {
    // Fires no property change, unlike setAsText; a null or non-Integer value throws.
    this.methodIndex = new Integer(((Integer) value).intValue());
  }

  public Object getValue()
  {
    return this.methodIndex;
  }

  public String[] getTags()
  {
    return labels;
  }

  public String getAsText()
  {
    return labels[this.methodIndex.intValue()];
  }

  public void setAsText(String text)
  {
    // Text that matches no label leaves the index unchanged and fires nothing.
    for (int i = 0; i < labels.length; i++)
    {
      if (text.equals(labels[i]))
      {
        this.methodIndex = new Integer(i);
        firePropertyChange();
        return;
      }
    }
  }

  public String getJavaInitializationString()
  {
    return "com.zalberio.beans.tools.RulerMapTool." + constantNames[this.methodIndex.intValue()];
  }

}
