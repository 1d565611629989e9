package com.zalberio.beans.tools;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * The property editor class for com.zalberio.beans.tools.SearchMode
 */
public class SearchModeEditor extends PropertyEditorSupport {
    private final static ResourceBundle stringsBundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");
    int index = 0;

    /**
     * Sets the property value
     * @param v  the new value
     */
    public void setValue(Object v) {
        // Only the code is kept; a null or non-SearchMode value throws.
        index = ((SearchMode)v).getCode();
    }

    /**
     * Gets the property value
     * @return  current value
     */
    public Object getValue() {
        // The shared constants are returned rather than new objects, so identity comparison with
        // SearchMode constants works.
        switch (index) {
            case 0: return SearchMode.VISIBLE;
            case 1: return SearchMode.FULL;
            case 2: return SearchMode.FIRST_VISIBLE;
        }
        return SearchMode.VISIBLE;

    }
    /**
     * Returns list of strings which represent valid values
     * @return  String[] representing valid values
     */
    public String[] getTags() {
       return tags;
    }

    /**
      * Gets a property value as a string.
    */
    public String getAsText() {
       // Safe only while index stays in 0 to 2; setValue would let an unexpected code through and
       // make this throw.
       return tags[index];
    }

    /**
      * Sets a property value from a string.
    */
    public void setAsText(String txt) {
        // Text that matches no tag is ignored silently, with no change and no event.
        for(int i = 0; i < tags.length; i++){
            if(txt.equals(tags[i])){
                index = i;
                firePropertyChange();
                return;
            }
        }
    }

    /**
      * Generates a string resulting in setting this property value.
     */
    public String getJavaInitializationString() {
       return "com.zalberio.beans.tools.SearchMode." + constantNames[index];
    }

    /**
     * Order must follow the code values: visible, full, first visible.
     */
    protected static String[] tags = new String[]{stringsBundle.getString("Visible_Layers"), stringsBundle.getString("All_Layers"), stringsBundle.getString("First_Visible_Layer")};

    protected static String[] constantNames = {"VISIBLE", "FULL", "FIRST_VISIBLE"};

}
