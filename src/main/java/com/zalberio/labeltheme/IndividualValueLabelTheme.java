package com.zalberio.labeltheme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.mapj.LabelProperties;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Maps attribute values to label settings. The TreeMap matches and orders keys by their
 * comparison, not by equals, so every key must be comparable with the others.
 */
public class IndividualValueLabelTheme extends LabelThemeImpl implements Serializable {
    private SortedMap labelsByValue;
    private String themeColumn;
    private String name;

    /**
     * Label theme with rule: if themeColumn = value, use corresponding
     * LabelProperties.
     *
     * @param themeColumn theme column.
     * @param name theme name.
     */
    public IndividualValueLabelTheme(String themeColumn, String name) {
        labelsByValue = new TreeMap();
        this.themeColumn = themeColumn;
        this.name = name;
    }

    /**
     * Clone this theme.
     *
     * @return a clone of this theme.
     */
    public Object clone() {
        // Rebuilt through add(), so the clone holds its own copies of every key and
        // LabelProperties and shares none with this theme.
        IndividualValueLabelTheme theme = new IndividualValueLabelTheme(themeColumn, name);

        Iterator i = labelsByValue.keySet().iterator();
        while (i.hasNext()) {
            Attribute key = (Attribute) i.next();
            theme.add(key, getLabelProperties(key));
        }

        // Without this the clone would keep constructor defaults: enabled, no zoom filtering, no
        // zoom limits.
        copySettingsTo(theme);
        return theme;
    }

    /**
     * Returns an iterator for a set of column names used in the table.
     * The column names should be sorted.
     *
     * @return the iterator for a set of column names
     */
    public Iterator getColumnNames() {
        TreeSet tmpTree = new TreeSet();
        // The theme column is always reported, even when the theme has no entries.
        tmpTree.add(themeColumn);
        // Locks on the same map as add(), so entries are not added while this loop walks the
        // values.
        synchronized(labelsByValue) {
            for (Iterator it = labelsByValue.values().iterator(); it.hasNext(); ) {
                LabelProperties lp = (LabelProperties) it.next();
                tmpTree.addAll(collectColumnNames(lp));
            }
        }

        return tmpTree.iterator();
    }

    /**
     * Returns name of theme.
     *
     * @return name of theme.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns name of theme column.
     *
     * @return name of theme column.
     */
    public String getThemeColumn() {
        return themeColumn;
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
    public LabelInfo lookup(
            Feature feature,
            TableInfo ti,
            LabelInfo labelInfo,
            Locale locale
    ) throws Exception {
        // The feature's value in the theme column is the lookup key. A value with no matching
        // entry falls through to the null result below.
        Attribute attr = feature.getAttribute(ti.getColumnIndex(themeColumn));
        LabelProperties lp = (LabelProperties) labelsByValue.get(attr);

        if (lp != null) {
            // A label column held as an Integer index is passed on as that column's name.
            Object labelColumn = lp.getLabelColumn();
            String s = buildLabelText(
                feature,
                lp.getLabelExpressionToks(),
                labelColumn instanceof Integer ? ti.getColumnName(((Integer) labelColumn).intValue()) : (String) labelColumn,
                ti,
                locale
            );

            LabelPriority priority = new LabelPriority(
                lp.getPriority(),
                lp.getIntraGroupPriority(),
                lp.isPriorityCumulative(),
                lp.isIntraGroupPriorityCumulative()
            );

            // This theme never supplies a label geometry column.
            labelInfo.init(
                lp.getRendition(),
                priority,
                lp.getOffset(),
                lp.getHorizontalAlignment(),
                lp.getVerticalAlignment(),
                lp.getMultiLineTextMode(),
                lp.getGeometryCalculationMode(),
                null, // labelGeomCol
                lp.isLineLabelHorizontal(),
                lp.isLabelFollowingPath(),
                lp.isOverlapAllowed(),
                lp.isDuplicationAllowed(),
                s
            );
        }
        else {
            // No entry for this value: returns null, and the passed labelInfo is left as it was.
            labelInfo = null;
        }

        return labelInfo;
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
     * Return the number of theme entries.
     *
     * @return the number of theme entries
     */
    public int getSize() {
        return labelsByValue.size();
    }

    /**
     * Return the set of all attributes in the theme.
     *
     * @return set containing all attributes
     */
    public Set getAttributes() {
        // This is the map's live key view, so removing from it removes entries from the theme.
        return labelsByValue.keySet();
    }

    /**
     * Add a LabelProperties object to the IndividualValueLabelTheme.
     *
     * @param key attribute associated with LabelProperties object.
     * @param labelProperties the LabelProperties to associate with the
     *        attribute.
     */
    public void add(
            Attribute key,
            LabelProperties labelProperties
    ) {
        synchronized(labelsByValue) {
	        if (key != null && labelProperties != null) {
	            // Key and properties are copied, so later changes to the caller's objects do not
	            // reach the theme. A null key or null properties is silently ignored, and an
	            // existing key is replaced.
	            labelsByValue.put(new Attribute(key), new LabelProperties(labelProperties));
	        }
        }
    }

    /**
     * Get label properties for theme entry.
     * Returns LabelProperties for given key, or <CODE>null</CODE>
     * if no entry exists
     *
     * @param key attribute value.
     */
    public LabelProperties getLabelProperties(Attribute key) {
        // The key is matched by comparison, so an equal but distinct Attribute finds the entry.
        return (LabelProperties) labelsByValue.get(key);
    }
}
