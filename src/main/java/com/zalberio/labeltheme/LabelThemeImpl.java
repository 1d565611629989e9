package com.zalberio.labeltheme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.unit.Distance;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.ExpressionTokens;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * LabelThemeImpl provides basic services for a LabelTheme implementation.
 */
public abstract class LabelThemeImpl implements LabelTheme {
    /**
     * whether theme is enabled for rendering.
     */
    protected boolean enabled;

    /**
     * whether theme uses zoom filtering.
     */
    protected boolean zoom;

    /**
     * convenience instance for updating property listeners.
     */
    protected PropertyChangeSupport propertyChangeSupport;

    /**
     * theme lower zoom limit.
     */
    protected Distance zoomMin;

    /**
     * theme upper zoom limit.
     */
    protected Distance zoomMax;

    /**
     * Constructor. Instantiates the property change dispatcher.
     */
    protected LabelThemeImpl() {
        // New themes start enabled with zoom filtering off and no zoom limits.
        enabled = true;
        zoom = false;
        propertyChangeSupport = new PropertyChangeSupport(this);
        zoomMin = null;
        zoomMax = null;
    }

    /**
     * Clone this theme.
     *
     * @return a clone of this theme.
     */
    public abstract Object clone();

    /**
     * Returns a copy of this theme.
     *
     * @return a copy of this theme.
     */
    public LabelTheme getCopy() {
        // The copy carries base settings only if the subclass's clone() calls copySettingsTo().
        return (LabelTheme) clone();
    }

    /**
     * Returns an iterator for a set of column names used in the table.
     * The column names should be sorted.
     *
     * @return the iterator for a set of column names
     */
    public abstract Iterator getColumnNames();

    /**
     * Returns name of theme.
     *
     * @return name of theme.
     */
    public abstract String getName();

    /**
     * Returns whether this theme is enabled.
     *
     * @return whether this theme is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables this theme.
     *
     * @param en enable or disable label theme.
     */
    public void setEnabled(boolean en) {
        enabled = en;
    }

    /**
     * Returns whether this theme uses zoom options.
     *
     * @return whether this theme uses zoom options.
     */
    public boolean isZoom() {
        return zoom;
    }

    /**
     * Toggles whether theme uses associated zoom parameters.
     *
     * @param z whether to use zoom-filtering.
     */
    public void setZoom(boolean z) {
        zoom = z;
    }

    /**
     * Set the minimal zoom for the LabelTheme.
     *
     * @param z minimal distance (zoom).
     */
    public void setZoomMin(Distance z) {
        zoomMin = z;
    }

    /**
     * Set the maximum zoom for the LabelTheme.
     *
     * @param z maximum distance (zoom).
     */
    public void setZoomMax(Distance z) {
        zoomMax = z;
    }

    /**
     * Return the minimal zoom for the LabelTheme.
     *
     * @return minimal distance (zoom).
     */
    public Distance getZoomMin() {
        return zoomMin;
    }

    /**
     * Return the maximum zoom for the LabelTheme.
     *
     * @return maximum distance (zoom).
     */
    public Distance getZoomMax() {
        return zoomMax;
    }

    /**
     * Given a feature, return the LabelInfo that will be used to render the
     * feature's label.
     *
     * @param feature the feature to label.
     * @param ti the table.
     * @param labelInfo existing LabelInfo (recycleable).
     * @param locale Locale in which to perform string conversions.
     *
     * @return LabelInfo instance to label feature with.
     */
    public abstract LabelInfo lookup(
            Feature feature,
            TableInfo ti,
            LabelInfo labelInfo,
            Locale locale
    ) throws Exception;

    /**
     * Add the given listener to the list of receivers.
     *
     * @param listener the listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove the given listener for the list of receivers.
     *
     * @param listener the listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Initializes label theme with a ParamList.
     *
     * @param params params with which to init a label theme.
     *
     * @throws Exception if initialization fails.
     */
    public void init(ParamList params) throws Exception {
    }

    /**
     * Return a ParamList representation of a label theme.
     *
     * @return a ParamList representation of a label theme.
     */
    public ParamList getParamList() {
        // An empty list. Subclasses that persist state must override this.
        return new ParamList();
    }

    /**
     * A convenience method for building a label using a set of expression
     * tokens and a TableInfo object.  The tokens are generated by
     * the <CODE>ExpressionTokens</CODE> enumeration class.  If a label
     * expression is not available, a labelColumn name can be used to
     * generate the label text.
     *
     * @param feature the Feature from which <CODE>ExpressionTokens</CODE>
     *        feature values are returned.
     * @param exprToks the expression tokens used to build the label.
     * @param labelColumn label column name, to use if no expression tokens.
     * @param tab the tableInfo object used to resolve the column names.
     * @param locale Locale in which to perform string conversions.
     *
     * @return the label text, or null if neither tokens nor a column are given.
     * @throws Exception if expression building fails.
     */
    protected String buildLabelText(
            Feature feature,
            List exprToks,
            String labelColumn,
            TableInfo tab,
            Locale locale
    ) throws Exception {
        // Tokens take precedence. An empty token list yields an empty string, and the label column
        // is then not used.
        if (exprToks != null) {
            StringBuffer sb = new StringBuffer(41);
            Iterator i = exprToks.iterator();
            int nTokens = 0;

            // tokens come in pairs: token text followed by token type
            while (i.hasNext()) {
                String s = (String) i.next();
                Integer tokType = (Integer) i.next();
                if (tokType.equals(ExpressionTokens.TOKEN_TYPE_COLUMN)) {
                    // The column name is resolved on every call, and the value is formatted with
                    // the given locale.
                    Attribute attribute = feature.getAttribute(resolveColumnIndex(s, tab));
                    sb.append(attribute.getString(locale));
                }
                else if (tokType.equals(ExpressionTokens.TOKEN_TYPE_TEXT)) {
                    sb.append(s);
                }
                else if (tokType.equals(ExpressionTokens.TOKEN_TYPE_EOL)) {
                    sb.append("\n");
                }
                else if (tokType.equals(ExpressionTokens.TOKEN_TYPE_TAB)) {
                    sb.append("\t");
                }
            }

            return sb.toString();
        }
        else if (labelColumn != null) {
            int index = tab.getColumnIndex(labelColumn);
            Attribute attribute = feature.getAttribute(index);
            // As with column tokens, the value is formatted with the given locale.
            return attribute.getString(locale);
        }

        return null;
    }

    /**
     * A convenience method used to walk the set of expression tokens and
     * resolve all column names to column indexes.
     *
     * @param exprToks the expression tokens generated by
     *        <CODE>ExpressionTokens</CODE>.
     * @param ti the TableInfo in which column indexes are stored.
     *
     * @return the column indexes as an int array.
     * @throws Exception if a column is invalid.
     */
    protected int[] resolveColumnIndexes(
            List exprToks,
            TableInfo ti
    ) throws Exception {
        if (exprToks == null) {
            return null;
        }

        // The length is not the column count: unused slots hold 0, the same as column index 0.
        // Growth happens once only one slot is left. Example: with two columns stored, the third
        // doubles 3 to 6 slots before storing.
        int [] indexes = new int[3];
        int nTokens = 0;

        Iterator i = exprToks.iterator();
        while (i.hasNext()) {
            String token = (String) i.next();
            Integer tokenType = (Integer) i.next();
            if (tokenType.equals(ExpressionTokens.TOKEN_TYPE_COLUMN)) {
                int index = resolveColumnIndex(token, ti);
                if (nTokens == indexes.length - 1) {
                    int [] newIndexes = new int[2 * (nTokens + 1)];
                    System.arraycopy(indexes, 0, newIndexes, 0, nTokens + 1);
                    indexes = newIndexes;
                }
                indexes[nTokens++] = index;
            }
        }

        return indexes;
    }

    /**
     * A convenience method used to convert a column name or column index
     * into a column index.
     *
     * @param column a String or Integer object.
     * @param tableInfo the TableInfo in which column indexes are stored.
     *
     * @return the column index to which <CODE>column</CODE> corresponds.
     * @throws Exception if a valid index cannot be determined.
     */
    protected int resolveColumnIndex(
            Object column,
            TableInfo tableInfo
    ) throws Exception {
        // The column must be a String name or an Integer index. Any other type throws
        // ClassCastException, and null throws NullPointerException.
        int columnIndex = -1;
        if (column instanceof String) {
            columnIndex = tableInfo.getColumnIndex((String) column);
        }
        else {
            columnIndex = ((Integer) column).intValue();
        }

        return columnIndex;
    }

    /**
     * Copy "base" settings to another LabelTheme.
     *
     * @param labelTheme LabelTheme to copy settings to.
     */
    protected void copySettingsTo(LabelTheme labelTheme) {
        // Only the zoom limits, the zoom flag and the enabled flag are copied. Subclass state is
        // the subclass's job.
        labelTheme.setZoomMin(getZoomMin());
        labelTheme.setZoomMax(getZoomMax());
        labelTheme.setZoom(isZoom());
        labelTheme.setEnabled(isEnabled());
    }

    /**
     * Collects column names for a given LabelProperties entry.
     *
     * @param lp label properties to extract column names from.
     *
     * @return column names associated with given LabelProperties.
     */
    protected TreeSet collectColumnNames(LabelProperties lp) {
        TreeSet tmpTree = new TreeSet();
        Object colName = null;

        // Sources are tried in order: label column, then tokens, then parsing the expression. A
        // label column held as a non-String index contributes no name and stops the search.
        if ((colName = lp.getLabelColumn()) != null) {
            if (colName instanceof String) {
                tmpTree.add((String) colName);
            }
        }
        else if (lp.getLabelExpressionToks() != null) {
            Iterator i = lp.getLabelExpressionToks().iterator();
            while (i.hasNext()) {
                String s = (String) i.next();
                Integer tokType = (Integer) i.next();
                if (tokType.equals(ExpressionTokens.TOKEN_TYPE_COLUMN)) {
                    tmpTree.add(s);
                }
            }
        }
        else if (lp.getLabelExpression() != null) {
            // The expression is parsed again on every call.
            for (ExpressionTokens toks = new ExpressionTokens(lp.getLabelExpression());
                toks.hasNext();
            ) {
                String s = toks.next();
                if (toks.getTokenType().equals(ExpressionTokens.TOKEN_TYPE_COLUMN)) {
                    tmpTree.add(s);
                }
            } // for
        }

        return tmpTree;
    }
}
