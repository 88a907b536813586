/*
 * Reads a java.security.Key from a stream through ObjectReader, with Key as the expected type.
 */
package com.tallevia.mr.crypto;

import com.tallevia.mr.util.ObjectReader;

import java.io.InputStream;
import java.security.Key;

public final class KeyLoader {
	
	private static final String TAG = KeyLoader.class.getSimpleName();

	public static Key readKey(InputStream is) throws Exception {
		return ObjectReader.readObject(is, Key.class);
	}
}
