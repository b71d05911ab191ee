/*
 * Drives a board game's screen state through an Orbit MVI container and turns state changes into
 * one-shot side effects such as sounds, animations and popups. Most public handlers wrap a single
 * intent that hands off to a reducer or a helper on the intent's syntax, and each returns that
 * intent's Job. When a GameStateManager is connected, every state it emits replaces the container
 * state wholesale. The new state is then compared against the last-seen fields kept here, so each
 * side effect fires only when its value changes. Two coroutine loops, the client timer and the
 * turn timer, each lower turnTimeRemaining by one per second. The clockTickStarted flag is shared
 * by the diff logic and the server sync handler so that the clock tick sound is not started twice.
 */
package com.cyvivo.money.core.game.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * GameViewModel - Orbit MVI ViewModel for game state management.
 */
class GameViewModel : ViewModel(), ContainerHost<GameState, GameSideEffect> {

    /**
     * Starts from a default GameState; every reducer and helper below reads and writes through
     * this container.
     */
    override val container: Container<GameState, GameSideEffect> = container(GameState())

    /**
     * The value -1 means no turn has been seen yet, so the first state only records its turn and
     * does not emit TurnChanged.
     */
    private var lastTurn = -1
    /**
     * Starting at WAITING means that if the first state seen is already PLAYING or FINISHED, the
     * matching start or end effect still fires.
     */
    private var lastPhase: GamePhase = GamePhase.WAITING
    private var lastCountdown = 0
    private var lastKillEffectId: Int? = null // Pawn id of the last kill that produced a PawnKilled effect
    private var lastTimerValue = -1
    /**
     * Starting at -1 makes the first collected state restart the client timer, unless that state's
     * counter is itself -1.
     */
    private var lastTimerResetCounter = -1

    /**
     * Keeps the previous diceRolled flag so DiceRolled fires only on the false-to-true edge.
     */
    private var lastDiceRolled = false

    /**
     * Each job is held so that launching a new loop or delayed hide can first cancel the one it
     * replaces.
     */
    private var turnTimerJob: Job? = null
    private var clientTimerJob: Job? = null
    private var popupHideJob: Job? = null
    /**
     * Wall-clock milliseconds recorded at the most recent timer reset.
     */
    private var turnStartTimeMs: Long = 0L
    /**
     * Set to true only by onServerTimerSync; turn changes, dice rolls, kills and timer resets put
     * it back to false so the tick can start again.
     */
    internal var clockTickStarted = false

    // State manager that feeds state updates into this ViewModel
    private var stateManager: GameStateManager? = null

    // Whether this is an AI game
    private var isAiGame = false

    /**
     * The collector runs in viewModelScope until the ViewModel is cleared. For each emission it
     * reduces and then emits side effects inside one intent, so the diff always sees the state
     * that was just applied.
     */
    fun connectStateManager(stateManager: GameStateManager) {
        this.stateManager = stateManager

        viewModelScope.launch {
            stateManager.state.collect { state ->
                intent {
                    reduce { state }
                    emitSideEffectsForStateChange(state)
                }
            }
        }
        Timber.d("GameViewModel connected to StateManager")
    }

    /**
     * Compares the incoming state with the last-seen fields, and each check updates its field
     * after the comparison whether or not anything fired. For example, if the turn goes from 2 to
     * 3 and the dice flag goes from false to true with value 5, TurnChanged, DiceRolled and two
     * StopClockTick effects are posted in that order.
     */
    internal suspend fun SimpleSyntax<GameState, GameSideEffect>.emitSideEffectsForStateChange(
        state: GameState
    ) {
        // Example: lastTurn 1 and currentTurn 2 posts TurnChanged(2, isMyTurn); lastTurn -1 posts
        // nothing.
        if (lastTurn != state.currentTurn && lastTurn != -1) {
            postSideEffect(GameSideEffect.TurnChanged(state.currentTurn, state.isMyTurn))
            postSideEffect(GameSideEffect.StopClockTick)
            clockTickStarted = false
            Timber.d("Orbit: TurnChanged ${state.currentTurn}, isMyTurn=${state.isMyTurn}")
        }
        lastTurn = state.currentTurn

        // Needs both diceRolled and a positive value. If diceRolled is true but the value is 0,
        // lastDiceRolled still becomes true, so no DiceRolled fires until diceRolled has gone back
        // to false.
        if (!lastDiceRolled && state.diceRolled && state.diceValue > 0) {
            postSideEffect(GameSideEffect.DiceRolled(state.diceValue))
            postSideEffect(GameSideEffect.StopClockTick)
            clockTickStarted = false
            Timber.d("Orbit: DiceRolled ${state.diceValue}")
        }
        lastDiceRolled = state.diceRolled

        // Acts only on the step into a new phase, so repeated states in the same phase emit
        // nothing here.
        if (lastPhase != state.phase) {
            when (state.phase) {
                GamePhase.PLAYING -> {
                    postSideEffect(GameSideEffect.GameStarted)
                    Timber.d("Orbit: GameStarted")
                }
                GamePhase.FINISHED -> {
                    // GameEnded and the win or lose sound are posted only when a winner is present
                    // in the state.
                    state.winner?.let { winner ->
                        postSideEffect(GameSideEffect.GameEnded(winner, state.rankings))
                        // Compares the local seat with the winning seat; for example, local
                        // position 2 with winner 0 plays the lose sound.
                        if (state.localPlayerPosition == winner) {
                            postSideEffect(GameSideEffect.PlayWinSound)
                        } else {
                            postSideEffect(GameSideEffect.PlayLoseSound)
                        }
                        Timber.d("Orbit: GameEnded winner=$winner")
                    }
                }
                else -> { }
            }
        }
        lastPhase = state.phase

        // Ticks only while in COUNTDOWN and only when the number changes, so 3, 3, 2 posts ticks
        // for 3 and 2.
        if (state.phase == GamePhase.COUNTDOWN && lastCountdown != state.countdown) {
            postSideEffect(GameSideEffect.CountdownTick(state.countdown))
            Timber.d("Orbit: CountdownTick ${state.countdown}")
        }
        lastCountdown = state.countdown

        // Deduplicates by killed pawn id, so the same kill effect repeated across states is
        // announced once.
        state.killEffect?.let { kill ->
            if (lastKillEffectId != kill.killedPawnId) {
                postSideEffect(GameSideEffect.PawnKilled(kill.killedPawnId, 0))
                postSideEffect(GameSideEffect.StopClockTick)
                clockTickStarted = false
                Timber.d("Orbit: PawnKilled ${kill.killedPawnId}")
                lastKillEffectId = kill.killedPawnId
            }
        } ?: run {
            // Clearing the id once no kill effect is present lets a later kill of the same pawn be
            // announced again.
            lastKillEffectId = null
        }

        // A change in the reset counter is the signal to restart local timing: it restamps the
        // start time, allows the clock tick again and relaunches the client loop.
        if (state.timerResetCounter != lastTimerResetCounter) {
            lastTimerResetCounter = state.timerResetCounter
            turnStartTimeMs = System.currentTimeMillis()
            clockTickStarted = false
            Timber.d("Orbit: Timer reset, counter=${state.timerResetCounter}")
            startClientTimerJob(state.turnTimerMax)
        }
    }

    /**
     * Client-side timer, ticking every 1000ms.
     */
    private fun startClientTimerJob(timerMax: Int) {
        // Cancels any running loop so only one client timer decrements the remaining time.
        clientTimerJob?.cancel()
        clientTimerJob = viewModelScope.launch {
            val tickIntervalMs = 1000L

            while (true) {
                // Checks before sleeping, so the loop exits at once if play has stopped or the
                // time is already zero.
                val currentState = container.stateFlow.value
                if (currentState.phase != GamePhase.PLAYING) {
                    break
                }
                if (currentState.turnTimeRemaining <= 0) {
                    break
                }

                delay(tickIntervalMs)

                // Re-reads after the delay so that a value set by a server sync in the meantime is
                // the one decremented; for example, 5 becomes 4, and 0 stays 0 because of
                // coerceAtLeast.
                val newRemaining = (container.stateFlow.value.turnTimeRemaining - 1).coerceAtLeast(0)

                intent {
                    updateTurnTime(newRemaining)

                    // Clock tick warning at 3 seconds remaining on the local player's turn
                    if (newRemaining == 3 && state.isMyTurn) {
                        tickClock()
                    }
                }

                // Stops once zero is reached instead of posting further zero updates.
                if (newRemaining <= 0) {
                    break
                }
            }
        }
    }

    /**
     * Initialize game state.
     */
    fun initializeGame(roomId: String, localPlayerId: String, localPlayerPosition: Int, isAiGame: Boolean = false): Job {
        // The AI flag is stored inside the intent, so it is set in order with the reduction that
        // follows.
        return intent {
            this@GameViewModel.isAiGame = isAiGame
            reduce(InitializeGameReducer(roomId, localPlayerId, localPlayerPosition))
            Timber.d("Game initialized: room=$roomId, player=$localPlayerId, pos=$localPlayerPosition, isAi=$isAiGame")
        }
    }

    /**
     * Handle room joined - populate players.
     */
    fun onRoomJoined(roomId: String, players: List<PlayerState>, localPosition: Int): Job {
        return intent {
            reduce(RoomJoinedReducer(players, roomId, localPosition))
        }
    }

    /**
     * Handle game table info.
     */
    fun onGameTableInfo(players: List<PlayerState>, turnTimerMax: Int, gameDuration: Int): Job {
        return intent {
            // The explicit this targets the syntax receiver, so this calls the helper on the
            // intent's syntax and not this ViewModel method.
            this.onGameTableInfo(players, turnTimerMax, gameDuration)
        }
    }

    /**
     * Handle countdown update.
     */
    fun onCountdown(value: Int): Job {
        return intent {
            // Builds the countdown handler with the value and applies it to the current intent
            // syntax.
            OnCountdownSyntax(value)(this)
        }
    }

    /**
     * Handle game started.
     */
    fun onGameStarted(firstTurn: Int, pawns: List<PawnState>, startedAt: Long, gameDuration: Int): Job {
        return intent {
            // The reduction runs before the timer starts, so startTurnTimer reads the new turn
            // time and phase.
            reduce(OnGameStartedReducer(firstTurn, gameDuration, startedAt, pawns))
            postSideEffect(GameSideEffect.GameStarted)
            startTurnTimer()
            Timber.d("Game started, first turn: $firstTurn")
        }
    }

    /**
     * Handle turn started.
     */
    fun onTurnStarted(playerPosition: Int, timeRemaining: Int, extraTurn: Boolean = false): Job {
        return intent {
            onTurnStarted(playerPosition, extraTurn, timeRemaining)
        }
    }

    /**
     * Handle dice rolled.
     */
    fun onDiceRolled(playerPosition: Int, value: Int, eligiblePawns: List<Int>, isTripleSix: Boolean = false): Job {
        return intent {
            // The helper receives this ViewModel as well as the syntax.
            diceRolledIntent(this@GameViewModel, value, isTripleSix, eligiblePawns)
        }
    }

    /**
     * Handle dice animation complete.
     */
    fun onDiceAnimationComplete(): Job {
        return intent {
            OnDiceAnimationCompleteSyntax()(this)
        }
    }

    /**
     * Handle pawn move started.
     */
    fun onPawnMoveStarted(pawnId: Int, path: List<Pair<Float, Float>>): Job {
        return intent {
            pawnMoveStartedIntent(path, pawnId)
        }
    }

    /**
     * Handle pawn move complete.
     */
    fun onPawnMoveCompleted(pawnId: Int, newPathIndex: Int, gridX: Int, gridY: Int, isHome: Boolean = false, extraTurn: Boolean = false): Job {
        return intent {
            pawnMoveCompletedIntent(pawnId, isHome, extraTurn, gridX, gridY, newPathIndex)
        }
    }

    /**
     * Handle pawn killed.
     */
    fun onPawnKilled(killedPawnId: Int, killerPawnId: Int, killPosition: Pair<Float, Float>, killerPlayerId: String = ""): Job {
        return intent {
            pawnKilled(killedPawnId, killerPawnId, killPosition, killerPlayerId)
        }
    }

    /**
     * Handle kill animation complete.
     */
    fun onKillAnimationComplete(killedPawnId: Int, baseGridX: Int, baseGridY: Int): Job {
        return intent {
            // Only the killed pawn id is passed on; the base grid coordinates are not forwarded.
            this.onKillAnimationComplete(killedPawnId)
        }
    }

    /**
     * Start turn timer.
     */
    internal fun startTurnTimer() {
        // Cancels the previous turn loop so that a new game start does not leave two loops
        // decrementing.
        turnTimerJob?.cancel()
        turnTimerJob = viewModelScope.launch {
            val gs = container.stateFlow.value
            // Nothing is launched past this point when there is no time left or the game is not in
            // PLAYING.
            if (gs.turnTimeRemaining <= 0 || gs.phase != GamePhase.PLAYING) return@launch

            // The timer starts at the server's remaining value and decrements locally
            delay(1000L)

            while (true) {
                val currentState = container.stateFlow.value

                // Decrements from the latest container value; for example, 4 becomes 3, and 0
                // stays 0.
                val newRemaining = (currentState.turnTimeRemaining - 1).coerceAtLeast(0)

                intent {
                    reduce(StartTurnTimerReducer(newRemaining))
                }

                // Clock tick warning at 3 seconds remaining on the local player's turn
                if (newRemaining == 3 && currentState.isMyTurn) {
                    intent {
                        postSideEffect(GameSideEffect.StartClockTick)
                    }
                }

                val latest = container.stateFlow.value
                // The loop ends when the time runs out or the phase leaves PLAYING, as on a game
                // end or cancel.
                if (latest.turnTimeRemaining <= 0 || latest.phase != GamePhase.PLAYING) {
                    break
                }

                delay(1000L)
            }
        }
    }

    /**
     * Handle server timer sync - triggers clock tick sound.
     */
    fun onServerTimerSync(remaining: Int): Job {
        return intent {
            // The server value overwrites whatever either local timer has counted down to.
            reduce { state.copy(turnTimeRemaining = remaining) }

            // Start the clock tick at <= 3s, only on my turn and if not already playing.
            if (remaining <= 3 && container.stateFlow.value.isMyTurn && !clockTickStarted) {
                postSideEffect(GameSideEffect.StartClockTick)
                clockTickStarted = true
            }
        }
    }

    /**
     * Handle game timer update.
     */
    fun onGameTimerUpdate(remaining: Int): Job {
        return intent {
            this.onGameTimerUpdate(remaining)
        }
    }

    /**
     * Show popup.
     */
    fun onShowPopup(type: PopupType, message: String, duration: Long = 2000L): Job {
        return intent {
            // Showing a popup replaces any current one in the state.
            reduce { state.copy(activePopup = PopupState(type, message)) }

            // Cancelling the pending hide gives the newer popup its full duration; for example,
            // popup A at 0 ms and popup B at 1500 ms with the 2000 ms default hides at 3500 ms.
            popupHideJob?.cancel()
            popupHideJob = viewModelScope.launch {
                delay(duration)
                // Runs outside the intent receiver, so this calls the public onHidePopup of this
                // ViewModel, which starts its own intent.
                onHidePopup()
            }
        }
    }

    /**
     * Handle hide popup.
     */
    fun onHidePopup(): Job {
        return intent {
            this.onHidePopup()
        }
    }

    /**
     * Handle extra turn.
     */
    fun onExtraTurn(): Job {
        return intent {
            this.onExtraTurn()
        }
    }

    /**
     * Handle triple six.
     */
    fun onTripleSix(): Job {
        return intent {
            // Posts only a side effect and leaves the state unchanged.
            postSideEffect(GameSideEffect.TripleSix)
        }
    }

    /**
     * Handle no valid moves - clears dice state.
     */
    fun onNoValidMoves(): Job {
        return intent {
            // Clear dice state immediately
            reduce { noValidMovesReducer() }

            // The stop effect and the popup run in a separate coroutine and not inside this
            // intent.
            viewModelScope.launch {
                // Stop clock tick sound immediately
                intent {
                    postSideEffect(GameSideEffect.StopClockTick)
                }
                noValidMovesPopup()
            }
        }
    }

    /**
     * Handle turn skipped.
     */
    fun onTurnSkipped(playerName: String, heartsRemaining: Int): Job {
        return intent {
            // Marks the skip in the state at once, before the delayed work below runs.
            reduce { state.copy(turnSkippedPending = true) }

            viewModelScope.launch {
                intent {
                    postSideEffect(GameSideEffect.StopClockTick)
                }
                turnSkipDelay()
            }

            Timber.d("Turn skipped for $playerName, hearts=$heartsRemaining")
        }
    }

    /**
     * Handle game ended.
     */
    fun onGameEnded(winner: Int, rankings: List<Int>, scores: Map<Int, Int>): Job {
        return intent {
            // Stops the loop started by startTurnTimer before the final state is applied.
            turnTimerJob?.cancel()
            postSideEffect(GameSideEffect.StopClockTick)

            // Computed before the reducer runs, using the local position from the state as it
            // stands at that point.
            val localWon = winner == state.localPlayerPosition

            reduce(OnGameEndedReducer(winner))

            // Play win or lose sound
            if (localWon) {
                postSideEffect(GameSideEffect.PlayWinSound)
            } else {
                postSideEffect(GameSideEffect.PlayLoseSound)
            }

            // GameEnded is posted after the sound effect, so collectors see the sound first.
            postSideEffect(GameSideEffect.GameEnded(winner, rankings))

            Timber.d("Game ended: winner=$winner, rankings=$rankings")
        }
    }

    /**
     * Handle game cancelled.
     */
    fun onGameCancelled(message: String, refunded: Boolean): Job {
        return intent {
            // Same ordering as a game end: stop the timer and clock tick, reduce, then notify.
            turnTimerJob?.cancel()
            postSideEffect(GameSideEffect.StopClockTick)
            reduce(OnGameCancelledReducer(message))
            postSideEffect(GameSideEffect.GameCancelled)
            Timber.d("Game cancelled: $message, refunded=$refunded")
        }
    }

    // ================= GAME TIE =================

    /**
     * Handle game tie.
     */
    fun onGameTie(message: String, rematchRoomId: String): Job {
        return intent {
            // Same ordering as a game end; the rematch room id is logged here and not stored.
            turnTimerJob?.cancel()
            postSideEffect(GameSideEffect.StopClockTick)
            reduce(GameTieReducer(message))
            postSideEffect(GameSideEffect.GameTied)
            Timber.d("Game tie: $message, rematchRoomId=$rematchRoomId")
        }
    }

    // ================= ERROR HANDLING =================

    /**
     * Handle non-fatal errors.
     */
    fun onError(message: String): Job {
        return intent {
            errorIntent(message)
        }
    }

    /**
     * Handle fatal errors.
     */
    fun onFatalError(message: String): Job {
        return intent {
            this.onFatalError(message)
        }
    }

    // ================= CONNECTION HANDLING =================

    /**
     * Handle connection established.
     */
    fun onConnected(): Job {
        return intent {
            OnConnectedSyntax()(this)
        }
    }

    /**
     * Handle disconnection.
     */
    fun onDisconnected(reason: String): Job {
        return intent {
            // The reason is not passed on; the helper runs without arguments.
            disconnectedIntent()
        }
    }

    /**
     * Handle reconnection attempt in progress.
     */
    fun onReconnecting(): Job {
        return intent {
            reconnectingAction()
        }
    }

    /**
     * Handle latency update.
     */
    fun onLatencyUpdate(latencyMs: Long): Job {
        return intent {
            latencyUpdate(latencyMs)
        }
    }

    // ================= PLAYER STATE HANDLING =================

    /**
     * Handle player joined the game.
     */
    fun onPlayerJoined(player: PlayerState): Job {
        return intent {
            playerJoinedAction(player)
        }
    }

    /**
     * Handle player left the game.
     */
    fun onPlayerLeft(playerId: String): Job {
        return intent {
            playerLeftAction(playerId)
        }
    }

    /**
     * Handle player was eliminated.
     */
    fun onPlayerEliminated(playerId: String, position: Int): Job {
        return intent {
            playerEliminatedIntent(playerId, position)
        }
    }

    /**
     * Handle player disconnected.
     */
    fun onPlayerDisconnected(playerId: String): Job {
        return intent {
            playerDisconnectedIntent(playerId)
        }
    }

    /**
     * Handle player reconnected.
     */
    fun onPlayerReconnected(playerId: String): Job {
        return intent {
            playerReconnectedAction(playerId)
        }
    }

    /**
     * Handle score update broadcast from server.
     */
    fun onScoreUpdate(playerPosition: Int, newScore: Int): Job {
        return intent {
            // Only the player whose position matches gets the new score; if no player matches, the
            // list stays unchanged.
            reduce { state.copy(players = state.players.map { if (it.position == playerPosition) it.copy(score = newScore) else it }) }
        }
    }

    // ================= USER ACTIONS =================

    /**
     * Handle dice tap.
     */
    fun onDiceTapped(): Job {
        return intent {
            // User taps go through helpers on the syntax, which can read the current state before
            // acting.
            diceTappedIntent()
        }
    }

    /**
     * Handle pawn tap.
     */
    fun onPawnTapped(pawnId: Int): Job {
        return intent {
            pawnTappedIntent(pawnId)
        }
    }

    // ================= EXIT HANDLING =================

    fun onExitRequested(): Job {
        return intent {
            this.onExitRequested()
        }
    }

    fun onExitConfirmed(): Job {
        return intent {
            this.onExitConfirmed()
        }
    }

    fun onExitCancelled(): Job {
        return intent {
            this.onExitCancelled()
        }
    }

    // ================= AI TURN =================

    /**
     * Set AI turn state for animation purposes.
     */
    fun setAiTurn(isAi: Boolean, aiColor: PlayerColor?): Job {
        return intent {
            // Sets the AI turn flag and color together; a null color is stored as it is.
            reduce { state.copy(isAITurn = isAi, aiPlayerColor = aiColor) }
            Timber.d("AI Turn state: isAi=$isAi, player=${aiColor}")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the turn timer loop is cancelled here.
        turnTimerJob?.cancel()
        Timber.d("GameViewModel cleared")
    }
}
