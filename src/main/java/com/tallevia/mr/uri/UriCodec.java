/*
 * Percent-encodes URI parts, and parses or formats query parameters by handing straight to
 * URLEncodedUtils. Each encode method calls encode with its own set of characters to leave as they
 * are, and the sets nest: user info keeps the unreserved and sub-delimiter marks, path adds '/'
 * and '@', and fragment adds '?'.
 */
package com.tallevia.mr.uri;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * URI 各部分的编码与查询参数的解析、格式化。
 */
final class UriCodec {

	private static final String UNRESERVED = "_-!.~'()*";
	private static final String SUB_DELIMS = ",;:$&+=";
	private static final String USER_INFO_SAFE = UNRESERVED + SUB_DELIMS;
	private static final String PATH_SAFE = USER_INFO_SAFE + "/@";
	/**
	 * Example: "a b/c" encodes as "a%20b/c" for a path but as "a%20b%2Fc" for user info.
	 */
	private static final String FRAGMENT_SAFE = PATH_SAFE + "?";

	private UriCodec() {
	}

	static List<NameValuePair> parse(String query, Charset charset) {
		return URLEncodedUtils.parse(query, charset);
	}

	static String format(List<NameValuePair> params, Charset charset) {
		return URLEncodedUtils.format(params, charset);
	}

	static String encodeUserInfo(String value, Charset charset) {
		return encode(value, charset, USER_INFO_SAFE);
	}

	static String encodePath(String value, Charset charset) {
		return encode(value, charset, PATH_SAFE);
	}

	static String encodeFragment(String value, Charset charset) {
		return encode(value, charset, FRAGMENT_SAFE);
	}

	// Percent-encodes every byte that is neither a letter, a digit nor one of the safe characters.
	private static String encode(String value, Charset charset, String safe) {
		StringBuilder sb = new StringBuilder();
		// Works on encoded bytes, so a non-ASCII character becomes one escape per byte; for
		// example, 'é' in UTF-8 gives "%C3%A9".
		for (byte b : value.getBytes(charset)) {
			// Masking with 0xff turns negative bytes into 128..255, which match no letter, digit
			// or safe character and so are always escaped.
			char c = (char) (b & 0xff);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || safe.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				// Writes the high and low nibble as uppercase hex digits: a space, 0x20, gives
				// "%20".
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			}
		}
		return sb.toString();
	}
}
