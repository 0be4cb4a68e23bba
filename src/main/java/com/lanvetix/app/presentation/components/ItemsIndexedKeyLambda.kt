package com.lanvetix.app.presentation.components

class ItemsIndexedKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any>): Function1<Int, Any?> {
  /**
   * Passes the item at index to key, so an index outside items throws.
   */
  override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
