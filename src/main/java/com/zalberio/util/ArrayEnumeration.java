package com.zalberio.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of an array, from the last element to the first.
 */
public class ArrayEnumeration implements Enumeration, Serializable {
    protected Object elements[];
    /**
     * Number of elements not yet returned; it doubles as the index of the next element, counting
     * down from the array length.
     */
    protected int    count;
    
    /**
     * Constructor
     * @param e the array to enumerate
     */
    public ArrayEnumeration(Object e[]) {
        // Holds the caller's array itself, so changes made to it during enumeration show through.
        elements = e;
        count = elements.length;
    }
    
    /**
     * Tests whether more elements remain.
     * @return true if more elements remain
     */
    public boolean hasMoreElements() {
        return (count > 0)? true : false;
    }
    
    /**
     * Give next element of table
     */
    public Object nextElement() {
        // Pre-decrement returns the last element first; once count reaches zero every further call
        // throws.
        if (--count < 0) {
            throw new NoSuchElementException();
        }
        else {
            return elements[count];
        }
    }
}
