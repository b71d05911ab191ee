package com.cyvivo.money.feature.friends

// Default content type: every item gets null.
object NullContentType : (Any?) -> Any? {
    /**
     * Takes the item itself, not an index, so it never throws.
     */
    override fun invoke(item: Any?): Any? = null
}
