package com.zalberio.util;

/**
 * <code>DoubleArrayContainer</code> provides a way of building an array
 * of doubles without having to know the final size of the array.  This
 * class is useful when parsing strings into numeric arrays.
 *
 */

final public class DoubleArrayContainer {
    private double[] values = null;
    private int capacity = 0;
    private int count = 0;
    private double expansionRate;

    /**
     * Create a <code>DoubleArrayContainer</code> with a default capacity.
     */

    public DoubleArrayContainer() {
	this(1024);
    }

    /**
     * Create a <code>DoubleArrayContainer</code> with a specific capacity.
     * @param minCapacity the minimum required capacity.
     */

    public DoubleArrayContainer(int minCapacity) {
	values = new double[minCapacity];
	capacity = minCapacity;
	count = 0;
	// Default growth doubles the capacity when the array fills.
	expansionRate = 2.0;
    }

    /**
     * Add a double to the container.  The container will grow if
     * necessary to accommodate the new data.
     * @param flt the data to add to the array.
     */

    public void add(double flt) {
	// Grows while one slot is still free, so the backing array always keeps a spare slot. With
	// capacity 1024 it becomes 2048 when count reaches 1023.
	if (count >= (capacity-1)) {
	    int newCapacity = (int) (expansionRate * capacity);
	    double[] newValues = new double[newCapacity];
	    System.arraycopy(values, 0, newValues, 0, count);
	    values = newValues;
	    capacity = newCapacity;
	}
	values[count++] = flt;
    }

    /**
     * Return the number of elements in the array.
     * @return the number of elements in the array.
     */

    public int size() {
	return count;
    }

    /**
     * Reset the array indices.
     */

    public void rewind() {
	// Only the count is reset; the backing array and its capacity are kept for reuse.
	count = 0;
    }

    /**
     * Return the expansion rate used to expand the array when data is
     * added and the array is full.
     */

    public double getExpansionRate() {
	return expansionRate;
    }

    /**
     * Set the expansion rate used to expand the array when data is
     * added and the array is full.
     * @param rate the expansion rate used to expand the array.
     */

    public void setExpansionRate(double rate) {
	expansionRate = rate;
    }

    /**
     * Return the contents of this buffer as an array
     */

    public double[] toArray() {
	// A copy of exactly count values, so later adds do not affect the returned array.
	double[] result = new double[count];
	System.arraycopy(values, 0, result, 0, count);
	return result;
    }

    /**
     * Return the contents of this buffer as an implicitly closed array.
     * If the last point equals the first point, the last point is
     * dropped.
     */

    public double[] toImplicitlyClosedArray() {
	// Values are x,y pairs, and the first pair is compared with the last. On a match count itself
	// shrinks, so 0,0, 1,0, 0,0 leaves four values in the container too.
	if ((count > 1) && 
	    ((values[0] == values[count-2]) && 
	     (values[1] == values[count-1]))) {
	    count -= 2;
	}

	double[] result = new double[count];
	System.arraycopy(values, 0, result, 0, count);

	return result;
    }

    /**
     * Return the contents of this buffer as a closed array.
     * An array is explicitly closed if the first point and last 
     * point are the same.  A closed array is created by copying 
     * the first two elements in the array to the end of the array.
     */

    public double[] toExplicitlyClosedArray() {
	// Needs at least two values. The closing pair is added to the container itself, so calling
	// this again adds nothing.
	if ((values[0] != values[count-2]) ||
	    (values[1] != values[count-1])) {
	    add(values[0]);
	    add(values[1]);
	}

	double[] result = new double[count];
	System.arraycopy(values, 0, result, 0, count);

	return result;
    }
}
