package com.cyvivo.money.standin

import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Collections
import java.util.WeakHashMap

/*
 * Part of the stand-in server (see StandInServer.kt): api/game/history - the signed-in user's
 * finished games, newest first, a page at a time, from the games the store records as finished.
 */

/** One player of a finished game: a user, or the computer ([user] null); placement 1 won. */
class GamePlayer(val user: User?, val name: String, val color: String, val placement: Int, val coinsWon: Int = 0)

/** A finished game; [mode] is "2p", "4p" or "ai", [entryFee] in coins. */
class FinishedGame(
    val id: String,
    val mode: String,
    val entryFee: Int,
    val players: List<GamePlayer>,
    val startedAt: Instant,
    val endedAt: Instant,
)

private val finishedGamesOf = Collections.synchronizedMap(WeakHashMap<Store, MutableList<FinishedGame>>())

/** The games played to the end on this server, in the order they ended: a game adds itself here when it ends. */
val Store.finishedGames: MutableList<FinishedGame> get() = finishedGamesOf.getOrPut(this) { mutableListOf() }

private fun GamePlayer.json() = mapOf(
    "userId" to user?.id, "displayName" to (user?.displayName ?: name), "avatar" to user?.avatar,
    "placement" to placement, "color" to color, "dcpEarned" to coinsWon,
)

/** The game as GameHistoryItemDto reads it, told from [me]'s side. */
private fun FinishedGame.json(me: GamePlayer) = mapOf(
    "id" to id, "matchId" to id, "userId" to me.user?.id, "mode" to mode, "entryFee" to entryFee,
    "prizeWon" to me.coinsWon, "result" to if (me.placement == 1) "win" else "loss", "placement" to me.placement,
    "dcpEarned" to me.coinsWon, "opponent" to players.filter { it !== me }.minByOrNull { it.placement }?.json(),
    "players" to players.map { it.json() }, "duration" to Duration.between(startedAt, endedAt).seconds,
    "startedAt" to startedAt.truncatedTo(ChronoUnit.MILLIS).toString(), "endedAt" to endedAt.truncatedTo(ChronoUnit.MILLIS).toString(),
)

internal fun StandInServer.registerHistory() {
    // offset/limit page; mode ("2p", "4p", "ai") and result ("win", "loss") filter, in any case.
    routes.get("api/game/history") { call ->
        val me = call.user
        val mode = call.query("mode")
        val result = call.query("result")
        val mine = call.store.finishedGames.asReversed().mapNotNull { game ->
            game.players.firstOrNull { it.user === me }?.let { game.json(it) }
        }.filter { (mode == null || mode.equals(it["mode"] as String, true)) && (result == null || result.equals(it["result"] as String, true)) }
        val offset = (call.query("offset")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        reply(mapOf(
            "success" to true, "games" to mine.drop(offset).take(limit), "total" to mine.size,
            "hasMore" to (offset + limit < mine.size),
        ))
    }
}
