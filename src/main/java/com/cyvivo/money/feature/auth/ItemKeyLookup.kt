package com.cyvivo.money.feature.auth

/**
 * Maps a grid index to the key of the item at that index.
 */
internal class ItemKeyLookup(
  private val key: (Any) -> Any,
  private val items: List<Any>,
) : (Int) -> Any {
  /**
   * The index must lie within items; an index out of range throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
