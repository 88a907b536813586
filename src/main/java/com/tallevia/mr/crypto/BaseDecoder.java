package com.tallevia.mr.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 字符解码的基类，BaseEncoder 的逆过程：跳过换行，按4个字符一组解码。
 */
public abstract class BaseDecoder {

	/**
	 * 解码一组4个字符。
	 * 
	 * @throws EncodingException
	 *             字符不合格式
	 */
	protected abstract void decodeAtom(OutputStream os, byte[] atom) throws IOException;

	// The next character that is not a line break, or -1 at the end of the input.
	private static int readChar(InputStream is) throws IOException {
		int c;
		do {
			c = is.read();
		} while (c == '\n' || c == '\r');
		return c;
	}

	/**
	 * @throws StreamException
	 *             输入在一组字符的中间结束
	 */
	public final void decode(InputStream is, OutputStream os) throws IOException {
		byte[] atom = new byte[4];
		int c;
		while ((c = readChar(is)) != -1) {
			atom[0] = (byte) c;
			for (int i = 1; i < 4; i++) {
				c = readChar(is);
				if (c == -1) {
					throw new StreamException();
				}
				atom[i] = (byte) c;
			}
			decodeAtom(os, atom);
		}
	}
}
