/*
 * Holds a file-private action with no arguments whose body does nothing.
 */
package com.cyvivo.money.feature.home

private val EmptyAction: () -> Unit = {}
