/*
 * Serializable enum of the three outcomes a game can end with.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class GameResult {
    WIN, LOSS, DRAW
}
