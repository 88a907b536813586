/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding: encrypt turns
 * UTF-8 text into Base64 text, and decrypt reverses this by Base64-decoding and then decrypting
 * back to UTF-8. Both derive the key from the key string's bytes in the platform charset, which
 * DESedeKeySpec requires to hold at least 24 bytes. Both also use the same constant IV, so one
 * method can read the other's output only with the same key.
 */
package com.tallevia.mr.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesEdeCipher {
	
	private static final String TAG = DesEdeCipher.class.getSimpleName();

	public static String encrypt(String message, String key) throws Exception {
		Base64Encoder base64en = new Base64Encoder();

		DESedeKeySpec kks = new DESedeKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey deskey = keyFactory.generateSecret(kks);

		Cipher desCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
		desCipher.init(Cipher.ENCRYPT_MODE, deskey, iv);

		byte[] cipher = desCipher.doFinal(message.getBytes("utf-8"));
		return base64en.encode(cipher);
	}

	public static String decrypt(String message, String key) throws Exception {
		BaseDecoder base64d = new Base64Decoder();

		DESedeKeySpec kks = new DESedeKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey deskey = keyFactory.generateSecret(kks);

		Cipher desCipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
		desCipher.init(Cipher.DECRYPT_MODE, deskey, iv);

		byte[] buffers = new byte[message.length()];
		// Keeps only the low eight bits of each char, which is enough for Base64 text.
		message.getBytes(0, message.length(), buffers, 0);
		ByteArrayInputStream base64Bis = new ByteArrayInputStream(buffers);
		ByteArrayOutputStream decryptBos = new ByteArrayOutputStream();

		base64d.decode(base64Bis, decryptBos);
		byte[] decryptFrom = decryptBos.toByteArray();

		byte[] decrypted = desCipher.doFinal(decryptFrom);
		return new String(decrypted, "utf-8");
	}
}
