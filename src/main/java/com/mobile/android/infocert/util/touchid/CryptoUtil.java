/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, carrying the ciphertext
 * as base64 text. encrypt lets the cipher pick a fresh IV and returns it with the ciphertext;
 * decrypt must be given that same IV and key.
 */
package com.mobile.android.infocert.util.touchid;

import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

class CryptoUtil {

    public static EncryptedDataObject encrypt(String toEncrypt, SecretKey accountKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        // No IV is passed, so the cipher generates a random one; keys from KeyStoreUtils require
        // randomized encryption, which this satisfies.
        cipher.init(Cipher.ENCRYPT_MODE, accountKey);

        // PKCS7 pads to the next full 16-byte block, so 5 bytes give 16 bytes of ciphertext and 16
        // bytes give 32. Base64.DEFAULT may insert line breaks, which decode accepts.
        String base64CipherText = Base64.encodeToString(cipher.doFinal(toEncrypt.getBytes()), Base64.DEFAULT);

        EncryptedDataObject data = new EncryptedDataObject(base64CipherText, cipher.getIV());
        return data;
    }

    public static String decrypt(String toDecrypt, SecretKey accountKey, IvParameterSpec iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidAlgorithmParameterException {

        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        cipher.init(Cipher.DECRYPT_MODE, accountKey, iv);

        // A wrong key or altered ciphertext usually fails the padding check here with
        // BadPaddingException, which propagates to the caller.
        byte[] bytes = cipher.doFinal(Base64.decode(toDecrypt, Base64.DEFAULT));
        String tmpString = new String(bytes, StandardCharsets.UTF_8);
        return tmpString;
    }
}
