/*
 * Edits the integer zoom mode as one of two display strings. The stored index is the mode constant
 * and selects from the parallel display-text and constant-name arrays.
 */
package com.zalberio.beans.tools;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

public class ZoomModeEditor extends PropertyEditorSupport {
	private static final ResourceBundle bundle =
	ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	Integer index = new Integer(0);
	
	protected static String[] displayTexts = {
		bundle.getString("Zoom_and_recenter"),
		bundle.getString("Zoom_in_place")
	};
	protected static String[] javaConstantNames = {
		"ZOOM_AND_RECENTER_MODE",
		"ZOOM_IN_PLACE_MODE"
	};
	
	public void setValue(Object o) {
		index = new Integer(((Integer)o).intValue());
	}
	
	public Object getValue() {
		return index;
	}
	
	public String[] getTags() {
		return displayTexts;
	}
	
	/**
	 * A mode outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	public String getAsText() {
		return displayTexts[index.intValue()];
	}
	
	/**
	 * Text matching no entry leaves the index unchanged and fires no event.
	 */
	public void setAsText(String s) {
		for(int i=0;i<displayTexts.length;i++) {
			if(s.equals(displayTexts[i])) {
				index = new Integer(i);
				firePropertyChange();
				break;
			}
		}
	}
	
	/**
	 * Index 1 yields "com.zalberio.beans.tools.ZoomMapTool.ZOOM_IN_PLACE_MODE".
	 */
	public String getJavaInitializationString() {
		return "com.zalberio.beans.tools.ZoomMapTool."+javaConstantNames[index.intValue()];
	}
}
