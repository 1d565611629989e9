/*
 * Relays each key event a VisualMapJ delivers to the key listeners the map currently reports as
 * selected, fetching that list afresh on every event so a change of selection takes effect at
 * once.
 */
package com.zalberio.beans.vmapj;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

public class MapKeyDispatcher implements KeyListener {
	private VisualMapJ visualMap = null;

	public MapKeyDispatcher( VisualMapJ theVisualMapJ ) {
		visualMap = theVisualMapJ;
	}

	public void keyTyped( KeyEvent event ) {
		// Every element is cast to KeyListener, so any other type in the list throws
		// ClassCastException.
		Vector v = visualMap.getSelectedKeyListeners();
		for( int i=0; i < v.size(); i++ ) {
			( ( KeyListener ) v.elementAt( i ) ).keyTyped( event );
		}
	}

	public void keyPressed( KeyEvent event ) {
		Vector v = visualMap.getSelectedKeyListeners();
		for( int i=0; i < v.size(); i++ ) {
			( ( KeyListener ) v.elementAt( i ) ).keyPressed( event );
		}
	}

	public void keyReleased( KeyEvent event ) {
		Vector v = visualMap.getSelectedKeyListeners();
		for( int i=0; i < v.size(); i++ ) {
			( ( KeyListener )v.elementAt( i ) ).keyReleased( event );
		}
	}
}
