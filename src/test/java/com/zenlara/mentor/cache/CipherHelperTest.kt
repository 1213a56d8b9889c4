/*
 * Checks CipherHelper's fixed-setup encryption: the same text encrypts to a different string each
 * time, and it decrypts in a separate instance and after fullEncryptData. A single changed byte
 * makes decryption fail with AEADBadTagException.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.cache.security.CipherHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import javax.crypto.AEADBadTagException

class CipherHelperTest {
    private val cipher = CipherHelper()
    /**
     * Includes non-ASCII characters, so the round trip covers multi-byte UTF-8 text.
     */
    private val medical = """{"bloodType":"A+","medications":"Insulin – 10 u","allergiesReactions":"Peanuts ü"}"""

    @Test
    fun fixSetupRoundTripUsesFreshIv() {
        val first = cipher.encryptWithFixSetup(medical)
        val second = cipher.encryptWithFixSetup(medical)
        assertNotEquals(first, second)
        assertEquals(medical, CipherHelper().decryptWithFixSetup(first))
        assertEquals(medical, cipher.decryptWithFixSetup(second))
        assertEquals(medical, cipher.decryptWithFixSetup(cipher.fullEncryptData(medical)))
    }

    @Test(expected = AEADBadTagException::class)
    fun changedDataIsRefused() {
        val bytes = android.util.Base64.decode(cipher.encryptWithFixSetup(medical), android.util.Base64.NO_WRAP)
        // Flipping one bit of the last byte is enough for the authentication check to refuse the
        // data.
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 1).toByte()
        cipher.decryptWithFixSetup(android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP))
    }
}
