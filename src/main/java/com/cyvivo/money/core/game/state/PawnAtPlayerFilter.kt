package com.cyvivo.money.core.game.state

/** Pawns whose player position matches the given player's position. */
internal fun PawnAtPlayerFilter(player: PlayerState): (PawnState) -> Boolean =
    { it.playerPosition == player.position }
