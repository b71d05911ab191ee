/*
 * Request body naming the piece to move, plus an optional action identifier.
 */
package com.cyvivo.money.core.network.api

data class MovePieceRequest(
    val pieceId: Int,
    val actionId: String? = null,
)
