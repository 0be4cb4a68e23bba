package com.lanvetix.app.domain.repository

import kotlinx.datetime.Instant

// Parses an ISO 8601 string to an Instant; a null string gives null
fun toInstant(value: String?): Instant? {
    // A malformed non-null string makes Instant.parse throw rather than return null.
    return value?.let { Instant.parse(it) }
}
