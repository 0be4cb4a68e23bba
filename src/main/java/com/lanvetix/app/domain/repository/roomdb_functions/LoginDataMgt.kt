/*
 * Stores a single login session in Room under the fixed id 1 and reads it back. The refresh token
 * is encrypted before it is saved and decrypted after it is read, so only the stored row holds the
 * encrypted form.
 */
package com.lanvetix.app.domain.repository.roomdb_functions

import com.lanvetix.app.decrypt
import com.lanvetix.app.encrypt
import com.lanvetix.app.data.classes.LoginSession
import com.lanvetix.app.data.objects.LoginSessionDao

suspend fun getLoginData(loginSessionDao: LoginSessionDao): Triple<Int, String, Int> {
    // Reading id 1 finds the row that saveLoginSession writes, because both use the same fixed id.
    val session = loginSessionDao.getSession(1)
    println("DEBUG Login Data: Session fetched = $session")
    return if (session != null) {
        val userId = session.userid
        val decryptedRefreshToken = decrypt(session.refreshToken) // Decrypting the refresh token
        val loginRequired = session.loginRequired

        println("DEBUG login data 2: userId = $userId, decryptedRefreshToken = <redacted>, loginRequired = $loginRequired")

        Triple(userId, decryptedRefreshToken, loginRequired)  // Now using the decrypted refresh token
    } else {
        println("DEBUG: No session found, returning defaults")
        // With no stored session, the caller gets user 0, an empty token and loginRequired set to
        // 1.
        Triple(0, "", 1)  // Defaults if no session is found
    }
}

suspend fun saveLoginSession(loginSessionDao: LoginSessionDao, userId: Int, refreshToken: String, loginRequired: Int) {
    try {
        // The token goes through encrypt here, and getLoginData reverses this with decrypt.
        val session = LoginSession(id = 1, userid = userId, loginRequired = loginRequired, refreshToken = encrypt(refreshToken)) // Encrypting the refresh token
        loginSessionDao.insertSession(session)
        println("DEBUG: Session saved")
    } catch (e: Exception) {
        e.printStackTrace()
        println("DEBUG: Failed to save session")
    }
}
