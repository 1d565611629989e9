package com.zalberio.theme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.legend.IndividualValueThemeLegend;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.ParamList;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Theme that contains a column name for classification and a table for mapping values to renditions.
 */
public class IndividualValueTheme extends ThemeImpl implements Serializable {
    private static final int INITIAL_CAPACITY = 16;

    /**
     * Maps Attribute keys to Rendition values. Matching relies on Attribute equality and hashing.
     * Hashtable accepts no null keys or values, hence the null checks.
     */
    private Hashtable m_table;

    /**
    * Construct a new individual value theme.
    * @param themeColumn the theme column to classify on.
    * @param name the name of the theme
    */
    public IndividualValueTheme(String themeColumn, String name) {
        m_table = new Hashtable(INITIAL_CAPACITY);
        m_column = themeColumn;
        m_name = name;
    }
    /**
     * This method makes a copy of the individual theme.  This is the recommended method of
     * copying a theme object.
     * The method also makes a copy of the theme legend.  If you do not want the new theme copy
     * to have a legend you should used setLegend(null) on the new theme copy.
     * @return object a theme object
     */
    public Object clone() {
        // Each entry goes through add, which stores a new Attribute and the rendition's getCopy()
        // result, not the objects in this table.
        IndividualValueTheme newTheme = new IndividualValueTheme(m_column, m_name);
        Attribute attribute;
        Rendition rend;
        Enumeration keys = m_table.keys();

        while (keys.hasMoreElements()) {
            attribute = (Attribute)keys.nextElement();
            rend = getRendition(attribute);
            newTheme.add(attribute, rend);
        }
        applyVisibilitySettingsToClone(newTheme);//set zoom, enabled and min and max zoom values

        //set legend
        IndividualValueThemeLegend legend = (IndividualValueThemeLegend)getLegend();
        try {
            if(legend != null){
                // The legend is rebuilt from its ParamList and bound to the new theme, not shared.
                // Failures are rethrown unchecked because clone declares no checked exceptions.
                newTheme.setLegend(new IndividualValueThemeLegend(newTheme, legend.getParamList()));
            }
        } catch (Exception e) {
            throw new MapXtremeRuntimeException(e);
        }
        return newTheme;
    }

    /**
    * Gets a ParamList representation of a theme.
    * @return The ParamList representation.
    */
    public ParamList getParamList() {
        ParamList pList = super.getParamList();

        if (m_column != null)
        {
            pList.put("colname", m_column);
        }

        // An empty table writes neither "attrs" nor "rends".
        if (!m_table.isEmpty())
        {
            ParamList attrList = new ParamList(), rendList = new ParamList();
            Enumeration keys = m_table.keys();
            Attribute key;
            Rendition value;
            String attrName, rendName;
            // Entries pair by index: "attr0" in attrs goes with "rend0" in rends. The order is
            // Hashtable enumeration order, not sorted.
            int i = 0;
            StringBuffer attrNameBuffer = new StringBuffer("attr");
            StringBuffer rendNameBuffer = new StringBuffer("rend");

            while (keys.hasMoreElements()) {
                key = (Attribute)keys.nextElement();
                value = (Rendition)m_table.get(key);
                attrName = attrNameBuffer.append(i).toString();
                rendName = rendNameBuffer.append(i).toString();
                attrList.put(attrName, key.getParamList());
                rendList.put(rendName, value.getParamList());

                // Reset to the length of the "attr" and "rend" prefixes
                attrNameBuffer.setLength(4);
                rendNameBuffer.setLength(4);
                i++;
            }

            pList.put("attrs", attrList);
            pList.put("rends", rendList);
        }

        if (m_legend != null) {
            pList.put(LEGEND, ((IndividualValueThemeLegend)m_legend).getParamList());
        }

        return pList;
    }

    /**
    * Looks up the component rendition for a feature.
    *
    * @param feature The feature to lookup.
    * @param tableinfo The schema of the feature.
    * @return The rendition for the specified feature.
    */
    public Rendition lookup(Feature feature, TableInfo tableinfo) throws Exception {
        // Need to find the rendition that matches the attribute of this feature for the theme column.
        Attribute attribute = feature.getAttribute(tableinfo.getColumnIndex(m_column));
        // Returns null when the feature's value has no entry.
        return(Rendition) m_table.get(attribute);
    }

    /**
    * Removes an entry from the theme table.
    * @param key The Attribute to remove from the theme table.
    */
    public Rendition remove(Attribute key) {
        Rendition rendition = null;

        // A null key returns null without touching the table, since Hashtable.remove(null) would
        // throw.
        if (key != null)
        {
            rendition = (Rendition)m_table.remove(key);
        }

        return rendition;
    }

    /**
    * Adds an entry to the theme table.
    * @param key     The key.
    * @param rend    The component rendition for the key.
    */
    public void add(Attribute key, Rendition rend) {
        // A null key or rendition is ignored without error. An equal existing key has its
        // rendition replaced.
        if (key != null && rend != null)
        {
            m_table.put(new Attribute(key), rend.getCopy());
        }
    }

    /**
    * Gets the number of entries in the theme table.
    * @return The number of entries in the theme table.
    */
    public int getSize() {
        return m_table.size();
    }

    /**
    * Gets the keys of the theme table.
    * @return An array of keys as Attributes.
    */
    public Attribute[] getAttributes() {
        // Builds the result by insertion sort, ascending by Attribute.compare, quadratic in the
        // entry count.
        int size = m_table.size();
        Vector tmpVector = new Vector(size);
        Attribute key;
        Enumeration keys = m_table.keys();

        while (keys.hasMoreElements()) {
            key = (Attribute)keys.nextElement();

            // Sort the keys as they are entered.
            int tmpSize = tmpVector.size();

            if (tmpSize > 0) {
                int i = 0;
                Attribute refElement = (Attribute)tmpVector.elementAt(i);

                // Advances past every element the key is greater than. For [1,5] and key 3, i
                // stops at 1, giving [1,3,5]. Key 9 runs i to 2, which appends.
                while (key.compare(refElement) > 0 && ++i < tmpSize) {
                    refElement = (Attribute)tmpVector.elementAt(i);
                }

                tmpVector.insertElementAt(key, i);
            } else {
                tmpVector.addElement(key);
            }
        }

        Attribute[] attrArray = new Attribute[size];

        for (int i = 0; i < size; i++)
        {
            attrArray[i] = (Attribute)tmpVector.elementAt(i);
        }

        return attrArray;
    }

    /**
    * Gets the component rendition for a key.
    * @param key The key for which the rendition is desired.
    * @return The rendition specified for the key.
    */
    public Rendition getRendition(Attribute key) {
        // Returns null when the key is absent. A null key throws NullPointerException from
        // Hashtable.
        return (Rendition)m_table.get(key);
    }

    /**
    * Create a default individual value theme with a legend for the specified theme column
    * using the specified parameters.
    * @param params a hashtable of parameters used to create the theme default legend
    */
    public ThemeLegend createDefaultLegend(Hashtable params) {
        return new IndividualValueThemeLegend(this, params);
    }
}
