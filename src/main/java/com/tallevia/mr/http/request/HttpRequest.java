/*
 * Builds a GET or POST request for the Apache HTTP client from an HttpMethod and a URL string,
 * then places a RequestParams on it: as a query string for GET, or as the request body for POST.
 */
package com.tallevia.mr.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 按Http方法发送的请求：GET 的参数拼在URL上，POST 的参数（或JSON实体）放在请求体中。
 */
public final class HttpRequest extends HttpEntityEnclosingRequestBase {

	private final HttpMethod method;

	/**
	 * URI.create throws IllegalArgumentException when the string is not a valid URI.
	 */
	public HttpRequest(final HttpMethod method, final String url) {
		this.method = method;
		setURI(URI.create(url));
	}

	@Override
	public String getMethod() {
		// The client takes the request-line method from here, so the enum constant's name decides
		// it.
		return method.toString();
	}

	/**
	 * 设置请求参数。
	 * 
	 * @param requestParams
	 */
	public final void setRequestParams(final RequestParams requestParams) {
		if (requestParams == null) {
			return;
		}
		// GET only ever changes the URL; any entity in requestParams is ignored.
		if (method == HttpMethod.GET) {
			if (requestParams.getParams() != null && !requestParams.getParams().isEmpty()) {
				final String uri = getURI().toString();
				final String query = URLEncodedUtils.format(requestParams.getParams(), requestParams.charset);
				setURI(URI.create(uri + (uri.indexOf('?') < 0 ? '?' : '&') + query));
			}
		} else if (requestParams.getEntity() != null) {
			// For POST, a preset entity wins over the form parameters. A non-null but empty params
			// list still yields an empty form body.
			setEntity(requestParams.getEntity());
		} else if (requestParams.getParams() != null) {
			try {
				setEntity(new UrlEncodedFormEntity(requestParams.getParams(), requestParams.charset));
			} catch (final UnsupportedEncodingException e) {
				// An unknown charset name in RequestParams.charset surfaces here as an unchecked
				// exception.
				throw new IllegalArgumentException(e);
			}
		}
	}
}
