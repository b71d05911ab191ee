/*
 * Defines the closed set of one-shot events that game logic can emit for other layers to act on,
 * grouped by navigation, connection, turns, dice, pawn moves, scores, sound, vibration and errors.
 * Because the class is sealed, a `when` over a GameSideEffect can be exhaustive with no else
 * branch, so adding a subtype makes such `when` expressions fail to compile until they handle it.
 * Payload-free events are data objects (single instances), while events with values are data
 * classes compared by their fields.
 */
package com.cyvivo.money.core.game.state

sealed class GameSideEffect {

    // Navigation and UI
    data object NavigateBack : GameSideEffect()
    data object ShowExitConfirmation : GameSideEffect()
    /**
     * message defaults to empty, so a popup can be emitted with only its PopupType.
     */
    data class ShowPopup(val type: PopupType, val message: String = "") : GameSideEffect()
    data object HidePopup : GameSideEffect()
    data object ShowResults : GameSideEffect()

    // Connection
    data object Connected : GameSideEffect()
    data object Disconnected : GameSideEffect()
    data object Reconnecting : GameSideEffect()
    data class PlayerReconnected(val playerId: String) : GameSideEffect()
    data class PlayerDisconnected(val playerId: String) : GameSideEffect()

    // Game Events
    data object GameCancelled : GameSideEffect()
    /**
     * Players here are Int values, whereas connection, score and join events use a String
     * playerId.
     */
    data class GameEnded(val winner: Int, val rankings: List<Int>) : GameSideEffect()

    // Turn Events
    data class TurnChanged(val playerPosition: Int, val isMyTurn: Boolean) : GameSideEffect()
    data object ExtraTurn : GameSideEffect()
    data object TripleSix : GameSideEffect()
    data object TurnSkipped : GameSideEffect()

    // Dice Events
    data class DiceRolled(val value: Int) : GameSideEffect()
    data class CountdownTick(val value: Int) : GameSideEffect()
    data object StartClockTick : GameSideEffect()
    data object StopClockTick : GameSideEffect()
    /**
     * Unlike DiceRolled, this carries no value.
     */
    data object SendDiceRoll : GameSideEffect()
    data object PlayDiceSound : GameSideEffect()

    // Move Events
    data class SendPawnSelect(val pawnId: Int) : GameSideEffect()
    data class PawnMoved(val pawnId: Int, val newPosition: Int) : GameSideEffect()
    data class PawnReachedHome(val pawnId: Int, val points: Int) : GameSideEffect()
    data class PawnKilled(val killedPawnId: Int, val killerPawnId: Int) : GameSideEffect()

    // Score Events
    data class ScoreUpdated(val playerId: String, val newScore: Int, val delta: Int) : GameSideEffect()
    data class PlayerEliminated(val playerId: String, val position: Int) : GameSideEffect()

    // Sound Events
    data object PlayMoveSound : GameSideEffect()
    data object PlayKillSound : GameSideEffect()
    data object PlayHomeSound : GameSideEffect()
    data object PlayWinSound : GameSideEffect()
    data object PlayLoseSound : GameSideEffect()

    // Vibration Events
    data object VibrateLight : GameSideEffect()
    data object VibrateMedium : GameSideEffect()
    data object VibrateHeavy : GameSideEffect()

    // Error Events
    data class ShowError(val message: String) : GameSideEffect()

    // Game and Player Events
    data object GameStarted : GameSideEffect()
    data object GameTied : GameSideEffect()
    data class PlayerLeft(val playerId: String) : GameSideEffect()
    data class PlayerJoined(val playerId: String, val playerName: String) : GameSideEffect()
}
