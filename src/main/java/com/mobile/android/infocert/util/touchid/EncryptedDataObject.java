/*
 * Holds a base64 ciphertext together with the raw IV that CryptoUtil.encrypt used to produce it.
 */
package com.mobile.android.infocert.util.touchid;

class EncryptedDataObject {
    private String encryptedString;
    private byte[] encryptionIv;

    public EncryptedDataObject(String encryptedString, byte[] encryptionIv) {
        this.encryptedString = encryptedString;
        this.encryptionIv = encryptionIv;
    }

    public String getEncryptedString() {
        return encryptedString;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getEncryptionIv() {
        return encryptionIv;
    }
}
