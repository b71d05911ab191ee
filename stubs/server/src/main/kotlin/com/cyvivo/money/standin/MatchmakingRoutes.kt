package com.cyvivo.money.standin

/*
 * Part of the stand-in server (see StandInServer.kt): cash-game matchmaking. api/game/quick-match
 * queues the user for an entry fee and mode (2p, 4p); once enough players wait for the same game,
 * a table opens for them (LudoTable.kt, which takes each one's entry fee), each is told
 * `match_found {roomId}` on the game socket (/ws), and the join that completed the table gets the
 * room at once. `checkOnly` asks, without joining, whether the user has been matched.
 * DELETE api/game/queue/cancel leaves the queue.
 */

private class Waiting(val user: User, val entryFee: Int, val mode: String)

internal fun StandInServer.registerMatchmaking() {
    val queue = mutableListOf<Waiting>()
    // The table each user was last matched to, until they join the queue again.
    val matched = HashMap<User, LudoRoom>()

    fun matchReply(room: LudoRoom, user: User): okhttp3.mockwebserver.MockResponse {
        val seat = room.seats.first { it.user === user }
        return reply(mapOf("success" to true, "roomId" to room.id, "playerColor" to seat.color, "position" to seat.index,
            "players" to room.seats.map(room::playerJson), "message" to "Match found"))
    }

    routes.post("api/game/quick-match") { call ->
        val user = call.user
        val entryFee = (call.body["entryFee"] as? Number)?.toInt() ?: 0
        val mode = call.string("mode")?.lowercase() ?: "2p"
        if (call.body["checkOnly"] == true) {
            val room = matched[user]
            return@post when {
                room != null -> matchReply(room, user)
                queue.any { it.user === user } -> reply(mapOf("success" to true, "checkOnly" to true, "message" to "Waiting for players"))
                else -> reply(mapOf("success" to false, "checkOnly" to true, "message" to "Not in the queue"))
            }
        }
        if (mode != "2p" && mode != "4p") throw HttpError(400, "Mode must be 2p or 4p", "VALIDATION_ERROR")
        if (user.wallet.coins < entryFee) throw HttpError(402, "Insufficient coins for this entry fee", "INSUFFICIENT_BALANCE")
        queue.removeAll { it.user === user }
        matched.remove(user)
        queue += Waiting(user, entryFee, mode)
        val players = if (mode == "4p") 4 else 2
        val group = queue.filter { it.entryFee == entryFee && it.mode == mode }.take(players)
        if (group.size < players) {
            return@post reply(mapOf("success" to true, "position" to group.size, "message" to "Waiting for players"))
        }
        val colors = if (players == 2) listOf("red", "blue") else listOf("red", "green", "blue", "yellow")
        val room = tables.open(mode, entryFee, group.mapIndexed { i, waiting -> Entrant(waiting.user, colors[i]) })
        queue.removeAll(group)
        for (waiting in group) {
            matched[waiting.user] = room
            ws.sessionsOf(waiting.user).forEach { it.send("match_found", mapOf("roomId" to room.id)) }
        }
        matchReply(room, user)
    }

    routes.delete("api/game/queue/cancel") { call ->
        val left = queue.removeAll { it.user === call.user }
        reply(mapOf("success" to true, "message" to if (left) "Left the queue" else "Not in the queue"))
    }
}
