/*
 * Runs one Apache HttpClient request and turns the outcome into an HttpResponse2 or an
 * ErrorCodeException. A GET request is first answered from a URL-keyed cache when it can be.
 * Otherwise the status decides the result: 2xx bodies are returned, 301 and 302 are followed by
 * calling execute again, and other statuses become error codes. Network and unexpected failures
 * are retried as long as the client's retry handler allows.
 */
package com.tallevia.mr.http;

import android.text.TextUtils;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.http.request.DownloadDefaults;
import com.tallevia.mr.http.request.HttpMethod;
import com.tallevia.mr.http.request.HttpResponse2;
import com.tallevia.mr.http.request.listener.DefaultRedirectHandler;
import com.tallevia.mr.http.request.listener.RedirectHandler;
import com.tallevia.mr.util.HttpClientWrapper;
import com.tallevia.mr.util.HttpUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * <h3>HTTP请求执行</h3>
 */
public final class HttpRequestExecutor {

	private final AbstractHttpClient httpClient;
	private final HttpContext httpContext;
	/**
	 * Fallback body that is returned when the server sends an empty one.
	 */
	private String responseBody;
	private RedirectHandler redirectHandler;
	/**
	 * Passed into each successful HttpResponse2. It starts at the download default until
	 * setResumeOffset changes it.
	 */
	private long resumeOffset;
	private String requestUrl;
	private int retryCount;

	public HttpRequestExecutor(final AbstractHttpClient httpClient,
			final HttpContext httpContext, final String responseBody) {

		this.retryCount = 0;
		this.resumeOffset = DownloadDefaults.getDefaultOffset();

		this.httpClient = httpClient;
		this.httpContext = httpContext;
		this.responseBody = responseBody;
	}

	public final void setRedirectHandler(final RedirectHandler redirectHandler) {
		this.redirectHandler = redirectHandler;
	}

	/**
	 * <p>设置断点续传接口调用起始位置
	 * @param resumeOffset
	 */
	public final void setResumeOffset(final long resumeOffset) {
		this.resumeOffset = resumeOffset;
	}

	/**
	 * <p>执行请求
	 * @param httpRequest
	 * @throws ErrorCodeException
	 * @return
	 */
	public final HttpResponse2 execute(final HttpRequestBase httpRequest) throws ErrorCodeException {
		boolean retry = true;
		this.retryCount = 0;

		IOException cause = null;

		HttpRequestRetryHandler retryHandler = this.httpClient.getHttpRequestRetryHandler();

		HttpResponse2 httpResponse2;

		HttpResponse httpResponse = null;

		while (retry) {

			try {

				this.requestUrl = httpRequest.getURI().toString();

				if (httpRequest.getMethod().equals(HttpMethod.GET.toString())) {

					// On a cache hit, the response is built from the cached string alone, and no
					// request is sent.
					String cachedData = HttpClientWrapper.NO_LOCK.get(this.requestUrl);
					if (cachedData != null) {

						return new HttpResponse2(cachedData);

					}

				}

				httpResponse = this.httpClient.execute(httpRequest, this.httpContext);
				if (httpResponse != null) {

					StatusLine statusLine = httpResponse.getStatusLine();
					int statusCode = statusLine.getStatusCode();

					// Any status below 300 counts as success, including 204 and 206. For example,
					// a 304 skips this branch and, because it is not 301, 302 or 416, ends as an
					// error carrying its reason phrase.
					if (statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {

						final String body = HttpUtils.extractString(httpResponse);
						String result = this.responseBody;
						if (!TextUtils.isEmpty(body)) {
							result = body;
						}

						httpResponse2 = new HttpResponse2(httpResponse, result, this.requestUrl, resumeOffset);

						return httpResponse2;

					} else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
							|| statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {

						if (redirectHandler == null) {
							redirectHandler = new DefaultRedirectHandler();
						}
						HttpRequestBase httpRequest2 = redirectHandler.getRedirectRequest(httpResponse);
						// The old body is drained before the redirect is followed, so its
						// connection can be reused. The recursive execute call starts its own
						// retry count at 0.
						consumeEntity(httpResponse);
						if (httpRequest2 != null) {
							return execute(httpRequest2);
						} else {
							httpResponse2 = null;
							return httpResponse2;
						}

					} else if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
						consumeEntity(httpResponse);
						// A 416 status means the requested range starts past the end, which the
						// message reads as a download that may already be complete.
						throw new ErrorCodeException(statusCode,"maybe the file has downloaded completely");
					} else {

						consumeEntity(httpResponse);
						throw new ErrorCodeException(statusCode,statusLine.getReasonPhrase());

					}

				} else {
					throw new ErrorCodeException("response is null");
				}

			} catch (UnknownHostException e) {
				cause = e;
				// The handler receives the running attempt count (1, 2, and so on) and decides
				// whether to loop again.
				retry = retryHandler.retryRequest(e, ++retryCount, httpContext);
			} catch (IOException e) {
				cause = e;
				retry = retryHandler.retryRequest(e, ++retryCount, httpContext);
			} catch (NullPointerException e) {
				// A failure that is not an IOException is wrapped as one, so the same retry
				// handler can judge it.
				final IOException ioException = new IOException(e.getMessage());
				ioException.initCause(e);
				cause = ioException;
				retry = retryHandler.retryRequest(ioException, ++retryCount, httpContext);
			} catch (ErrorCodeException e) {
				// Error results are rethrown at once and never retried. This catch comes before
				// the Throwable catch, so these errors are not wrapped.
				throw e;
			} catch (Throwable e) {
			
				final IOException ioException = new IOException(e.getMessage());
				ioException.initCause(e);
				cause = ioException;
				retry = retryHandler.retryRequest(ioException, ++retryCount, httpContext);
			
			}
			// When the handler declines, the last recorded failure becomes the cause of an
			// ErrorCodeException whose code is 0.
			if (!retry)
				throw new ErrorCodeException(cause);
		}

		return null;

	}

	private static void consumeEntity(final HttpResponse httpResponse) {
		// Responses without an entity need no draining.
		final HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				// Ignored; the status is reported to the caller instead.
			}
		}
	}

}
