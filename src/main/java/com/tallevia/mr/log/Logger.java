/*
 * Logging calls keyed by a tag: levels from verbose to error, variants with a Throwable, and
 * writing text to a named file.
 */
package com.tallevia.mr.log;

public interface Logger {
	void verbose(String tag, String msg);

	void debug(String tag, String msg);

	void debugWithThrowable(String tag, String msg, Throwable e);

	void info(String tag, String msg);

	void warn(String tag, String msg);

	void warning(String tag, String msg);

	void error(String tag, String msg);

	void errorWithThrowable(String tag, String msg, Throwable e);

	void logToFile(String tag, String fileName, String log);
}
