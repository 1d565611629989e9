package com.zalberio.beans.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A MouseAdapter that provides a new method, mouseDoubleClicked(). Add this
 * MouseListener to a Component, and the MouseListener's mouseDoubleClicked()
 * method will get called when a double click occurs.
 */
public class DoubleClickAdapter extends MouseAdapter
{

	/**
	 * Overridden method from MouseAdapter. If the event is a double click, then
	 * mouseDoubleClicked(event) is called.
	 * 
	 * @param event 		Event to check for double-click
	 */
	public void mouseClicked(MouseEvent event)
	{
		// Only a count of exactly 2 fires, so a third click in the same burst does not trigger
		// again.
		if (event.getClickCount() == 2)
		{
			mouseDoubleClicked(event);
		}
	}

	/**
	 * Method that is called if a double click occurs. You must override this
	 * method to get double click events. For example: aComponent.addMouseListener(new
	 * DoubleClickAdapter() { public void mouseDoubleClicked(MouseEvent e) { //do
	 * something instead if a double-click occurs } });
	 * //here, the mouseDoubleClick method will only be called on double clicks.
	 * 
	 * @param event 			the double click event
	 * 
	 */
	public void mouseDoubleClicked(MouseEvent event)
	{

	}
}
