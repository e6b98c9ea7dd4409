/*
 * A fixed-size thread pool, one thread by default, with an unbounded FIFO queue, so a one-thread
 * pool runs tasks one at a time in submission order. getInstance hands out a shared pool, while
 * create builds a new one on each call.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecorderThreadPoolExecutor extends ThreadPoolExecutor {

	private static final int DEFAULT_POOL_SIZE = 1;

	private static volatile RecorderThreadPoolExecutor mInstance;

	protected RecorderThreadPoolExecutor() {
		this(DEFAULT_POOL_SIZE);
	}

	protected RecorderThreadPoolExecutor(int poolSize) {
		// Core and maximum sizes are equal and the queue has no bound, so the pool never grows
		// past poolSize. Extra tasks wait in the queue.
		super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public static RecorderThreadPoolExecutor getInstance() {
		if (mInstance == null) {
			synchronized (RecorderThreadPoolExecutor.class) {
				if (mInstance == null) {
					mInstance = new RecorderThreadPoolExecutor();
				}
			}
		}
		return mInstance;
	}

	public static RecorderThreadPoolExecutor create() {
		return new RecorderThreadPoolExecutor();
	}

	public static RecorderThreadPoolExecutor create(int poolSize) {
		return new RecorderThreadPoolExecutor(poolSize);
	}

	@Override
	public void execute(Runnable command) {
		try {
			super.execute(command);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

}
