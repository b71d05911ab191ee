/*
 * Wraps a dismiss callback in a new lambda that just invokes it.
 */
package com.cyvivo.money.feature.home

internal fun DismissReferDialogAction(onDismiss: () -> Unit): () -> Unit = { onDismiss() }
