package com.lanvetix.app.data

import androidx.room.TypeConverter
import kotlinx.datetime.Instant

/**
 * Stores an Instant as its ISO 8601 text (messages.timestamp is a TEXT column); null stays null.
 */
class InstantConverters {
    @TypeConverter
    fun fromInstant(value: Instant?): String? = value?.toString()

    @TypeConverter
    fun toInstant(value: String?): Instant? = value?.let { Instant.parse(it) }
}
