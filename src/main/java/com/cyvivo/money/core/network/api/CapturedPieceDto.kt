/*
 * Identifies one captured piece by its player's id and numeric piece id.
 */
package com.cyvivo.money.core.network.api

data class CapturedPieceDto(
    val playerId: String,
    val pieceId: Int,
)
