/*
 * Holds a file-private handler that discards any string passed to it.
 */
package com.cyvivo.money.feature.home

private val EmptyStringHandler: (String) -> Unit = {}
