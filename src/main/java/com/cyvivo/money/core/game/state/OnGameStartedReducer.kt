package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * The turn timer restarts at turnTimerMax, and gameDuration fills both the total and the remaining
 * game time.
 */
internal class OnGameStartedReducer(
    private val firstTurnPlayerPosition: Int,
    private val gameDuration: Int,
    private val startedAt: Long,
    private val initialPawns: List<PawnState>,
) : (SimpleContext<GameState>) -> GameState {
    /**
     * isMyTurn follows from currentTurn and localPlayerPosition: a first turn of 2 with local 2
     * gives true, and with local 0 gives false.
     */
    override fun invoke(ctx: SimpleContext<GameState>): GameState = ctx.state.copy(
        phase = GamePhase.PLAYING,
        currentTurn = firstTurnPlayerPosition,
        turnTimeRemaining = ctx.state.turnTimerMax,
        gameTimeRemaining = gameDuration,
        gameTimerMax = gameDuration,
        gameStartTime = startedAt,
        timerStarted = true,
        pawns = initialPawns,
    )
}
