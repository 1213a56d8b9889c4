package com.zenlara.mentor.cache.security

import android.util.Base64
import com.zenlara.mentor.cache.util.Constants
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/GCM text encryption with the fixed setup shared with the backend: one fixed 256-bit key, a
 * fresh 12-byte IV per message carried in front of the cipher text, the whole as Base64 (NO_WRAP).
 */
class CipherHelper(private val key: SecretKey = fixKey) {

    /** Encrypts for a receiver that holds the fixed setup; the result carries everything needed to read it. */
    fun fullEncryptData(plainText: String): String = encryptWithFixSetup(plainText)

    fun encryptWithFixSetup(plainText: String): String {
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(Constants.transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Throws when the text is not ours or was changed (the GCM tag does not match). */
    fun decryptWithFixSetup(encrypted: String): String {
        val data = Base64.decode(encrypted, Base64.NO_WRAP)
        require(data.size > IV_SIZE) { "Encrypted data is too short" }
        val cipher = Cipher.getInstance(Constants.transformation)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        return String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
    }

    companion object {
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
        private val random = SecureRandom()
        private val fixKey: SecretKey = SecretKeySpec(
            MessageDigest.getInstance("SHA-256").digest("${Constants.mentorAlias}/fix-setup".toByteArray()), "AES")
    }
}
