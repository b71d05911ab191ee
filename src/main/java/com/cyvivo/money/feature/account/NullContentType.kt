/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.cyvivo.money.feature.account

object NullContentType : (Any?) -> Nothing? {
    public override fun invoke(it: Any?): Nothing? {
        return null
    }
}
