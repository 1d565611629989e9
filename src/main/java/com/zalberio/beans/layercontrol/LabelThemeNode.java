package com.zalberio.beans.layercontrol;

import com.zalberio.labeltheme.LabelTheme;

/**
 * this node is the tree stand in for a label theme in a layer
 * it returns the theme's name for //toString/// and supports //getName// and //setName// for this purpose
 */

public class LabelThemeNode extends LayerControlNode
{
    //the name returned by toString
    
    String name;
    
    /**
     * create a new instance with a given label theme
     */
    
    public LabelThemeNode(LabelTheme theme)
    {
        // The label theme is kept as the user object, which is what getLabelTheme casts back.
        super(theme);
        
        // Starts as the label theme's own name, which may be null; LayerNode replaces it with a
        // made-up name only when it is null.
        name = theme.getName();
    }
    
    /**
     * provides a neater way of getting our own name
     */
    
    public String getName()
    {
        return name;
    }
    
    /**
     * sets our faked name
     */
    
    public void setName(String to)
    {
        name = to;
    }
    
    /**
     * class toString is overridden to return the faked name
     */
    
    public String toString()
    {
        // Shows the stored name, which can differ from the label theme's own name after setName.
        return getName();
    }
    
    /**
     * return the LabelTheme with which we're associated.
     */
    
    public LabelTheme getLabelTheme() { return (LabelTheme) getUserObject(); }    
}
