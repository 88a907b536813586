/*
 * Fetches the Apache client's default SSL socket factory on the first get call and returns that
 * same instance afterwards; get is synchronized, so concurrent first calls still fetch it once.
 */
package com.tallevia.mr.util.ssl;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https 的套接字工厂，首次使用时创建。
 */
public final class SslSocketFactoryHolder {

	private static SSLSocketFactory factory;

	private SslSocketFactoryHolder() {
	}

	public static synchronized SSLSocketFactory get() {
		if (factory == null) {
			factory = SSLSocketFactory.getSocketFactory();
		}
		return factory;
	}
}
