/*
 * Declares one listener callback, programExiting, which receives an EventObject.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.util.EventListener;
import java.util.EventObject;

public interface ExitListener extends EventListener
{
	public void programExiting( EventObject evt );
}
