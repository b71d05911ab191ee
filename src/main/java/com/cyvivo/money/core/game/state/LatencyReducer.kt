/*
 * Reducer that sets the connection quality and the latency in milliseconds it was built with, and
 * copies every other field of the current state unchanged.
 */
package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext

/**
 * Update connection quality and latency.
 */
internal class LatencyReducer(
    private val quality: ConnectionQuality,
    private val latencyMs: Long,
) : (SimpleContext<GameState>) -> GameState {
    override fun invoke(context: SimpleContext<GameState>): GameState = context.state.copy(
        connectionQuality = quality,
        latencyMs = latencyMs,
    )
}
