/*
 * Immutable snapshot of a media upload's progress, error and uploaded path; the defaults describe
 * an upload that has not started.
 */
package com.lanvetix.app.data.classes

data class MediaUploadState(
    val isUploading: Boolean = false,
    val progress: Float = 0f,
    val error: String? = null,
    val completed: Boolean = false,
    val uploadedMediaPath: String? = null
)
