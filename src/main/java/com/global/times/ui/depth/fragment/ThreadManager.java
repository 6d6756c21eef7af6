/*
 * Lazily creates one pool that all callers share. It has five core and five maximum threads and an
 * unbounded queue, so extra tasks wait instead of adding threads.
 */
package com.global.times.ui.depth.fragment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pool for long background work.
 */
public class ThreadManager {

	private static ThreadPoolExecutor longPool;

	public static synchronized ThreadPoolExecutor getLongPool() {
		if (longPool == null) {
			longPool = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
		return longPool;
	}
}
