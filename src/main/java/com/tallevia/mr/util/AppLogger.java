/*
 * Static logging entry points that all write through one shared Logger from
 * AndroidLogger.getInstance. The methods fall into verbose, debug, info, warn and error groups,
 * and many aliases in each group make the same Logger call. Overloads without a tag use TAG. Those
 * taking a format and args build the text with String.format first. Those taking a Throwable
 * either append its stack trace to the text or hand it to the Logger's WithThrowable method.
 */
package com.tallevia.mr.util;

import android.util.Log;

import com.tallevia.mr.log.AndroidLogger;
import com.tallevia.mr.log.Logger;

/**
 * 日志工具类：静态方法，经 {@link AndroidLogger} 输出。没有标签的方法使用 {@link #TAG}。
 */
public final class AppLogger {

	public static final String TAG = "SkyOne";

	/**
	 * Fetched once when the class is first loaded; every method below uses this same instance.
	 */
	private static final Logger LOGGER = AndroidLogger.getInstance();

	private AppLogger() {
	}

	/**
	 * Uses String.format with the default locale. A pattern with a stray '%', or arguments that do
	 * not fit its conversions, throws IllegalFormatException, so text that may contain '%' belongs
	 * in an overload taking a plain msg.
	 */
	private static String format(final String format, final Object... args) {
		return String.format(format, args);
	}

	// ---------------------------------------------------------------- verbose / debug

	public static void verbose(final String tag, final String format, final Object... args) {
		// The only verbose entry point, and it always formats.
		LOGGER.verbose(tag, format(format, args));
	}

	/**
	 * Passes plain text on untouched, with no formatting step.
	 */
	public static void d(final String tag, final String msg) {
		LOGGER.debug(tag, msg);
	}

	public static void d(final String tag, final String format, final Object... args) {
		LOGGER.debug(tag, format(format, args));
	}

	/**
	 * Logs under the shared TAG.
	 */
	public static void debug(final String msg) {
		LOGGER.debug(TAG, msg);
	}

	public static void debug(final String tag, final String msg) {
		LOGGER.debug(tag, msg);
	}

	public static void debug(final String tag, final String format, final Object... args) {
		LOGGER.debug(tag, format(format, args));
	}

	public static void debugFormat(final String tag, final String format, final Object... args) {
		LOGGER.debug(tag, format(format, args));
	}

	/**
	 * Joins the parts as "name: content"; for example, "token" and "abc" give "token: abc".
	 */
	public static void debugContent(final String tag, final String name, final String content) {
		LOGGER.debug(tag, name + ": " + content);
	}

	public static void logDebug(final String tag, final String msg) {
		LOGGER.debug(tag, msg);
	}

	public static void logDetail(final String tag, final String msg) {
		LOGGER.debug(tag, msg);
	}

	public static void logFormat(final String tag, final String format, final Object... args) {
		LOGGER.debug(tag, format(format, args));
	}

	public static void trace(final String tag) {
		// The new Throwable is never thrown. Its stack trace records the call path leading to this
		// method and becomes the whole message.
		LOGGER.debug(tag, Log.getStackTraceString(new Throwable()));
	}

	public static void trace(final String tag, final String msg) {
		// Same idea, but the Throwable goes to debugWithThrowable alongside msg instead of being
		// turned into text here.
		LOGGER.debugWithThrowable(tag, msg, new Throwable());
	}

	// ---------------------------------------------------------------- info

	public static void info(final String tag, final String msg) {
		LOGGER.info(tag, msg);
	}

	public static void info(final String tag, final String msg, final Throwable e) {
		// Logs at info level, with the stack trace on the lines after msg.
		LOGGER.info(tag, msg + '\n' + Log.getStackTraceString(e));
	}

	public static void log(final String msg) {
		LOGGER.info(TAG, msg);
	}

	public static void log(final String tag, final String msg) {
		LOGGER.info(tag, msg);
	}

	public static void log(final String tag, final Throwable e) {
		// Logs the stack trace alone, at info level.
		LOGGER.info(tag, Log.getStackTraceString(e));
	}

	public static void logInfo(final String tag, final String msg) {
		LOGGER.info(tag, msg);
	}

	public static void logMessage(final String msg) {
		LOGGER.info(TAG, msg);
	}

	public static void logMessage(final String tag, final String msg) {
		LOGGER.info(tag, msg);
	}

	// ---------------------------------------------------------------- warn

	public static void warn(final String msg) {
		LOGGER.warn(TAG, msg);
	}

	public static void warn(final String tag, final String msg) {
		LOGGER.warn(tag, msg);
	}

	public static void warn(final String tag, final String format, final Object... args) {
		LOGGER.warn(tag, format(format, args));
	}

	public static void warn(final String tag, final Throwable e, final String format, final Object... args) {
		// Formatted text first, then a newline and the stack trace of e, all as one warn message.
		LOGGER.warn(tag, format(format, args) + '\n' + Log.getStackTraceString(e));
	}

	// ---------------------------------------------------------------- error

	public static void e(final String tag, final String msg) {
		LOGGER.error(tag, msg);
	}

	public static void e(final String tag, final String msg, final Throwable e) {
		LOGGER.errorWithThrowable(tag, msg, e);
	}

	public static void error(final String msg) {
		LOGGER.error(TAG, msg);
	}

	public static void error(final String tag, final String msg) {
		LOGGER.error(tag, msg);
	}

	public static void error(final String tag, final Throwable e) {
		// String.valueOf gives the exception's toString, for example "java.io.IOException: x", or
		// "null" when e is null, and that text becomes the message.
		LOGGER.errorWithThrowable(tag, String.valueOf(e), e);
	}

	public static void error(final String tag, final String msg, final Throwable e) {
		LOGGER.errorWithThrowable(tag, msg, e);
	}

	public static void logError(final String tag, final String msg) {
		LOGGER.error(tag, msg);
	}

	public static void logError(final String tag, final Throwable e) {
		// Same output as error(tag, e).
		LOGGER.errorWithThrowable(tag, String.valueOf(e), e);
	}

	public static void logError(final String tag, final String msg, final Throwable e) {
		LOGGER.errorWithThrowable(tag, msg, e);
	}

	public static void logException(final String tag, final Throwable e) {
		// Also the same output as error(tag, e).
		LOGGER.errorWithThrowable(tag, String.valueOf(e), e);
	}

	public static void logException(final String tag, final String msg, final Throwable e) {
		LOGGER.errorWithThrowable(tag, msg, e);
	}

	public static void logTaggedException(final String tag, final String msg, final Throwable e) {
		LOGGER.errorWithThrowable(tag, msg, e);
	}
}
