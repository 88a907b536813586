/*
 * Creates threads for HttpClientWrapper's fixed pool. They are named "HttpUtils #1", "HttpUtils
 * #2" and so on, from a counter that starts at 1, and each runs one step below normal priority.
 */
package com.tallevia.mr.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP线程的工程类，实现ThreadFactory接口。<br/>
 * 
 * @see java.util.concurrent.ThreadFactory
 * 
 * @see com.tallevia.mr.util.HttpThreadFactory
 */
final class HttpThreadFactory implements ThreadFactory {
	/** 原子Integer计数器。 */
	private final AtomicInteger counter = new AtomicInteger(1);

	/**
	 * 构建新的线程对象。
	 * 
	 * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
	 */
	@Override
	public final Thread newThread(final Runnable r) {
		final Thread thread = new Thread(r, "HttpUtils #" + counter.getAndIncrement());
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}
}
