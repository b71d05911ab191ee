/*
 * Bundles a game's ids with its AI room and AI settings.
 */
package com.cyvivo.money.core.model

data class AIGameResult(
    val gameId: String,
    val roomId: String,
    val room: AIRoom,
    val aiSettings: AISettings
)
