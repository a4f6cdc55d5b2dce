/*
 * Lazily creates a shared two-thread pool and runs tasks on it, building a new pool if the old one
 * was shut down.
 */
package com.norrovan.yqpay.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 查询与退款任务的线程池
 */
public class ThreadPool {

	private static ExecutorService pool;

	public static synchronized void startup() {
		if (pool == null || pool.isShutdown()) {
			pool = Executors.newFixedThreadPool(2);
		}
	}

	public static void runOnPool(Runnable task) {
		startup();
		pool.execute(task);
	}
}
