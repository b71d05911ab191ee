package com.cyvivo.money.feature.game

/*
 * The lobby's state changes that GameViewModel makes inside `reduce { }` and that have no reducer
 * class of their own (those are LoadingReducer, LobbyReducer, ReconnectingReducer, ...).
 */

/** LaunchGame is being posted: the lobby is done. */
internal fun GameState.gameLaunched() = copy(lobbyPhase = LobbyPhase.LAUNCHED, countdownSeconds = null)

internal fun GameState.connected() = copy(isConnected = true)

/** A new status line; the countdown only stands while [allReady]. */
internal fun GameState.lobbyStatus(message: String, selfReady: Boolean, allReady: Boolean = false) =
    copy(lobbyStatusMessage = message, selfReady = selfReady, countdownSeconds = countdownSeconds.takeIf { allReady })

internal fun GameState.playerJoined(username: String, currentPlayers: Int, requiredPlayers: Int) =
    copy(lobbyStatusMessage = "$username joined ($currentPlayers/$requiredPlayers)")

internal fun GameState.playerLeft(username: String) = copy(lobbyStatusMessage = "$username left")
