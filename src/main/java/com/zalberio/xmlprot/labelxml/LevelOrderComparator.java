/*
 * Compares Elements by the integer value of their Level attribute and negates the result when
 * ascending is false.
 */
package com.zalberio.xmlprot.labelxml;

import java.util.Comparator;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * Orders Elements by their integer <code>Level</code> attribute, ascending or descending.
 */
public class LevelOrderComparator implements Comparator {
    private boolean ascending;

    public LevelOrderComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compare(Object o1, Object o2) {
        int l1 = getLevel((Element) o1);
        int l2 = getLevel((Element) o2);
        // A three-way test instead of subtraction, so extreme levels cannot overflow; levels 3 and
        // 7 give -1 ascending and 1 descending.
        int c = l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
        return ascending ? c : -c;
    }

    private static int getLevel(Element el) {
        try {
            return el.getAttribute("Level").getIntValue();
        } catch (DataConversionException dce) {
            // Rethrown unchecked, as Comparator.compare allows for incomparable arguments, so a
            // sort stops on the bad element.
            throw new ClassCastException(dce.getMessage());
        }
    }
}
