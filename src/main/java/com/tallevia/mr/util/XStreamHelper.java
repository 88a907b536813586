/*
 * Shares one XStream for all XML parsing. Callers configure it through createXStream before parse
 * uses it, so every configuration change affects every later parse.
 */
package com.tallevia.mr.util;

import com.thoughtworks.xstream.XStream;

import java.io.InputStream;

/**
 * XML解析：全应用共用一个 XStream，createXStream() 返回它以便调用者配置别名和注解，parse 用它解析。
 */
public final class XStreamHelper {

	private static final XStream XSTREAM = new XStream();

	static {
		// Permits deserializing classes in com.tallevia and in all its nested packages, since "**"
		// matches across package levels.
		XSTREAM.allowTypesByWildcard(new String[] { "com.tallevia.**" });
	}

	private XStreamHelper() {
	}

	public static XStream createXStream() {
		return XSTREAM;
	}

	public static <T> T parse(final InputStream is, final Class<T> clazz) {
		return clazz.cast(XSTREAM.fromXML(is));
	}
}
