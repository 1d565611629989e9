/*
 * Contract for each Preferences tab: loaded after login, saved or restored on OK, restored on
 * Cancel, and found by identification.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.util.Hashtable;

public interface PreferencesPanel{
	int width = 400;
	int height = 400;
	void load(String login,String sessionCode);
	void save(String login,String sessionCode);
	void restore(String login,String sessionCode);
	Hashtable getData();
	String getTabTitle();
	String getPanelIdentification();
}
