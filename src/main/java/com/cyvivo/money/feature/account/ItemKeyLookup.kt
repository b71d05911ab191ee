/*
 * Turns an index into its item's key by applying the key function.
 */
package com.cyvivo.money.feature.account

class ItemKeyLookup(
   private val  key:   (Any?) -> Any?,
   private val  items: List<Any?>
) : (Int) -> Any? {
    public override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index));
    }

}
