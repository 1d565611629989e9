package com.zalberio.beans.layercontrol;

/**
 * The LayerThemeEvent class adds the layer index and theme index values to the base LayerControlEvent.
 */

public class LayerThemeEvent extends LayerControlEvent
{
    /** The layer index value. */	
    private int layerIndex = -1;

    /** The theme index value. */	
    private int themeIndex = -1;
	/** Class constructor that sets the source, layer index and theme index of this event. */	
	public LayerThemeEvent(Object source, int layerIndex, int themeIndex)
	{	
		// Passes the fixed event id 109 to LayerControlEvent; the layer and theme indexes always
		// come from the caller.
		super(source, LAYER_SELECTED);
        this.layerIndex = layerIndex;
		this.themeIndex = themeIndex;
	}
	/** Gets the layer index value for this event. */		
    public int getLayerIndex()
    {
        return layerIndex;
    }

	/** Gets the theme index value for this event. */	
	public int getThemeIndex()
	{
		return(themeIndex);
	}	
}
