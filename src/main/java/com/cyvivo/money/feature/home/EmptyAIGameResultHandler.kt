/*
 * Holds a file-private handler that ignores any AI game result passed.
 */
package com.cyvivo.money.feature.home

import com.cyvivo.money.core.model.AIGameResult

private val EmptyAIGameResultHandler: (AIGameResult) -> Unit = {}
