package com.zalberio.mapj;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the primary keys of the selected features.
 */
public class Selection implements Serializable {
    /**
     * Maps the key string from keyString() to a private copy of the PrimaryKey. Keys with the same
     * toString() count as duplicates.
     */
    protected Hashtable selectedKeys = new Hashtable();
    protected transient SelectionEventDispatcher eventSupport;

    private static final String selectionTag = "selection";

    /**
     * Default constructor for Selection instantiation
     */
    public Selection() {
        eventSupport = new SelectionEventDispatcher(this, this);
    }

    /**
     * Copies every key deeply, and copies the source's listener list, so later changes to either
     * list do not affect the other.
     */
    protected Selection(Selection src) throws Exception {
        Enumeration nameEnum = src.selectedKeys.keys();
        while (nameEnum.hasMoreElements()) {
            String keyName = (String) nameEnum.nextElement();
            PrimaryKey key = (PrimaryKey) src.selectedKeys.get(keyName);
            selectedKeys.put(keyName, new PrimaryKey(key));
        }
        eventSupport = new SelectionEventDispatcher(this, this, src.eventSupport);
    }

    /**
     * Adds a feature to the selection.
     *
     * @param feature the feature to be added to the current selection.
     */
    public boolean add(Feature feature) throws MissingPrimaryKeyException, Exception {
        return addFeature(feature, true);
    }

    /**
     * Adds a feature specified by its primary key to the current selection.
     *
     * @param primaryKey the primary key of the feature to be added to the current selection.
     */
    public boolean add(PrimaryKey primaryKey) {
        return addKey(primaryKey, true);
    }

    /**
     * Removes a feature from the current selection.
     * <p>
     * Only a feature in the current selection can be removed.
     * To clear the entire selection, call <var>clear()</var> of the selection;
     * do not remove the selected features one by one.
     *
     * @param feature the feature to be removed.
     */
    public boolean remove(Feature feature) throws MissingPrimaryKeyException, Exception {
        PrimaryKey pk = feature.getPrimaryKey();
        if (pk == null) {
            throw new MissingPrimaryKeyException("The feature does not contain a PrimaryKey");
        } else {
            return removeKey(pk, true);
        }
    }

    /**
     * @param primaryKey the primary key of the feature to be removed from the current selection.
     */
    public boolean remove(PrimaryKey primaryKey) {
        return removeKey(primaryKey, true);
    }

    /**
     * This method removes the given PrimaryKey from the Collection of keys
     * that is held in the Selection object.  This method may and should be
     * used internally by all other methods in this class that need to remove
     * keys from the internal collection.  This will ensure that all events
     * are fired consistently.
     *
     * @param primaryKey The key to remove.
     * @param fireEvent  Whether an event for the delete of this key should be
     *                   fired.
     */
    private boolean removeKey(PrimaryKey primaryKey, boolean fireEvent) {
        // Only a key that is present is removed and reported. The event carries the caller's key,
        // not the stored copy.
        String keyString = keyString(primaryKey);
        boolean keyRemoved = selectedKeys.containsKey(keyString);
        if (keyRemoved) {
            //key array passed with the event
            PrimaryKey[] newKeys = {primaryKey};
            selectedKeys.remove(keyString);

            if (fireEvent) {
                eventSupport.fireSelectionEvent(SelectionEvent.FEATURE_REMOVED, newKeys);
            }
        }
        return keyRemoved;
    }

    /**
     * Adds multiple features to the current selection.
     * <p>Only one event is fired for all the features added.
     *
     * @param featureSet the feature set to add.
     * @return true if at least one feature is added, otherwise false
     */
    public boolean add(FeatureSet featureSet) throws MissingPrimaryKeyException, Exception {
        // Holds only the keys newly added by this call, so rollback leaves out keys that were
        // already selected.
        Vector primaryKeys = new Vector();
        try {
            Feature feature = null;
            while ((feature = featureSet.getNextFeature()) != null) {
                // Events are suppressed for each feature so a single FEATURE_SET_ADDED covers the
                // whole set.
                if (addFeature(feature, false)) {
                    primaryKeys.addElement(feature.getPrimaryKey());
                }
            }
            boolean featuresAdded = !primaryKeys.isEmpty();
            if (featuresAdded) {
                PrimaryKey[] newKeys = toKeyArray(primaryKeys.elements(),
                        primaryKeys.size());
                eventSupport.fireSelectionEvent(SelectionEvent.FEATURE_SET_ADDED, newKeys);
            }
            return featuresAdded;
        } catch (Exception e) {
            //Undo the keys added so far and rethrow
            for (int i = 0; i < primaryKeys.size(); i++) {
                removeKey((PrimaryKey) primaryKeys.elementAt(i), false);
            }
            throw e;
        }
    }

    /**
     * Clears the current selection of all features.
     */
    public boolean clear() {
        boolean removedKeys = !selectedKeys.isEmpty();
        if (removedKeys) {
            // Copies the keys before clearing so the event can still report them. An empty
            // selection fires nothing.
            PrimaryKey[] keys = copyKeys();
            selectedKeys.clear();
            eventSupport.fireSelectionEvent(SelectionEvent.FEATURES_REMOVED, keys);
        }
        return removedKeys;
    }

    /**
     * Returns an array of <var>PrimaryKey</var> objects for the features currently in the selection.
     *
     * @return an array of <var>PrimaryKey</var> objects for the features currently in the selection.
     */
    public PrimaryKey[] getPrimaryKeys() {
        return copyKeys();
    }

    /**
     * Indicates whether a given feature is currently in this selection by checking with its primary key.
     *
     * @param feature the Feature to check.
     * @return <var>true</var>, if the <var>feature</var> is currently in the selection. Returns <var>false</var>, otherwise.
     */
    public boolean contains(Feature feature) throws MissingPrimaryKeyException, Exception {
        PrimaryKey pk = feature.getPrimaryKey();
        if (pk == null) {
            throw new MissingPrimaryKeyException("The feature does not contain a PrimaryKey");
        } else {
            return contains(pk);
        }
    }

    /**
     * @param primaryKey the primary key of the feature, which is checked to see if it is in the selection.
     * @return <var>true</var>, if the primary key is in the current selection. Returns <var>false</var>, otherwise.
     */
    public boolean contains(PrimaryKey primaryKey) {
        // A null key counts as not contained instead of throwing.
        if (null == primaryKey)
            return false;
        return selectedKeys.containsKey(keyString(primaryKey));
    }

    /**
     * @param selListener the SelectionListener to add
     */
    public void addSelectionListener(SelectionListener selListener) {
        eventSupport.addEventListener(selListener);
    }

    /**
     * @param selListener the SelectionListener to remove
     */
    public void removeSelectionListener(SelectionListener selListener) {
        eventSupport.removeEventListener(selListener);
    }

    /**
     * @return the size of the internal primary keys.
     */
    public int size() {
        return selectedKeys.size();
    }

    /**
     * Adds a feature to the current selection if the feature is currently
     * not in the Selection.  Fires a SelectionEvent indicating
     * that the insertion has been made.
     *
     * @param feature The feature to add.
     */
    protected boolean addFeature(Feature feature, boolean fireEvent) throws MissingPrimaryKeyException, Exception {
        PrimaryKey pk = feature.getPrimaryKey();
        if (pk == null) {
            throw new MissingPrimaryKeyException("The feature does not contain a PrimaryKey");
        }
        return addKey(pk, fireEvent);
    }

    /**
     * Adds the given PrimaryKey to the Collection of keys
     * that is held in the Selection object if it is not already in
     * the Selection. Fires a SelectionEvent indicating
     * that the insertion has been made.
     *
     * @param primaryKey The key to add.
     */
    protected boolean addKey(PrimaryKey primaryKey, boolean fireEvent) {
        String keyString = keyString(primaryKey);
        // Duplicates are ignored and return false without an event. A copy is stored so the
        // caller's later changes to its key do not alter the selection.
        boolean keyAdded = !selectedKeys.containsKey(keyString);
        if (keyAdded) {
            selectedKeys.put(keyString, new PrimaryKey(primaryKey));
            if (fireEvent) {
                //Form the event parameters and pass to the event support
                //class to fire the relevant events.
                PrimaryKey[] newKeys = {primaryKey};
                eventSupport.fireSelectionEvent(SelectionEvent.FEATURE_ADDED, newKeys);
            }
        }
        return keyAdded;
    }

    /**
     * Returns deep copies. If the enumeration runs short, the remaining slots stay null.
     */
    protected PrimaryKey[] toKeyArray(Enumeration primaryKeys, int size) {
        PrimaryKey[] retVal = new PrimaryKey[size];
        int i = 0;
        while (primaryKeys.hasMoreElements() && i < size) {
            retVal[i++] = new PrimaryKey((PrimaryKey) primaryKeys.nextElement());
        }
        return retVal;
    }

    protected PrimaryKey[] copyKeys() {
        return toKeyArray(selectedKeys.elements(), selectedKeys.size());
    }

    private String keyString(PrimaryKey pk) {
        // Prefixed so that every map key is a non-null String.
        return new StringBuffer("t").append(pk.toString()).toString();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    /**
     * Listeners are transient and are dropped by deserialization; a fresh dispatcher is created.
     */
    private void readObject(ObjectInputStream stream) throws java.lang.ClassNotFoundException, IOException {
        stream.defaultReadObject();
        eventSupport = new SelectionEventDispatcher(this, this);
    }
}
