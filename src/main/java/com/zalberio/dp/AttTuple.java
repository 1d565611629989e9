/*
 * Holds an ordered, growable list of Attribute values, filled through the constructors or add and
 * read back by position or by iterator.
 */
package com.zalberio.dp;

import java.util.ArrayList;
import java.util.Iterator;

public class AttTuple
{
	private ArrayList m_attList = new ArrayList();

	public AttTuple()
	{
	}

	public AttTuple(Attribute a1)
	{
		this();
		add(a1);
	}

	public AttTuple(Attribute a1, Attribute a2)
	{
		this();
		add(a1);
		add(a2);
	}

	public void add(Attribute att)
	{
		// Rejecting null here means get never returns null for a stored position.
		if(att == null)
			throw new IllegalArgumentException("Cannot add null Attribute to AttTuple");
		m_attList.add(att);
	}

	public int size()
	{
		return m_attList.size();
	}

	public Attribute get(int pos)
	{
		return (Attribute)m_attList.get(pos);
	}

	public Iterator iterator()
	{
		return m_attList.iterator();
	}
}
