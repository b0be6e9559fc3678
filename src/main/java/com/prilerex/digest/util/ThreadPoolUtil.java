/*
 * Keeps one lazily created executor for background tasks; terminate discards it, so the next start
 * builds a new one.
 */
package com.prilerex.digest.util;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil
{
	private static String DEBUG_TAG = "ThreadPoolUtil";
	private static ThreadPoolExecutor poolExecutor = null;

	private static ThreadPoolExecutor getInstance()
	{
		if (poolExecutor==null)
		{
			// With an unbounded queue the pool never grows beyond the five core threads, and extra
			// tasks wait in the queue.
			poolExecutor = new ThreadPoolExecutor(5, 10, 180,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
					new ThreadPoolExecutor.DiscardOldestPolicy());			
		}
		
		return poolExecutor;
	}
	
	public static void start(Runnable runnable)
	{
		getInstance().execute(runnable);
	}

	public static void terminate()
	{
		if (poolExecutor!=null)
		{
			try
			{
				// shutdown lets running and queued tasks finish; the wait gives up after two
				// seconds without interrupting them.
				poolExecutor.shutdown();
				poolExecutor.awaitTermination(2, TimeUnit.SECONDS);
			}
			catch (Exception e)
			{
				Log.e(DEBUG_TAG, "======terminate exception: " + e.toString());
			}
			
			poolExecutor = null;
		}
		
	}

}
