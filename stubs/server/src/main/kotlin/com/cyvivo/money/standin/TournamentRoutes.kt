package com.cyvivo.money.standin

import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/*
 * Part of the stand-in server (see StandInServer.kt): api/tournaments - the tournaments, joining
 * one (its entry fee taken from the wallet), its quick-match queue, which opens a table
 * (LudoTable.kt) once enough participants wait, and the standings, summed from the tournament's
 * finished tables: the steps each player walked (DCP), games played and wins. When a tournament
 * ends, its prizes are paid by place into the winners' wallets.
 */

class Participant(val id: String, val user: User, val joinedAt: String) {
    var prizeWon = 0
}

class Standing(val participant: Participant, var totalDcp: Int = 0, var gamesPlayed: Int = 0, var wins: Int = 0, var rank: Int = 0)

/** [type] ONE_DAY or WEEKLY, [gameMode] TWO_PLAYER or FOUR_PLAYER; [prizes] by place, first first. */
class Tournament(
    val id: String, val name: String, val description: String?, val type: String, val gameMode: String,
    val startTime: Instant, val endTime: Instant, val entryFee: Int, val prizes: List<Int>, val maxParticipants: Int? = null,
) {
    val participants = mutableListOf<Participant>()
    /** The participants waiting for a match, first come first served. */
    val queue = mutableListOf<User>()
    val rooms = mutableListOf<LudoRoom>()
    var settled = false
    val players get() = if (gameMode == "FOUR_PLAYER") 4 else 2
    val status get() = Instant.now().let { if (it < startTime) "UPCOMING" else if (it < endTime) "ACTIVE" else "COMPLETED" }

    fun participantOf(user: User) = participants.firstOrNull { it.user === user }

    /** Ranked by DCP, then wins, then who joined first. */
    fun standings(): List<Standing> {
        val byUser = participants.associate { it.user to Standing(it) }
        rooms.filter { it.status == "completed" }.forEach { room ->
            room.seats.forEach { seat ->
                byUser[seat.user]?.apply { gamesPlayed++; totalDcp += seat.score; if (room.winner === seat) wins++ }
            }
        }
        return byUser.values.sortedWith(compareByDescending<Standing> { it.totalDcp }.thenByDescending { it.wins })
            .onEachIndexed { i, standing -> standing.rank = i + 1 }
    }
}

/** The server's tournaments; a few are open from the start. Tests add their own with [add]. */
class Tournaments(private val tables: LudoTables) {
    val list = mutableListOf<Tournament>()

    init {
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        fun days(n: Long) = Duration.ofDays(n)
        add("Daily Ludo Cup", "Two players a table, all day long", "ONE_DAY", "TWO_PLAYER", now - Duration.ofHours(1), now + Duration.ofHours(23), 10, listOf(500, 250, 100))
        add("Weekly Championship", "Four players a table, all week", "WEEKLY", "FOUR_PLAYER", now - days(1), now + days(6), 50, listOf(5000, 2500, 1000, 500, 250), 100)
        add("Weekend Free Roll", "No entry fee", "ONE_DAY", "TWO_PLAYER", now + days(2), now + days(3), 0, listOf(100, 50))
        add("Last Week's Championship", null, "WEEKLY", "FOUR_PLAYER", now - days(8), now - days(1), 50, listOf(5000, 2500, 1000))
    }

    fun add(name: String, description: String?, type: String, gameMode: String, startTime: Instant, endTime: Instant,
            entryFee: Int, prizes: List<Int>, maxParticipants: Int? = null) =
        Tournament("trn-${randomHex(4)}", name, description, type, gameMode, startTime, endTime, entryFee, prizes, maxParticipants)
            .also { list += it }

    /** A tournament that has ended pays its prizes once, by place, to those who played. */
    fun settle() = list.filter { !it.settled && it.status == "COMPLETED" }.forEach { t ->
        t.settled = true
        t.standings().filter { it.gamesPlayed > 0 }.forEach { s ->
            val prize = t.prizes.getOrNull(s.rank - 1) ?: 0
            if (prize > 0) {
                s.participant.prizeWon = prize
                s.participant.user.wallet.post("TOURNAMENT_PRIZE", "${t.name}: place ${s.rank}", coins = prize)
            }
        }
    }

    /** Seats the first [Tournament.players] in the queue at a new table (no fee: the entry paid for it). */
    fun match(t: Tournament): LudoRoom? {
        if (t.queue.size < t.players) return null
        val players = t.queue.take(t.players)
        t.queue.removeAll(players)
        val colors = if (t.players == 4) listOf("red", "green", "blue", "yellow") else listOf("red", "blue")
        return tables.open(if (t.players == 4) "4p" else "2p", 0, players.mapIndexed { i, user -> Entrant(user, colors[i]) })
            .also { t.rooms += it }
    }
}

private val PRIZE_KEYS = listOf("firstPrize", "secondPrize", "thirdPrize", "fourthPrize", "fifthPrize",
    "sixthPrize", "seventhPrize", "eighthPrize", "ninthPrize", "tenthPrize")

private fun Tournament.json(user: User) = mapOf(
    "id" to id, "name" to name, "description" to description, "type" to type, "gameMode" to gameMode, "status" to status,
    "startTime" to startTime.toString(), "endTime" to endTime.toString(), "prizePool" to prizes.sum(), "entryFee" to entryFee,
    "maxParticipants" to maxParticipants, "participantCount" to participants.size, "hasJoined" to (participantOf(user) != null),
) + PRIZE_KEYS.zip(prizes)

private fun Standing.json() = mapOf(
    "odId" to participant.user.id, "displayName" to participant.user.shownName(), "avatar" to participant.user.avatar,
    "totalDcp" to totalDcp, "gamesPlayed" to gamesPlayed, "wins" to wins, "rank" to rank,
)

internal fun StandInServer.registerTournaments() {
    fun find(call: Call): Tournament {
        tournaments.settle()
        return tournaments.list.firstOrNull { it.id == call.params["tournamentId"] }
            ?: throw HttpError(404, "Tournament not found", "TOURNAMENT_NOT_FOUND")
    }

    routes.get("api/tournaments") { call ->
        val user = call.user
        tournaments.settle()
        reply(mapOf("success" to true, "tournaments" to tournaments.list.map { it.json(user) }))
    }

    routes.get("api/tournaments/{tournamentId}") { call ->
        val t = find(call)
        val standings = t.standings()
        val mine = standings.firstOrNull { it.participant.user === call.user }
        reply(mapOf("success" to true, "tournament" to t.json(call.user) + mapOf(
            "matchCount" to t.rooms.size,
            "leaderboard" to standings.take(10).map { it.json() },
            "userParticipation" to mine?.let {
                mapOf("id" to it.participant.id, "tournamentId" to t.id, "odId" to call.user.id, "totalDcp" to it.totalDcp,
                    "gamesPlayed" to it.gamesPlayed, "wins" to it.wins, "rank" to it.rank)
            },
            "userRank" to mine?.rank,
        )))
    }

    routes.get("api/tournaments/{tournamentId}/leaderboard") { call ->
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 50
        reply(mapOf("success" to true, "leaderboard" to find(call).standings().take(limit).map { it.json() }))
    }

    routes.post("api/tournaments/{tournamentId}/join") { call ->
        val t = find(call)
        val user = call.user
        t.participantOf(user)?.let { return@post reply(mapOf("success" to true, "alreadyJoined" to true, "message" to "Already joined")) }
        if (t.status == "COMPLETED") throw HttpError(409, "This tournament has ended", "TOURNAMENT_ENDED")
        if (t.maxParticipants != null && t.participants.size >= t.maxParticipants) throw HttpError(409, "This tournament is full", "TOURNAMENT_FULL")
        if (t.entryFee > 0) {
            user.wallet.post("TOURNAMENT_ENTRY", "Entry fee, ${t.name}", coins = -t.entryFee)
            user.wallet.coinsSpent += t.entryFee
        }
        val participant = Participant("tp-${randomHex(4)}", user, now()).also { t.participants += it }
        reply(mapOf("success" to true, "alreadyJoined" to false, "message" to "Joined ${t.name}", "entryFeeDeducted" to t.entryFee,
            "participant" to mapOf("id" to participant.id, "tournamentId" to t.id, "odId" to user.id)))
    }

    // Asked again while waiting (the app polls it), it answers the place in the queue, or the table once matched.
    routes.post("api/tournaments/{tournamentId}/quick-match") { call ->
        val t = find(call)
        val user = call.user
        t.participantOf(user) ?: throw HttpError(403, "Join the tournament first", "NOT_JOINED")
        if (t.status != "ACTIVE") throw HttpError(409, "This tournament is not running", "TOURNAMENT_NOT_ACTIVE")
        val mode = if (t.players == 4) "4p" else "2p"
        val room = t.rooms.lastOrNull { room -> room.status != "completed" && room.seats.any { it.user === user && it.active } }
            ?: (if (user in t.queue) null else { t.queue += user; tournaments.match(t) })
        if (room != null) {
            reply(mapOf("success" to true, "roomId" to room.id, "mode" to mode, "message" to "Match found",
                "players" to room.seats.map(room::playerJson)))
        } else {
            reply(mapOf("success" to true, "queuePosition" to t.queue.indexOf(user) + 1, "mode" to mode, "message" to "Waiting for players"))
        }
    }

    routes.get("api/tournaments/{tournamentId}/queue-status") { call ->
        call.user
        val t = find(call)
        reply(mapOf("success" to true, "queueStats" to mapOf(
            "queue2p" to if (t.players == 2) t.queue.size else 0, "queue4p" to if (t.players == 4) t.queue.size else 0)))
    }

    routes.delete("api/tournaments/{tournamentId}/queue/cancel") { call ->
        val left = find(call).queue.remove(call.user)
        reply(mapOf("success" to true, "message" to if (left) "Left the queue" else "Not in the queue"))
    }

    routes.get("api/tournaments/my-history") { call ->
        val user = call.user
        tournaments.settle()
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val mine = tournaments.list.mapNotNull { t -> t.participantOf(user)?.let { t to it } }.sortedByDescending { it.second.joinedAt }
        reply(mapOf("success" to true, "history" to mine.take(limit).map { (t, p) ->
            val standing = t.standings().first { it.participant === p }
            mapOf(
                "tournamentId" to t.id, "tournamentName" to t.name, "tournamentType" to t.type, "gameMode" to t.gameMode,
                "status" to t.status, "startTime" to t.startTime.toString(), "endTime" to t.endTime.toString(),
                "prizePool" to t.prizes.sum(), "participantCount" to t.participants.size, "rank" to standing.rank,
                "totalDcp" to standing.totalDcp, "gamesPlayed" to standing.gamesPlayed, "wins" to standing.wins,
                "prizeWon" to p.prizeWon, "joinedAt" to p.joinedAt,
            )
        }))
    }
}
