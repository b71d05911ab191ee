package com.cyvivo.money.standin

/*
 * Part of the stand-in server (see StandInServer.kt): the Socket.IO room channel of the lobby
 * (SocketManager), on the game tables of LudoTable.kt. A seated player's client joins a room's
 * channel with `room:join {roomId}`, says it is ready with `player:ready {roomId}` and goes with
 * `room:leave {roomId}`. The joining client gets `room:joined` and `room:updated {roomId, room}`
 * (the room with the players now in the channel; computer players are always in), the leaving one
 * `room:left`; the room's other clients hear `player:joined` or `player:left`, and on a ready all
 * of them hear `room:updated` and `player:ready`, each `{roomId, playerId, player{userId, username,
 * isReady, currentCount}}`. A client that drops counts as gone; joining again is how it comes back.
 */

/** Who is in one room's channel: each client with its seat, and the seats that said they are ready. */
private class Lobby(val room: LudoRoom) {
    val members = linkedMapOf<SocketIoClient, Seat>()
    val ready = mutableSetOf<Seat>()
}

internal fun StandInServer.registerRoomChannel() {
    val lobbies = HashMap<String, Lobby>()

    fun roomIdOf(args: List<Any?>) = (args.firstOrNull() as? Map<*, *>)?.get("roomId") as? String

    /** The lobby of the room the event names, less the clients that have dropped since. */
    fun lobbyOf(args: List<Any?>): Lobby {
        val room = tables.rooms[roomIdOf(args)] ?: throw HttpError(404, "Room not found", "ROOM_NOT_FOUND")
        return lobbies.getOrPut(room.id) { Lobby(room) }.apply { members.keys.retainAll(socketIo.clients.toSet()) }
    }

    fun Lobby.json() = room.json() + mapOf("players" to room.seats.filter { it.isAI || it in members.values }
        .map { room.playerJson(it) + mapOf("isReady" to (it in ready)) })

    fun Lobby.update() = mapOf("roomId" to room.id, "room" to json())

    /** Tells [to] of [seat]'s [event]. */
    fun Lobby.tell(event: String, seat: Seat, to: Collection<SocketIoClient>) {
        val present = room.seats.count { it.isAI || it in members.values }
        val player = mapOf("userId" to seat.id, "username" to seat.name, "isReady" to (seat in ready), "currentCount" to present)
        to.forEach { it.emit(event, mapOf("roomId" to room.id, "playerId" to seat.id, "player" to player)) }
    }

    socketIo.on("room:join") { client, args ->
        val lobby = lobbyOf(args)
        val seat = lobby.room.seats.firstOrNull { it.user === client.user }
            ?: throw HttpError(403, "You have no seat in this room", "PLAYER_NOT_FOUND")
        if (lobby.members.put(client, seat) == null) {
            client.emit("room:joined", lobby.update())
            client.emit("room:updated", lobby.update())
            lobby.tell("player:joined", seat, to = lobby.members.keys - client)
        }
        listOf(mapOf("success" to true, "room" to lobby.json()))
    }

    socketIo.on("player:ready") { client, args ->
        val lobby = lobbyOf(args)
        val seat = lobby.members[client] ?: throw HttpError(403, "Join the room first", "PLAYER_NOT_FOUND")
        if (lobby.ready.add(seat)) {
            lobby.members.keys.forEach { it.emit("room:updated", lobby.update()) }
            lobby.tell("player:ready", seat, to = lobby.members.keys)
        }
        listOf(mapOf("success" to true))
    }

    socketIo.on("room:leave") { client, args ->
        val lobby = lobbyOf(args)
        val seat = lobby.members.remove(client)
        if (seat != null) {
            lobby.ready -= seat
            client.emit("room:left", mapOf("roomId" to lobby.room.id))
            lobby.tell("player:left", seat, to = lobby.members.keys)
        }
        listOf(mapOf("success" to true))
    }
}
