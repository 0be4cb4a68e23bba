package com.lanvetix.app.presentation.screens

// No content type is used; the item is still looked up so the index is checked.
class TabContentTypeLambda(
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * items[i] throws IndexOutOfBoundsException for an index outside the list.
     */
    override fun invoke(i: Int): Any? { items[i]; return null }
}
