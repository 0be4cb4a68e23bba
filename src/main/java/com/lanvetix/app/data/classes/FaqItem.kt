/*
 * A question paired with its answer; equality compares both texts.
 */
package com.lanvetix.app.data.classes

data class FaqItem(
    val question: String,
    val answer: String
)
