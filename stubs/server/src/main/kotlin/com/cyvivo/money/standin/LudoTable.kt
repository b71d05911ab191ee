package com.cyvivo.money.standin

import java.io.Closeable
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/*
 * Part of the stand-in server (see StandInServer.kt): the Ludo tables behind the game socket, with
 * plain simple rules. Every pawn starts on its colour's start square and walks 56 steps to the
 * centre: 50 round the 52-cell ring (clockwise; RED starts at 0, GREEN 13, BLUE 26, YELLOW 39),
 * then its home column (RED 100..105, GREEN 200.., ...). A roll may move any pawn that doesn't
 * overshoot the centre. Landing on an opponent's pawn on a ring cell that is not safe (the starts
 * and the cells 8 after them) sends that pawn back to its start. A six, a capture or a pawn
 * reaching the centre gives another turn, but a third six in a row ends the turn unused. A
 * player's score is the steps their pawns have walked. Who lets the turn timer run out loses a
 * heart; without hearts they are out. The first with all four pawns home wins, or when the game
 * clock runs out, the highest score; the winner gets the pot less the platform fee.
 */

private val COLORS = listOf("red", "green", "blue", "yellow")
private val SAFE_SQUARES = setOf(0, 8, 13, 21, 26, 34, 39, 47)
private const val LAST_RING_STEP = 50
private const val HOME = 56

/** After a roll that can't be used: long enough for every client's dice to show it. */
private const val ROLL_SHOWN_MS = 1000L
/** How long a move waits for the clients' move-complete at most (the client's own limit). */
private const val MOVE_SHOWN_MS = 5000L

/** The backend path index of a pawn [steps] steps after its colour's start. */
private fun pathIndex(color: String, steps: Int): Int {
    val c = COLORS.indexOf(color)
    return if (steps <= LAST_RING_STEP) (c * 13 + steps) % 52 else (c + 1) * 100 + steps - LAST_RING_STEP - 1
}

/** Who sits at a new table: a signed-in user, or the computer when [user] is null; [steps] are the pawns' steps walked. */
class Entrant(val user: User?, val color: String, val steps: List<Int> = listOf(0, 0, 0, 0))

class Seat(val index: Int, val id: String, val user: User?, val name: String, val avatar: String, val color: String, steps: List<Int>) {
    val isAI get() = user == null
    val steps = steps.toIntArray()
    var session: WsSession? = null
    var sessionKey: String? = null
    var boardLoaded = false
    var skipLivesUsed = 0
    /** ACTIVE, ELIMINATED (out of hearts) or EXITED (left). */
    var state = "ACTIVE"
    val active get() = state == "ACTIVE"
    val score get() = steps.sum()
}

/** All open tables, and the one timer thread that moves them on (each step under the store's lock). */
class LudoTables(val store: Store, val ws: WsHub) : Closeable {
    val rooms = linkedMapOf<String, LudoRoom>()
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "ludo-tables").apply { isDaemon = true } }

    fun later(ms: Long, block: () -> Unit): ScheduledFuture<*> =
        timer.schedule({ synchronized(store) { block() } }, ms, TimeUnit.MILLISECONDS)

    /**
     * Opens a table of [mode] (`ai`, `2p`, `4p`) and takes [entryFee] coins from each user's wallet
     * (402 and nothing taken if one can't pay).
     */
    fun open(mode: String, entryFee: Int, entrants: List<Entrant>): LudoRoom = synchronized(store) {
        if (entrants.any { it.user != null && it.user.wallet.coins < entryFee }) throw HttpError(402, "Insufficient balance", "INSUFFICIENT_BALANCE")
        val id = (if (mode == "ai") "ai-" else "room-") + randomHex(6)
        val seats = entrants.mapIndexed { i, e ->
            Seat(i, e.user?.id ?: "$id-ai$i", e.user, e.user?.shownName() ?: "${store.settings.appName} AI",
                e.user?.let { it.avatar ?: "user${i + 1}" } ?: "/user/user24.png", e.color, e.steps)
        }
        seats.mapNotNull { it.user }.filter { entryFee > 0 }.forEach {
            it.wallet.post("MATCH_ENTRY", "Entry fee, game $id", coins = -entryFee)
            it.wallet.coinsSpent += entryFee
        }
        LudoRoom(id, mode, entryFee, seats, this).also { rooms[id] = it }
    }

    /** A game against the computer: the user at seat 0 (moving first), the computer opposite. */
    fun openAIGame(user: User, userColor: String?, aiColor: String?): LudoRoom {
        val mine = userColor?.lowercase() ?: "red"
        val theirs = aiColor?.lowercase() ?: COLORS[(COLORS.indexOf(mine) + 2) % 4]
        if (mine !in COLORS || theirs !in COLORS || mine == theirs) throw HttpError(400, "Pick two different colours", "VALIDATION_ERROR")
        return open("ai", 0, listOf(Entrant(user, mine), Entrant(null, theirs)))
    }

    /** The table a connection joined (the newest, should it have joined more than one). */
    fun seatOf(session: WsSession): Pair<LudoRoom, Seat>? =
        rooms.values.reversed().firstNotNullOfOrNull { room -> room.seats.firstOrNull { it.session === session }?.let { room to it } }

    override fun close() {
        timer.shutdownNow()
    }
}

class LudoRoom(val id: String, val mode: String, val entryFee: Int, val seats: List<Seat>, private val tables: LudoTables) {
    private val settings = tables.store.settings
    private val dice: Random = settings.diceSeed?.let { Random(it) } ?: SecureRandom()
    /** waiting, active or completed. */
    var status = "waiting"
    val createdAt = now()
    var startedAt = 0L
    var endedAt: String? = null
    var winner: Seat? = null
    var currentTurn = 0
    private var turnSeq = 0L
    private var turnEndsAt = 0L
    /** This turn's roll: set until the next turn starts, so a turn rolls once. */
    private var rolled: Int? = null
    private var eligible = emptyList<Int>()
    private var sixes = 0
    private var moveSeq = 0
    private var lastMoveId: String? = null
    private val awaiting = mutableSetOf<Seat>()
    private var afterMove: (() -> Unit)? = null
    private var generation = 0
    private var next: ScheduledFuture<*>? = null
    private var clock: ScheduledFuture<*>? = null

    val pot get() = entryFee * seats.count { !it.isAI }
    val gameDuration get() = 60 * if (mode == "4p") settings.gameDuration4p else settings.gameDuration2p
    private val humans get() = seats.filter { !it.isAI && it.active }
    private fun connected(seat: Seat) = seat.session?.let { it in tables.ws.sessions } == true

    /** The one pending step of this table; a newer one replaces it. */
    private fun after(ms: Long, block: () -> Unit) {
        next?.cancel(false)
        val mine = ++generation
        next = tables.later(ms) { if (generation == mine) block() }
    }

    private fun broadcast(event: String, data: Map<String, Any?>) = seats.forEach { it.session?.send(event, data) }

    fun playerJson(seat: Seat) = mapOf(
        "userId" to seat.id, "displayName" to seat.name, "avatar" to seat.avatar, "color" to seat.color,
        "playerIndex" to seat.index, "position" to seat.index, "isAI" to seat.isAI, "state" to seat.state,
        "isActive" to seat.active, "pawns" to seat.steps.map { pathIndex(seat.color, it) }, "pawnDcp" to seat.steps.toList(),
        "dcpEarned" to seat.score, "score" to seat.score, "skipLivesUsed" to seat.skipLivesUsed,
        "boardLoaded" to seat.boardLoaded, "wsConnected" to (seat.isAI || connected(seat)),
        "isConnected" to (seat.isAI || connected(seat)), "isReady" to seat.boardLoaded,
    )

    /** The room as the socket's room/joined, room/update, reconnected and player_left carry it. */
    fun json() = mapOf(
        "roomId" to id, "mode" to mode, "status" to status, "entryFee" to entryFee, "prizePot" to pot,
        "totalPlayers" to seats.size, "gameDuration" to gameDuration, "turnTimeout" to settings.turnTimeoutMs / 1000,
        "currentTurn" to currentTurn, "startedAt" to startedAt, "players" to seats.map(::playerJson),
        "timeLeft" to if (startedAt == 0L) gameDuration else ((startedAt + gameDuration * 1000L - System.currentTimeMillis()) / 1000).coerceAtLeast(0),
    )

    fun join(session: WsSession) {
        val seat = seats.firstOrNull { it.user === session.user } ?: throw HttpError(403, "You have no seat in this room", "PLAYER_NOT_FOUND")
        if (status == "completed") throw HttpError(410, "This game is over", "ROOM_CLOSED")
        if (!seat.active) throw HttpError(403, "You are out of this game", "ROOM_NOT_JOINABLE")
        seat.session = session
        if (settings.signActions && seat.sessionKey == null) seat.sessionKey = randomHex(16)
        session.send("room/joined", mapOf("session_key" to seat.sessionKey, "room" to json()))
        if (status == "active") {
            val turnLeft = ((turnEndsAt - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
            session.send("reconnected", mapOf("room" to json(), "timeLeft" to turnLeft))
        } else {
            session.send("room/update", json())
            if (humans.all { connected(it) }) broadcast("board_init", mapOf("roomId" to id))
        }
    }

    fun boardLoaded(seat: Seat) {
        seat.boardLoaded = true
        if (status != "waiting" || !humans.all { it.boardLoaded }) return
        status = "active"
        startedAt = System.currentTimeMillis() + settings.countdownSeconds * 1000L
        val first = seats.first { it.active }.index
        currentTurn = first
        broadcast("game_started", mapOf("firstTurn" to first, "gameDuration" to gameDuration,
            "countdown" to settings.countdownSeconds, "startedAt" to startedAt))
        after(settings.countdownSeconds * 1000L) { startTurn(first, extraTurn = false) }
        clock = tables.later(startedAt - System.currentTimeMillis() + gameDuration * 1000L) {
            if (status == "active") finish(seats.filter { it.active }.maxBy { it.score })
        }
    }

    private fun startTurn(index: Int, extraTurn: Boolean) {
        if (!seats[index].active) return startTurn(nextActive(index), extraTurn = false)
        currentTurn = index
        rolled = null
        eligible = emptyList()
        if (!extraTurn) sixes = 0
        turnEndsAt = System.currentTimeMillis() + settings.turnTimeoutMs
        broadcast("turn_started", mapOf("turn_seq" to ++turnSeq, "playerIndex" to index,
            "timeLeft" to settings.turnTimeoutMs / 1000, "extraTurn" to extraTurn))
        val seat = seats[index]
        if (seat.isAI) after(settings.aiThinkingDelayMs) { roll(seat) }
        else after(settings.turnTimeoutMs.toLong()) { skip(seat) }
    }

    private fun nextActive(after: Int) = (1..seats.size).map { (after + it) % seats.size }.first { seats[it].active }

    private fun requireTurn(seat: Seat) {
        if (status != "active" || turnSeq == 0L || seat.index != currentTurn || awaiting.isNotEmpty()) {
            throw HttpError(409, "It is not your turn", "NOT_YOUR_TURN")
        }
    }

    /** An action of a seat that was given a session key must carry the key's HMAC-SHA256 of `TYPE:0:action_id:timestamp`. */
    fun verify(seat: Seat, type: String, data: Map<String, Any?>) {
        val key = seat.sessionKey ?: return
        val timestamp = (data["timestamp"] as? Number)?.toLong()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal("$type:0:${data["action_id"]}:$timestamp".toByteArray()).joinToString("") { "%02x".format(it) }
        val signature = data["signature"] as? String ?: ""
        if (!MessageDigest.isEqual(expected.toByteArray(), signature.toByteArray())) {
            throw HttpError(403, "The action's signature does not match", "INVALID_SIGNATURE")
        }
    }

    fun roll(seat: Seat) {
        requireTurn(seat)
        if (rolled != null) throw HttpError(409, "You have rolled already", "ALREADY_ROLLED")
        val value = dice.nextInt(6) + 1
        rolled = value
        sixes = if (value == 6) sixes + 1 else 0
        val tripleSix = sixes == 3
        eligible = if (tripleSix) emptyList() else (0..3).filter { seat.steps[it] + value <= HOME }
        broadcast("dice_rolled", mapOf("playerIndex" to seat.index, "value" to value, "isTripleSix" to tripleSix, "eligiblePieces" to eligible))
        if (eligible.isEmpty()) {
            broadcast(if (tripleSix) "triple_six" else "no_valid_moves", mapOf("playerIndex" to seat.index))
            after(ROLL_SHOWN_MS) { startTurn(nextActive(seat.index), extraTurn = false) }
        } else if (seat.isAI) {
            // The computer moves a pawn that captures if it can, else the one furthest along.
            after(settings.aiThinkingDelayMs) { move(seat, eligible.maxBy { (if (victim(seat, it) != null) 100 else 0) + seat.steps[it] }) }
        }
    }

    /** The opponent's pawn that [piece] of [seat] would capture with this roll, as (seat, piece). */
    private fun victim(seat: Seat, piece: Int): Pair<Seat, Int>? {
        val to = seat.steps[piece] + (rolled ?: return null)
        val cell = pathIndex(seat.color, to)
        if (to > LAST_RING_STEP || cell in SAFE_SQUARES) return null
        return seats.filter { it !== seat && it.active }.firstNotNullOfOrNull { other ->
            (0..3).firstOrNull { other.steps[it] <= LAST_RING_STEP && pathIndex(other.color, other.steps[it]) == cell }?.let { other to it }
        }
    }

    fun move(seat: Seat, piece: Int) {
        requireTurn(seat)
        val value = rolled ?: throw HttpError(409, "Roll first", "INVALID_MOVE")
        if (piece !in eligible) throw HttpError(409, "That pawn can't move $value", "INVALID_MOVE")
        val victim = victim(seat, piece)
        val from = seat.steps[piece]
        seat.steps[piece] = from + value
        eligible = emptyList()
        val captured = victim?.let { (other, p) ->
            val killedFrom = pathIndex(other.color, other.steps[p])
            other.steps[p] = 0
            mapOf("si" to other.index, "kid" to p, "from" to killedFrom, "to" to pathIndex(other.color, 0))
        }
        val won = seat.steps.all { it == HOME }
        val reason = if (value == 6) "six" else if (captured != null) "kill" else if (seat.steps[piece] == HOME) "home" else null
        val moveId = "$id-m${++moveSeq}"
        lastMoveId = moveId
        broadcast("move/made", mapOf("moveId" to moveId, "playerIndex" to seat.index, "pieceId" to piece,
            "fromPos" to pathIndex(seat.color, from), "toPos" to pathIndex(seat.color, seat.steps[piece]),
            "dcpEarned" to seat.score, "capturedPiece" to captured, "extraTurn" to (reason != null && !won)))
        if (captured != null) broadcast("pawn_killed", captured + mapOf("killerSi" to seat.index, "dcpEarned" to seat.score))
        if (reason != null && !won) broadcast("extra_turn", mapOf("playerIndex" to seat.index, "reason" to reason))
        // The next turn waits until every connected player's board has shown the move.
        afterMove = {
            if (won) finish(seat) else if (reason != null) startTurn(seat.index, extraTurn = true) else startTurn(nextActive(seat.index), extraTurn = false)
        }
        awaiting += humans.filter { connected(it) }
        if (awaiting.isEmpty()) moveShown() else after(MOVE_SHOWN_MS) { awaiting.clear(); moveShown() }
    }

    fun moveComplete(seat: Seat, moveId: String?) {
        if (moveId != lastMoveId || !awaiting.remove(seat) || awaiting.isNotEmpty()) return
        moveShown()
    }

    private fun moveShown() {
        val then = afterMove ?: return
        afterMove = null
        then()
    }

    /** The turn timer ran out: the player loses a heart, and with the last one their place. */
    private fun skip(seat: Seat) {
        seat.skipLivesUsed++
        val eliminated = seat.skipLivesUsed >= settings.maxSkipLives
        if (eliminated) seat.state = "ELIMINATED"
        val left = seats.filter { it.active }
        broadcast("turn_skipped", mapOf("playerIndex" to seat.index, "nextTurn" to nextActive(seat.index),
            "skipLivesUsed" to seat.skipLivesUsed, "skipLivesRemaining" to settings.maxSkipLives - seat.skipLivesUsed,
            "eliminated" to eliminated))
        if (left.size == 1) finish(left.single()) else startTurn(nextActive(seat.index), extraTurn = false)
    }

    /** room/leave: the player gives up their place; the last one left wins, a table of computers alone closes. */
    fun leave(seat: Seat) {
        if (status == "completed" || !seat.active) return
        seat.state = "EXITED"
        seat.session = null
        awaiting -= seat
        broadcast("player_left", mapOf("playerIndex" to seat.index, "userId" to seat.id, "room" to json()))
        val left = seats.filter { it.active }
        when {
            left.none { !it.isAI } -> close()
            left.size == 1 -> finish(left.single())
            afterMove != null -> if (awaiting.isEmpty()) moveShown()
            status == "active" && seat.index == currentTurn && turnSeq > 0 -> startTurn(nextActive(seat.index), extraTurn = false)
        }
    }

    private fun close() {
        status = "completed"
        endedAt = now()
        next?.cancel(false)
        clock?.cancel(false)
        ++generation
    }

    /** The game is over: the winner gets the pot less the platform fee, paid into their wallet. */
    private fun finish(winner: Seat) {
        close()
        this.winner = winner
        val platformFee = pot * settings.platformFeePercent / 100
        val winnerAmount = pot - platformFee
        seats.mapNotNull { it.user }.forEach { it.wallet.matchesPlayed++ }
        winner.user?.let { user ->
            user.wallet.matchesWon++
            if (winnerAmount >= 1) user.wallet.post("MATCH_WIN", "Won game $id", coins = winnerAmount.toInt())
        }
        val rankings = listOf(winner) + seats.filter { it !== winner }.sortedWith(compareBy({ !it.active }, { -it.score }))
        seats.forEach { seat ->
            seat.session?.send("game_ended", mapOf("winnerIndex" to winner.index, "winner" to winner.id,
                "rankings" to rankings.map { it.index }, "isCashGame" to (entryFee > 0), "entryFee" to entryFee, "prizePool" to pot,
                "prizeBreakdown" to mapOf("platformFee" to platformFee, "gstOnPlatformFee" to 0.0, "winnerAmount" to winnerAmount),
                "bill" to mapOf("entryRefund" to 0.0, "winnings" to if (seat === winner) winnerAmount else 0.0)))
        }
    }
}
