/*
 * Replaces a gzip-encoded response entity with one that decompresses as it is read, so later
 * readers of the entity see plain bytes.
 */
package com.tallevia.mr.util;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * 响应拦截：解压gzip压缩的响应体。
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

	ResponseInterceptor(final HttpClientWrapper wrapper) {
	}

	@Override
	public void process(final HttpResponse response, final HttpContext context) {
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		final Header encoding = entity.getContentEncoding();
		// The encoding comes from the entity's Content-Encoding header and is compared ignoring
		// case; any other value, such as deflate, leaves the entity untouched.
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			response.setEntity(new GzipDecompressingEntity(entity));
		}
	}
}
