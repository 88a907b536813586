/*
 * Builds one Apache DefaultHttpClient per instance, with 15-second timeouts, a 10-connection pool,
 * plain HTTP on port 80 and HTTPS on 443 through SslSocketFactoryHolder, a RetryHandler, and
 * request and response interceptors that receive this wrapper. Setters change the client's
 * parameters or the shared HttpContext and return this for chaining. Each execute call makes a
 * fresh HttpRequestExecutor over the same client, context and charset, passing the stored resume
 * offset and redirect handler, so settings made beforehand apply to that call.
 */
package com.tallevia.mr.util;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.http.HttpRequestExecutor;
import com.tallevia.mr.http.RetryHandler;
import com.tallevia.mr.http.request.DownloadDefaults;
import com.tallevia.mr.http.request.HttpMethod;
import com.tallevia.mr.http.request.HttpRequest;
import com.tallevia.mr.http.request.HttpResponse2;
import com.tallevia.mr.http.request.RequestParams;
import com.tallevia.mr.http.request.listener.RedirectHandler;
import com.tallevia.mr.util.ssl.SslSocketFactoryHolder;

import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http类。
 */
public final class HttpClientWrapper {
	public static final DownloadDefaults NO_LOCK = new DownloadDefaults();

	private static final ThreadFactory THREAD_FACTORY = new HttpThreadFactory();
	/** 默认的线程数量。 */
	private static int MAX_THREADS = 3;

	/** 共享的后台线程的处理器对象。 */
	private static Executor EXECUTOR = Executors.newFixedThreadPool(MAX_THREADS, THREAD_FACTORY);
	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext = new BasicHttpContext();
	private String charset = "UTF-8";
	private long requestTime = DownloadDefaults.getRequestTime();
	private RedirectHandler listener;

	public HttpClientWrapper() {
		this('\0');
	}

	private HttpClientWrapper(final char c) {
		final HttpParams httpParams = new BasicHttpParams();

		// Timeouts are in milliseconds and cover waiting for a pooled connection, waiting for data
		// on the socket, and establishing the connection.
		ConnManagerParams.setTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);

		// At most 10 connections in total and 10 per route, shared by all requests made through
		// this instance.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		// Lets a redirect chain revisit a URL it has already seen instead of failing as circular.
		httpParams.setParameter("http.protocol.allow-circular-redirects", true);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SslSocketFactoryHolder.get(), 443));

		// ThreadSafeClientConnManager lets several threads run requests through this one client at
		// the same time.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemeRegistry), httpParams);

		// Built with 5 here; setFewerRetries replaces it with a handler built with 2.
		httpClient.setHttpRequestRetryHandler(new RetryHandler(5));

		httpClient.addRequestInterceptor(new RequestInterceptor(this));
		httpClient.addResponseInterceptor(new ResponseInterceptor(this));
	}

	/**
	 * 获取HttpClient客户端。
	 */
	public final HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 重置继续请求的BYTE位置信息。
	 * 
	 * @return 当前Http对象实例。
	 */
	public final HttpClientWrapper resetRequestTime() {
		// DownloadDefaults holds the request time statically, so resetting it to 0 also changes
		// the value that wrappers created later start with. This instance copies it back so its
		// next request uses offset 0.
		DownloadDefaults.setRequestTime(0L);
		requestTime = DownloadDefaults.getRequestTime();
		return this;
	}

	/**
	 * 设置Cookie信息到内存缓存中。
	 * 
	 * @param cookieStore
	 */
	public final HttpClientWrapper setCookieStore(CookieStore cookieStore) {
		// Every request from this wrapper runs with this same context, so the cookie store is
		// shared across calls.
		httpContext.setAttribute("http.cookie-store", cookieStore);
		return this;
	}

	/**
	 * 设置HTTP到Client信息。
	 * 
	 * @param agent
	 */
	public final HttpClientWrapper setUserAgent(String agent) {
		HttpProtocolParams.setUserAgent(httpClient.getParams(), agent);
		return this;
	}

	/**
	 * 设置HTTP链路连接的超时时间。
	 * 
	 * @param timeout
	 */
	public final HttpClientWrapper setTimeout(int timeout) {
		final HttpParams httpParams = httpClient.getParams();
		// Applies one value, in milliseconds, to the pool wait, socket read and connect timeouts
		// that the constructor set to 15000.
		ConnManagerParams.setTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		return this;
	}

	/**
	 * 设置Http的自动重试的次数为2次。
	 */
	public final HttpClientWrapper setFewerRetries() {
		httpClient.setHttpRequestRetryHandler(new RetryHandler(2));
		return this;
	}

	/**
	 * 根据Http方法，执行HTTP请求。
	 * 
	 * @param method
	 *            Http方法。
	 * @param url
	 *            执行请求的链接。
	 * @param requestParams
	 *            请求参数。
	 * @return Http请求的返回响应结果。
	 * @throws com.tallevia.mr.error.ErrorCodeException
	 */
	public final HttpResponse2 execute(final HttpMethod method, final String url, final RequestParams requestParams) throws ErrorCodeException {
		return doExecute(method, url, requestParams, null);
	}

	/**
	 * 执行JSon调用，根据Http方法，执行HTTP请求。
	 * 
	 * @param url
	 *            执行请求的链接。
	 * @param method
	 *            Http方法。
	 * @param json
	 *            待发送的Json数据。
	 * @param requestParams
	 *            请求参数。
	 * @return Http请求的返回响应结果。
	 * @throws ErrorCodeException
	 */
	public final HttpResponse2 executeJson(final HttpMethod method, final String url, RequestParams requestParams, final String json) throws ErrorCodeException {
		if (url == null) {
			throw new IllegalArgumentException("url may not be null");
		}
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		try {
			// The JSON is encoded with the charset carried by the request params; a default
			// RequestParams is created above when none is passed.
			final StringEntity entity = new StringEntity(json, requestParams.charset);
			requestParams.setEntity(entity);
		} catch (final UnsupportedCharsetException e) {
			// When this exception occurs, this method sets no entity, and the request is still
			// sent with the JSON Content-Type.
			AppLogger.error("UnsupportedEncodingException", e);
		}
		return doExecute(method, url, requestParams, "application/json");
	}

	/**
	 * 执行http请求。
	 * 
	 * @param method
	 * @param url
	 * @param requestParams
	 * @param contentType
	 * @throws ErrorCodeException
	 */
	private HttpResponse2 doExecute(final HttpMethod method, final String url, final RequestParams requestParams, final String contentType) throws ErrorCodeException {
		if (url == null) {
			throw new IllegalArgumentException("url may not be null");
		}
		final HttpRequest request = new HttpRequest(method, url);

		// Only the JSON path passes a content type; plain execute passes null and adds no header.
		if (contentType != null) {
			request.setHeader("Content-Type", contentType);
		}

		// Each call gets a new executor, but it shares the client, its connection pool and the
		// context holding the cookie store with every other call on this wrapper.
		final HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(httpClient, httpContext, charset);
		// The offset is this instance's copy of the request time, taken at construction or by
		// resetRequestTime.
		httpRequestExecutor.setResumeOffset(requestTime);
		httpRequestExecutor.setRedirectHandler(listener);
		request.setRequestParams(requestParams);
		return httpRequestExecutor.execute(request);
	}

	/**
	 * 结束HTTP请求链接。<br/>
	 */
	public final void shutdown2() {
		if (httpClient != null) {
			// Closes the pooled connections shared by every request this instance made.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
