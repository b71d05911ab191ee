/*
 * Posts a LaunchGame side effect carrying the view model's room id and loaded room, but only when
 * the game is not yet launched and a room exists.
 */
package com.cyvivo.money.feature.game

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun SimpleSyntax<GameState, GameSideEffect>.postLaunchSideEffect(viewModel: GameViewModel) {
    val state = viewModel.container.stateFlow.value
    if (state.isUnityLaunched) return
    val room = state.room ?: return
    postSideEffect(GameSideEffect.LaunchGame(viewModel.roomId, room))
}
