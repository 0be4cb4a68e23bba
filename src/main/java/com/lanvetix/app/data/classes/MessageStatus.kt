/*
 * Three delivery states; names match the status strings MessageEntity stores.
 */
package com.lanvetix.app.data.classes

enum class MessageStatus {
    SENT, DELIVERED, READ
}
