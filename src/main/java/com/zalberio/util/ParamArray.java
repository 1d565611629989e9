/*
 * Stores a fixed-length list of ints, doubles or strings as boxed objects in a Vector, read back
 * by index through typed getters.
 */
package com.zalberio.util;

import java.io.Serializable;
import java.util.Vector;

public class ParamArray implements Serializable
	{
	public final int length;

	Vector elements;

	public ParamArray(int[] source)
		{
		elements = new Vector();
		length = source.length;
		for (int i = 0; i < length; i++)
			elements.addElement(new Integer(source[i]));
		}

	public ParamArray(double[] source)
		{
		elements = new Vector();
		length = source.length;
		for (int i = 0; i < length; i++)
			elements.addElement(new Double(source[i]));
		}

	public ParamArray(String[] source)
		{
		elements = new Vector();
		length = source.length;
		for (int i = 0; i < length; i++)
			elements.addElement(source[i]);
		}

	public ParamArray(Vector vector)
		{
		// Cloning keeps later changes to the caller's vector from reaching this array, and length
		// is taken from that copy.
		elements = (Vector) vector.clone();
		length = elements.size();
		}

	public Vector cloneVector()
		{
		return (Vector) elements.clone();
		}

	public int getInt(int index)
		{
		// Accepts any stored Number, so an element built from a double is truncated toward zero,
		// e.g. 2.7 reads back as 2.
		return ((Number) elements.elementAt(index)).intValue();
		}

	public double getDouble(int index)
		{
		return ((Number) elements.elementAt(index)).doubleValue();
		}

	public String getString(int index)
		{
		return (String) elements.elementAt(index);
		}

	}
