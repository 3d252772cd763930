/*
 * Manages AES keys in the Android keystore and builds the AES/CBC/PKCS7 ciphers that use them. One
 * alias holds the key for stored credentials, which is created lazily and then reused. Another
 * alias holds the key made by createKeyForFingerprint, which initCipherForFingerprint later loads.
 * Each method loads the keystore afresh and shares no state beyond the aliases.
 */
package com.mobile.android.infocert.util.touchid;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStoreUtils {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ACCOUNT_ALIAS = "MY_INFO_CERT_ACCOUNT_ALIAS";
    private static final String KEY_FINGERPRINT_ALIAS = "MY_INFO_CERT_FINGERPRINT_ALIAS";

    public static SecretKey getKeyForAccountCredentials() throws GeneralSecurityException, IOException {

        // Get the reference to the key store
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The AndroidKeyStore must be loaded, with a null parameter, before any alias can be
        // queried.
        keyStore.load(null);

        SecretKey key;
        // The key is created only on the first call; later calls return the same stored key so
        // earlier ciphertexts stay decryptable.
        if (!keyStore.containsAlias(KEY_ACCOUNT_ALIAS)) {
            // Block mode and padding are fixed to CBC and PKCS7, matching the transformation in
            // CryptoUtil; the keystore refuses to use this key with other settings.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEY_ACCOUNT_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(true) // this is the default
                    .setUserAuthenticationRequired(false) // this is the default
                    .build();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            keyGenerator.init(keyGenParameterSpec);
            key = keyGenerator.generateKey();
        } else {
            // Keystore secret keys come back as a SecretKeyEntry; the entry has no password
            // protection, so null is passed.
            key = ((KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ACCOUNT_ALIAS, null)).getSecretKey();
        }

        return key;

    }


    public static SecretKey createKeyForFingerprint() throws GeneralSecurityException, IOException {

        // Get the reference to the key store
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);

        SecretKey key;
        // Unlike the account key, there is no alias check here, so every call generates a new key
        // under the fingerprint alias, usable without the user authenticating.
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEY_FINGERPRINT_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(true) // this is the default
                .setUserAuthenticationRequired(false) // this is the default
                .build();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(keyGenParameterSpec);
        key = keyGenerator.generateKey();
        return key;

    }

    /**
     * Any provider failure is rewrapped as an unchecked FingerprintException with a fixed message,
     * without the original cause.
     */
    public static Cipher generateCipher() throws FingerprintException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (Exception e) {
            throw new FingerprintException("ERROR");
        }
        return  cipher;
    }

    public static void initCipherForFingerprint(Cipher cipher) throws KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, CertificateException, InvalidKeyException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        // createKeyForFingerprint must have run first; the cipher is left in encrypt mode with a
        // random IV, which cipher.getIV() returns afterwards.
        cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_FINGERPRINT_ALIAS, null));
    }


}
