/*
 * Writes raw bytes into a given directory, and saves, loads and deletes Java-serialized objects in
 * the app's private files directory through Context. writeFile, writeObject and readObject catch
 * every Exception: write failures are only logged, and readObject returns null instead. listFiles
 * filters a directory's entries by name suffix.
 */
package com.tallevia.mr.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类。对象以Java序列化的方式保存在应用的文件目录中。
 */
public final class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	private FileUtils() {
	}

	/**
	 * 写入文件（覆盖），目录不存在时创建。
	 */
	public static void writeFile(final String dir, final String name, final byte[] data) {
		FileOutputStream os = null;
		try {
			final File folder = new File(dir);
			// The result of mkdirs is not checked; if the directory still does not exist, the
			// FileOutputStream constructor throws and the error is logged below.
			folder.mkdirs();
			// An existing file of that name is truncated and replaced.
			os = new FileOutputStream(new File(folder, name));
			os.write(data);
		} catch (final Exception e) {
			AppLogger.error(TAG, "writeFile fail ...", e);
		} finally {
			if (os != null) {
				IoUtils.closeQuietly(os);
			}
		}
	}

	/**
	 * 序列化对象到文件目录下的文件中。
	 */
	public static void writeObject(final Context context, final String fileName, final Object object) {
		ObjectOutputStream os = null;
		try {
			// MODE_PRIVATE keeps the file to this app and replaces any earlier content.
			os = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			os.writeObject(object);
		} catch (final Exception e) {
			AppLogger.error(TAG, "writeObject fail ...", e);
		} finally {
			if (os != null) {
				IoUtils.closeQuietly(os);
			}
		}
	}

	/**
	 * 从文件目录下的文件中读取对象。
	 * 
	 * @return 读取的对象，文件不存在或不是该类型时为null。
	 */
	public static <T> T readObject(final Context context, final String fileName, final Class<T> clazz) {
		// Checked first, so a missing file returns null without an error in the log.
		if (!context.getFileStreamPath(fileName).exists()) {
			return null;
		}
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(context.openFileInput(fileName));
			// A stored object of another type throws ClassCastException, which the catch turns
			// into a logged null.
			return clazz.cast(is.readObject());
		} catch (final Exception e) {
			AppLogger.error(TAG, "readObject fail ...", e);
			return null;
		} finally {
			if (is != null) {
				IoUtils.closeQuietly(is);
			}
		}
	}

	/**
	 * 删除文件目录下的文件。
	 */
	public static boolean deleteFile(final Context context, final String fileName) {
		// Returns false when no such file exists or it could not be deleted.
		return context.deleteFile(fileName);
	}

	/**
	 * @return 目录下以suffix结尾的文件。
	 */
	public static List<File> listFiles(final File dir, final String suffix) {
		final List<File> result = new ArrayList<File>();
		// Null when dir is not a directory or cannot be read; the result is then an empty list.
		final File[] files = dir.listFiles();
		if (files != null) {
			for (final File file : files) {
				// Subdirectories are skipped and the suffix match is case-sensitive; an empty
				// suffix matches every file. The order follows File.listFiles, which is
				// unspecified.
				if (file.isFile() && file.getName().endsWith(suffix)) {
					result.add(file);
				}
			}
		}
		return result;
	}
}
