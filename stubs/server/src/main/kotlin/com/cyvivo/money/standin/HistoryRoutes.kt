package com.cyvivo.money.standin

import java.time.Instant
import java.time.temporal.ChronoUnit

/*
 * Part of the stand-in server (see StandInServer.kt): api/game/history - the signed-in user's
 * finished games, newest first, a page at a time, from the game tables (LudoTable.kt) that ended.
 */

/** The room as GameHistoryItemDto reads it, told from the side of [me]'s seat. */
private fun LudoRoom.historyJson(me: Seat): Map<String, Any?> {
    val ended = Instant.parse(endedAt)
    // Finishing order: the winner, then who is still playing before who left, by how far their pawns went.
    val ranking = listOfNotNull(winner) + seats.filter { it !== winner }.sortedWith(compareBy({ !it.active }, { -it.score }))
    // The coins the winner was paid for this game, as their wallet recorded them.
    fun prize(seat: Seat) = seat.user?.wallet?.transactions?.firstOrNull { it.category == "MATCH_WIN" && it.description == "Won game $id" }?.amount ?: 0
    fun player(seat: Seat) = mapOf(
        "userId" to seat.id, "displayName" to seat.name, "avatar" to seat.avatar, "color" to seat.color,
        "placement" to ranking.indexOf(seat) + 1, "dcpEarned" to prize(seat),
    )
    return mapOf(
        "id" to id, "matchId" to id, "userId" to me.id, "mode" to mode, "entryFee" to entryFee,
        "prizeWon" to prize(me), "result" to if (winner === me) "win" else "loss", "placement" to ranking.indexOf(me) + 1,
        "opponent" to ranking.firstOrNull { it !== me }?.let(::player), "players" to seats.map(::player),
        "duration" to if (startedAt > 0) (ended.toEpochMilli() - startedAt) / 1000 else 0,
        "endedAt" to ended.truncatedTo(ChronoUnit.MILLIS).toString(),
    )
}

internal fun StandInServer.registerHistory() {
    // offset/limit page; mode ("2p", "4p", "ai") and result ("win", "loss") filter, in any case.
    routes.get("api/game/history") { call ->
        val me = call.user
        val mode = call.query("mode")
        val result = call.query("result")
        val mine = tables.rooms.values.reversed().filter { it.status == "completed" }.sortedByDescending { Instant.parse(it.endedAt) }.mapNotNull { room ->
            room.seats.firstOrNull { it.user === me }?.let { room.historyJson(it) }
        }.filter { (mode == null || mode.equals(it["mode"] as String, true)) && (result == null || result.equals(it["result"] as String, true)) }
        val offset = (call.query("offset")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        reply(mapOf(
            "success" to true, "games" to mine.drop(offset).take(limit), "total" to mine.size,
            "hasMore" to (offset + limit < mine.size),
        ))
    }
}
