/*
 * Wraps one string that is encrypted or decrypted at construction and exposes the result through
 * getValue. The RSA key is read once from the skyone_key.der asset in a static block. The DES key
 * comes from the native library when the class loads. If the asset fails to load, rsaKey stays
 * null and the RSA cases are skipped.
 */
package com.tallevia.pss.skyone.common.security;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.crypto.DesEdeCipher;
import com.tallevia.mr.crypto.KeyLoader;
import com.tallevia.mr.crypto.RsaCipher;
import com.tallevia.mr.util.AppLogger;

import java.io.InputStream;
import java.security.Key;

public class CipherText {

    private static final String logTag = CipherText.class.getSimpleName();

	private String value;

	public final String getValue() {
		return value;
	}

	private static final String desKey = SkyOneNative
			.obtainDESKeyFromJniLib();

	private static Key rsaKey;

    static {
        try {
            try (InputStream is = ActivityStackManager.getApplication().getAssets().open("skyone_key.der")) {
                rsaKey = KeyLoader.readKey(is);
            }
        } catch (Exception e1) {
            AppLogger.logException(logTag, e1);
        }
    }

	// alg picks key and direction: 0 and 2 use the RSA key, 1 and 3 the DES key
	public CipherText(int alg, String plainText) {
		// Encrypt cases 0 and 1 reset value to null, so any failure yields null. Decrypt cases 2
		// and 3 keep the input as value when the key is missing or decryption throws. An unknown
		// alg returns the input unchanged.
		value = plainText;

		switch (alg) {
		case 0:
			value = null;
			if (rsaKey != null) {
				try {
					value = RsaCipher.encrypt(plainText, rsaKey);
				} catch (Exception e) {
				    AppLogger.logError(logTag, "RSA_DECRYPTION_ERROR", e);
				}
			}
			break;
		case 1:
			value = null;
			if (!desKey.isEmpty()) {
				try {
					value = DesEdeCipher.encrypt(plainText, desKey);
				} catch (Exception e) {
                    AppLogger.logError(logTag, "DES_DECRYPTION_ERROR", e);
                }
			}
			break;
		case 2:
			if (rsaKey != null) {
				try {
					value = RsaCipher.decrypt(plainText, rsaKey);
				} catch (Exception e) {
					AppLogger.logError(logTag, "RSA_ENCRYPTION_ERROR", e);
				}
			}
			break;
		case 3:
			if (!desKey.isEmpty()) {
				try {
					value = DesEdeCipher.decrypt(plainText, desKey);
				} catch (Exception e) {
                    AppLogger.logError(logTag, "DES_ENCRYPTION_ERROR", e);
                }
			}
			break;
        default:
            break;
		}
	}
}
