/*
 * Stores one set of login credentials and one PIN in a private SharedPreferences file, each
 * encrypted with the same Android keystore AES key. Saving turns the value into text (credentials
 * as Gson JSON), encrypts it through CryptoUtil and writes the base64 IV and ciphertext under a
 * pair of keys. Reading needs both entries to be non-empty, then decodes the IV and decrypts. The
 * single instance holds the preferences and the Gson object that every call uses. Removal
 * overwrites entries with an encrypted empty value instead of deleting them.
 */
package com.mobile.android.infocert.util.touchid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import javax.crypto.spec.IvParameterSpec;

@Deprecated
class AccountProvider {

    /**
     * The credentials and the PIN each keep their IV and ciphertext under their own key pair, so
     * the two values are saved and removed independently.
     */
    private static final String IV_TAG_PREF = "encryptionIv";
    private static final String DATA_TAG_PREF = "data";
    private static final String PIN_IV_TAG_PREF = "pin_encryptionIv";
    private static final String PIN_DATA_TAG_PREF = "pin_data";

    private static final String STORAGE_FILE_NAME = "credentials";

    /**
     * Created on the first getInstance call; later calls return it and ignore the Context they
     * pass.
     */
    private static AccountProvider instance;

    private SharedPreferences prefs;
    private Gson gson;

    private AccountProvider(Context context) {
        prefs = context.getSharedPreferences(STORAGE_FILE_NAME,
                Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public static AccountProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AccountProvider(context);
        }

        return instance;
    }

    public void saveAccountCredentials(String userName, String password) throws Exception {
        SharedPreferences.Editor editor = prefs.edit();
        AccountCredentials.Builder builder = new AccountCredentials.Builder();
        builder.setUsername(userName).setPassword(password);
        AccountCredentials accountCredentials = builder.build();
        // KeyStoreUtils creates the keystore key on first use, so the first save also generates
        // it.
        EncryptedDataObject obj = CryptoUtil.encrypt(gson.toJson(accountCredentials), KeyStoreUtils.getKeyForAccountCredentials());
        editor.putString(IV_TAG_PREF, Base64.encodeToString(obj.getEncryptionIv(), Base64.DEFAULT));
        editor.putString(DATA_TAG_PREF, obj.getEncryptedString());
        // commit writes synchronously, so a following read on the same thread sees both new
        // entries.
        editor.commit();
    }

    public AccountCredentials getAccountCredentials() throws Exception {
        String savedDataString = prefs.getString(DATA_TAG_PREF, null);
        String ivString = prefs.getString(IV_TAG_PREF, null);

        // Missing or empty entries, as before anything is saved, give null instead of a decrypt
        // attempt.
        if (validateString(savedDataString, null) == null || validateString(ivString, null) == null) {
            return null;
        }

        String encryptedString = prefs.getString(DATA_TAG_PREF, null);

        // Encryption picked this IV at random, so the copy stored beside the ciphertext is the
        // only way to get it back.
        byte[] encryptionIv = Base64.decode(prefs.getString(IV_TAG_PREF, null), Base64.DEFAULT);
        IvParameterSpec iv = new IvParameterSpec(encryptionIv);

        String decryptedString = CryptoUtil.decrypt(encryptedString, KeyStoreUtils.getKeyForAccountCredentials(), iv);

        AccountCredentials accountCredentials = gson.fromJson(decryptedString, AccountCredentials.class);

        return accountCredentials;
    }

    public void savePin(String pin) throws Exception {
        SharedPreferences.Editor editor = prefs.edit();
        // The PIN is encrypted as plain text, without JSON, under the same key as the credentials.
        EncryptedDataObject obj = CryptoUtil.encrypt(pin, KeyStoreUtils.getKeyForAccountCredentials());
        editor.putString(PIN_IV_TAG_PREF, Base64.encodeToString(obj.getEncryptionIv(), Base64.DEFAULT));
        editor.putString(PIN_DATA_TAG_PREF, obj.getEncryptedString());
        editor.commit();
    }

    public String getPin() throws Exception {
        String savedDataString = prefs.getString(PIN_DATA_TAG_PREF, null);
        String ivString = prefs.getString(PIN_IV_TAG_PREF, null);

        if (validateString(savedDataString, null) == null || validateString(ivString, null) == null) {
            return null;
        }

        byte[] encryptionIv = Base64.decode(ivString, Base64.DEFAULT);
        IvParameterSpec iv = new IvParameterSpec(encryptionIv);

        String decryptedString = CryptoUtil.decrypt(savedDataString, KeyStoreUtils.getKeyForAccountCredentials(), iv);
        return decryptedString;
    }


    /**
     * Treats null and "" alike: both return defaultString, which callers pass as null to test for
     * emptiness.
     */
    private static String validateString(String s, String defaultString) {
        if (s == null || s.length() == 0) {
            return defaultString;
        }
        return s;
    }

    public static boolean isAccountProviderEmpty(AccountCredentials accountCredentials) {
        // This is the test that also covers credentials saved with null fields by
        // removeAccountCredentials.
        return accountCredentials == null || validateString(accountCredentials.getUsername(), null) == null || validateString(accountCredentials.getPassword(), null) == null;
    }

    public void removeAccountCredentials() throws Exception{
        // Overwrites the stored entries with credentials built from nulls instead of deleting
        // them, so getAccountCredentials no longer takes its null branch; callers check the result
        // with isAccountProviderEmpty.
        saveAccountCredentials(null, null);
    }

    public void removePin() throws Exception{
        // Encrypting "" still yields one 16-byte padding block, so the entry stays non-empty and
        // getPin then returns "" instead of null.
        savePin("");
    }
}
