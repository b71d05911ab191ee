/*
 * Returns null for any argument, so used as a content type it gives every row the same type.
 */
package com.cyvivo.money.feature.tournaments

object NullContentType : (Any) -> Nothing? {
    override fun invoke(ignored: Any): Nothing? = null
}
