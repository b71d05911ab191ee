/*
 * One piece's move between positions, with optional capture, plus home-arrival and extra-turn
 * flags.
 */
package com.cyvivo.money.core.network.api

data class MoveResultDto(
    val pieceId: Int,
    val fromPosition: Int,
    val toPosition: Int,
    val captured: CapturedPieceDto? = null,
    val reachedHome: Boolean = false,
    val extraTurn: Boolean = false,
)
