/*
 * Turns Base64 text back into bytes, one 4-character atom at a time. BaseDecoder feeds the atoms
 * and skips line breaks, value maps each character to its 6-bit index in Base64Encoder.ALPHABET by
 * linear search, and decodeAtom packs the four indexes into up to three bytes.
 */
package com.tallevia.mr.crypto;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 解码，接受 Base64Encoder 输出的换行。
 */
public class Base64Decoder extends BaseDecoder {

	private static int value(byte c) throws EncodingException {
		// '=' maps to -1 so decodeAtom can tell padding apart from data; any character outside the
		// alphabet throws, including every byte above 127, which is negative as a byte and so
		// matches no char.
		if (c == '=') {
			return -1;
		}
		for (int i = 0; i < Base64Encoder.ALPHABET.length; i++) {
			if (Base64Encoder.ALPHABET[i] == c) {
				return i;
			}
		}
		throw new EncodingException("Bad Base64 character: " + (char) c);
	}

	@Override
	protected void decodeAtom(OutputStream os, byte[] atom) throws IOException {
		int a = value(atom[0]);
		int b = value(atom[1]);
		int c = value(atom[2]);
		int d = value(atom[3]);
		// Padding may only end an atom: a missing first or second character, or '=' followed by a
		// real character, is rejected, while "TQ==" and "TWE=" pass.
		if (a < 0 || b < 0 || (c < 0 && d >= 0)) {
			throw new EncodingException("Bad Base64 padding");
		}
		// Example: "TWE=" gives 19, 22, 4, -1. The first byte is 19<<2 | 22>>>4 = 77, the second
		// is (22<<4 | 4>>>2) & 0xff = 97, and d < 0 stops there, so two bytes come out.
		os.write((a << 2) | (b >>> 4));
		if (c >= 0) {
			os.write(((b << 4) | (c >>> 2)) & 0xff);
			if (d >= 0) {
				os.write(((c << 6) | d) & 0xff);
			}
		}
	}
}
