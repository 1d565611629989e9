package com.zalberio.beans.layercontrol;

import com.zalberio.theme.Theme;

/**
 * this node is the tree stand in for a theme in a layer
 * it returns the theme's name for //toString/// and supports //getName// and //setName// for this purpose
 */

public class ThemeNode extends LayerControlNode
{
    //the name returned by toString
    
    String name;
    
    /**
     * create a new instance with a given theme
     */
    
    public ThemeNode(Theme theme)
    {
        // The theme is kept as the user object, which is what getTheme casts back.
        super(theme);
        
        // Starts as the theme's own name, which may be null; LayerNode replaces it with a made-up
        // name only when it is null.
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
        // Shows the stored name, which can differ from the theme's own name after setName.
        return getName();
    }
    
    /**
     * return the Theme with which we're associated.
     */
    
    public Theme getTheme() { return (Theme) getUserObject(); }    
}
