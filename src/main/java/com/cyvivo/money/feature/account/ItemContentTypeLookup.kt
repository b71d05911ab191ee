/*
 * Maps a list index to its item's content type via the supplied function.
 */
package com.cyvivo.money.feature.account

class ItemContentTypeLookup(
   private val  contentType:   (Any?) -> Any?,
   private val  items:         List<Any?>
) : (Int) -> Any? {
    public override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index));
    }

}
