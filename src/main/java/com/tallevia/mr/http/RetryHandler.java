/*
 * Decides, for the Apache HTTP client, whether a failed request is sent again, based on a retry
 * cap fixed at construction and on the exception type.
 */
package com.tallevia.mr.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 请求失败时的重试：最多重试给定的次数；超时、未知主机和SSL错误不重试。
 */
public final class RetryHandler implements HttpRequestRetryHandler {

	private final int maxRetries;

	public RetryHandler(final int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(final IOException exception, final int executionCount, final HttpContext context) {
		// executionCount counts failed executions so far. With maxRetries 3, failures 1 to 3 may
		// retry and the fourth failure stops, so there are at most four attempts in all;
		// maxRetries 0 never retries.
		if (executionCount > maxRetries) {
			return false;
		}
		// InterruptedIOException also covers socket and connect timeouts, which are its
		// subclasses.
		return !(exception instanceof InterruptedIOException || exception instanceof UnknownHostException
				|| exception instanceof SSLException);
	}
}
