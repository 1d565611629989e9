/*
 * Shows a JList of entries inside a scroll pane in a popup. Picking an entry records it as the
 * selected column and hides the popup.
 */
package com.zalberio.beans.util;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * List of columns displayed in a popup menu.
 */
public class ListPopup
        extends JPopupMenu
        implements ListSelectionListener {
    protected JList list = null;
    /**
     * Stays null until a selection event arrives.
     */
    String selectedColumn = null;

    public ListPopup()
    {
        this(null);
    }

    public ListPopup(Vector data)
    {
        list = new JList(data);
        list.addListSelectionListener(this);
        layoutComponents();
    }

    protected void layoutComponents()
    {
        add(new JScrollPane(list));
    }

    public String getSelectedColumn()
    {
        return selectedColumn;
    }

    public void setSelectedColumn(int index)
    {
        // Selecting an index in code also fires valueChanged, so it records the entry and hides
        // the popup.
        list.setSelectedIndex(index);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // The cast requires String elements; a cleared selection stores null.
        selectedColumn = (String)list.getSelectedValue();
        setVisible(false);
    }
}
