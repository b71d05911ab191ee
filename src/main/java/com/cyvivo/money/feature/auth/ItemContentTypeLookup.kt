package com.cyvivo.money.feature.auth

/**
 * Maps a grid index to the content type of the item at that index.
 */
internal class ItemContentTypeLookup(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>,
) : (Int) -> Any? {
  /**
   * Items may be null; contentType gets each one as is and may return null.
   */
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
