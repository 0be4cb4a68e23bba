package com.lanvetix.app.presentation.components

class ItemsIndexedContentTypeLambda(private val items: List<Any>): Function1<Int, Any?> {
  // All items share the same (unspecified) content type.
  override fun invoke(index: Int): Any? {
    // The value is discarded, but this indexing still throws for an index outside items.
    items[index]
    return null
  }
}
