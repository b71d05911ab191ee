package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Reducer: appends [player] to [existingPlayers] and stores the result as [GameState.players].
 *
 * [existingPlayers] is computed by the caller inside reduce() and is expected to
 * no longer contain a player with the same id.
 */
internal class PlayerJoinedReducer(
    private val existingPlayers: List<PlayerState>,
    private val player: PlayerState,
) : (SimpleContext<GameState>) -> GameState {
    /**
     * The player is always appended last, so a rejoin moves them to the end; this reducer does not
     * remove duplicate ids itself.
     */
    override fun invoke(context: SimpleContext<GameState>): GameState =
        context.state.copy(players = existingPlayers + player)
}
