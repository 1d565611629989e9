/*
 * Event that Timer sends to its listener on each tick, with the firing Timer as its source.
 */
package com.zalberio.util;

import java.util.EventObject;

public class TimerEvent extends EventObject
{
	public TimerEvent(Timer timer)
	{
		super(timer);
	}
}
