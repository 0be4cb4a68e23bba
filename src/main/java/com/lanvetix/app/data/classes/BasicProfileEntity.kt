/*
 * Room row in basic_profile for one user, keyed by a caller-supplied userId; about, short bio and
 * picture path may be null.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "basic_profile")
data class BasicProfileEntity(
    @PrimaryKey(autoGenerate = false) val userId: Int,
    val firstName: String,
    val lastName: String,
    val username: String,
    val email: String,
    val about: String?,
    val shortBio: String?,
    val profilePictureLocalPath: String?
)
