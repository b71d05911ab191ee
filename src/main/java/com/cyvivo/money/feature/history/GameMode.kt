/*
 * Names the kinds of game a history entry can record.
 */
package com.cyvivo.money.feature.history

enum class GameMode {
    AI,
    TWO_PLAYER,
    FOUR_PLAYER,
}
