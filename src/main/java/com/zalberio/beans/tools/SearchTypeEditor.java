package com.zalberio.beans.tools;

import com.zalberio.dp.SearchType;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * Property editor for the com.zalberio.dp.SearchType attribute
 */
public class SearchTypeEditor extends PropertyEditorSupport{
    private final static ResourceBundle stringsBundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");
    /**
     * Defaults to entire; indexOf also maps any unknown type to the entire index.
     */
    SearchType type = SearchType.entire;

    /**
     * Sets the property value
     * @param v  the new value
     */
    public void setValue(Object v) {
        // No event is fired here, unlike setAsText.
        this.type = (SearchType)v;
    }

    /**
     * Gets the property value
     * @return  current value
     */
    public Object getValue() {
        return this.type;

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
       return tags[indexOf(this.type)];
    }

    /**
      * Sets a property value from a string.
    */
    public void setAsText(String txt) {
        for(int i = 0; i < tags.length; i++){
            if(txt.equals(tags[i])){
                // The tag position selects the SearchType, so tags and constantNames must share
                // the order entire, mbr, partial.
                switch (i) {
                    case mbrIndex:
                        this.type = SearchType.mbr;
                        break;
                    case partialIndex:
                        this.type = SearchType.partial;
                        break;
                    default:
                        this.type = SearchType.entire;
                        break;
                } 
                firePropertyChange();
                return;
            }
        }
    }

    /**
      * Generates a string resulting in setting this property value.
     */
    public String getJavaInitializationString() {
       return "com.zalberio.dp.SearchType." + constantNames[indexOf(this.type)];
    }

    protected static String[] tags = new String[]{stringsBundle.getString("Entire"),stringsBundle.getString("MBR"),stringsBundle.getString("Partial")};

    protected static String[] constantNames = {"entire", "mbr", "partial"};

    private static final int entireIndex = 0;
    private static final int mbrIndex = 1;
    private static final int partialIndex = 2;

    /**
     * Compares by identity, so only the shared SearchType constants are recognized; anything else
     * is reported as entire.
     */
    int indexOf (SearchType type){
        if(type == SearchType.mbr)
            return mbrIndex;
        else if(type == SearchType.partial)
            return partialIndex;
        else
            return entireIndex;
    }
}
