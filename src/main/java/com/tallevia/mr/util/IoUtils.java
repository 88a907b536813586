/*
 * Stream and cursor helpers: copy moves every byte from an input stream to an output stream, and
 * the two closeQuietly overloads close a resource and log any error instead of throwing it.
 */
package com.tallevia.mr.util;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO工具类。
 */
public final class IoUtils {
    
	private static final String TAG = IoUtils.class.getSimpleName();
    
    
	private IoUtils() {
	}

	/**
	 * 把输入流拷贝到输出流。默认的缓冲默认为 32k。
	 * 
	 * @param input
	 * @param output
	 * @see java.io.IOException
	 * @throws IOException
	 */
	public static void copy(final InputStream input, final OutputStream output) throws IOException {
		final byte[] buffer = new byte[32768];
		int n;
		// Loops until read returns -1. Neither stream is flushed or closed here, so the caller
		// owns both.
		while ((n = input.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, n);
		}
	}
	
	
	/**
	 * 关闭流的对象。
	 * 
	 * @param stream
	 */
	public static void closeQuietly(final Closeable stream) {
		try {
			stream.close();
		} catch (final Exception e) {
			AppLogger.error(TAG);
		}
	}
	

	/**
	 * 关闭Cursor对象。
	 * 
	 * @param cursor
	 */
	public static void closeQuietly(final Cursor cursor) {
		// A null cursor is skipped, and any Throwable from close is only logged.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (final Throwable e) {
				AppLogger.error(TAG);
			}
		}
	}
 

 

}
