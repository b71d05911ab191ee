package com.cyvivo.money.feature.auth

/**
 * Default per-item content type for grid items: null for every item.
 */
internal val NullContentType: (Any?) -> Any? = { null }
