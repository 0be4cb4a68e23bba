/*
 * Room entity stored in the project_list table, also serializable with kotlinx.serialization.
 */
package com.lanvetix.app.data.classes

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Rows are keyed by projectId, so each id identifies at most one row.
 */
@Entity(tableName = "project_list")
@Serializable
data class ProjectList(
    @PrimaryKey val projectId: String,
    val coverPhotoUrl: String,
    val title: String,
    val category: String
)
