/*
 * Signs text and verifies signatures with SHA256withRSA, passing each signature around as base64
 * without line breaks.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import android.util.Base64

import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature

class Signer () {
    fun sign(plainText: String, privateKey: PrivateKey): String {
        val signature = Signature.getInstance("SHA256withRSA").run{
            initSign(privateKey)
            // toByteArray encodes as UTF-8, so signer and verifier must use identical text to
            // match.
            update(plainText.toByteArray())
            sign()
        }
        return Base64.encodeToString(signature, Base64.NO_WRAP)
    }

    fun verify(plainText: String, signature: String, publicKey: PublicKey): Boolean {
        return Signature.getInstance("SHA256withRSA").run {
            initVerify(publicKey)
            update(plainText.toByteArray())
            // Decodes with the same NO_WRAP flag that sign uses to encode.
            verify(Base64.decode(signature, Base64.NO_WRAP))
        }
    }
}
