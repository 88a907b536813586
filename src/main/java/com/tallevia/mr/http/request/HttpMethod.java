package com.tallevia.mr.http.request;

/**
 * Http方法。toString() 即方法名 "GET" / "POST"。
 */
public enum HttpMethod {
	GET, POST
}
