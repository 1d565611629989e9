package com.zalberio.labeltheme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.mapj.ListenerSupport;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.LabelInfoPool;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.ZoomFilteredThemeIterator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * LabelThemeList exposes a collection of LabelThemes for use by an entity that
 * manages the actual labeling of a layer.
 */
public class LabelThemeList implements Serializable {
    /**
     * Order matters: lookup() merges from the last theme to the first, so the theme at index 0
     * merges last and its set values win.
     */
    protected Vector themes;

    /**
     * Set of columns used by themes
     */
    protected Vector themeColumns;

    /**
     * convenience instance for firing label theme list events.
     */
    transient protected ThemeListSupport themeListSupport;

    /**
     * the source of LabelInfo elements
     */
    protected LabelInfoPool labelInfoFactory;

    /**
     * Creates an empty list.
     */
    public LabelThemeList() {
        themes = new Vector();
        themeColumns = new Vector();
        // labelInfoFactory stays null until setLabelInfoFactory() is called, and lookup() needs
        // it. The copy constructor does not copy it either.
        themeListSupport = new ThemeListSupport(this);
    }

    /**
     * Clones theme list and its themes.
     *
     * @param ltl label theme list to clone.
     */
    public LabelThemeList(LabelThemeList ltl) throws Exception {
        this();
        LabelTheme lt = null;

        for (int i = 0; i < ltl.size(); i++) {
            // Each theme is cloned so the two lists share no theme objects. Adding without events
            // means any listeners are not notified during the copy.
            lt = (LabelTheme) ltl.elementAt(i).clone();
            add(lt, false);
        }

        themeColumns.removeAllElements();
        themeColumns.addAll(ltl.themeColumns);

        // themeListSupport is empty
    }

    /**
     * Initializes object with a ParamList.
     * @param params the parameter list.
     * @throws Exception initialization error
     */
    public void init(ParamList params) throws Exception {
        // Reads labeltheme0, labeltheme1, ... and stops at the first missing index. Entries after
        // a gap are ignored.
        for (int ii = 0; true; ii++) {
            String entryName = "labeltheme" + ii;
            if (!params.containsKey(entryName)) {
                break;
            }

            ParamList subParam = params.getParamList(entryName);

            // Every entry is built as a RangedLabelTheme, and each add() fires an event.
            RangedLabelTheme labelTheme = new RangedLabelTheme("", "");

            labelTheme.init(subParam);

            this.add(labelTheme);
        }
    }

    /**
     * Generate ParamList from existing LabelThemeList.
     * @return collection of feature labeling rules
     * @throws Exception if something goes wrong
     */
    public ParamList getParamList() throws Exception {
        ParamList ltl = new ParamList();

        ltl.put("labelthemes");

        for (int ii = 0; ii < themes.size(); ii++) {
            // Every theme must be a RangedLabelTheme, or this throws ClassCastException.
            ltl.put("labeltheme" + ii, ((RangedLabelTheme) themes.get(ii)).getParamList());
        }

        return ltl;
    }

    /**
     * Set the LabelInfoPool for this layer.  LabelThemeList allocates
     * LabelInfos and puts them back in the pool after they
     * have been merged into a master LabelInfo.
     *
     * @param pool the pool of recycleable LabelInfo objects.
     */
    public void setLabelInfoFactory(LabelInfoPool pool) {
        labelInfoFactory = pool;
    }

    /**
     * Given a Feature, and the TableInfo describing the feature, lookup
     * and return the LabelInfo that will be used to render the feature's label.
     *
     * @param feature the Feature to label.
     * @param ti the TableInfo describing the feature.
     * @param locale Locale in which to perform string conversions.
     *
     * @return LabelInfo instance to label feature with.
     */
     public LabelInfo lookup(
         Feature feature,
         TableInfo ti,
         Locale locale
     ) throws Exception {
         // The result comes from the pool and is not reset here. With no themes it is returned
         // without any merge. It is not put back, so the caller owns it.
         LabelInfo li = labelInfoFactory.get();

         for (
             int i = themes.size();
             i > 0;
             i--
         ) {
             // A separate pooled object per theme. It goes back to the pool right after merging,
             // so li must not keep references into it.
             LabelInfo tmpLi = labelInfoFactory.get();
             ((LabelTheme) themes.elementAt(i - 1)).lookup(
                 feature,
                 ti,
                 tmpLi,
                 locale
             );
             li.merge( tmpLi );
             labelInfoFactory.put( tmpLi );
         }

         return li;
    }

    /**
     * Add the given theme to this list. Notifies listeners that the LabelThemeList
     * has changed.
     * @param t LabelTheme to add. Null is ignored.
     */
    public void add( LabelTheme t ) {
        add( t, true );
    }

    /**
     * Add the given theme to this list.  If fireEvent is false, the underlying
     * themeListSupport associated with this LabelThemeList is not notified.
     *
     * @param t LabelTheme to add.  Null is ignored.
     * @param fireEvent whether or not themeListSupport should be notified.
     */
    public void add( LabelTheme t, boolean fireEvent ) {
        // Null is ignored, but the same theme may be added more than once.
        if (t == null) {
            return;
        }

        themes.addElement(t);

        addColumnNames(t);

        if (fireEvent) {
            themeListSupport.fireThemeListChanged(
                LabelThemeListEvent.THEME_ADDED,
                new LabelTheme[] { t }
            );
        }
    }

    /**
     * Insert the given theme at the given position in this list.
     * Throws an IllegalArgumentException if the theme is null or if the
     * given index is not in the current valid range (for insertion).
     *
     * Notifies listeners that the LabelThemeList has changed.
     * @param t LabelTheme to add.  Cannot be null.
     * @param index position to insert theme at.  Must be between 0 and current maximum.
     */
    public void insert(LabelTheme t, int index) {
        insert(t, index, true);
    }

    /**
     * Insert the given theme at the given position in this list.
     * Throws an IllegalArgumentException if the theme is null or if the
     * given index is not in the current valid range (for insertion).
     *
     * If fireEvent is false, the underlying
     * themeListSupport associated with this LabelThemeList is not notified.
     * @param t LabelTheme to add.  Cannot be null.
     * @param index position to insert theme at.  Must be between 0 and current maximum.
     * @param fireEvent whether or not themeListSupport should be notified.
     */
    public void insert(LabelTheme t, int index, boolean fireEvent) {
        // index equal to size() is allowed and appends.
        if (t == null || index < 0 || index > themes.size()) {
            throw new IllegalArgumentException();
        }

        themes.insertElementAt(t, index);

        addColumnNames(t);

        if (fireEvent)  {
            themeListSupport.fireThemeListChanged(
                LabelThemeListEvent.THEME_ADDED,
                new LabelTheme[] { t }
            );
        }
    }

    /**
     * Move the theme at <code>oldIndex</code> to position <code>newIndex</code>.
     *
     * @param oldIndex index of the theme to be moved.
     * @param newIndex new index of the moved theme.
     */
    public void move(int oldIndex, int newIndex) {
        // Both indexes must address existing themes. newIndex is the position in the list after
        // removal. Example: [A,B,C] with move(0,2) gives [B,C,A]. Fires no event and leaves the
        // column list unchanged.
        int themeCount = themes.size() - 1;

        if (oldIndex < 0 || newIndex < 0 || oldIndex > themeCount || newIndex > themeCount) {
            throw new IllegalArgumentException();
        }

        LabelTheme t = (LabelTheme) themes.elementAt(oldIndex);
        themes.removeElementAt(oldIndex);
        themes.insertElementAt(t, newIndex);
    }

    /**
     * Remove the given theme. Notifies listeners that the LabelThemeList has changed.
     * @param t LabelTheme to remove.  Cannot be null.
     */
    public void remove( LabelTheme t ) {
        remove(t, true );
    }

    /**
     * Remove the given theme.  If fireEvent is false, the underlying
     * themeListSupport associated with this LabelThemeList is not notified.
     * @param t LabelTheme to remove.  Cannot be null.
     * @param fireEvent whether or not themeListSupport should be notified.
     */
    public void remove( LabelTheme t, boolean fireEvent ) {
        if (t == null) {
            throw new IllegalArgumentException();
        }

        // Removes one occurrence of each of the theme's column names, so copies added by other
        // themes remain.
        removeColumnNames(t);

        themes.removeElement(t);

        if (fireEvent) {
            themeListSupport.fireThemeListChanged(
                LabelThemeListEvent.THEME_REMOVED,
                new LabelTheme[] { t }
            );
        }
    }

    /**
     * Remove all themes from this list. Notifies listeners that the LabelThemeList
     * has changed.
     */
    public void removeAll() {
        removeAll( true );
    }

    /**
     * Remove all themes from this list.
     * If fireEvent is false, the underlying
     * themeListSupport associated with this LabelThemeList is not notified.
     *
     * @param fireEvent whether or not themeListSupport should be notified.
     */
    public void removeAll(boolean fireEvent) {
        // Columns are cleared before listeners run, but the themes are still in the list during
        // the callback.
        themeColumns.removeAllElements();

        int nElements = themes.size();
        // A snapshot, so the event keeps the removed themes after the list is emptied.
        LabelTheme[] themesToRemove = new LabelTheme[nElements];

        for ( int i = 0; i < nElements; i++ ) {
            themesToRemove[i] = (LabelTheme) themes.elementAt(i);
        }

        if (fireEvent) {
            themeListSupport.fireThemeListChanged(
                LabelThemeListEvent.THEMES_REMOVED,
                themesToRemove
            );
        }

        themes.removeAllElements();
    }

    /*
     * Return an iterator over the current list of themes. All themes are included,
     * regardless of whether they are enabled.
     * @return an Iterator over the LabelThemes.
     */
    public Iterator iterator() {
        return themes.iterator();
    }

    /**
     * Returns a sorted set of label theme columns.
     *
     * @return a sorted set of label theme columns.
     */
    public SortedSet getLabelThemeColumns() {
        // A new sorted set: it collapses the duplicate names held in themeColumns, and changes to
        // it do not reach this list.
        return new TreeSet(themeColumns);
    }

    /**
     * Returns a set of enabled, zoom-filtered theme columns.
     *
     * @param zoom view window zoom.
     * @param units map's zoom display units.
     *
     * @return a set of enabled, zoom-filtered theme columns.
     */
    public Set getEnabledThemeColumns(double zoom, LinearUnit units) throws Exception {
        // Names from all qualifying themes are merged, and duplicates collapse.
        TreeSet tmpCol = new TreeSet();

        for (ZoomFilteredThemeIterator ii = new ZoomFilteredThemeIterator(this.iterator(), zoom, units, false);
             ii.hasNext();
        ) {
            LabelTheme lt = (LabelTheme) ii.next();
            for (Iterator i = lt.getColumnNames(); i.hasNext(); ) {
                tmpCol.add(i.next());
            }
        }

        return tmpCol;
    }

    /**
     * Returns true of this label theme list contains an enabled selection
     * theme.
     *
     * @param zoom view window zoom.
     * @param units map's zoom display units.
     *
     * @return true of this label theme list contains an enabled selection
     * theme.
     *
     * @throws Exception on iteration error.
     */
    public boolean hasEnabledSelectionTheme(double zoom, LinearUnit units) throws Exception {
        boolean isSelTheme = false;

        // The loop stops at the first selection theme found.
        for (ZoomFilteredThemeIterator ii =
            new ZoomFilteredThemeIterator(this.iterator(), zoom, units, false);
            ii.hasNext() && !isSelTheme;
        ) {
            LabelTheme lt = (LabelTheme) ii.next();
            if (lt instanceof SelectionLabelTheme) {
                isSelTheme = true;
            }
        }

        return isSelTheme;
    }

    /**
     * Return a count of the number of themes in the list.
     * @return number of themes in list.
     */
    public int size() {
        return themes.size();
    }

    /**
     * Return the LabelTheme at the given index.
     * @param index the index of the given LabelTheme, must be between 0
     * and the current count of LabelThemes.
     * @return the LabelTheme at the given index.
     */
    public LabelTheme elementAt(int index) {
        return (LabelTheme) themes.elementAt(index);
    }

    /**
     * Returns first LabelTheme in this label theme list with given name.
     *
     * @param name label theme name to lookup.
     *
     * @return label theme with given name, or null if no such theme exists.
     */
    public LabelTheme getTheme(String name) {
        LabelTheme lt = null;

        for (int i = 0; i < themes.size(); i++) {
            LabelTheme ct = (LabelTheme) themes.elementAt(i);
            String tName = ct.getName();

            // Matches ignoring case and returns the first hit. Themes with a null name are
            // skipped, and a null argument matches nothing.
            if (tName != null && tName.equalsIgnoreCase(name)) {
                lt = ct;
                break;
            }
        }

        return lt;
    }

    /**
     * Adds a listener to respond to LabelThemeListEvents.
     * @param listener the listener
     */

    public void addThemeListListener(LabelThemeListListener listener) {
        themeListSupport.addEventListener(listener);
    }

    /**
     * Removes a listener that responds to LabelThemeListEvents.
     * @param listener the listener
     */
    public void removeThemeListListener(LabelThemeListListener listener) {
        themeListSupport.removeEventListener(listener);
    }

    private void writeObject(ObjectOutputStream s)
    throws IOException {
        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        // The transient listener support must be rebuilt. Listeners are not restored after
        // deserialization.
        themeListSupport = new ThemeListSupport(this);
    }

    /**
     * Add all column names associated with a label theme to this
     * label theme list's column set.
     *
     * @param lt label theme whose columns are to be added to the
     *        label theme column names set.
     */
    private void addColumnNames(LabelTheme lt) {
        String col = null;

        for (Iterator i = lt.getColumnNames(); i.hasNext(); ) {
            col = (String) i.next();
            // Duplicates are kept on purpose: one entry per theme per column lets
            // removeColumnNames() drop one theme's names without losing another theme's.
            if (col != null) {
                themeColumns.add(col);
            }
        }
    }

    /**
     * Remove all column names associated with a label theme from this
     * label theme list's column set.
     *
     * @param lt label theme whose columns are to be removed from the
     *        label theme column names set.
     */
    private void removeColumnNames(LabelTheme lt) {
        String col = null;

        for (Iterator i = lt.getColumnNames(); i.hasNext(); ) {
            col = (String) i.next();
            // Vector.remove(Object) drops only the first matching entry.
            themeColumns.remove(col);
        }
    }

    /**
     * All the behavior needed to manage listeners, create and dispatch
     * events.  The event generated contains only the label themes changed,
     * rather than the entire list.
     */
    private class ThemeListSupport extends ListenerSupport {

        ThemeListSupport(Object source) {
            super(source);
        }

        /**
         * Tells the Listeners that the LabelThemeList has changed.
         */
        public void fireThemeListChanged(String eventType, LabelTheme[] themes) {
            Vector vListeners = null;
            // Listeners are copied under the lock and called outside it, so a listener can add or
            // remove listeners during dispatch.
            synchronized (this) {
                if (listeners == null) {
                    return;
                }
                vListeners = (Vector) listeners.clone();
            }
            LabelThemeListEvent e =
                new LabelThemeListEvent(getSource(), eventType, themes);
            for (int i = 0 ; i < vListeners.size() ; i++) {
                ((LabelThemeListListener) vListeners.elementAt(i)).themeListChanged(e);
            }
        }
    }
}
