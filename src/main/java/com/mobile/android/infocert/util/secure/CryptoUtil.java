/*
 * Encrypts and decrypts strings with the RSA key pair stored under KeystoreUtils.KEY_ACCOUNT_ALIAS
 * in the Android Keystore. encrypt uses the certificate's public key and returns Base64 text, and
 * decrypt reverses it with the private key. KeystoreUtils.createKey must therefore have produced
 * the key before either method is called.
 */
package com.mobile.android.infocert.util.secure;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtil {

    public static String encrypt(String input) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        // If no entry exists for the alias, getEntry returns null and the later key access throws
        // NullPointerException.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KeystoreUtils.KEY_ACCOUNT_ALIAS, null);

        // An empty input returns null rather than an encrypted empty string.
        if (input.isEmpty()) {
            return null;
        }

        // One RSA PKCS#1 v1.5 block holds at most the key size in bytes minus 11. With the
        // 2048-bit key made by KeystoreUtils that is 256 minus 11, or 245 bytes of UTF-8 input.
        Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                outputStream, inputCipher);
        cipherOutputStream.write(input.getBytes("UTF-8"));
        // Closing the stream runs the cipher's final step, which is what writes the ciphertext
        // into outputStream.
        cipherOutputStream.close();

        // DEFAULT inserts line breaks into the Base64 text; decrypt decodes with the same flag,
        // which accepts them.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    public static String decrypt(String input) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KeystoreUtils.KEY_ACCOUNT_ALIAS, null);

        Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(Base64.decode(input, Base64.DEFAULT)), output);
        // The plaintext is read one byte at a time into a list, then copied into an array before
        // UTF-8 decoding.
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        return new String(bytes, 0, bytes.length, "UTF-8");
    }
}
