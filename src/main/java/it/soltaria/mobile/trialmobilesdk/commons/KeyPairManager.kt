/*
 * Keeps one RSA signing key pair under a single alias in a key store provider, by default the
 * Android Keystore. generateKeyPair creates the pair inside the provider, getKeyPair reads it
 * back, deleteKeyPair removes it, and getPKCS1Base64 exports a public key as text. Each call opens
 * and loads the store afresh, so nothing is cached between calls.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom

import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo

class KeyPairManager(private val alias: String, private val keystore: String = "AndroidKeyStore") {

    fun deleteKeyPair() {
        val keyStore: KeyStore = KeyStore.getInstance(keystore)
        // A KeyStore must be loaded before any entry is read or removed; the Android Keystore
        // takes no input stream here.
        keyStore.load(null)
        keyStore.deleteEntry(alias)
    }

    fun generateKeyPair(): KeyPair {
        val keyGen = KeyPairGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_RSA/*keyAlgorithm*/, keystore)
        // The key only allows SHA-256 digests with PKCS#1 v1.5 padding, which matches the
        // SHA256withRSA algorithm that Signer uses.
        val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec
            .Builder(
                alias /*keyAlias*/,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY/*keyPurpose*/
            )
            .setDigests(KeyProperties.DIGEST_SHA256/*digests*/)
            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1/*signaturePaddings*/)
            .setKeySize(2048)
            .build()
        keyGen.initialize(parameterSpec /*algorithmSpec*/, SecureRandom()/*random*/)
        return keyGen.genKeyPair()
    }

    fun getKeyPair(): KeyPair? {
        val keyStore: KeyStore = KeyStore.getInstance(keystore)
        keyStore.load(null)
        // Returns null when no key is stored under the alias, so the caller can generate one.
        if (!keyStore.isKeyEntry(alias)) return null
        val privateKey: PrivateKey = keyStore.getKey(alias, null) as PrivateKey
        val publicKey: PublicKey = keyStore.getCertificate(alias).publicKey
        return java.security.KeyPair(publicKey, privateKey)
    }

    fun getPKCS1Base64(publicKey: PublicKey): String {
        val pubKeyInfo: SubjectPublicKeyInfo =
            SubjectPublicKeyInfo.getInstance(publicKey.encoded)
        // The encoded key is an X.509 SubjectPublicKeyInfo, and parsing it drops the algorithm
        // header, leaving the bare PKCS#1 RSA public key.
        val asn1: ASN1Primitive = pubKeyInfo.parsePublicKey()
        return Base64.encodeToString(asn1.encoded, Base64.NO_WRAP)
    }
}
