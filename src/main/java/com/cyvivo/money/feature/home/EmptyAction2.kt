/*
 * Holds a file-private do-nothing action. File-private scope lets this name repeat in another file
 * of the package.
 */
package com.cyvivo.money.feature.home

private val EmptyAction: () -> Unit = {}
