package com.cyvivo.money.feature.auth

/**
 * Default per-item lambda for grid items: returns null for every item.
 */
internal val DefaultItemKey: (Any?) -> Any? = { null }
