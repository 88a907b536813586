/*
 * Adds "Accept-Encoding: gzip" to each request it processes that has no Accept-Encoding header, so
 * a value already set is kept; ResponseInterceptor undoes the compression on the way back.
 */
package com.tallevia.mr.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求拦截：声明接受gzip压缩的响应。
 */
final class RequestInterceptor implements HttpRequestInterceptor {

	RequestInterceptor(final HttpClientWrapper wrapper) {
	}

	@Override
	public void process(final HttpRequest request, final HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
