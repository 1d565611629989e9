/*
 * Edits a coordinate type for bean builders as index 0 or 1. The index is shown as the localized
 * label for the Map or Screen key and written into generated code as COORD_MAP or COORD_SCREEN of
 * ConfiningSelectionMapTool.
 */
package com.zalberio.beans.tools;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * PropertyEditor for the ConfiningSelectionMapTool coordinate type constants.
 */
public class CoordinateTypeEditor extends PropertyEditorSupport
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

  /**
   * Index into labels and constantNames, matching COORD_MAP = 0 and COORD_SCREEN = 1.
   */
  int selectedIndex = 0;

  protected static String[] labels =
    {
    // coordinate labels
    bundle.getString("Map"),
    bundle.getString("Screen")
  };

  protected static String[] constantNames =
    {
    "COORD_MAP",
    "COORD_SCREEN"
  };

  public void setValue(Object value)
  {
    this.selectedIndex = ((Integer) value).intValue();
  }

  public Object getValue()
  {
    // Boxes the stored int on each call, e.g. 1 becomes Integer 1.
    return new Integer(this.selectedIndex);
  }

  public String[] getTags()
  {
    return labels;
  }

  public String getAsText()
  {
    return labels[this.selectedIndex];
  }

  /**
   * Text that matches no label is ignored; only a match updates the index and fires a change.
   */
  public void setAsText(String text)
  {
    for (int i = 0; i < labels.length; i++)
    {
      if (text.equals(labels[i]))
      {
        this.selectedIndex = i;
        firePropertyChange();
        return;
      }
    }
  }

  public String getJavaInitializationString()
  {
    return "com.zalberio.beans.tools.ConfiningSelectionMapTool." + constantNames[this.selectedIndex];
  }

}
