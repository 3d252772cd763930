/*
 * Unchecked exception that KeyStoreUtils.generateCipher throws when the AES/CBC/PKCS7 cipher
 * cannot be obtained.
 */
package com.mobile.android.infocert.util.touchid;

public class FingerprintException extends RuntimeException {

    public FingerprintException(String message) {
        super(message);
    }
}
