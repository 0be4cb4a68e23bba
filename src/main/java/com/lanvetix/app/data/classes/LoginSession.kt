/*
 * Room entity stored in the login_session table, keyed by id and also kotlinx-serializable;
 * refreshToken may be null.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "login_session")
@Serializable
data class LoginSession(
    @PrimaryKey val id: Int,
    val userid: Int,
    val loginRequired: Int,
    val refreshToken: String?
)
