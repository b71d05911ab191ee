/*
 * Keeps a single in-progress local/AI game in a private SharedPreferences file as one JSON string
 * plus the time it was saved. saveGame writes both values, overwriting any earlier save, or clears
 * them once the local player is out of hearts. hasResumableGame is the gate that getSavedGameInfo
 * and loadSavedGame call first: it rejects saves older than the timeout and deletes them as it
 * does so, then checks from the stored JSON that the local player still has hearts and is not
 * eliminated. clearSave removes both keys together, so an empty timestamp means there is no save.
 */
package com.cyvivo.money.core.game.save

import android.content.Context
import android.content.SharedPreferences
import com.cyvivo.money.core.game.state.GameMode
import com.cyvivo.money.core.game.state.GamePhase
import com.cyvivo.money.core.game.state.GameState
import com.cyvivo.money.core.game.state.PawnState
import com.cyvivo.money.core.game.state.PlayerColor
import com.cyvivo.money.core.game.state.PlayerState
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * AIGameSaveManager - Persists local/AI games so they can be resumed.
 *
 * When a player exits mid-game (before all hearts are lost), we save the game state.
 * Local/AI games only resume if the player re-launches within a 60-second window.
 */
class AIGameSaveManager(context: Context) {

    companion object {
        private const val PREFS_NAME = "ai_game_save"
        private const val KEY_SAVED_GAME = "saved_game_json"
        private const val KEY_SAVED_AT = "saved_at"
        /**
         * The boundary is inclusive: a save checked exactly 60,000 ms later is still resumable,
         * while one checked at 60,001 ms fails the elapsed > timeout test and is cleared.
         */
        private const val RESUME_TIMEOUT_MS = 60_000L  // 60 seconds
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Save the current game state for later resumption.
     * Only saves if the game is in PLAYING phase and the local player has hearts.
     */
    fun saveGame(state: GameState) {
        // Returns without clearing, so leaving a non-PLAYING phase keeps whatever save already
        // exists.
        if (state.phase != GamePhase.PLAYING) {
            Timber.d("Not saving - game not in PLAYING phase: ${state.phase}")
            return
        }

        // Find local player and check if they're still in
        val localPlayer = state.players.find { it.id == state.localPlayerId }
        // Clearing here stops an older save, from before the hearts ran out, from being offered
        // for resume.
        if (localPlayer == null || localPlayer.heartsRemaining <= 0) {
            Timber.d("Not saving - no local player or no hearts left")
            clearSave()
            return
        }

        // A failure while building or writing the JSON is only logged, and any previous save stays
        // in place.
        try {
            val json = JSONObject().apply {
                put("roomId", state.roomId)
                put("gameId", state.gameId)
                put("mode", state.mode.name)
                put("currentTurn", state.currentTurn)
                put("localPlayerId", state.localPlayerId)
                put("localPlayerPosition", state.localPlayerPosition)
                put("diceValue", state.diceValue)
                // The stored phase is never read back, because loadSavedGame always restores
                // PLAYING.
                put("phase", state.phase.name)

                // Players
                put("players", JSONArray().apply {
                    state.players.forEach { player ->
                        put(JSONObject().apply {
                            put("id", player.id)
                            put("name", player.name)
                            // A null avatar is written as an empty string. loadSavedGame turns
                            // empty back into null, so an avatar that really was empty also comes
                            // back as null.
                            put("avatar", player.avatar ?: "")
                            put("position", player.position)
                            put("color", player.color.name)
                            put("score", player.score)
                            put("heartsRemaining", player.heartsRemaining)
                            put("isEliminated", player.isEliminated)
                            // -1 stands for null here. On load any negative value maps back to
                            // null.
                            put("finishPosition", player.finishPosition ?: -1)
                            put("isAI", player.isAI)
                        })
                    }
                })

                // Pawns
                put("pawns", JSONArray().apply {
                    state.pawns.forEach { pawn ->
                        put(JSONObject().apply {
                            put("id", pawn.id)
                            put("playerId", pawn.playerId)
                            put("playerPosition", pawn.playerPosition)
                            put("pathIndex", pawn.pathIndex)
                            put("isInBase", pawn.isInBase)
                            put("isHome", pawn.isHome)
                            put("gridX", pawn.gridX)
                            put("gridY", pawn.gridY)
                        })
                    }
                })
            }

            // Both keys go into one editor, so apply records the JSON and the timestamp together.
            prefs.edit()
                .putString(KEY_SAVED_GAME, json.toString())
                .putLong(KEY_SAVED_AT, System.currentTimeMillis())
                .apply()

            Timber.d("AI game saved: roomId=${state.roomId}, turn=${state.currentTurn}, localHearts=${localPlayer.heartsRemaining}")
        } catch (e: Exception) {
            Timber.e(e, "Failed to save AI game")
        }
    }

    /**
     * Check if there's a resumable game (saved within the time window).
     */
    fun hasResumableGame(): Boolean {
        // 0L is the getLong default, so a missing timestamp is read as no save.
        val savedAt = prefs.getLong(KEY_SAVED_AT, 0L)
        if (savedAt == 0L) return false

        val elapsed = System.currentTimeMillis() - savedAt
        if (elapsed > RESUME_TIMEOUT_MS) {
            Timber.d("Save expired: ${elapsed}ms > ${RESUME_TIMEOUT_MS}ms")
            // This side effect means a later call to getSavedGameInfo or loadSavedGame also finds
            // nothing.
            clearSave()
            return false
        }

        // A timestamp without JSON counts as not resumable but is not cleared.
        val json = prefs.getString(KEY_SAVED_GAME, null) ?: return false
        return try {
            val obj = JSONObject(json)
            // Verify local player still has hearts
            val players = obj.getJSONArray("players")
            val localPlayerId = obj.getString("localPlayerId")
            // The first player whose id matches decides the result. If no player matches, the loop
            // ends and false is returned.
            for (i in 0 until players.length()) {
                val p = players.getJSONObject(i)
                if (p.getString("id") == localPlayerId) {
                    return p.getInt("heartsRemaining") > 0 &&
                        !p.getBoolean("isEliminated")
                }
            }
            false
        } catch (e: Exception) {
            Timber.e(e, "Error checking resumable game")
            // Malformed JSON or a missing key returns false and leaves the save in storage.
            false
        }
    }

    /**
     * Get info about the saved game for the resume dialog.
     */
    fun getSavedGameInfo(): SavedGameInfo? {
        // The gate runs again here, so an expired save is cleared before any info is built.
        if (!hasResumableGame()) return null

        val json = prefs.getString(KEY_SAVED_GAME, null) ?: return null
        val savedAt = prefs.getLong(KEY_SAVED_AT, 0L)

        return try {
            val obj = JSONObject(json)
            val players = obj.getJSONArray("players")
            val localPlayerId = obj.getString("localPlayerId")

            var playerScore = 0
            var playerHearts = 0
            var opponentScore = 0
            var opponentHearts = 0

            // Each non-local player overwrites the opponent values, so when there are several
            // opponents the last one in the array is reported.
            for (i in 0 until players.length()) {
                val p = players.getJSONObject(i)
                if (p.getString("id") == localPlayerId) {
                    playerHearts = p.getInt("heartsRemaining")
                    playerScore = p.getInt("score")
                } else {
                    opponentScore = p.getInt("score")
                    opponentHearts = p.getInt("heartsRemaining")
                }
            }

            // Example: saved 45,000 ms ago gives 15,000 ms remaining. coerceAtLeast(0) keeps the
            // value non-negative if the window ran out after the gate check.
            val elapsed = System.currentTimeMillis() - savedAt
            SavedGameInfo(
                roomId = obj.getString("roomId"),
                gameId = obj.getString("gameId"),
                localHearts = playerHearts,
                localScore = playerScore,
                opponentScore = opponentScore,
                opponentHearts = opponentHearts,
                currentTurn = obj.getInt("currentTurn"),
                localPlayerPosition = obj.getInt("localPlayerPosition"),
                timeRemainingMs = (RESUME_TIMEOUT_MS - elapsed).coerceAtLeast(0),
                savedAt = savedAt
            )
        } catch (e: Exception) {
            Timber.e(e, "Error getting saved game info")
            null
        }
    }

    /**
     * Load the saved game state for resumption.
     */
    fun loadSavedGame(): GameState? {
        // Uses the same gate as the info dialog, so a save that expired in between returns null
        // here.
        if (!hasResumableGame()) return null

        val json = prefs.getString(KEY_SAVED_GAME, null) ?: return null

        return try {
            val obj = JSONObject(json)

            // Parse players
            val playersArray = obj.getJSONArray("players")
            // PlayerColor.valueOf throws on an unknown name. That exception is caught below, so
            // the whole load returns null.
            val players = (0 until playersArray.length()).map { i ->
                val p = playersArray.getJSONObject(i)
                // Connection and ready flags are not stored, so every restored player comes back
                // connected and ready.
                PlayerState(
                    id = p.getString("id"),
                    name = p.getString("name"),
                    avatar = p.getString("avatar").takeIf { it.isNotEmpty() },
                    position = p.getInt("position"),
                    color = PlayerColor.valueOf(p.getString("color")),
                    score = p.getInt("score"),
                    heartsRemaining = p.getInt("heartsRemaining"),
                    isConnected = true,
                    isReady = true,
                    isEliminated = p.getBoolean("isEliminated"),
                    finishPosition = p.getInt("finishPosition").let { pos -> if (pos >= 0) pos else null },
                    isAI = p.getBoolean("isAI")
                )
            }

            // Parse pawns
            val pawnsArray = obj.getJSONArray("pawns")
            val pawns = (0 until pawnsArray.length()).map { i ->
                val p = pawnsArray.getJSONObject(i)
                PawnState(
                    id = p.getInt("id"),
                    playerId = p.getString("playerId"),
                    playerPosition = p.getInt("playerPosition"),
                    pathIndex = p.getInt("pathIndex"),
                    isInBase = p.getBoolean("isInBase"),
                    isHome = p.getBoolean("isHome"),
                    gridX = p.getInt("gridX"),
                    gridY = p.getInt("gridY")
                )
            }

            // The dice value is restored, but diceRolled is always false and phase is always
            // PLAYING, whatever was saved.
            GameState(
                roomId = obj.getString("roomId"),
                gameId = obj.getString("gameId"),
                mode = GameMode.valueOf(obj.getString("mode")),
                players = players,
                localPlayerId = obj.getString("localPlayerId"),
                localPlayerPosition = obj.getInt("localPlayerPosition"),
                currentTurn = obj.getInt("currentTurn"),
                diceValue = obj.getInt("diceValue"),
                pawns = pawns,
                diceRolled = false,
                isConnected = true,
                phase = GamePhase.PLAYING
            )
        } catch (e: Exception) {
            // Any parse error yields null and the save stays in storage until it expires or is
            // cleared.
            Timber.e(e, "Error loading saved game")
            null
        }
    }

    /**
     * Clear the saved game.
     */
    fun clearSave() {
        // Removing the timestamp is what makes hasResumableGame report no save on its next call.
        prefs.edit()
            .remove(KEY_SAVED_GAME)
            .remove(KEY_SAVED_AT)
            .apply()
        Timber.d("AI game save cleared")
    }
}
