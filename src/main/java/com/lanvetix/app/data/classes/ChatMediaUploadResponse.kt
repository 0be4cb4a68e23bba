/*
 * Holds the serializable reply to a chat media upload: status, stored file name and relative path,
 * with message defaulting to null when absent.
 */
package com.lanvetix.app.data.classes

import kotlinx.serialization.Serializable

@Serializable
data class ChatMediaUploadResponse (
    val status: String,
    val fileName: String,        // 文件名
    val relativePath: String,    // 存储路径
    val message: String? = null  // 提示信息，可选
) {
}
