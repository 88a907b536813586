/*
 * Reads one Java-serialized object from a stream and casts it to the requested class, throwing
 * ClassCastException on a mismatch.
 */
package com.tallevia.mr.util;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * 读取Java序列化的对象。
 */
public final class ObjectReader {

	private ObjectReader() {
	}

	public static <T> T readObject(final InputStream is, final Class<T> clazz) throws Exception {
		final ObjectInputStream ois = new ObjectInputStream(is);
		try {
			return clazz.cast(ois.readObject());
		} finally {
			// Closing the ObjectInputStream also closes the caller's stream, even when reading or
			// the cast fails.
			ois.close();
		}
	}
}
