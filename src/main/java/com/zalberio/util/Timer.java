package com.zalberio.util;

public class Timer implements Runnable
{
	private TimerListener timerListener;
	private int delay; // This is the delay in milliseconds before ticking.
	/**
	 * volatile so that a stop() called from another thread is seen by the loop in run().
	 */
	private volatile boolean stopped; // This prevents the need for creating synchronizing methods.

	public Timer(TimerListener listener, int delay)
	{
		timerListener = listener;
		this.delay = delay;
	}

	public void stop()
	{
		stopped = true;
	}

	public void run()
	{
		// The first tick comes only after one full delay.
		while (true)
		{
			try
			{
				//
				// Sleep for a period of time before conditionally notifying the listener.
				//
				Thread.sleep(delay);

				// stop() does not cut the sleep short, but no tick fires once it has been called.
				if (stopped)
				{
					//
					// The timer has been stopped.
					//
					break;
				}

				TimerEvent e = new TimerEvent(this);

				// The listener runs on this thread; an exception it throws ends run().
				timerListener.timerTicked(e);
			}
			catch (InterruptedException e)
			{
				//
				// Just exit.
				//
				break;
			}
		}
	}
}
