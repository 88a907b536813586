/*
 * An IOException subtype that carries only a message.
 */
package com.tallevia.mr.crypto;

import java.io.IOException;

public final class EncodingException extends IOException {

	public EncodingException(String msg) {
		super(msg);
	}
}
