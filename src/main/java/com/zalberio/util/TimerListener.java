/*
 * Callback that Timer.run invokes after each sleep of its delay, until the timer is stopped or
 * interrupted.
 */
package com.zalberio.util;

public interface TimerListener
{
	public void timerTicked(TimerEvent event);
}
