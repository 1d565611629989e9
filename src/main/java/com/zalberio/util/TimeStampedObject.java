/*
 * Pairs a cached value with a millisecond timestamp; PurgeableCache refreshes the stamp on each
 * get and evicts the entries whose stamps are oldest.
 */
package com.zalberio.util;

public class TimeStampedObject
{
	Object object;
	long time;

	public TimeStampedObject(Object object)
	{
		this.object = object;
		time = System.currentTimeMillis();
	}

	public TimeStampedObject(Object object, long time)
	{
		this.object = object;
		this.time = time;
	}

	public Object getObject() { return object; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
}
