package com.zalberio.theme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.ListenerSupport;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.ZoomFilteredThemeIterator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class maintains an ordered list of themes to be applied to
 * a TableInfo/Feature combination.
 */

public class ThemeList implements Serializable {
    protected Vector m_themes = new Vector();

    protected Vector m_themeColumns = new Vector();

    protected Rendition m_rendLookup = new RenditionImpl();

    protected transient ThemeListSupport m_themeListSupport = new ThemeListSupport(this);

    /**
     * basic constructor
     */

    public ThemeList() { }
	
    /**
     * copier constructor
     */
    public ThemeList(ThemeList srcTL) throws Exception {
	this();
	// Each theme is deep-copied via getCopy and added without firing events, since no listener can
	// be registered on a list still being built.
	for (int i = 0; i < srcTL.size(); i++) {
            Theme theme = srcTL.elementAt(i);
            add(theme.getCopy(), false);
	}

	// The column list is copied from the source list; the lookup rendition is shared with it, so
	// later changes to that rendition through either list show in both.
	m_themeColumns = new Vector(srcTL.m_themeColumns);
        m_rendLookup = srcTL.m_rendLookup;

    }

    /**
     * Initializes the theme list by constructing the indicated number
     * of themes.
     *
     * @param params specifies the theme list parameters, if any.
     * The parameter names theme0, ..., themen define the themes
     * that are to be initialized; reading stops at the first missing name.
     *
     * @see com.zalberio.theme.Theme#init
     */
    public void init(ParamList params) throws Exception {
        int i = 0;
        while (true) {
            // Names are tried as theme0, theme1, and so on; a gap such as theme0, theme2 stops
            // after theme0.
            String prefix = "theme" + i++;
            if (!(params.containsKey(prefix)))
                break;

            add((Theme)params.create(prefix));
        }
    }

    /**
     * Calls lookup on each theme in turn, from the last theme in the list
     * back to the first, merging every non-null result into a copy of the
     * default rendition.
     *
     * @param f Feature to look up.
     * @param r default rendition to use.
     * @param tinfo TableInfo currently being rendered.
     *
     * @return a rendition to be used to render the feature, taking themes into
     * account, or null if the merged rendition is empty.
     *
     * @exception Exception
     *
     * @see com.zalberio.theme.Theme#lookup
     */
    public Rendition lookup(Feature f, Rendition r, TableInfo tinfo) throws Exception {
        // m_rendLookup is one reused instance, so the returned rendition is overwritten by the
        // next lookup call; callers must copy it if they keep it.
        m_rendLookup.set(r);

        //
        // apply themes in reverse order
        //

        for (int i = m_themes.size(); i > 0; i--) {
            Theme t = (Theme)m_themes.elementAt(i - 1);
            Rendition curRend = t.lookup(f, tinfo);
            if (curRend != null)
                m_rendLookup.merge(curRend);
        }

        // An empty merge result is reported as null rather than as an empty rendition.
        if (m_rendLookup.isNull())
            return null;
        else
            return m_rendLookup;
    }

    /**
     * adds a theme to the list at the default location
     * (top of list)
     *
     * @param theme theme to add.
     *
     */

    public void add(Theme theme) {
        add(theme, true);
    }

    /**
     * adds a theme to the list at the default location
     * (top of list). A null theme is ignored.
     *
     * @param theme theme to add.
     * @param fireEvent whether registered listeners are notified
     *
     */

    public void add(Theme theme, boolean fireEvent) {
        // A null theme is silently ignored here, whereas insert and remove throw for null.
        if (theme == null)
            return;
        m_themes.addElement(theme);

        String themeColumn = theme.getThemeColumn();
        if (themeColumn != null) {
            // Columns are appended without a duplicate check, so two themes on one column leave
            // two entries; remove then drops only one of them.
            m_themeColumns.addElement(themeColumn);
        }

        if (fireEvent) {
            m_themeListSupport.fireThemeListChanged(ThemeListEvent.THEME_ADDED, new Theme[] { theme });
        }
    }


    /**
     * adds a theme to the list at the specified location
     *
     * @param theme Theme
     * @param position int position in list to insert theme.
     *
     */

    public void insert(Theme theme, int position) {
        insert(theme, position, true);
    }

    /**
     * adds a theme to the list at the specified location
     *
     * @param theme Theme
     * @param position int position in list to insert theme.
     * @param fireEvent whether registered listeners are notified
     *
     * @see #add
     */
    public void insert(Theme theme, int position, boolean fireEvent) {
        if (theme == null) {
            throw new IllegalArgumentException("Null theme argument");
        }
        // position may equal size(), which appends at the end.
        if (position < 0 || position > m_themes.size()) {
            throw new IllegalArgumentException("Invalid position specified: " + position);
        }

        m_themes.insertElementAt(theme, position);
        String themeColumn = theme.getThemeColumn();
        if (themeColumn != null) {
            // The column is appended, not inserted at position, so m_themeColumns does not follow
            // the order of m_themes.
            m_themeColumns.addElement(themeColumn);
        }

        if (fireEvent) {
            m_themeListSupport.fireThemeListChanged(ThemeListEvent.THEME_ADDED, new Theme[] { theme });
        }
    }


    /**
     * moves a theme to a different position in the theme list.
     *
     * @param src position of item to be moved.
     * @param dst position to move item to.
     */

    public void move(int src, int dst) {
        // Both indexes must name an existing element; on an empty list last is -1 and every call
        // throws. No event is fired for a move.
        int last = m_themes.size() - 1;
        if (src < 0 || dst < 0 || src > last || dst > last)
            throw new IllegalArgumentException();

        Theme theme = (Theme)m_themes.elementAt(src);
        m_themes.removeElementAt(src);
        m_themes.insertElementAt(theme, dst);
    }

    /**
     * deletes the specified theme from theme list.
     *
     * @param theme
     */
    public void remove(Theme theme) {
        remove(theme, true);
    }
	
    /**
     * deletes the specified theme from theme list.
     *
     * @param theme
     * @param fireEvent whether registered listeners are notified
     */
    public void remove(Theme theme, boolean fireEvent) {
        // check parameter - throw an exception if its weird.

        if (theme == null) {
            throw new IllegalArgumentException();
        }

        // The column is removed even when the theme is not in the list, which can drop an entry
        // belonging to another theme on the same column.
        String themeColumn = theme.getThemeColumn();
        if (themeColumn != null) {
            m_themeColumns.removeElement(themeColumn);
        }
	
        // removeElement matches by equals and removes only the first occurrence.
        m_themes.removeElement(theme);

        if (fireEvent) {
            m_themeListSupport.fireThemeListChanged(ThemeListEvent.THEME_REMOVED, new Theme[] { theme });
        }
    }

    /**
     * removes all the members of a theme list
     */
    public void removeAll() {
        removeAll(true);
    }

    /**
     * remove all the themes from the theme list.
     * Listeners are notified with a single event listing every removed theme.
     *
     * @param fireEvent whether registered listeners are notified
     */
    public void removeAll(boolean fireEvent) {

        // The snapshot of themes is taken before clearing so listeners receive them, and m_themes
        // is cleared only after listeners have run, so during the event the list still holds the
        // themes but the columns are already gone.
        m_themeColumns.removeAllElements();

        int numElements = m_themes.size();
        Theme[] deletedThemes = new Theme[numElements];

        for (int i = 0; i < numElements; i++) {
            deletedThemes[i] = elementAt(i);
        }

        if (fireEvent) {
            m_themeListSupport.fireThemeListChanged(ThemeListEvent.THEMES_REMOVED, deletedThemes);
        }

        // Clear the themes
        m_themes.removeAllElements();
    }

    /**
     * retrieves theme list enumeration
     *
     * @return Enumeration containing themes
     */
    public Enumeration themes() {
        return m_themes.elements();
    }

    /**
     * returns an iterator over the themes
     */
    public Iterator iterator() {
        return m_themes.iterator();
    }

    /**
     * returns a sorted copy of the theme columns associated with this
     * theme list
     */
    public Collection getThemeColumns() {
        // A TreeSet sorts the columns and drops duplicates; the returned set is independent of
        // this list.
        return new TreeSet (m_themeColumns);
    }


    /**
     * Returns a Set of all the theme columns that are enabled for render
     * at the given scale
     */
    public Set getEnabledThemeColumns(double scale, LinearUnit unit) throws Exception {
        Set returnColumns = new TreeSet();
        ZoomFilteredThemeIterator iter = new ZoomFilteredThemeIterator(iterator(), scale, unit, true);
        while (iter.hasNext()) {
            Theme theme = (Theme)iter.next();
            String themeColumn = theme.getThemeColumn();
            if (themeColumn != null) {
                returnColumns.add(themeColumn);
            }
        }
        return returnColumns;
    }


    /**
     *
     * returns true if there is at least one selection theme which is enabled
     * at the given scale
     */
    public boolean hasEnabledSelectionTheme(double scale, LinearUnit unit) throws Exception {
        boolean hasEnabledSel = false;
        ZoomFilteredThemeIterator iter = new ZoomFilteredThemeIterator(iterator(), scale, unit, true);
        // The loop stops at the first enabled selection theme.
        while (iter.hasNext() && !hasEnabledSel) {
            Theme theme = (Theme)iter.next();
            if (theme instanceof SelectionTheme) {
                hasEnabledSel = true;
            }
        }
        return hasEnabledSel;
    }

    /**
     * Indicates whether a theme in the theme list requires a primary key
     * to be specified, which is the case for selection themes.
     *
     * @return true if a primary key is required, false otherwise
     */
    public boolean needsPrimaryKey() {
        boolean needsKey = false;
        int numThemes = this.size();
        // Unlike hasEnabledSelectionTheme, this ignores scale and counts any selection theme in
        // the list.
        for (int i = 0; (i < numThemes) && !needsKey; i++) {
            Theme curTheme = this.elementAt(i);
            if (curTheme instanceof SelectionTheme) {
                needsKey = true;
            }
        }

        return needsKey;
    }

    public int size() {
        return m_themes.size();
    }

    public Theme elementAt(int i) {
        return (Theme)m_themes.elementAt(i);
    }


    /**
     * Gets the theme whose name matches the given string, ignoring case.
     */
    public Theme getTheme(String name) {
        Theme returnTheme = null;
	
        for (int i = 0; i < m_themes.size(); i++) {
            Theme curTheme = (Theme)m_themes.elementAt(i);
            String curName = curTheme.getName();
            // A null name parameter never matches, since equalsIgnoreCase returns false for null;
            // the first match in list order wins.
            if ( (curName != null) && curName.equalsIgnoreCase(name) ) {
                returnTheme = curTheme;
                break;
            }
        }
	
        return returnTheme;
    }

    /**
     * manages theme listener mechanism
     */

    public void addThemeListListener(ThemeListListener l) {
        m_themeListSupport.addEventListener(l);
    }

    public void removeThemeListListener(ThemeListListener l) {
        m_themeListSupport.removeEventListener(l);
    }

    /**
     * supports the listener mechanism
     */
    private class ThemeListSupport extends ListenerSupport {
        ThemeListSupport(Object src) {
            super(src);
        }

        /**
         * fires a themelist event to all registered listeners
         *
         * @param type String description of the event type (addition, removal)
         * @param themes array of themes involved
         */

        public void fireThemeListChanged(String type, Theme[] themes) {
            Vector dest;
            synchronized (this) {
                // listeners is null until the first listener is added, so no event object is built
                // in that case.
                if (listeners == null) // haven't added listeners yet
                    return;
                // The listener vector is cloned under the lock so listeners run outside it and may
                // add or remove listeners while the event is delivered.
                dest = (Vector)listeners.clone();
            }

            ThemeListEvent te = new ThemeListEvent(getSource(), type, themes);

            for (int i = 0; i < dest.size(); i++) {
                ThemeListListener tl = (ThemeListListener)dest.elementAt(i);
                tl.themeListChanged(te);
            }
        }
    }

    /**
     * Writes the custom serializable values to the output stream.
     *
     * @param out the stream to write the object to
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Reads the custom serializable values from the input stream.
     *
     * @param in the stream to read the object from
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();

        // must reset these as the transient var has not been initialized on input
        this.m_themeListSupport = new ThemeListSupport(this);
    }

}
