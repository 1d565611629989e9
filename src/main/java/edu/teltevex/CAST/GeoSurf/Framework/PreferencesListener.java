package edu.teltevex.CAST.GeoSurf.Framework;

import java.util.EventListener;

/**
 * The interface to recieve prefereces changes.
 *
 */
public interface PreferencesListener extends EventListener{
	/**
	 * May be called from a non-event thread when fired by Preferences.
	 */
	void preferencesChanged(PreferencesEvent event);
}
