/*
 * Declares Room access to login_session: save a session with replace on conflict, read one session
 * by id, and delete by user or delete everything.
 */
package com.lanvetix.app.data.objects

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanvetix.app.data.classes.LoginSession

@Dao
interface LoginSessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(session: LoginSession)

    /**
     * The lookup is by session id, while deleteSession matches on userid.
     */
    @Query("SELECT id, userid, refreshToken, loginRequired FROM login_session WHERE id = :id LIMIT 1")
    suspend fun getSession(id: Int): LoginSession?

    @Query("DELETE FROM login_session WHERE userid = :userId")
    suspend fun deleteSession(userId: Int)

    @Query("DELETE FROM login_session")
    suspend fun clear()
}
