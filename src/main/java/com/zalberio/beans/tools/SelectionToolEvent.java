package com.zalberio.beans.tools;

import com.zalberio.mapj.Layer;

import java.util.EventObject;

/** The <b>SelectionToolEvent</b> class is
 *  a synthetic event class used to inform SelectionToolListeners of
 *  the layers changed by a selection tool.
 *  <p>
 * <p><b>See Also:</b>
 * <blockquote><b>
 * <p>{@link SelectionMapTool}
 * <p>{@link SelectionToolListener}
 * </b></blockquote>
 */
public class SelectionToolEvent extends EventObject
{

	protected Layer[] changedLayers;

	/**
	 *  Constructor, sets the source of the event and registers the changed layers
	 */
	protected SelectionToolEvent(Object source, Layer[] layers)
	{
		super(source);
		// The array is stored as given and getChangedLayers returns that same array, so changes
		// made by one listener are seen by the others.
		this.changedLayers = layers;
	}

	/**
	 *  Returns an array with the changed layers, if any
	 */
	public Layer[] getChangedLayers()
	{
		return this.changedLayers;
	}

}
