package com.zalberio.util;

import java.util.ArrayList;

/**
 * A pool of reusable <code>int</code> arrays, kept sorted by length.
 *
 */
public final class IntArrayCache
{
    /**
     * A pooled array is reused only while shorter than minLength * 4, so oversized arrays are not
     * handed out for small requests.
     */
    private static final int SIZE_FACTOR = 4;

    /**
     * Entries stay in ascending length order; release and acquire both binary search on it.
     */
    private ArrayList buffers;

    private int maxSize;

    /**
     * Constructor
     */
    public IntArrayCache(int initialCapacity, int maxSize)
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
    public void release(int[] array)
    {
        int size = buffers.size();
        // At maxSize the array is not kept; nothing else refers to it here.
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
            // An equal length stops the search, and the new array is placed immediately after the
            // existing one.
            insertPoint = (lo + hi) / 2;

            int[] buf = (int[]) buffers.get(insertPoint);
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

        // A longer array goes after the last probed entry, a shorter one before it. For example,
        // lengths 4 and 8 with 6 released: probe 8 gives -2, then probe 4 gives 2, so 6 goes at
        // index 1.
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
    public int[] acquire(int minLength)
    {
        int[] result = null;

        int size = buffers.size();
        if (size == 0)
            result = new int[minLength];
        else
        {
            boolean found = false;
            int[] buf = null;
            int i = 0;
            int lo = 0;
            int hi = size;
            while (hi - lo >= 0)
            {
                // Stops at the first probed array in [minLength, 4 * minLength), which need not be
                // the shortest fit.
                i = (lo + hi) / 2;

                buf = (int[]) buffers.get(i);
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
                // Removed so the same array is never handed out twice; its old contents are not
                // cleared.
                buffers.remove(i);
                result = buf;
            }
            else
                result = new int[minLength];
        }
        return result;
    }

    protected int size()
    {
        return buffers.size();
    }

    protected int[] get(int l)
    {
        return (int[]) buffers.get(l);
    }
}
