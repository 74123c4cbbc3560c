/*
 * Derives a 32-byte key by hashing the app key, draws a fresh IV on every call, and puts it in
 * front of the GCM output, whose 16-byte tag follows the ciphertext, before Base64 encoding.
 */
package app.monitor

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a request body for the risk server: AES-256-GCM under the SHA-256 of the app key, with
 * a random 12-byte IV before the ciphertext, the whole in Base64 without line breaks.
 */
object TransportCrypto {
    @JvmStatic
    fun encrypt(json: String, appKey: String): String {
        val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(appKey.toByteArray()), "AES")
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        // For a 10-byte body the result is 12 + 10 + 16 = 38 bytes, which is 52 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(json.toByteArray()), Base64.NO_WRAP)
    }
}
