package com.tallevia.mr.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public final class JsonUtils {

	public static final String TAG = JsonUtils.class.getSimpleName();
	
	private JsonUtils() {
	}  
	
	
	/**
	 * 基于默认的Date time format创建新的 Gson 实例。默认的 Date time format 为
	 * <code>yyyy-MM-dd HH:mm:ss SSS</code>.
	 * 
	 * @return Gson 实例实例
	 */
	private static Gson buildGson(final String format) {
		final GsonBuilder builder = new GsonBuilder();
		// A null or empty format falls back to the default pattern, and every call in this class
		// passes null.
		final String date_format = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss SSS" : format;
		builder.setDateFormat(date_format);
		return builder.create();
	}

	/**
	 * 转换JSON为目标对象。由Gson解析库和日期格式实现。
	 * 
	 * @param json
	 *            JSON字符串。
	 * @param clazz
	 *            目标对象的Class。
	 * @return 转换后的目标对象。
	 */
	private static <T> T fromJsonInternal(final String json, final Class<T> clazz) {
		T object = null;
		// Returns null for null or empty input and when conversion fails. The failure is only
		// logged.
		if (!TextUtils.isEmpty(json)) {
			final Gson gson = buildGson(null);
			AppLogger.debug(TAG, "gson = " + gson);
			try {
				object = gson.fromJson(json, clazz);
			} catch (Exception e) {
				final String name = clazz.getName();
				AppLogger.warn(TAG, e, "无法转换为%s对象!", name);
			}
		}
		return object;
	}

	/**
	 * 通过JSON字符串，和要转换的目标对象，自动转换为目标对象使用。
	 * 
	 * @param json
	 *            待转换目标对象的JSON字符串。
	 * @param clazz
	 *            目标对象的Class。
	 * @return 转换后的目标对象。
	 */
	public static <T> T fromJson(final String json, final Class<T> clazz) {
		return fromJsonInternal(json, clazz);
	}

	/**
	 * 封装一个对象为JSON字符串。
	 * 
	 * @param object
	 *            需要封装的对象。
	 * @return 封装后的JSON字符串。
	 */
	private static String toJsonInternal(final Object object) {
		// A null object gives "{}".
		String json = "{}";
		if (null != object) {
			final Gson gson = buildGson(null);
			try {
				json = gson.toJson(object);
			} catch (Exception e) {
				final Class<?> clazz = object.getClass();
				final String name = clazz.getName();
				AppLogger.warn(TAG, "目标对象 %s转换 JSON 字符串时，发生异常！", name);
				// On failure a collection, iterator, enumeration or array gives "[]", and anything
				// else keeps "{}".
				if (object instanceof Collection || object instanceof Iterator
						|| object instanceof Enumeration || clazz.isArray()) {
					json = "[]";
				}
			}
		}
		return json;
	}

	/**
	 * 通过给定的对象来封装JSON字符串。
	 * 
	 * @param object
	 *            准备封装的对象。
	 * @return 封装后的JSON结果。
	 */
	public static String toJson(final Object object) {
		return toJsonInternal(object);
	}
}
