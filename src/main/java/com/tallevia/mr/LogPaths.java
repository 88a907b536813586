/*
 * Builds the log directory path under external storage once, when the class loads.
 */
package com.tallevia.mr;

import android.os.Environment;

/**
 * 日志路径
 *
 */
public final class LogPaths {
	
	public static final String LOG_DIR = new StringBuilder().append(
			Environment.getExternalStorageDirectory().getPath()).append(
			"/tallevia/log/").toString();
}
