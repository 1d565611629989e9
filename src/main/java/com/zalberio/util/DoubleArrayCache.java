package com.zalberio.util;

import java.util.ArrayList;


/**
 * A pool of reusable <code>double</code> arrays, kept sorted by length.
 * 
 */
public final class DoubleArrayCache
{
	/**
	 * acquire reuses only pooled arrays shorter than four times the request; a request for 100
	 * accepts lengths 100 to 399.
	 */
	private static final int SIZE_FACTOR = 4;

	/**
	 * Kept in ascending length order; both binary searches rely on it.
	 */
	private ArrayList buffers;

	private int maxSize;

	/**
	 * Constructor
	 */
	public DoubleArrayCache(int initialCapacity, int maxSize)
	{
        if ((initialCapacity < 0) || (initialCapacity > maxSize))
            throw new IllegalArgumentException("Invalid capacity specified");
        buffers = new ArrayList(initialCapacity);
        this.maxSize = maxSize;
	}

	/**
	 * Returns an array to the pool, unless the pool is full.
	 * @param array the array to return
	 */
	public void release(double[] array)
	{
		// A full pool drops the released array and leaves it to the garbage collector.
		int size = buffers.size();
		if (size >= maxSize)
			return;

		if (size == 0)
		{
			buffers.add(array);
			return;
		}

		int bufferLength = array.length;

		int insertPoint = -1;
		int result = 0;

		// binary search for the insertion point that keeps the pool sorted
		int lo = 0;
		int hi = size;
		while (hi - lo >= 0)
		{
			insertPoint = (lo + hi) / 2;

			double[] buf = (double[]) buffers.get(insertPoint);
			int oldLen = buf.length;

			result = bufferLength - oldLen;
			if (result > 0)
			{
				lo = insertPoint + 1;
			}
			else if (result < 0)
			{
				hi = insertPoint - 1;
			}
			else
			{
				break;
			}
			if (lo == size)
				break;
		}

		// The sign of the last comparison decides placement. With lengths 10, 20, 30, releasing 25
		// ends with result < 0 at index 2, giving 10, 20, 25, 30.
		if (result >= 0)
			buffers.add(insertPoint + 1, array);
		else
			buffers.add(insertPoint, array);
	}

	/**
	 * Takes an array of at least the given length from the pool, or
	 * allocates a new one if no pooled array is shorter than
	 * <code>minLength * SIZE_FACTOR</code>.
	 * 
	 * @param minLength
	 *            the minimum length of the array
	 */
	public double[] acquire(int minLength)
	{
		double[] result = null;

		int size = buffers.size();
		if (size == 0)
			result = new double[minLength];
		else
		{
			boolean found = false;
			double[] buf = null;
			int i = 0;
			int lo = 0;
			int hi = size;
			while (hi - lo >= 0)
			{
				// The first probe within range is taken, not necessarily the shortest fitting
				// array.
				i = (lo + hi) / 2;

				buf = (double[]) buffers.get(i);
				int tempLen = buf.length;
				if (tempLen < minLength)
				{
					lo = i + 1;
				}
				else if (tempLen < minLength * SIZE_FACTOR)
				{
					found = true;
					break;
				}
				else
				{
					hi = i - 1;
				}
				if (lo == size)
					break;
			}
			if (found)
			{
				// The array leaves the pool with its old contents intact; the caller holds it
				// until it is released again.
				buffers.remove(i);
				result = buf;
			}
			else
				result = new double[minLength];
		}
		return result;
	}

	protected int size()
	{
		return buffers.size();
	}

	protected double[] get(int l)
	{
		return (double[]) buffers.get(l);
	}
}
