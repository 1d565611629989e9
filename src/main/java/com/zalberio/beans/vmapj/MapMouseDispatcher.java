/*
 * Forwards AWT mouse and mouse-motion events from a VisualMapJ to the map listeners it currently
 * reports as selected. Each handler wraps the raw event in a MapMouseEvent, reads the
 * selected-listener list again, and calls the same-named method on every entry in list order.
 */
package com.zalberio.beans.vmapj;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class MapMouseDispatcher implements MouseListener,
		MouseMotionListener {
	private VisualMapJ visualMap = null;

	public MapMouseDispatcher(VisualMapJ theVisualMapJ) {
		visualMap = theVisualMapJ;
	}

	public void mouseClicked( MouseEvent event ) {
		// Only clicks request keyboard focus for the map; the other handlers leave focus
		// unchanged.
		visualMap.requestFocus();

		// The same wrapper instance goes to every listener, and it is built even when the list
		// turns out to be empty.
		MapMouseEvent mme = new MapMouseEvent(event);

		// Entries are cast to MapMouseListener, so the list must hold only that type; an empty
		// list means the event reaches no one.
		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mouseClicked(mme);
		}
	}

	public void mouseEntered( MouseEvent event ) {
		MapMouseEvent mme = new MapMouseEvent(event);

		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mouseEntered(mme);
		}
	}
	
	public void mouseExited( MouseEvent event ) {
		MapMouseEvent mme = new MapMouseEvent(event);

		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mouseExited(mme);
		}
	}

	public void mousePressed( MouseEvent event ) {
		MapMouseEvent mme = new MapMouseEvent(event);

		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mousePressed(mme);
		}
	}

	public void mouseReleased( MouseEvent event ) {
		MapMouseEvent mme = new MapMouseEvent(event);

		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mouseReleased(mme);
		}
	}

	public void mouseDragged( MouseEvent event ) {
		MapMouseEvent mme = new MapMouseEvent(event);

		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mouseDragged(mme);
		}
	}

	public void mouseMoved( MouseEvent event ) {
		MapMouseEvent mme = new MapMouseEvent(event);

		Vector v = visualMap.getSelectedMouseListeners();
		for(int i=0; i < v.size(); i++) {
			((MapMouseListener) v.elementAt(i)).mouseMoved(mme);
		}
	}
}
