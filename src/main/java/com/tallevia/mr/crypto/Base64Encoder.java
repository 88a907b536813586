/*
 * Encodes bytes as standard Base64 with '=' padding: encodeLine turns a group of one to three
 * input bytes into four characters from ALPHABET, which Base64Decoder also uses to map characters
 * back.
 */
package com.tallevia.mr.crypto;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 编码（标准字母表，'=' 补齐）。
 */
public class Base64Encoder extends BaseEncoder {

	static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	// Encodes one atom of 1 to 3 bytes as 4 characters.
	@Override
	protected void encodeLine(OutputStream os, byte[] bytes, int offset, int length) throws IOException {
		// Missing bytes count as 0 and their output characters become '='. For example, 77, 97
		// with length 2 gives indexes 19, 22, 4, written as "TWE=".
		int b0 = bytes[offset] & 0xff;
		int b1 = length > 1 ? bytes[offset + 1] & 0xff : 0;
		int b2 = length > 2 ? bytes[offset + 2] & 0xff : 0;
		os.write(ALPHABET[b0 >>> 2]);
		os.write(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
		os.write(length > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
		os.write(length > 2 ? ALPHABET[b2 & 0x3f] : '=');
	}
}
