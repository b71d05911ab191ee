package com.cyvivo.money.core.game.state

import com.cyvivo.money.core.game.board.BoardConstants
import com.cyvivo.money.core.model.LudoConstants
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

// =============================================================================
// GAME STATE MANAGER - Single Source of Truth
// =============================================================================

/**
 * GameStateManager - Central state management for the game.
 * 
 * STATE CATEGORIES:
 * 1. Connection - isConnected, reconnecting, connectionQuality
 * 2. Game Phase - WAITING → COUNTDOWN → PLAYING → FINISHED
 * 3. Turn - currentTurn, turnTimeRemaining, canRollDice, selectedPawn
 * 4. Board - pawns, movablePawns, animatingPawn
 * 5. UI - Popups, effects, dialogs
 * 6. Result - winner, rankings, rewards
 * 7. System - lastTouchTime, moveAnimationInProgress
 */
class GameStateManager {
    
    companion object {
        private const val MIN_DICE_ANIMATION_MS = 650L  // Minimum time to show spinning animation
    }
    
    // ===========================================
    // STATE FLOW (Single Source of Truth)
    // ===========================================
    
    private val _state = MutableStateFlow(GameState())
    val state: StateFlow<GameState> = _state.asStateFlow()
    
    /**
     * This is a snapshot. Checks made on it sit outside the following update call.
     */
    val currentState: GameState get() = _state.value
    
    // Coroutine scope for timers and async operations
    private val scope = MainScope()
    
    // Timer sync callback
    var onTimerSync: ((remainingMs: Long, totalMs: Long) -> Unit)? = null
    
    // Dice roll animation tracking
    private var diceRollStartTime: Long = 0L
    private var pendingFirstTurn: Int = 0
    private var pendingStartedAt: Long = 0L
    private var pendingGameDuration: Int = 300

    private data class PendingMove(
        val pawnId: Int,
        val toPathIndex: Int,
        val gridX: Int,
        val gridY: Int
    )

    private var pendingMoveData: PendingMove? = null
    
    // Data class for pending kill effect that will trigger after move animation completes
    data class PendingKill(
        val killedPawnId: Int,
        val killerPlayerId: String,
        val killPositionX: Float,
        val killPositionY: Float,
        val fromPathIndex: Int,
        val toPathIndex: Int,
        val killedPawnColor: String  // Color of the killed pawn (RED, BLUE, GREEN, YELLOW)
    )
    
    // Pending kill effect - triggered after move animation completes for proper order
    private var pendingKillData: PendingKill? = null
    
    // ===========================================
    // HELPER FUNCTIONS
    // ===========================================
    
    fun getPawn(pawnId: Int): PawnState? = currentState.getPawn(pawnId)
    
    fun getPlayer(playerId: String): PlayerState? = currentState.getPlayer(playerId)
    
    fun getPlayerAtPosition(position: Int): PlayerState? = currentState.getPlayerAtPosition(position)
    
    // ===========================================
    // ROOM & INITIALIZATION
    // ===========================================
    
    fun initializeRoom(
        roomId: String,
        gameId: String,
        mode: GameMode,
        entryFee: Double,
        prizePool: Double,
        localPlayerId: String
    ) {
        _state.update { current ->
            current.copy(
                roomId = roomId,
                gameId = gameId,
                mode = mode,
                entryFee = entryFee,
                prizePool = prizePool,
                localPlayerId = localPlayerId,
                phase = GamePhase.WAITING
            )
        }
        Timber.d("Room initialized: $roomId, mode: $mode")
    }
    
    fun updateEntryFee(entryFee: Double) {
        _state.update { it.copy(entryFee = entryFee) }
    }
    
    fun initializeDemoState() {
        val players = listOf(
            PlayerState("local_demo", "Alex", "user5", 0, PlayerColor.RED, score = 12, heartsRemaining = 3, isConnected = true),
            PlayerState("opponent_demo", "Sam", "user12", 1, PlayerColor.BLUE, score = 8, heartsRemaining = 2, isConnected = true)
        )
        val pawns = createOpenPawns(players)
        _state.update { current ->
            current.copy(
                phase = GamePhase.PLAYING,
                players = players,
                pawns = pawns,
                localPlayerId = "local_demo",
                localPlayerPosition = 0,
                currentTurn = 0,
                diceValue = 0,
                diceRolled = false,
                canRollDice = true,
                turnTimeRemaining = 12,
                gameTimeRemaining = 291,
                turnTimerMax = 12,
                isConnected = true,
                latencyMs = 210L
            )
        }
    }
    
    // ===========================================
    // PLAYER MANAGEMENT
    // ===========================================
    
    fun addPlayer(player: PlayerState) {
        _state.update { current ->
            val newPlayers = current.players.toMutableList()
            val newPawns = current.pawns.toMutableList()
            
            // Demo players are recognised by "_demo" in the id, as initializeDemoState creates
            // them.
            val isDemoPlayer = player.id.contains("_demo")
            val hasExistingDemoPlayers = newPlayers.any(DemoPlayerFilter)
            
            // A real player joining drops every demo player and the whole pawn list. Pawns of real
            // players already in the list are cleared too, and this call does not rebuild them.
            if (!isDemoPlayer && hasExistingDemoPlayers) {
                newPlayers.removeAll(DemoPlayerFilter)
                newPawns.clear()
            }
            
            val existingIndex = newPlayers.indexOfFirst { it.id == player.id }
            // A known player is replaced in place and gets no new pawns. Its pawns are removed
            // only when the new entry is eliminated.
            if (existingIndex >= 0) {
                newPlayers[existingIndex] = player
                if (player.isEliminated) {
                    newPawns.removeAll(PawnAtPlayerFilter(player))
                }
            } else {
                newPlayers.add(player)
                
                // Create all 4 pawns for this player with color-based base positions
                val playerPawns = (0 until 4).map { pawnIndex ->
                    val id = player.position * 4 + pawnIndex
                    val (gridX, gridY) = BoardConstants.getBasePositionByColor(player.color.name, pawnIndex)
                    PawnState(
                        id = id,
                        playerId = player.id,
                        playerPosition = player.position,
                        pathIndex = -1,  // Base
                        isInBase = true,
                        isHome = false,
                        gridX = gridX,
                        gridY = gridY
                    )
                }
                newPawns.addAll(playerPawns)
            }
            
            current.copy(
                players = newPlayers,
                pawns = newPawns,
                localPlayerPosition = if (player.id == current.localPlayerId) player.position else current.localPlayerPosition
            )
        }
        Timber.d("Player added: ${player.name} at position ${player.position}")
    }
    
    fun removePlayer(playerId: String) {
        _state.update { current ->
            val position = current.players.find { it.id == playerId }?.position
            current.copy(
                players = current.players.filter { it.id != playerId },
                pawns = if (position != null) current.pawns.filter { it.playerPosition != position } else current.pawns
            )
        }
    }
    
    fun updatePlayerConnection(playerId: String, isConnected: Boolean) {
        _state.update { current ->
            current.copy(
                players = current.players.map { player ->
                    if (player.id == playerId) {
                        player.copy(isConnected = isConnected)
                    } else player
                }
            )
        }
    }
    
    // ===========================================
    // GAME PHASE MANAGEMENT
    // ===========================================
    
    fun startCountdown(seconds: Int = 3, firstTurn: Int = pendingFirstTurn, startedAt: Long = pendingStartedAt, gameDuration: Int = pendingGameDuration) {
        // The pending values are stored before the COUNTDOWN check. A repeated call therefore
        // updates what finishCountdown will use without restarting the countdown; omitted values
        // keep what updatePendingGameData stored.
        pendingFirstTurn = firstTurn
        pendingStartedAt = startedAt
        pendingGameDuration = gameDuration
        
        if (currentState.phase == GamePhase.COUNTDOWN) return
        
        _state.update { current ->
            current.copy(phase = GamePhase.COUNTDOWN, countdown = seconds)
        }
    }
    
    fun finishCountdown() {
        // This uses the latest values from startCountdown or updatePendingGameData. If neither was
        // called, the first turn is 0 and the duration is 300 s.
        startGame(pendingFirstTurn, pendingStartedAt, pendingGameDuration)
    }
    
    fun restoreState(saved: GameState) {
        _state.update { current ->
            saved.copy(
                canRollDice = saved.currentTurn == saved.localPlayerPosition,
                turnTimeRemaining = current.turnTimerMax,
                timerStarted = true
            )
        }
    }
    
    fun startGame(firstTurn: Int, startedAt: Long = System.currentTimeMillis(), gameDuration: Int = 300) {
        _state.update { current ->
            val pawns = if (current.pawns.isEmpty()) createInitialPawns(current.players) else current.pawns
            current.copy(
                phase = GamePhase.PLAYING,
                currentTurn = firstTurn,
                canRollDice = firstTurn == current.localPlayerPosition,
                turnTimeRemaining = current.turnTimerMax,
                gameTimeRemaining = gameDuration,
                gameTimerMax = gameDuration,
                timerStarted = true,
                gameStartTime = startedAt,
                countdown = 0,
                pawns = pawns
            )
        }
        Timber.d("Game started, first turn: $firstTurn, duration: ${gameDuration}s, pawns: ${currentState.pawns.size}")
    }
    
    /**
     * Create initial pawns for all players.
     * Each pawn starts in its base (pathIndex = -1) at the color-based base position.
     */
    private fun createInitialPawns(players: List<PlayerState>): List<PawnState> {
        return players.flatMap { player ->
            (0 until 4).map { pawnIndex ->
                val id = player.position * 4 + pawnIndex
                val (gridX, gridY) = BoardConstants.getBasePositionByColor(player.color.name, pawnIndex)
                
                PawnState(
                    id = id,
                    playerId = player.id,
                    playerPosition = player.position,
                    pathIndex = -1,  // Base
                    isInBase = true,
                    isHome = false,
                    gridX = gridX,
                    gridY = gridY
                )
            }
        }
    }
    
    /**
     * Create pawns already out on the board.
     * Each pawn starts at pathIndex=0 (entry point on main track).
     * Used for the demo state.
     */
    private fun createOpenPawns(players: List<PlayerState>): List<PawnState> {
        return players.flatMap { player ->
            (0 until 4).map { pawnIndex ->
                val id = player.position * 4 + pawnIndex
                val (gridX, gridY) = BoardConstants.getPositionForPathIndexByColor(
                    player.color.name,
                    0,
                    pawnIndex
                )
                PawnState(
                    id = id,
                    playerId = player.id,
                    playerPosition = player.position,
                    pathIndex = 0,
                    isInBase = false,
                    isHome = false,
                    gridX = gridX,
                    gridY = gridY
                )
            }
        }
    }
    
    fun endGame(
        winner: Int,
        rankings: List<Int>,
        isCashGame: Boolean = false,
        platformFee: Double? = null,
        gst: Double? = null,
        winnerAmount: Double? = null,
        entryRefund: Double? = null,
        winnings: Double? = null,
        prizePool: Double? = null
    ) {
        _state.update { current ->
            val finalRankings = if (rankings.isEmpty()) {
                // With no rankings given, positions are ordered by score, highest first. Scores 12
                // and 8 give [0, 1], and equal scores keep player-list order.
                current.players.sortedWith(ScoreDescendingComparator()).map { it.position }
            } else rankings
            
            // Prize pool priority:
            // 1. Server provided prizePool → use it
            // 2. Local state prizePool already set → preserve it
            // 3. Calculate from entryFee * numPlayers
            // 4. Fall back to current value
            val resolvedPrizePool = when {
                // A server value counts only when positive. A zero or null falls through to the
                // local value.
                prizePool != null && prizePool > 0 -> prizePool
                current.prizePool > 0 -> current.prizePool     // Preserve existing local value
                current.entryFee > 0 -> {
                    val numPlayers = current.players.size
                    // With entry fee 10 and 4 players this gives 40. With no players it gives 0.
                    current.entryFee * numPlayers
                }
                else -> current.prizePool  // Don't zero it out
            }
            
            current.copy(
                phase = GamePhase.FINISHED,
                winner = winner,
                rankings = finalRankings,
                isCashGame = isCashGame || current.entryFee > 0,
                serverPlatformFee = platformFee,
                serverGst = gst,
                serverWinnerAmount = winnerAmount,
                serverEntryRefund = entryRefund,
                serverWinnings = winnings,
                prizePool = resolvedPrizePool,
                showResultsPopup = true
            )
        }
        Timber.d("Game ended, winner: $winner, rankings: ${currentState.rankings}, isCashGame=$isCashGame")
    }
    
    // ===========================================
    // TURN MANAGEMENT
    // ===========================================
    
    fun setTurn(playerPosition: Int) {
        _state.update { current ->
            current.copy(
                currentTurn = playerPosition,
                // Clear the previous turn's dice result and highlights at the start of the new turn.
                diceValue = 0,
                diceRolled = false,
                canRollDice = playerPosition == current.localPlayerPosition,
                movablePawns = emptyList(),
                turnTimeRemaining = current.turnTimerMax,
                timerStarted = current.phase == GamePhase.PLAYING || current.timerStarted,
                moveAnimationInProgress = false
            )
        }
    }
    
    /**
     * Update turn timer.
     * Does NOT reset timerResetCounter.
     */
    fun updateTurnTimer(secondsRemaining: Int) {
        _state.update { it.copy(
            turnTimeRemaining = secondsRemaining.coerceAtLeast(0)
        ) }
    }
    
    fun setTurnTimerMax(seconds: Int) {
        _state.update { it.copy(
            turnTimerMax = seconds.coerceAtLeast(1)
        ) }
    }
    
    /**
     * Sync timer with server time via the registered callback.
     */
    fun syncTimerWithServer(remainingMs: Long, totalMs: Long) {
        onTimerSync?.invoke(remainingMs, totalMs)
    }
    
    /**
     * Increment timer reset counter - triggers animation restart.
     * Also resets the turn timer to its maximum.
     */
    fun incrementTimerResetCounter() {
        _state.update { it.copy(
            timerResetCounter = it.timerResetCounter + 1,
            turnTimeRemaining = it.turnTimerMax
        ) }
    }
    
    fun setTimerStarted(started: Boolean) {
        _state.update { it.copy(timerStarted = started) }
    }
    
    fun setCanRollDice(enabled: Boolean) {
        _state.update { it.copy(
            canRollDice = enabled,
        ) }
    }
    
    fun updateGameTimer(secondsRemaining: Int) {
        _state.update { it.copy(
            gameTimeRemaining = secondsRemaining
        ) }
    }
    
    // ===========================================
    // DICE MANAGEMENT
    // ===========================================
    
    
    /**
     * Start dice roll animation immediately when user taps dice.
     * The actual dice value will be applied when server responds.
     */
    fun startDiceRoll() {
        diceRollStartTime = System.currentTimeMillis()
        
        _state.update { it.copy(
            canRollDice = false,  // Disable button while rolling
            diceAnimation = DiceAnimation(isRolling = true)  // Start spinning
        ) }
    }
    
    /**
     * Set the final dice result after server responds.
     * If animation hasn't completed minimum time, waits before applying.
     */
    fun setDiceResult(value: Int, movablePawns: List<Int>) {
        val elapsed = System.currentTimeMillis() - diceRollStartTime
        // The result is held back until the spin has shown for MIN_DICE_ANIMATION_MS. If the reply
        // comes 200 ms after the tap, it waits another 450 ms. If startDiceRoll was never called,
        // diceRollStartTime is 0, elapsed is very large and the result applies at once.
        val remainingTime = (MIN_DICE_ANIMATION_MS - elapsed).coerceAtLeast(0)
        
        if (remainingTime > 0) {
            // The delayed apply runs on MainScope. After destroy() cancels the scope, a result
            // still waiting here is never applied.
            scope.launch {
                applyDiceResultAfterDelay(remainingTime, value, movablePawns)
            }
        } else {
            applyDiceResult(value, movablePawns)
        }
    }

    internal fun applyDiceResult(value: Int, movablePawns: List<Int>) {
        _state.update { current ->
            val p = current.localPlayerPosition
            // Pawn ids are position * 4 + index, so the local player's own ids form a block of
            // four. For position 2 that block is 8..11.
            val ownPawnRange = (p * 4)..((p * 4) + 3)
            // Only keep the movable pawns if all of them belong to the local player
            val ownPawns = movablePawns.all { it in ownPawnRange }
            // If even one id falls outside that block, the whole list is dropped and no pawn is
            // highlighted. An empty list passes the all() check and stays empty. diceRolled is
            // set to true on every applied result.
            current.copy(
                diceAnimation = DiceAnimation(isRolling = false, finalValue = value),
                diceValue = value,
                diceRolled = true,
                movablePawns = if (ownPawns) movablePawns else emptyList()
            )
        }
    }
    
    /**
     * Clear dice animation (e.g., when turn changes)
     */
    fun clearDiceAnimation() {
        _state.update { it.copy(
            diceAnimation = null
        ) }
    }
    
    fun clearDiceResult() {
        _state.update { it.copy(
            diceValue = 0,
            movablePawns = emptyList(),
            diceRolled = false,
            diceAnimation = null  // Clear animation too
        ) }
    }
    
    /**
     * Select a specific pawn for moving.
     * @param pawnId The pawn ID to select, or null to deselect
     */
    fun selectPawn(pawnId: Int?) {
        _state.update { it.copy(selectedPawn = pawnId) }
    }
    
    fun startPawnAnimation(pawnId: Int, path: List<Pair<Float, Float>>) {
        // An empty path is ignored, and the current selection stays.
        if (path.isEmpty()) return
        val startPos = path.first()
        val endPos = path.last()
        // Starting an animation clears the selected pawn.
        _state.update { current ->
            current.copy(
                animatingPawn = AnimatingPawn(
                    pawnId = pawnId,
                    fromX = startPos.first,
                    fromY = startPos.second,
                    toX = endPos.first,
                    toY = endPos.second,
                    progress = 0f,
                    path = path
                ),
                moveAnimationInProgress = true,
                selectedPawn = null
            )
        }
    }
    
    fun updatePawnAnimation(progress: Float) {
        _state.update { current ->
            current.copy(
                animatingPawn = current.animatingPawn?.copy(progress = progress)
            )
        }
    }
    
    fun setPendingMove(pawnId: Int, toPathIndex: Int, gridX: Int, gridY: Int) {
        pendingMoveData = PendingMove(pawnId, toPathIndex, gridX, gridY)
    }
    
    fun completePendingMove() {
        val pending = pendingMoveData
        if (pending != null) {
            completePawnMove(pending.pawnId, pending.toPathIndex, pending.gridX, pending.gridY)
        }
        // The pending move is cleared even when none was set, so a second call does nothing.
        pendingMoveData = null
    }
    
    /**
     * Set pending kill effect - to be triggered after move animation completes.
     */
    fun setPendingKill(
        killedPawnIndex: Int,
        killerPlayerId: String,
        killPositionX: Int,
        killPositionY: Int,
        killedPieceFrom: Int,
        killedPieceTo: Int,
        killedPlayerColor: String
    ) {
        pendingKillData = PendingKill(killedPawnIndex, killerPlayerId, killPositionX.toFloat(), killPositionY.toFloat(), killedPieceFrom, killedPieceTo, killedPlayerColor)
    }
    
    /**
     * Check if a pawn is currently pending a kill animation.
     */
    fun isPendingKilledPawn(pawnId: Int): Boolean {
        return pendingKillData?.killedPawnId == pawnId
    }
    
    /**
     * Get the pending killed pawn ID.
     */
    fun getPendingKilledPawnId(): Int? {
        return pendingKillData?.killedPawnId
    }
    
    fun completePawnMove(pawnId: Int, newPathIndex: Int, newGridX: Int, newGridY: Int) {
        // Home path indices: 105, 205, 305, 405
        val homeIndices = setOf(LudoConstants.RED_FINISH, LudoConstants.GREEN_FINISH, LudoConstants.BLUE_FINISH, LudoConstants.YELLOW_FINISH)
        // Only these four indices mark a pawn as home. Any other index clears isHome.
        val isHome = newPathIndex in homeIndices
        // isInBase is true only for index -1. Moving to any other index clears it.
        val isBase = newPathIndex == -1
        
        // Check if pawn position is actually changing
        val currentPawn = currentState.getPawn(pawnId)
        // A pawn id not found in the state counts as changed, so the update still runs. No pawn
        // matches, but the animation flags and highlights are cleared all the same.
        val positionChanged = currentPawn?.let {
            it.pathIndex != newPathIndex || it.gridX != newGridX || it.gridY != newGridY || it.isHome != isHome
        } ?: true
        
        // Skip update if nothing changed (avoid unnecessary recomposition)
        if (!positionChanged) {
            // This early return also leaves moveAnimationInProgress and animatingPawn exactly as
            // they were.
            return
        }
        
        _state.update { current ->
            current.copy(
                pawns = current.pawns.map { pawn ->
                    if (pawn.id == pawnId) {
                        pawn.copy(
                            pathIndex = newPathIndex,
                            isHome = isHome,
                            isInBase = isBase,
                            gridX = newGridX,
                            gridY = newGridY
                        )
                    } else {
                        pawn
                    }
                },
                moveAnimationInProgress = false,
                animatingPawn = null,
                movablePawns = emptyList()  // Clear to prevent stale highlights
            )
        }
    }
    
    fun triggerKillEffect(x: Float, y: Float, killedPawnId: Int, killerPlayerId: String) {
        _state.update { current ->
            current.copy(
                killEffect = KillEffect(x, y, killedPawnId, killerPlayerId, 0f)
            )
        }
    }
    
    fun updateKillEffect(progress: Float) {
        // With no active kill effect, progress updates are ignored.
        _state.update { current ->
            current.copy(
                killEffect = current.killEffect?.copy(progress = progress)
            )
        }
    }
    
    fun clearKillEffect() {
        _state.update { current ->
            current.copy(killEffect = null)
        }
    }
    
    /**
     * Send a killed pawn back to its color's start position.
     * For test/demo games where the player is missing, falls back to position-based color.
     */
    fun sendPawnToBase(pawnId: Int) {
        _state.update { current ->
            val pawn = current.getPawn(pawnId) ?: return
            val player = current.getPlayerAtPosition(pawn.playerPosition)
            
            // Get color name - from player state or from position (for demo/tests)
            val colorName = player?.color?.name ?: getColorByPosition(pawn.playerPosition, current.players.size)
            val startPos = getStartPosition(colorName)
            
            // Because ids are position * 4 + index, the remainder is the pawn's index within its
            // player. Id 13 gives index 1.
            val pawnIdInPlayer = pawnId % 4
            val (gridX, gridY) = BoardConstants.backendPathToGrid(startPos, colorName, pawnIdInPlayer)
            
            // The pawn goes to its color's start square on the path, not to pathIndex -1. For
            // green that is pathIndex 13. isInBase becomes false.
            current.copy(
                pawns = current.pawns.map { p ->
                    if (p.id == pawnId) {
                        p.copy(
                            isInBase = false,
                            pathIndex = startPos,
                            gridX = gridX,
                            gridY = gridY
                        )
                    } else p
                }
            )
        }
    }
    
    /**
     * Get the path start index for a given color name.
     * Green: 13, Blue: 26, Yellow: 39, Red: 0
     */
    private fun getStartPosition(colorName: String): Int {
        // Matching ignores case. Unknown names map to 0, the same start as red.
        return when (colorName.uppercase()) {
            "GREEN" -> LudoConstants.GREEN_START
            "BLUE" -> LudoConstants.BLUE_START
            "YELLOW" -> LudoConstants.YELLOW_START
            "RED" -> LudoConstants.RED_START
            else -> LudoConstants.RED_START // Default to red
        }
    }
    
    fun showScorePopup(x: Float, y: Float, points: Int, playerId: String) {
        _state.update { current ->
            current.copy(
                scorePopup = ScorePopup(x, y, points, playerId, 0f)
            )
        }
    }
    
    fun updateScorePopup(progress: Float) {
        _state.update { current ->
            current.copy(
                scorePopup = current.scorePopup?.copy(progress = progress)
            )
        }
    }
    
    fun clearScorePopup() {
        _state.update { current ->
            current.copy(scorePopup = null)
        }
    }
    
    /**
     * Update player score with new total.
     */
    fun updatePlayerScore(playerId: String, newScore: Int) {
        _state.update { current ->
            current.copy(
                players = current.players.map { p ->
                    if (p.id == playerId) p.copy(score = newScore) else p
                }
            )
        }
    }
    
    /**
     * Update player hearts (lives).
     */
    fun updatePlayerHearts(playerId: String, hearts: Int) {
        _state.update { current ->
            current.copy(
                players = current.players.map { p ->
                    if (p.id == playerId) p.copy(heartsRemaining = hearts) else p
                }
            )
        }
    }
    
    fun eliminatePlayer(playerId: String, finishPosition: Int) {
        _state.update { current ->
            val position = current.players.find { it.id == playerId }?.position
            current.copy(
                players = current.players.map { player ->
                    if (player.id == playerId) {
                        player.copy(isEliminated = true, finishPosition = finishPosition)
                    } else player
                },
                pawns = if (position != null) {
                    // The eliminated player stays in the list with a finishing position, but all
                    // its pawns are removed.
                    current.pawns.filter { it.playerPosition != position }
                } else current.pawns
            )
        }
    }
    
    // ===========================================
    // CONNECTION MANAGEMENT
    // ===========================================
    
    fun setConnected(connected: Boolean) {
        _state.update { it.copy(isConnected = connected) }
    }
    
    fun setReconnecting(reconnecting: Boolean) {
        _state.update { it.copy(reconnecting = reconnecting) }
    }
    
    fun setConnectionQuality(quality: ConnectionQuality) {
        _state.update { it.copy(connectionQuality = quality) }
    }
    
    fun setLatency(latencyMs: Long) {
        _state.update { it.copy(latencyMs = latencyMs) }
    }
    
    // ===========================================
    // UI STATE MANAGEMENT
    // ===========================================
    
    fun setMoveAnimationInProgress(inProgress: Boolean) {
        _state.update { it.copy(moveAnimationInProgress = inProgress) }
    }
    
    fun showExitDialog(show: Boolean) {
        _state.update { it.copy(showExitDialog = show) }
    }
    
    fun showResultsPopup(show: Boolean) {
        _state.update { it.copy(showResultsPopup = show) }
    }
    
    fun showWinnerCelebration(show: Boolean) {
        _state.update { it.copy(showWinnerCelebration = show) }
    }
    
    fun setError(error: String?) {
        _state.update { it.copy(error = error) }
    }
    
    // ===========================================
    // POPUP MANAGEMENT
    // ===========================================
    
    /**
     * Show a popup via the unified popup system.
     * Only one popup at a time.
     */
    fun showPopup(
        type: PopupType,
        message: String = "",
        duration: Float = 2.0f,
        data: Map<String, Any> = emptyMap()
    ) {
        // Don't replace if same type is already showing
        val existing = currentState.activePopup
        // The check reads a snapshot outside update. A popup of a different type replaces the
        // active one.
        if (existing != null && existing.type == type) return
        
        _state.update { current ->
            current.copy(activePopup = PopupState(type, message, duration, 0f, data))
        }
    }
    
    fun updatePopupProgress(progress: Float) {
        _state.update { current ->
            current.copy(
                activePopup = current.activePopup?.copy(progress = progress)
            )
        }
    }
    
    fun clearPopup() {
        _state.update { it.copy(activePopup = null) }
    }
    
    fun showExtraMove() { setExtraTurnPending(true) }
    fun setExtraTurnPending(pending: Boolean) {
        _state.update { it.copy(extraTurnPending = pending) }
    }
    
    fun showTripleSix() { setTripleSixPending(true) }
    fun setTripleSixPending(pending: Boolean) {
        _state.update { it.copy(tripleSixPending = pending) }
    }
    
    fun setTripleSixDisplayActive(active: Boolean) {
        _state.update { it.copy(tripleSixDisplayActive = active) }
    }
    
    /**
     * Show No Valid Moves popup.
     */
    fun showNoValidMoves() {
        _state.update { it.copy(noValidMovesPending = true) }
    }
    
    fun setNoValidMovesPending(pending: Boolean) {
        _state.update { it.copy(noValidMovesPending = pending) }
    }
    
    /**
     * Show Turn Skipped popup.
     */
    fun showTurnSkipped(playerName: String, livesRemaining: Int = 2) {
        _state.update { it.copy(turnSkippedPending = true) }
    }
    
    fun setTurnSkippedPending(pending: Boolean) {
        _state.update { it.copy(turnSkippedPending = pending) }
    }
    
    /**
     * Home celebration hook; intentionally does nothing.
     */
    fun showHomeCelebration(points: Int, homeCount: Int = 1) {
    }

    // ===========================================
    // AI MODE MANAGEMENT
    // ===========================================
    
    fun setAITurn(isAI: Boolean, aiColor: PlayerColor? = null) {
        _state.update { it.copy(isAITurn = isAI, aiPlayerColor = aiColor) }
    }
    
    // ===========================================
    // BOARD INITIALIZATION
    // ===========================================
    
    fun setBoardLoaded(loaded: Boolean) {
        _state.update { it.copy(boardLoaded = loaded) }
    }
    
    // ===========================================
    // SOUND & VIBRATION MANAGEMENT
    // ===========================================
    
    fun setSoundEnabled(enabled: Boolean) {
        _state.update { it.copy(soundEnabled = enabled) }
    }
    
    fun setVibrationEnabled(enabled: Boolean) {
        _state.update { it.copy(vibrationEnabled = enabled) }
    }
    
    // ===========================================
    // TOUCH DEBOUNCING
    // ===========================================
    
    fun updateLastTouchTime(time: Long) {
        _state.update { it.copy(lastTouchTime = time) }
    }
    
    fun canProcessTouch(debounceMs: Long = 300L): Boolean {
        // lastTouchTime starts at 0, so the first touch always passes. Debouncing only takes
        // effect after updateLastTouchTime is called.
        return System.currentTimeMillis() - currentState.lastTouchTime >= debounceMs
    }
    
    fun syncFullState(newState: GameState) {
        // Unlike restoreState, canRollDice and the timers are taken exactly as given.
        _state.value = newState
    }
    
    fun reset() {
        // Only the flow is reset. The pending move, pending kill, countdown values and dice start
        // time are kept.
        _state.value = GameState()
        Timber.d("State reset")
    }
    
    /**
     * Show game cancelled popup.
     */
    fun showGameCancelled(message: String, refunded: Boolean) {
        // The phase is set to FINISHED even when a GAME_CANCELLED popup was already showing and
        // was not replaced.
        showPopup(PopupType.GAME_CANCELLED, message, 5.0f, mapOf("refunded" to refunded))
        _state.update {
            it.copy(phase = GamePhase.FINISHED)
        }
    }

    /**
     * Show a GAME_TIE popup with a message and the rematch room ID.
     */
    fun showGameTie(message: String, rematchRoomId: String) {
        showPopup(
            PopupType.GAME_TIE,
            message,
            5.0f,
            mapOf("rematchRoomId" to rematchRoomId)
        )
        // As with cancellation, the phase ends even if a GAME_TIE popup was already active.
        _state.update {
            it.copy(phase = GamePhase.FINISHED)
        }
    }

    /**
     * Clean up resources when GameStateManager is no longer needed.
     */
    fun destroy() {
        // After this, dice results still waiting in setDiceResult are dropped.
        scope.cancel()
    }
    
    // ===========================================
    // HELPER FUNCTIONS
    // ===========================================
    
    /**
     * Get color name by player position.
     * Player order: Red (0), Green (1), Blue (2), Yellow (3)
     * For 2-player games: Red (0) vs Blue (any other position)
     */
    private fun getColorByPosition(position: Int, playerCount: Int): String {
        // In a two-player game only position 0 is red; every other position is blue.
        return if (playerCount == 2) {
            // 2-player games: Red vs Blue
            if (position == 0) "RED" else "BLUE"
        } else {
            // 4-player games use all colors in order
            when (position) {
                0 -> "RED"
                1 -> "GREEN"
                2 -> "BLUE"
                3 -> "YELLOW"
                else -> "RED"
            }
        }
    }

    fun consumePendingKill(): PendingKill? {
        // The kill is handed out once. A second call returns null until setPendingKill runs again.
        val kill = pendingKillData
        pendingKillData = null
        return kill
    }
    
    fun hasPendingKill(): Boolean = pendingKillData != null
    fun hasPendingMove(): Boolean = pendingMoveData != null
    
    /**
     * This only stores values for finishCountdown and does not change the published state.
     */
    fun updatePendingGameData(firstTurn: Int, startedAt: Long, gameDuration: Int) {
        pendingFirstTurn = firstTurn
        pendingStartedAt = startedAt
        pendingGameDuration = gameDuration
    }
}
