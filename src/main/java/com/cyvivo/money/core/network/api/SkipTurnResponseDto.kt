package com.cyvivo.money.core.network.api

/** Skip turn response: skipLivesRemaining, nextTurn, eliminated */
data class SkipTurnResponseDto(
    val skipLivesRemaining: Int,
    val nextTurn: Int,
    val eliminated: Boolean = false
)
