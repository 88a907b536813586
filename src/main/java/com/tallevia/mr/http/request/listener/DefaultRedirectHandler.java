/*
 * Builds the follow-up request for a redirect response from its first Location header, always as a
 * GET whatever the original method was.
 */
package com.tallevia.mr.http.request.listener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 按响应的 Location 头重定向为GET请求。
 */
public final class DefaultRedirectHandler implements RedirectHandler {

	@Override
	public HttpRequestBase getRedirectRequest(final HttpResponse response) {
		final Header location = response.getFirstHeader("Location");
		if (location == null) {
			// Null tells the caller that no redirect is possible.
			return null;
		}
		// The header value is used as the URI exactly as given; HttpGet throws
		// IllegalArgumentException if it is not a valid URI.
		return new HttpGet(location.getValue());
	}
}
