/*
 * Carries what HttpRequest.setRequestParams puts on a request: form name-value pairs, an optional
 * ready-made entity that takes priority for POST, and the charset name used for both query and
 * form encoding.
 */
package com.tallevia.mr.http.request;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * 请求参数：表单参数、可选的请求实体和字符集。
 */
public final class RequestParams {

	/** 参数的字符集。 */
	public String charset = "UTF-8";

	/**
	 * Null by default; if the entity is also null, HttpRequest adds neither a query nor a form
	 * body.
	 */
	private List<NameValuePair> params;

	private HttpEntity entity;

	public final List<NameValuePair> getParams() {
		return params;
	}

	public final void setParams(final List<NameValuePair> params) {
		this.params = params;
	}

	public final HttpEntity getEntity() {
		return entity;
	}

	public final void setEntity(final HttpEntity entity) {
		this.entity = entity;
	}
}
