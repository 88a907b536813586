/*
 * Implements Logger by forwarding each call to the matching android.util.Log level through one
 * lazily created instance. warn and warning both log as warnings, and logToFile also writes the
 * text to a file in the log directory.
 */
package com.tallevia.mr.log;

import android.util.Log;

import com.tallevia.mr.LogPaths;
import com.tallevia.mr.util.FileUtils;

public final class AndroidLogger implements Logger {

	private static AndroidLogger instance;

	private AndroidLogger() {
		// empty constructure
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AndroidLogger getInstance() {
		if (instance == null) {
			instance = new AndroidLogger();
		}
		return instance;
	}

	@Override
	public void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void debugWithThrowable(String tag, String msg, Throwable e) {
		Log.d(tag, msg, e);
	}

	@Override
	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void warning(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public void errorWithThrowable(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	@Override
	public void logToFile(String tag, String fileName, String log) {
		Log.d(tag, log);
		// getBytes uses the platform's default charset.
		FileUtils.writeFile(LogPaths.LOG_DIR, fileName, log.getBytes());
	}

}
