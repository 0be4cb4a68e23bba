package com.lanvetix.app.presentation.screens

/**
 * Turns a key function of index and label into a lookup by index alone.
 */
class TabKeyLambda(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
