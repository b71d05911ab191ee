package com.cyvivo.money.standin

import java.io.Closeable
import okhttp3.mockwebserver.MockWebServer

/**
 * STAND-IN for the app's backend, a game's server that can't be had here: a plain in-memory
 * program on loopback, which answers from what the requests carry (users, tokens, wallets,
 * whatever the app writes) and keeps nothing on disk. The app reaches it through its `server_url`
 * setting (src/main/res/values/config.xml, http://localhost:8089/): REST under `api/...`, the game
 * WebSocket `/ws?token=` and the Socket.IO lobby channel `/socket.io/`. HTTP and WebSocket are
 * OkHttp's MockWebServer with a dispatcher ([Routes]).
 *
 * Each API area registers its routes and socket events in its own file (`registerAuth` in
 * AuthRoutes.kt, ...); a new area adds its file and one line to the init block below.
 *
 * Start: `mvn -B -q -pl stubs/server compile exec:java` (another port: `-Dexec.args=9000`).
 * In-process (tests): `StandInServer.start(port).use { ... }`.
 */
class StandInServer(val store: Store = Store()) : Closeable {
    private val server = MockWebServer()
    val routes = Routes(store)
    val ws = WsHub(store)
    val socketIo = SocketIo(store)
    /** The game tables (LudoTable.kt): tests open rooms with `tables.open(...)` or `tables.openAIGame(...)`. */
    val tables = LudoTables(store, ws)
    /** Plans, subscriptions, the payment gateway's records and disputes (SubscriptionRoutes.kt). */
    val billing = Billing()
    /** The tournaments (TournamentRoutes.kt): tests add their own with `tournaments.add(...)`. */
    val tournaments = Tournaments(tables)

    init {
        registerAuth()
        registerSettings()
        registerWallet()
        registerSubscription()
        registerSockets()
        registerSpin()
        registerGame()
        registerRoomChannel()
        registerMatchmaking()
        registerTournaments()
        registerNotifications()
        server.dispatcher = routes
    }

    val port: Int get() = server.port

    override fun close() {
        socketIo.close()
        tables.close()
        server.shutdown()
    }

    companion object {
        /** The port of the app's `server_url` setting. */
        const val DEFAULT_PORT = 8089

        /** Starts a stand-in listening on loopback at [port]. */
        @JvmStatic
        fun start(port: Int = DEFAULT_PORT): StandInServer = StandInServer().apply { server.start(port) }
    }
}

fun main(args: Array<String>) {
    val server = StandInServer.start(args.firstOrNull()?.toInt() ?: StandInServer.DEFAULT_PORT)
    println("Stand-in server listening on http://localhost:${server.port}/ (Ctrl-C stops it)")
    Thread.currentThread().join()
}
