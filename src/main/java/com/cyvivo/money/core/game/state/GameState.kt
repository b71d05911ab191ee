package com.cyvivo.money.core.game.state

/**
 * Complete game state for Ludo game
 */
data class GameState(
    // Room/Game Info
    val roomId: String = "",
    val gameId: String = "",
    val mode: GameMode = GameMode.TWO_PLAYER,
    val entryFee: Double = 0.0,
    val prizePool: Double = 0.0,

    // Players
    val players: List<PlayerState> = emptyList(),
    val localPlayerId: String = "",
    val localPlayerPosition: Int = -1,

    // Game Progress
    val currentTurn: Int = 0,
    val diceValue: Int = 0,
    val diceRolled: Boolean = false,
    val canRollDice: Boolean = false,
    val movablePawns: List<Int> = emptyList(),

    // Timers
    val turnTimeRemaining: Int = 7,
    val gameTimeRemaining: Int = 0,
    val turnTimerMax: Int = 7,
    val gameTimerMax: Int = 300,
    val timerResetCounter: Int = 0,  // Incremented when timer should reset
    val timerStarted: Boolean = false,
    val gameStartTime: Long = 0L,

    // Phase & State
    val phase: GamePhase = GamePhase.WAITING,
    val countdown: Int = 0,
    val winner: Int? = null,
    val rankings: List<Int> = emptyList(),

    // Server-Calculated Financial Data
    val isCashGame: Boolean = false,
    val serverPlatformFee: Double? = null,
    val serverGst: Double? = null,
    val serverWinnerAmount: Double? = null,
    val serverEntryRefund: Double? = null,
    val serverWinnings: Double? = null,

    // Board State
    val pawns: List<PawnState> = emptyList(),
    val animatingPawn: AnimatingPawn? = null,

    // UI State
    val diceAnimation: DiceAnimation? = null,
    val killEffect: KillEffect? = null,
    val scorePopup: ScorePopup? = null,
    val moveAnimationInProgress: Boolean = false,
    val activePopup: PopupState? = null,

    // Turn Special States
    val tripleSixPending: Boolean = false,
    val tripleSixDisplayActive: Boolean = false,  // Display-only triple-six state (for dice display)
    val extraTurnPending: Boolean = false,
    val noValidMovesPending: Boolean = false,
    val turnSkippedPending: Boolean = false,

    // AI State
    val isAITurn: Boolean = false,
    val aiPlayerColor: PlayerColor? = null,

    // Network State
    val isConnected: Boolean = false,
    val reconnecting: Boolean = false,
    val connectionQuality: ConnectionQuality = ConnectionQuality.GOOD,
    val latencyMs: Long = 0L,

    // Board Loading State
    val boardLoaded: Boolean = false,              // Local player's board loaded
    val waitingForBoards: Boolean = false,         // Waiting for other players to load
    val allBoardsLoaded: Boolean = false,          // All players' boards loaded

    // Settings
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
    val showExitDialog: Boolean = false,
    val showResultsPopup: Boolean = false,
    val showWinnerCelebration: Boolean = false,

    // Selected Pawn
    val selectedPawn: Int? = null,

    // Error
    val error: String? = null,

    // Touch tracking
    val lastTouchTime: Long = 0L
) {
    // Derived lookups, computed lazily once per instance. Lazy delegates are not
    // copied — copy() creates a fresh uninitialized delegate.
    val pawnById: Map<Int, PawnState> by lazy(LazyThreadSafetyMode.PUBLICATION) { pawns.associateBy { it.id } }
    // With PUBLICATION, racing threads may each build the map, but all readers see the first
    // stored one. On duplicate ids, the last player in the list wins.
    val playerById: Map<String, PlayerState> by lazy(LazyThreadSafetyMode.PUBLICATION) { players.associateBy { it.id } }
    // On duplicate positions, the last player in the list wins.
    val playerByPosition: Map<Int, PlayerState> by lazy(LazyThreadSafetyMode.PUBLICATION) { players.associateBy { it.position } }
    /** Pre-grouped by (gridX, gridY) for fast per-grid lookups in rendering. Excludes animating pawn. */
    val pawnsByGridPosition: Map<Pair<Int,Int>, List<PawnState>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // With no animating pawn, animatingId is null and no pawn is filtered out.
        val animatingId = animatingPawn?.pawnId
        pawns.filter { it.id != animatingId }.groupBy { Pair(it.gridX, it.gridY) }
    }

    // ── Rendering caches ──
    val movablePawnSet: Set<Int> by lazy(LazyThreadSafetyMode.PUBLICATION) { movablePawns.toSet() }
    val localPlayerPawns: List<PawnState> by lazy(LazyThreadSafetyMode.PUBLICATION) { pawns.filter { it.playerId == localPlayerId } }
    // Pawns with a null playerPosition are grouped under the null key.
    val pawnsByPlayerPosition: Map<Int?, List<PawnState>> by lazy(LazyThreadSafetyMode.PUBLICATION) { pawns.groupBy { it.playerPosition } }

    // This is false in every phase but PLAYING, even when currentTurn matches. With the default
    // position of -1 it never matches.
    val isMyTurn: Boolean
        get() = currentTurn == localPlayerPosition && phase == GamePhase.PLAYING

    // Positions outside 0..3, including the unset default of -1, give null without a map lookup.
    val localPlayer: PlayerState?
        get() = if (localPlayerPosition >= 0 && localPlayerPosition < 4) playerByPosition[localPlayerPosition] else null

    val currentPlayer: PlayerState?
        get() = playerByPosition[currentTurn]

    val isGameOver: Boolean
        get() = phase == GamePhase.FINISHED

    // A null localPlayer counts as not eliminated because of the "!= true" check. Rolling is
    // blocked while the dice is rolling or a pawn move is animating, and once canRollDice is
    // cleared (the roll was sent, or the turn timer ran out).
    val canRollDiceComputed: Boolean
        get() = isMyTurn && canRollDice && !diceRolled && (diceAnimation == null || !diceAnimation.isRolling) && !moveAnimationInProgress && localPlayer?.isEliminated != true

    // Unlike canRollDiceComputed, this ignores animations and elimination.
    val canMove: Boolean
        get() = isMyTurn && diceRolled && movablePawns.isNotEmpty()

    fun getPawn(pawnId: Int): PawnState? = pawnById[pawnId]
    fun getPlayer(playerId: String): PlayerState? = playerById[playerId]
    fun getPlayerAtPosition(position: Int): PlayerState? = playerByPosition[position]
    fun isPawnMovable(pawnId: Int): Boolean = movablePawnSet.contains(pawnId)
    // The animating pawn never appears here, even when it sits on the asked cell. An empty cell
    // gives an empty list, not null.
    fun getPawnsAt(gridX: Int, gridY: Int): List<PawnState> = pawnsByGridPosition[Pair(gridX, gridY)] ?: emptyList()
}
