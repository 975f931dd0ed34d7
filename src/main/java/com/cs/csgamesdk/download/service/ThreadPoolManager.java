/*
 * A lazily created, process-wide singleton that wraps a fixed pool of three threads; tasks passed
 * to execute beyond those three wait in the pool's queue.
 */
package com.cs.csgamesdk.download.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务的线程池
 */
public class ThreadPoolManager {

	private static ThreadPoolManager mInstance;

	private ExecutorService mPool = Executors.newFixedThreadPool(3);

	private ThreadPoolManager() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (mInstance == null) {
			mInstance = new ThreadPoolManager();
		}
		return mInstance;
	}

	public void execute(Runnable task) {
		mPool.execute(task);
	}
}
