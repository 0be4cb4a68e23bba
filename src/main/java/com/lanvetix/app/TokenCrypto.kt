package com.lanvetix.app

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

// AES-GCM with a 256-bit key made once per install and kept in the app's private preferences.
// Stored form: Base64 of the 12-byte IV followed by the ciphertext and its tag.
private const val KEY_PREFS = "token_key_store"
private const val KEY_NAME = "refresh_token_key"
private const val TRANSFORMATION = "AES/GCM/NoPadding"
private const val IV_SIZE = 12
private const val TAG_BITS = 128

private val keyLock = Any()

private fun tokenKey(): SecretKey = synchronized(keyLock) {
    val prefs = AppContextProvider.appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE)
    val stored = prefs.getString(KEY_NAME, null)
    if (stored != null) {
        SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
    } else {
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        prefs.edit().putString(KEY_NAME, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).commit()
        key
    }
}

/** Encrypts a token for storage; each call uses a fresh IV, so equal tokens give different text. */
fun encrypt(value: String): String {
    val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, tokenKey(), GCMParameterSpec(TAG_BITS, iv))
    return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
}

@JvmName("encryptReceiver")
fun String.encrypt(): String = encrypt(this)

/** Reverses [encrypt]; a missing stored value gives an empty token. */
fun decrypt(value: String?): String {
    if (value.isNullOrEmpty()) return ""
    val bytes = Base64.decode(value, Base64.NO_WRAP)
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, tokenKey(), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
    return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
}
