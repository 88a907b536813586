/*
 * One domain entry in the URI configuration; XStreamAlias maps it to the inOutNet XML element, and
 * uri has only a getter.
 */
package com.tallevia.pss.skyone.common.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 网络域名配置（内网/外网）。
 */
@XStreamAlias("inOutNet")
public class InOutNet {

	/** 域名地址，例如 http://host:port/ctx */
	private String uri;

	public String getUri() {
		return uri;
	}
}
