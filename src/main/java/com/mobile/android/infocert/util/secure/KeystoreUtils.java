/*
 * Creates, once, the 2048-bit RSA key pair under KEY_ACCOUNT_ALIAS in the Android Keystore that
 * CryptoUtil encrypts and decrypts with; later calls find the alias and do nothing.
 */
package com.mobile.android.infocert.util.secure;

import android.security.KeyPairGeneratorSpec;
import android.util.Log;

import com.mobile.android.infocert.App;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class KeystoreUtils {
    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    public static final String KEY_ACCOUNT_ALIAS = "KEY_ACCOUNT_ALIAS";

    public static void createKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);

            // Generation is skipped when the alias exists, so repeated calls keep the same key and
            // data encrypted earlier stays decryptable.
            if (!keyStore.containsAlias(KEY_ACCOUNT_ALIAS)) {
                Calendar notBefore = new GregorianCalendar();
                Calendar notAfter = new GregorianCalendar();
                // The self-signed certificate is valid from now until 100 years ahead.
                notAfter.add(Calendar.YEAR, 100);

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(App.context)
                        .setAlias(KEY_ACCOUNT_ALIAS)
                        .setKeySize(2048)
                        .setSubject(new X500Principal("CN=MySoltaRia, O=Android Authority"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(notBefore.getTime())
                        .setEndDate(notAfter.getTime())
                        .build();

                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
                keyPairGenerator.initialize(spec);
                // With the Keystore provider, the generated pair is stored under the alias as a
                // side effect, so the returned pair does not need to be kept.
                keyPairGenerator.generateKeyPair();
            }
        } catch (Exception e) {
            // Any failure is only logged and the caller gets no signal; CryptoUtil then fails
            // later when it finds no entry under the alias.
            Log.e("", "", e);
        }
    }
}
