/*
 * Names the lobby's phases; markLaunching in this package sets LAUNCHING.
 */
package com.cyvivo.money.feature.game

enum class LobbyPhase { LOADING, LOBBY, LAUNCHING, LAUNCHED }
