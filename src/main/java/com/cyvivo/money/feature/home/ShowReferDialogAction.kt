/*
 * Builds an action that opens the refer dialog by setting its flag to true.
 */
package com.cyvivo.money.feature.home

import androidx.compose.runtime.MutableState

internal fun ShowReferDialogAction(showReferDialog: MutableState<Boolean>): () -> Unit = { showReferDialog.value = true }
