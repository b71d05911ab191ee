/*
 * Lists the kinds of action a serializable GameAction can carry as its type.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class GameActionType {
    ROLL_DICE,
    MOVE_PIECE,
    SKIP_TURN,
    TIMEOUT,
    DISCONNECT,
    RECONNECT,
    FORFEIT,
}
