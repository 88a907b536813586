/*
 * Encrypts and decrypts strings with RSA under PKCS#1 v1.5 padding, working in blocks: encrypt
 * cuts the UTF-8 bytes into 117-byte pieces, joins the encrypted blocks and returns Base64 text,
 * and decrypt Base64-decodes, cuts into 128-byte pieces and joins the plaintext. Both return null
 * for null or empty input. encrypt passes failures to the caller, while decrypt logs them and
 * returns null.
 */
package com.tallevia.mr.crypto;

import android.util.Base64;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;

public final class RsaCipher {
	private static final String TAG = RsaCipher.class.getSimpleName();

	public static String encrypt(String from, Key key) throws Exception {
		if (from == null || from.equals(""))
			return null;
		try {
			byte[] fromArr = from.getBytes(Charset.forName("UTF-8"));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result = encryptBlocks(fromArr, cipher);
			// Base64.DEFAULT ends its output with a newline, which trim removes.
			return Base64.encodeToString(result, Base64.DEFAULT).trim();
		} catch (InvalidKeyException s) {
			throw new Exception("invalid key");
		} catch (Exception s) {
			throw s;
		}
	}

	public static String decrypt(String base64Str, Key key) {
		if (base64Str == null || base64Str.equals(""))
			return null;
		String r = null;
		try {
			byte[] from = Base64.decode(base64Str, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] result = decryptBlocks(from, cipher);
			r = new String(result, Charset.forName("UTF-8")).trim();
		} catch (Exception e) {
			AppLogger.logException(TAG, e);
		}
		return r;
	}

	// Encrypts in blocks of at most 117 bytes.
	private static byte[] encryptBlocks(byte[] in, Cipher cipher)
			throws Exception {
		int len = in.length;
		int i = 0;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			// Each doFinal resets the cipher to its initialized state, so one cipher serves every
			// block; 300 bytes give blocks of 117, 117 and 66, and the loop stops at i = 3 because
			// 300 - 351 is below zero.
			while (len - i * 117 > 0) {
				byte[] tmp;
				try {
					if (len - i * 117 > 117)
						tmp = cipher.doFinal(in, i * 117, 117);
					else
						tmp = cipher.doFinal(in, i * 117, len - i * 117);
					bOut.write(tmp, 0, tmp.length);
				} catch (Exception e) {
					throw new Exception("devide encrypt error");
				}
				i++;
			}
			return bOut.toByteArray();
		} finally {
			IoUtils.closeQuietly(bOut);
		}
	}

	// Decrypts in blocks of at most 128 bytes.
	private static byte[] decryptBlocks(byte[] in, Cipher cipher)
			throws Exception {
		int len = in.length;
		int i = 0;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			// 128 bytes is the encrypted block size of a 1024-bit key, so with such a key the
			// blocks from encryptBlocks line up here; a 384-byte input gives three blocks.
			while (len - i * 128 > 0) {
				byte[] tmp;
				try {
					if (len - i * 128 > 128)
						tmp = cipher.doFinal(in, i * 128, 128);
					else
						tmp = cipher.doFinal(in, i * 128, len - i * 128);
					bOut.write(tmp, 0, tmp.length);
				} catch (Exception e) {
					throw new Exception("devide decrypt error", e);
				}
				i++;
			}
			return bOut.toByteArray();
		} finally {
			IoUtils.closeQuietly(bOut);
		}
	}

}
