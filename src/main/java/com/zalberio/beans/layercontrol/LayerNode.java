package com.zalberio.beans.layercontrol;

import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.LabelThemeList;
import com.zalberio.labeltheme.OverrideLabelTheme;
import com.zalberio.labeltheme.RangedLabelTheme;
import com.zalberio.mapj.Layer;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ResourceBundle;

/**
 * This extension of //LayerControlNode// represents a layer in the layer control tree.
 * When explored, it adds a child node for each of the layer's themes and label themes.
 */


public class LayerNode extends LayerControlNode
{
    /**
     * The resources bundle contains user-level strings which may be worth translating
     */
    
    private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");
       
    /**
     * explored tells us if we've been asked to examine out contents in order to populate ourself with child objects
     */
    
    private boolean explored = false;
    
    // area of this node's label that counts as a click on auto-labelling
    
    private Rectangle autoLabelBounds;
    
    // area of this node's label that counts as a click on selectability
    
    private Rectangle selectableBounds;
    
    /**
     * Creates a new //LayerNode//
     * @param layer the layer represented in the node
     */
    
    public LayerNode(Layer layer)
    {
        // The layer becomes the node's user object, which getLayer casts back; getName, toString
        // and titleFromName all read through it.
        super(layer);
    }
    
    /**
     * returns the layer's name
     */
    
    public String getName() { return getLayer().getName(); }
    
    /**
     * overrides the basic toString to get nicer output
     */
    
    public String toString() { return getName(); }
    
    /**
     * Returns the layer this node represents.
     * @return the layer represented in the node
     */
    
    public Layer getLayer() { return (Layer) getUserObject(); }
    
    /**
     * Checks to see whether this node's contents have been queried.
     * 
     */
    
    public boolean isExplored() { return explored; }
    
    /**
     * Forces thie node to have a look at its contents, then
     * decide what it, in turn, wants tio have in it.
     */
    
    public void explore()
    {
        // Without forcing, a node that has already been explored is left as it is, so calling this
        // twice adds no duplicate children.
        explore(false);
    }
    
    /**
     * Forces this node to have a look at its contents
     */
    
    public void explore(boolean yes)
    {
        // only do this if we allow children and either we haven't explored yet, or
        // we're being forced
        
        if(getAllowsChildren() && (!isExplored() || yes))
        {
            // The children are rebuilt from the lists, so a forced explore does not add them twice
            removeAllChildren();
            
            // Examine the theme list until we reach the end
            
            ThemeList themes = getLayer().getThemeList();
            
            // Themes are added as children in theme list order, ahead of all label themes.
            for(int i = 0; i < themes.size(); ++i)
            {
                Theme theme = themes.elementAt(i);
                
                // get the theme's name, or if it doesn't have one, try to make one up
                
                String themeName = theme.getName();
                boolean auto = false;
                
                // A null name gets a made-up title, but an empty name is kept and shown as it is.
                if(themeName == null)
                {
                    // right, we don't have a name, so invent one from what we know about the theme
                    
                    auto = true;
                    
                    // For a theme on the layer named "rivers.tab" with theme column "Flow", this
                    // gives "Rivers " + the theme_by string + " Flow".
                    String tcol = theme.getThemeColumn();
                    String lname = titleFromName();
                    
                    if(tcol == null)
                    {
                        themeName = lname + " " + describeTheme(theme);
                    }
                    else
                    {
                        themeName = lname + " " + resources.getString("theme_by") + " " +  tcol;
                    }
                }
                
                // skip themes named "override", which we don't want to show
                
                if(!themeName.equalsIgnoreCase("override"))
                {
                    // make a new node and add it to us
                    
                    ThemeNode nt = new ThemeNode(theme);
                    
                    // Only made-up names are pushed into the node; a named theme's node already
                    // took its name from the theme.
                    if(auto)
                    {
                        nt.setName(themeName);
                    }
                    
                    add(nt);
                }
            }
            
            LabelThemeList labelThemes = getLayer().getLabelThemeList();
            
            for(int i = 0; i < labelThemes.size(); ++i)
            {
                LabelTheme ltheme = labelThemes.elementAt(i);
                
                // get the theme's name, or if it doesn't have one, try to make one up
                
                String themeName = ltheme.getName();
                boolean auto = false;
                
                if(themeName == null)
                {
                    // right, we don't have a name, so invent one from what we know about the theme
                    
                    auto = true;
                    
                    // Only the first column name is used, and next() is called without checking,
                    // so a label theme with no column names fails here.
                    String tcol = (String) ltheme.getColumnNames().next();
                    String lname = titleFromName();
                    
                    if(tcol == null)
                    {
                        themeName = lname + " " + describeLabelTheme(ltheme);
                    }
                    else
                    {
                        themeName = lname + " " + resources.getString("theme_by") + " " +  tcol;
                    }
            
                }
                // A label theme named "override" in any letter case is left out of the tree, just
                // as with plain themes.
                if(!themeName.equalsIgnoreCase("override"))
                {
                    // make a new node and add it to us
                    
                    LabelThemeNode nt = new LabelThemeNode(ltheme);
                    
                    if(auto)
                    {
                        nt.setName(themeName);
                    }
                    
                    add(nt);
                }
            }
            
            // Set only after both lists are walked, so an exception part way through leaves the
            // node unexplored with some children already added.
            explored = true;
        }
    }
    
    /**
     * returns a string describing a label theme.
     */
    
    private String describeLabelTheme(LabelTheme labelTheme)
    {
        String description = null;
        
        // The checks run in order and the first matching type wins, so a class that extends more
        // than one of these gets the first description.
        if(labelTheme instanceof IndividualValueLabelTheme)
            description = resources.getString("theme_values");
        else if(labelTheme instanceof OverrideLabelTheme)
            description = resources.getString("theme_override");
        else if(labelTheme instanceof RangedLabelTheme)
            description = resources.getString("theme_ranges");
        else
            description = resources.getString("label_theme_generic");
        
        return description;
    }
    
    /**
     * returns a string describing a theme
     */
    
    private String describeTheme(Theme theme)
    {
        String description = null;
        
        // Only plain themes have a selection description; label themes fall through to
        // label_theme_generic instead.
        if(theme instanceof IndividualValueTheme)
            description = resources.getString("theme_values");
        else if(theme instanceof OverrideTheme)
            description = resources.getString("theme_override");
        else if(theme instanceof RangedTheme)
            description = resources.getString("theme_ranges");
        else if(theme instanceof SelectionTheme)
            description = resources.getString("theme_selection");
        else
            description = resources.getString("theme_generic");
        
        return description;
    }
    
    /**
     * makes up a title from the layer's name: drops a ".tab" ending and
     * capitalises the first letter, lower-casing the rest
     */
    
    private String titleFromName()
    {
        String lname = getName();
        
        // For "STREETS.TAB" the ending is dropped and the result is "Streets"; the test ignores
        // case, so ".Tab" is dropped too.
        if(lname.toLowerCase().endsWith(".tab"))
            lname = lname.substring(0, lname.length() - 4);
        
        // A name that is empty, or exactly ".tab", leaves an empty string, and substring(0, 1)
        // then throws.
        return lname.substring(0, 1).toUpperCase().concat(lname.substring(1).toLowerCase());
    }
    
    /**
     * Returns true if the click point is within the autolabel bounds.
     */
    
    public boolean isClickInAutoLabel(Point click)
    {
        // Throws if setAutoLabelBounds has not yet been given a rectangle.
        return autoLabelBounds.contains(click);
    }
    
    /**
     * returns true if the click point is within the selectability bounds
     */
    
    public boolean isClickInSelectable(Point click)
    {
        // Throws if setSelectableBounds has not yet been given a rectangle.
        return selectableBounds.contains(click);
    }
    
    /**
     * Allows the layer tree to wedge in info on the label bounds of this node.
     * Only the first bounds given are kept.
     */
    
    public void setAutoLabelBounds(Rectangle bounds)
    {
        // Later calls are ignored, so once set the bounds stay fixed even if the node is drawn
        // somewhere else.
        if(autoLabelBounds == null)
        {
            autoLabelBounds = bounds;
        }
    }
    
    /**
     * Allows the layer tree to wedge in info on the selectability bounds of this node.
     * Only the first bounds given are kept.
     */
    
    public void setSelectableBounds(Rectangle bounds)
    {
        // Later calls are ignored, so once set the bounds stay fixed even if the node is drawn
        // somewhere else.
        if(selectableBounds == null)
        {
            selectableBounds = bounds;
        }
    }
}
