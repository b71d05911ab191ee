package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Reducer: populates [GameState] after joining a room.
 *
 * Sets roomId, player list, localPlayerId and localPosition.
 *
 * The localPlayerId is resolved by finding the player whose [PlayerState.position] matches
 * [localPosition]. If no player matches, the existing localPlayerId is kept.
 */
internal class RoomJoinedReducer(
    private val players: List<PlayerState>,
    private val roomId: String,
    private val localPosition: Int,
) : (SimpleContext<GameState>) -> GameState {
    /**
     * The first player at localPosition wins if several share it. With localPosition 2 and no
     * player at 2, the previous localPlayerId stays.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState {
        // Resolve localPlayerId by matching position against the server's player list
        val localPlayerId = players
            .firstOrNull { it.position == localPosition }
            ?.id
            ?: context.state.localPlayerId  // fallback: preserve existing value

        // players replaces the whole list rather than merging, so earlier entries missing from it
        // are dropped.
        return context.state.copy(
            roomId = roomId,
            players = players,
            localPlayerId = localPlayerId,
            localPlayerPosition = localPosition,
        )
    }
}
