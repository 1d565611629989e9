package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.MapPainter;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.SearchType;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

/**
 * An abstract class that is the parent of the confining selection tools. A confining
 * selection tool selects objects in the MapJ given some sort of boundary in the map.
 * This class provides boolean properties and implements of all the interfaces needed to create
 * a map tool. It also provides a utility method to generate attributes for objects created
 * in the map.
 */

public abstract class ConfiningSelectionMapTool extends SelectionMapTool implements MapMouseListener, KeyListener, MapPainter, Serializable {

	/**
	 * Defines how objects are tested for inclusion in the boundary shape.
	 */
	protected SearchType searchType = SearchType.entire;

	/**
	 * Determines whether the boundary shapes are saved to the target annotation layer
	 */
	protected boolean saveAnnotation = true;

	/**
	 * Indicates that data is measured in Map pixels.
	 */
	public static final int COORD_MAP = 0;

	/**
	 * Indicates that data is measured in screen pixels.
	 */
	public static final int COORD_SCREEN = 1;

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mouseClicked(MapMouseEvent)
	 */

	public void mouseClicked(MapMouseEvent me) {
	}

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mousePressed(MapMouseEvent)
	 */
	public void mousePressed(MapMouseEvent me) {
	}

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mouseReleased(MapMouseEvent)
	 */
	public void mouseReleased(MapMouseEvent me) {
	}

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mouseDragged(MapMouseEvent)
	 */
	public void mouseDragged(MapMouseEvent me) {
	}

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mouseEntered(MapMouseEvent)
	 */
	public void mouseEntered(MapMouseEvent me) {
	}

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mouseExited(MapMouseEvent)
	 */
	public void mouseExited(MapMouseEvent me) {
	}

	/* (non-Javadoc)
	 * @see com.zalberio.beans.vmapj.MapMouseListener#mouseMoved(MapMouseEvent)
	 */
	public void mouseMoved(MapMouseEvent me) {
	}

	/**
	 * Does nothing by default.
	 * @see com.zalberio.beans.vmapj.MapPainter#paintOnMap(java.awt.Graphics)
	 */
	public void paintOnMap(Graphics g) {
	}

	/**
	 * The AWT.KeyEvent which was typed
	 */
	public void keyTyped(KeyEvent ke) {
	}

	/**
	 * The AWT.KeyEvent which was pressed
	 */
	public void keyPressed(KeyEvent ke) {
	}

	/**
	 * The AWT.KeyEvent which was released
	 */
	public void keyReleased(KeyEvent ke) {
	}

	/**
	 * Defines how objects are tested for inclusion in the boundary shape.
	 * @see com.zalberio.dp.SearchType
	 */
	public void setSearchType(SearchType st) {
		// Stores the value as given, with no check for null. The default is SearchType.entire.
		searchType = st;
	}

	/**
	 * Defines how objects are tested for inclusion in the boundary shape.
	 * @return the SearchType object
	 */
	public SearchType getSearchType() {
		return searchType;
	}

	/**
	 * Determines whether the boundary shapes are saved to the target annotation layer
	 * @param b saves the boundary shape if set to <code>true</code>
	 */

	public void setSaveAnnotation(boolean b) {
		// Defaults to true, so boundary shapes are saved unless this is turned off.
		saveAnnotation = b;
	}

	/**
	 * Returns a boolean that tells you whether the boundary shape gets saved.
	 */
	public boolean isSaveAnnotation() {
		return saveAnnotation;
	}

	/**
	 * Each call builds a new array holding one attribute. Its value is in [0.0, 100.0) because
	 * Math.random() is in [0, 1). For example, 0.25 gives 25.0.
	 */
	protected Attribute[] createRandomAttributes() {
		double rand = Math.random() * 100.0;
		Attribute attribute = new Attribute(rand);
		return new Attribute[]{attribute};
	}

}
