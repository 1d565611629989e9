/*
 * Event sent when preferences change; Preferences builds it with only the source, so the panel
 * name is left null.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.util.EventObject;

/**
 * The event when preferences change
 *
 */
public class PreferencesEvent extends EventObject{
    String preferencePanelName;
	
	public PreferencesEvent(Object source){
		super(source);
	}

    public PreferencesEvent(Object source, String preferencePanelName){
        super(source);
        this.preferencePanelName = preferencePanelName;
    }
}
