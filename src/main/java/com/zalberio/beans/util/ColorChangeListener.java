package com.zalberio.beans.util;

import java.util.EventListener;

/**
 * ColorChangeListener should be implemented by objects that wish to 
 * be notified as a ColorButton's color changes.
 *
 */

public interface ColorChangeListener extends EventListener
{
	/**
	 * Called after the button's color is already set to the new value.
	 */
	public void colorChange(ColorEvent e);
}
