package com.zalberio.beans.tools;

import java.util.EventListener;

/** The <b>SelectionToolListener</b> interface defines the behavior
 *  for receiving SelectionToolEvents.
 *  <p>
 * <p><b>See Also:</b>
 * <blockquote><b>
 * <p>{@link SelectionMapTool}
 * <p>{@link SelectionToolEvent}
 * </b></blockquote>
 */
public interface SelectionToolListener extends EventListener
{

	/** This method is called after a selection tool completes a selection.
	 * <p> The SelectionToolEvent object event includes an array of changed layers.
	 * @param 		event the selection tool event
	 * @see		com.zalberio.beans.tools.SelectionToolEvent
	 */
	public void selectionToolInvoked(SelectionToolEvent event);

}
