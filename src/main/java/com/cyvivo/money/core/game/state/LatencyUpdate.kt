package com.cyvivo.money.core.game.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Updates the latency state in [GameState] based on the latest measured
 * round-trip time.
 *
 * Classifies the connection quality bucket (EXCELLENT, GOOD, FAIR, POOR)
 * and delegates to [LatencyReducer] to produce the final state.
 *
 * | Latency (ms) | Bucket    |
 * |--------------|-----------|
 * | < 50         | EXCELLENT |
 * | < 100        | GOOD      |
 * | < 200        | FAIR      |
 * | >= 200       | POOR      |
 *
 * @param latencyMs The latest measured round-trip latency in milliseconds.
 */
internal suspend fun SimpleSyntax<GameState, GameSideEffect>.latencyUpdate(
    latencyMs: Long,
) {
    // The first matching branch wins, so each bound is exclusive: 50 ms is GOOD, 199 ms FAIR, 200
    // ms POOR. Negative values count as EXCELLENT.
    val quality = when {
        latencyMs < 50 -> ConnectionQuality.EXCELLENT
        latencyMs < 100 -> ConnectionQuality.GOOD
        latencyMs < 200 -> ConnectionQuality.FAIR
        else -> ConnectionQuality.POOR
    }
    reduce {
        // LatencyReducer is the state lambda; calling it with this reduce context yields the new
        // state.
        LatencyReducer(quality, latencyMs)(this)
    }
}
