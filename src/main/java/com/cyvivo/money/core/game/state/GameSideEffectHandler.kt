/*
 * Collects the Orbit side-effect flow of the given container host and routes each effect by its
 * type. Only clock-tick start and stop, errors, game end and navigate-back reach anything beyond
 * the log, namely the optional feedback manager or the optional callbacks given to the
 * constructor. Every other effect is just logged. start launches a single collector on a
 * main-dispatcher scope, and dispose clears the running flag and cancels that scope, which stops
 * the collector.
 */
package com.cyvivo.money.core.game.state

import com.cyvivo.money.core.game.feedback.GameFeedbackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import timber.log.Timber

/**
 * Handles Orbit MVI side effects for the Ludo game
 *
 * Side effects are one-time events like:
 * - Play sound
 * - Vibrate
 * - Show popup
 * - Navigate
 */
class GameSideEffectHandler(
    private val feedbackManager: GameFeedbackManager?,
    private val containerHost: ContainerHost<*, GameSideEffect>,
    private val onNavigateBack: (() -> Unit)? = null,
    private val onShowError: ((String) -> Unit)? = null,
    private val onGameEnded: ((Int, List<Int>) -> Unit)? = null
) {
    /**
     * The Main dispatcher makes the callbacks and feedback calls run on the main thread, and the
     * SupervisorJob keeps a failure in one child coroutine from cancelling the scope's other
     * children.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Read and written without any lock; it only gates start, and dispose sets it back to false.
     */
    private var isRunning = false

    /**
     * Start collecting side effects
     */
    fun start() {
        // Repeated start calls return here, so at most one collector is launched while the flag is
        // set.
        if (isRunning) return
        isRunning = true

        scope.launch {
            // collectLatest cancels the block for a previous effect when a new one arrives, but
            // handleSideEffect does not suspend, so each effect is handled to completion before
            // the next is taken.
            containerHost.container.sideEffectFlow.collectLatest { sideEffect ->
                handleSideEffect(sideEffect)
            }
        }
        Timber.d("GameSideEffectHandler started")
    }

    /**
     * Stop collecting side effects and cleanup
     */
    fun dispose() {
        isRunning = false
        // Cancelling the scope stops the collector launched in start, so side effects emitted
        // afterwards are not handled here.
        scope.cancel()
        Timber.d("GameSideEffectHandler disposed")
    }

    private fun handleSideEffect(sideEffect: GameSideEffect) {
        Timber.d("Handling side effect: ${sideEffect::class.simpleName}")

        // Each branch either forwards to the feedback manager or a callback, or only logs; the
        // sound and vibration branches do nothing beyond logging here.
        when (sideEffect) {
            // Audio effects
            is GameSideEffect.PlayDiceSound -> {
                // Handled by LudoGame composable
                Timber.d("PlayDiceSound (handled by LudoGame)")
            }
            is GameSideEffect.PlayMoveSound -> {
                // Handled by LudoGame composable
                Timber.d("PlayMoveSound (handled by LudoGame)")
            }
            is GameSideEffect.PlayKillSound -> {
                // Handled by LudoGame composable
                Timber.d("PlayKillSound (handled by LudoGame)")
            }
            is GameSideEffect.PlayHomeSound -> {
                // Handled by LudoGame composable
                Timber.d("PlayHomeSound (handled by LudoGame)")
            }
            is GameSideEffect.PlayWinSound -> {
                // Handled by LudoGame composable
                Timber.d("PlayWinSound (handled by LudoGame)")
            }
            is GameSideEffect.PlayLoseSound -> {
                // Handled by LudoGame composable
                Timber.d("PlayLoseSound (handled by LudoGame)")
            }
            is GameSideEffect.StartClockTick -> {
                // With a null feedback manager the ?. call is skipped, and both clock branches
                // only log.
                feedbackManager?.startClockTick()
                Timber.d("StartClockTick")
            }
            is GameSideEffect.StopClockTick -> {
                feedbackManager?.stopClockTick()
                Timber.d("StopClockTick")
            }

            // Vibration effects - handled by LudoGame
            is GameSideEffect.VibrateLight -> {
                Timber.d("VibrateLight (handled by LudoGame)")
            }
            is GameSideEffect.VibrateMedium -> {
                Timber.d("VibrateMedium (handled by LudoGame)")
            }
            is GameSideEffect.VibrateHeavy -> {
                Timber.d("VibrateHeavy (handled by LudoGame)")
            }

            // Game flow
            is GameSideEffect.GameStarted -> {
                Timber.d("Game started")
            }
            is GameSideEffect.CountdownTick -> {
                Timber.d("Countdown: ${sideEffect.value}")
            }
            is GameSideEffect.DiceRolled -> {
                Timber.d("Dice rolled: ${sideEffect.value}")
            }
            is GameSideEffect.TurnChanged -> {
                Timber.d("Turn changed to player ${sideEffect.playerPosition}, isMyTurn=${sideEffect.isMyTurn}")
            }
            is GameSideEffect.GameEnded -> {
                // Passes the winner and rankings straight through; with no onGameEnded callback
                // this branch only logs.
                onGameEnded?.invoke(sideEffect.winner, sideEffect.rankings)
                Timber.d("Game ended - winner: ${sideEffect.winner}")
            }

            // Pawn events
            is GameSideEffect.PawnMoved -> {
                Timber.d("Pawn ${sideEffect.pawnId} moved to ${sideEffect.newPosition}")
            }
            is GameSideEffect.PawnKilled -> {
                Timber.d("Pawn ${sideEffect.killedPawnId} killed by pawn ${sideEffect.killerPawnId}")
            }
            is GameSideEffect.PawnReachedHome -> {
                Timber.d("Pawn ${sideEffect.pawnId} reached home (+${sideEffect.points} points)")
            }
            is GameSideEffect.TurnSkipped -> {
                Timber.d("Turn skipped")
            }
            is GameSideEffect.ExtraTurn -> {
                Timber.d("Extra turn granted")
            }
            is GameSideEffect.TripleSix -> {
                Timber.d("Triple six - turn lost")
            }

            // Multiplayer events
            is GameSideEffect.PlayerJoined -> {
                Timber.d("Player joined: ${sideEffect.playerName}")
            }
            is GameSideEffect.PlayerLeft -> {
                Timber.d("Player left: ${sideEffect.playerId}")
            }
            is GameSideEffect.PlayerEliminated -> {
                Timber.d("Player eliminated: ${sideEffect.playerId} at position ${sideEffect.position}")
            }
            is GameSideEffect.PlayerReconnected -> {
                Timber.d("Player reconnected: ${sideEffect.playerId}")
            }
            is GameSideEffect.PlayerDisconnected -> {
                Timber.d("Player disconnected: ${sideEffect.playerId}")
            }

            // Connection events
            is GameSideEffect.Connected -> {
                Timber.d("Connected to game server")
            }
            is GameSideEffect.Disconnected -> {
                // Logged at warning level, unlike the other connection events, but nothing else
                // reacts to it here.
                Timber.w("Disconnected from game server")
            }
            is GameSideEffect.Reconnecting -> {
                Timber.d("Reconnecting to game server...")
            }

            // UI events
            is GameSideEffect.ShowPopup -> {
                Timber.d("Show popup: ${sideEffect.type} - ${sideEffect.message}")
            }
            is GameSideEffect.HidePopup -> {
                Timber.d("Hide popup")
            }
            is GameSideEffect.ShowResults -> {
                Timber.d("Show results")
            }
            is GameSideEffect.ShowError -> {
                // Feedback runs first, then the error callback with the message, then the
                // error-level log; either of the two nullable targets may be absent, in which case
                // that step is skipped.
                feedbackManager?.onError()
                onShowError?.invoke(sideEffect.message)
                Timber.e("Game error: ${sideEffect.message}")
            }
            is GameSideEffect.NavigateBack -> {
                // Besides GameEnded and ShowError, this is the only effect that reaches a
                // constructor callback.
                onNavigateBack?.invoke()
                Timber.d("Navigate back requested")
            }
            is GameSideEffect.ShowExitConfirmation -> {
                Timber.d("Show exit confirmation")
            }

            // Score update
            is GameSideEffect.ScoreUpdated -> {
                Timber.d("Score updated: ${sideEffect.playerId} now has ${sideEffect.newScore} (+${sideEffect.delta})")
            }

            // Network trigger effects
            is GameSideEffect.SendDiceRoll -> {
                // The send effects are only logged here; this handler makes no network call for
                // them.
                Timber.d("Dice roll requested via Orbit")
            }
            is GameSideEffect.SendPawnSelect -> {
                Timber.d("Pawn ${sideEffect.pawnId} select requested via Orbit")
            }

            // Terminal game outcomes
            is GameSideEffect.GameCancelled -> {
                // Cancelled and tied outcomes do not call onGameEnded; only GameEnded does.
                Timber.d("Game cancelled")
            }
            is GameSideEffect.GameTied -> {
                Timber.d("Game tied")
            }
        }
    }
}
