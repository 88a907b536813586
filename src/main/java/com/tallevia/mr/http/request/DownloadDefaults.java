/*
 * Keeps a process-wide request time in a static field, which starts at the fixed default offset 0,
 * and a per-instance map of response text keyed by URL.
 */
package com.tallevia.mr.http.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 断点续传的BYTE位置信息，以及按URL缓存的GET响应。
 */
public final class DownloadDefaults {

	private static final long DEFAULT_OFFSET = 0L;

	/**
	 * Static, so every caller shares one value; it changes only through setRequestTime.
	 */
	private static long requestTime = DEFAULT_OFFSET;

	/**
	 * Wrapped with Collections.synchronizedMap, so each single get or put takes the map's lock.
	 */
	private final Map<String, String> responses = Collections.synchronizedMap(new HashMap<String, String>());

	public static long getDefaultOffset() {
		return DEFAULT_OFFSET;
	}

	public static long getRequestTime() {
		return requestTime;
	}

	public static void setRequestTime(final long requestTime) {
		DownloadDefaults.requestTime = requestTime;
	}

	/**
	 * @return 该URL缓存的响应，没有则为null。
	 */
	public final String get(final String url) {
		return responses.get(url);
	}
}
