package edu.teltevex.CAST.GeoSurf.MapWrapper;

import edu.teltevex.CAST.GeoSurf.event.MapListener;

/**
 * Mapping Event interface.
 */
public interface MapWrapper  {

	/**
	 * Adds a Map Listener to listen to events from the map wrapper.
	 *
	 * @param m MapListener to add.
	 */
	public void addMapListener(MapListener m);

	/**
	 * Removes a Map Listener from the map wrapper.
	 *
	 * @param m MapListener is removed.
	 */
	public void removeMapListener(MapListener m);

}
