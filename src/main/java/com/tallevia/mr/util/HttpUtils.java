/*
 * Reads a response body as text while keeping it readable afterwards.
 */
package com.tallevia.mr.util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Http工具类。
 */
public final class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * 读取响应体为文本（默认UTF-8）。响应体被缓存在响应中，之后仍可读取原始字节。
	 * 
	 * @return 响应体文本，没有响应体时为null。
	 * @throws IOException
	 */
	public static String extractString(final HttpResponse response) throws IOException {
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}
		// BufferedHttpEntity reads a non-repeatable body fully into memory. Putting it back on the
		// response lets later readers, such as HttpResponse2, fetch the same bytes again.
		final HttpEntity buffered = new BufferedHttpEntity(entity);
		response.setEntity(buffered);
		// "UTF-8" applies only when the Content-Type header names no charset.
		return EntityUtils.toString(buffered, "UTF-8");
	}
}
