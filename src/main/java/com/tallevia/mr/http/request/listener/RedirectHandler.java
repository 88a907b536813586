package com.tallevia.mr.http.request.listener;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 重定向处理。
 */
public interface RedirectHandler {

	/**
	 * @return 重定向后的请求，不能重定向时为null。
	 */
	HttpRequestBase getRedirectRequest(HttpResponse response);
}
