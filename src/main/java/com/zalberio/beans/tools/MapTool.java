package com.zalberio.beans.tools;

import java.awt.Cursor;
import java.beans.PropertyVetoException;

import javax.swing.Action;

/**
 * The MapTool is an abstract interface which the various tools
 * implement to indicate that they responnd to mouse events and use
 * the cursor set by the tool.
 */
public interface MapTool extends Action {

    /**
     * Implemented by tools that toolbars and VisualMapJ switch on and off.
     */
    public boolean isSelected();

    public void setSelected(boolean selected) throws PropertyVetoException;

    public Cursor getCursor();

    public void setCursor(Cursor cursor);

}
