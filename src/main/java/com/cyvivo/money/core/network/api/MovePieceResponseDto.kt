/*
 * Server reply to a move: the move result, next turn, and end flag.
 */
package com.cyvivo.money.core.network.api

data class MovePieceResponseDto(
    val move: MoveResultDto,
    val nextTurn: Int,
    val gameEnded: Boolean = false,
)
