/*
 * Collects per-player statistics for one game in memory and builds an end-of-game summary from
 * them. startGame stamps the start time and creates a fresh record for each listed id. Record
 * calls update only ids registered that way and silently ignore any others. Turn timing needs
 * recordTurnStart before recordTurnEnd for the same player, and the game duration stays zero until
 * endGame has been called. Queries hand back the same mutable stats objects the tracker keeps
 * updating.
 */
package com.cyvivo.money.core.game.stats

import timber.log.Timber

// ═══════════════════════════════════════════════════════
// GAME STATISTICS TRACKER
// ═══════════════════════════════════════════════════════

class GameStatsTracker {

    /**
     * shortestTurnMs stays at Long.MAX_VALUE until the player finishes a timed turn.
     */
    data class PlayerGameStats(
        val playerId: String,
        val playerName: String,
        var totalKills: Int = 0,
        var timesKilled: Int = 0,
        var pawnsHome: Int = 0,
        var totalDistanceMoved: Int = 0,
        var diceRolls: Int = 0,
        var sixesRolled: Int = 0,
        var turnsTaken: Int = 0,
        var totalTurnTimeMs: Long = 0L,
        var turnStartTime: Long = 0L,
        var longestTurnMs: Long = 0L,
        var shortestTurnMs: Long = Long.MAX_VALUE,
        var extraTurns: Int = 0,
        var safeZoneLandings: Int = 0,
        val diceDistribution: IntArray = IntArray(6)
    ) {
        val averageTurnTimeMs: Long get() = if (turnsTaken > 0) totalTurnTimeMs / turnsTaken else 0L
        /**
         * Takes the index with the highest count and adds one to get the face; on a tie the lowest
         * face wins, and with no rolls it yields 1. For example, counts [2,0,5,0,0,1] give index
         * 2, so face 3.
         */
        val mostRolledDice: Int get() = diceDistribution.indices.maxByOrNull { diceDistribution[it] }?.plus(1) ?: 1
        /**
         * With no deaths the ratio equals the kills, so 4 kills and 0 deaths give 4.0, while 6
         * kills and 3 deaths give 2.0.
         */
        val killDeathRatio: Float get() = if (timesKilled > 0) totalKills.toFloat() / timesKilled.toFloat() else totalKills.toFloat()
        /**
         * For example, 3 sixes in 12 rolls give 25.0.
         */
        val sixPercentage: Float get() = if (diceRolls > 0) (sixesRolled.toFloat() / diceRolls.toFloat()) * 100f else 0f
    }

    data class GameSummary(
        val gameDurationMs: Long,
        val totalKills: Int,
        val totalDiceRolls: Int,
        val totalSixesRolled: Int,
        val mvpKills: String?,
        val mvpDistance: String?,
        val playerStats: List<PlayerGameStats>
    )

    private val playerStats = mutableMapOf<String, PlayerGameStats>()
    private var gameStartTime: Long = 0L
    private var gameEndTime: Long = 0L

    fun startGame(players: List<Pair<String, String>>) {
        gameStartTime = System.currentTimeMillis()
        players.forEach { (id, name) ->
            playerStats[id] = PlayerGameStats(playerId = id, playerName = name)
        }
        Timber.d("GameStatsTracker: Started tracking ${players.size} players")
    }

    fun endGame() {
        gameEndTime = System.currentTimeMillis()
        Timber.d("GameStatsTracker: Game ended, duration=${getGameDurationMs()}ms")
    }

    // ── Event Recording ──

    fun recordDiceRoll(playerId: String, value: Int) {
        playerStats[playerId]?.let { stats ->
            stats.diceRolls++
            if (value in 1..6) stats.diceDistribution[value - 1]++
            if (value == 6) stats.sixesRolled++
        }
    }

    fun recordPawnMove(playerId: String, cellsMoved: Int) {
        playerStats[playerId]?.let { it.totalDistanceMoved += cellsMoved }
    }

    fun recordKill(killerId: String, victimId: String) {
        playerStats[killerId]?.let { it.totalKills++ }
        playerStats[victimId]?.let { it.timesKilled++ }
    }

    fun recordPawnHome(playerId: String) {
        playerStats[playerId]?.let { it.pawnsHome++ }
    }

    fun recordTurnStart(playerId: String) {
        playerStats[playerId]?.let { stats ->
            stats.turnStartTime = System.currentTimeMillis()
            // Turns are counted when they start, so an open turn enlarges the average's divisor:
            // two finished turns totalling 10000 ms plus one open turn average 3333 ms.
            stats.turnsTaken++
        }
    }

    fun recordTurnEnd(playerId: String) {
        playerStats[playerId]?.let { stats ->
            if (stats.turnStartTime > 0) {
                val turnDuration = System.currentTimeMillis() - stats.turnStartTime
                stats.totalTurnTimeMs += turnDuration
                if (turnDuration > stats.longestTurnMs) stats.longestTurnMs = turnDuration
                if (turnDuration < stats.shortestTurnMs) stats.shortestTurnMs = turnDuration
                stats.turnStartTime = 0L
            }
        }
    }

    fun recordExtraTurn(playerId: String) {
        playerStats[playerId]?.let { it.extraTurns++ }
    }

    fun recordSafeZoneLanding(playerId: String) {
        playerStats[playerId]?.let { it.safeZoneLandings++ }
    }

    // ── Queries ──

    fun getPlayerStats(playerId: String): PlayerGameStats? = playerStats[playerId]
    fun getAllStats(): Map<String, PlayerGameStats> = playerStats.toMap()

    fun generateSummary(): GameSummary {
        val allStats = playerStats.values.toList()
        return GameSummary(
            gameDurationMs = getGameDurationMs(),
            totalKills = allStats.sumOf { it.totalKills },
            totalDiceRolls = allStats.sumOf { it.diceRolls },
            totalSixesRolled = allStats.sumOf { it.sixesRolled },
            mvpKills = allStats.maxByOrNull { it.totalKills }?.playerId,
            mvpDistance = allStats.maxByOrNull { it.totalDistanceMoved }?.playerId,
            playerStats = allStats
        )
    }

    /**
     * For example, a start at 1000 and an end at 61000 give 60000.
     */
    fun getGameDurationMs(): Long = if (gameEndTime > 0) gameEndTime - gameStartTime else 0L
}
