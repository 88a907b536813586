/*
 * Turns bytes into text: the input is read in chunks of up to 57 bytes, each group of three bytes
 * (or the one or two left at the end) goes to the subclass's encodeLine, and a line break follows
 * every full chunk. encode runs this over in-memory streams and returns the result as ISO-8859-1
 * text.
 */
package com.tallevia.mr.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BaseEncoder {

	/**
	 * Returns how many bytes were read, which is fewer than buf.length only when the stream ends.
	 */
	private static int readChunk(InputStream is, byte[] buf) throws IOException {
		for (int chunk = 0; chunk < buf.length; chunk++) {
			int c = is.read();
			if (c == -1) {
				return chunk;
			}
			buf[chunk] = (byte) c;
		}
		return buf.length;
	}

	protected PrintStream out;

	protected abstract void encodeLine(OutputStream os, byte[] bytes,
			int offset, int length) throws IOException;

	// Encodes the input in lines of 57 bytes, three bytes at a time.
	private void encodeStream(InputStream is, OutputStream outStream)
			throws IOException {
		byte[] buffer = new byte[57];
		out = new PrintStream(outStream);

		int c;
		while (true) {
			c = readChunk(is, buffer);
			if (c == 0) {
				break;
			}
			for (int offset = 0; offset < c; offset += 3) {
				if (offset + 3 <= c) {
					encodeLine(outStream, buffer, offset, 3);
				} else {
					encodeLine(outStream, buffer, offset, c - offset);
				}
			}
			// A short chunk is the last one, so no break follows it; 114 bytes give two full
			// chunks, each followed by a break, and then a read of 0 ends the loop.
			if (c < 57) {
				break;
			}
			out.println();
		}
	}

	public final String encode(byte[] bytes) {
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		ByteArrayInputStream bytesIn = new ByteArrayInputStream(
				bytes);
		try {
			encodeStream(bytesIn, bytesOut);
			return bytesOut.toString("8859_1");
		} catch (Exception e) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}
}
