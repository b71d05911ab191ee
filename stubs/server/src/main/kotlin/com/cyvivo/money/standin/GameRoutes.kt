package com.cyvivo.money.standin

import java.time.Instant

/*
 * Part of the stand-in server (see StandInServer.kt): the board game. api/game/create-ai opens a
 * table against the computer and api/game/room/{roomId} shows a table; on the game socket (/ws)
 * room/join seats the player's connection at a table, which then plays by the rules in
 * LudoTable.kt: game/ready and game/board_loaded, game/roll, game/move, game/move-complete,
 * room/leave, and client_ping answered by pong. A refused action comes back as an `error` event.
 */

internal fun StandInServer.registerGame() {
    routes.post("api/game/create-ai") { call ->
        val room = tables.openAIGame(call.user, call.string("userColor"), call.string("aiColor"))
        reply(mapOf("success" to true, "message" to "Game against the computer created", "data" to mapOf(
            "roomId" to room.id, "mode" to room.mode, "entryFee" to room.entryFee, "gameType" to "FREE",
            "players" to room.seats.map(room::playerJson),
        )))
    }

    routes.get("api/game/room/{roomId}") { call ->
        call.user
        val room = tables.rooms[call.params.getValue("roomId")] ?: throw HttpError(404, "Room not found", "ROOM_NOT_FOUND")
        fun instant(millis: Long) = if (millis > 0) Instant.ofEpochMilli(millis).toString() else null
        val players = room.seats.map { seat ->
            room.playerJson(seat) + mapOf("result" to room.winner?.let { if (it === seat) "WIN" else "LOSS" })
        }
        reply(mapOf("success" to true, "data" to mapOf(
            "roomId" to room.id, "mode" to room.mode, "status" to room.status, "players" to players,
            "currentTurn" to room.currentTurn, "turnDuration" to store.settings.turnTimeoutMs / 1000,
            "createdAt" to room.createdAt, "startedAt" to instant(room.startedAt), "endedAt" to room.endedAt,
            "entryFee" to room.entryFee, "prizePool" to room.pot, "gameDuration" to room.gameDuration / 60,
        )))
    }

    ws.on("room/join") { session, data ->
        val room = tables.rooms[data["roomId"]] ?: throw HttpError(404, "Room not found", "ROOM_NOT_FOUND")
        room.join(session)
    }

    fun seatOf(session: WsSession) = tables.seatOf(session) ?: throw HttpError(403, "Join the room first", "PLAYER_NOT_FOUND")

    ws.on("game/roll") { session, data ->
        val (room, seat) = seatOf(session)
        room.verify(seat, "ROLL", data)
        room.roll(seat)
    }
    ws.on("game/move") { session, data ->
        val (room, seat) = seatOf(session)
        room.verify(seat, "MOVE", data)
        room.move(seat, (data["pieceId"] as? Number)?.toInt() ?: -1)
    }
    ws.on("game/move-complete") { session, data ->
        tables.seatOf(session)?.let { (room, seat) -> room.moveComplete(seat, data["moveId"] as? String) }
    }
    for (event in listOf("game/ready", "game/board_loaded")) {
        ws.on(event) { session, _ -> tables.seatOf(session)?.let { (room, seat) -> room.boardLoaded(seat) } }
    }
    ws.on("room/leave") { session, _ -> tables.seatOf(session)?.let { (room, seat) -> room.leave(seat) } }
    ws.on("client_ping") { session, data -> session.send("pong", mapOf("timestamp" to data["timestamp"])) }
}
