/*
 * Serializable game modes, each fixing how many players a game holds.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class GameMode(val playerCount: Int) {
    TWO_PLAYER(2),
    FOUR_PLAYER(4)
}
