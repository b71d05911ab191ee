/*
 * Names the outcomes a history entry can record for a game.
 */
package com.cyvivo.money.feature.history

enum class GameResult {
    WIN,
    LOSS,
    DRAW,
}
