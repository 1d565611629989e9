/*
 * Delivers SelectionEvent notifications for one Selection to the SelectionListener objects held in
 * the listener list inherited from ListenerSupport.
 */
package com.zalberio.mapj;

import com.zalberio.dp.PrimaryKey;

import java.util.Vector;

class SelectionEventDispatcher extends ListenerSupport {
    private final Selection owner;

    SelectionEventDispatcher(Selection sel, Object source) {
        super(source);
        this.owner = sel;
    }

    /**
     * Clones the source dispatcher's listener Vector, so the copied Selection starts with the same
     * listeners in a separate list.
     */
    SelectionEventDispatcher(Selection sel, Object source, SelectionEventDispatcher dispatcher) {
        super(source);
        this.owner = sel;
        if (null != dispatcher.listeners)
            this.listeners = (Vector) dispatcher.listeners.clone();
    }

    protected void fireSelectionEvent(String eventName, PrimaryKey[] newKeys) {

        Vector v = null;
        // Copies the list under the lock, so delivery loops over a snapshot unaffected by later
        // list changes; with no list, nothing is created or fired.
        synchronized (this) {
            if (null == this.listeners)
                return;
            else
                v = (Vector) this.listeners.clone();

        }
        SelectionEvent evt = new SelectionEvent(this.getSource(), eventName, newKeys);
        for (int i = 0; i < v.size(); i++) {
            ((SelectionListener) v.elementAt(i)).selectionChanged(evt);
        }
    }
}
