package com.cyvivo.money.core.game.feedback

import android.content.Context
import com.cyvivo.money.core.game.audio.SoundManager
import com.cyvivo.money.core.game.haptic.HapticManager
import timber.log.Timber

/**
 * Game Feedback Manager
 * 
 * Central manager for all game feedback: sound and haptic.
 * Coordinates SoundManager and HapticManager.
 */
class GameFeedbackManager(context: Context) {
    
    private val soundManager = SoundManager()
    private val hapticManager = HapticManager(context)
    
    private var soundEnabled: Boolean = true
    private var hapticEnabled: Boolean = true
    
    /**
     * Initialize the feedback system (sounds)
     */
    fun initialize() {
        soundManager.load()
        Timber.d("GameFeedbackManager initialized")
    }
    
    /**
     * Clean up resources
     */
    fun dispose() {
        // Releases sounds and also cancels any vibration still playing.
        soundManager.dispose()
        hapticManager.cancel()
        Timber.d("GameFeedbackManager disposed")
    }
    
    // === Dice Feedback ===
    
    /**
     * Called when player taps the dice
     */
    fun onDiceTapped() {
        if (soundEnabled) soundManager.playDiceRoll()
        if (hapticEnabled) hapticManager.mediumTap()
    }
    
    /**
     * Called when dice roll animation starts.
     * @return Sound ID for stopping the rolling sound, or -1 if sound is disabled.
     */
    fun onDiceRolling(): Long {
        // The haptic fires before the sound starts, and the return value depends only on the sound
        // flag.
        if (hapticEnabled) hapticManager.diceRoll()
        // The -1L is a sentinel the caller hands back to onDiceRollingStopped.
        return if (soundEnabled) soundManager.playDiceRolling() else -1L
    }
    
    /**
     * Called when dice roll animation ends.
     * @param soundId The sound ID returned by onDiceRolling().
     */
    fun onDiceRollingStopped(soundId: Long) {
        // This is not gated by soundEnabled, so a rolling sound started before sound was turned
        // off still gets stopped. A -1 id is passed through unchanged.
        soundManager.stopDiceRolling(soundId)
    }
    
    /**
     * Called when dice result is shown
     */
    fun onDiceResult() {
        if (hapticEnabled) hapticManager.diceResult()
    }
    
    // === Pawn Feedback ===
    
    /**
     * Called when a pawn is selected
     */
    fun onPawnSelected() {
        if (soundEnabled) soundManager.playButtonClick()
        if (hapticEnabled) hapticManager.lightTap()
    }
    
    /**
     * Called when pawn steps to a cell
     */
    fun onPawnStep() {
        if (soundEnabled) soundManager.playPawnMove()
        if (hapticEnabled) hapticManager.pawnStep()
    }
    
    /**
     * Called when pawn kills an enemy
     */
    fun onPawnKilled() {
        if (soundEnabled) soundManager.playPawnKill()
        if (hapticEnabled) hapticManager.pawnKill()
    }
    
    /**
     * Called when pawn reaches home
     */
    fun onPawnHome() {
        if (soundEnabled) soundManager.playPawnHome()
        if (hapticEnabled) hapticManager.pawnHome()
    }
    
    /**
     * Called when pawn lands on safe zone
     */
    fun onPawnSafe() {
        if (soundEnabled) soundManager.playPawnSafe()
        if (hapticEnabled) hapticManager.lightTap()  
    }
    
    // === Turn Feedback ===
    
    /**
     * Called when player's turn starts
     */
    fun onMyTurnStart() {
        if (soundEnabled) soundManager.playTurnStart()
        if (hapticEnabled) hapticManager.mediumTap()
    }
    
    /**
     * Called for timer countdown tick
     */
    fun onCountdownTick() {
        if (soundEnabled) soundManager.playCountdownTick()
        if (hapticEnabled) hapticManager.countdownTick()
    }
    
    // === Game Events ===
    
    /**
     * Called when game starts
     */
    fun onGameStart() {
        if (soundEnabled) soundManager.playGameStart()
        if (hapticEnabled) hapticManager.gameStart()
    }
    
    /**
     * Called on victory
     */
    fun onVictory() {
        if (soundEnabled) soundManager.playWin()
        if (hapticEnabled) hapticManager.victory()
    }
    
    /**
     * Called on defeat
     */
    fun onDefeat() {
        if (soundEnabled) soundManager.playLose()
        if (hapticEnabled) hapticManager.defeat()
    }

    /**
     * Called on a tap/click.
     */
    fun onButtonClick() {
        if (soundEnabled) soundManager.playButtonClick()
        if (hapticEnabled) hapticManager.lightTap()
    }

    /**
     * Called on an error.
     */
    fun onError() {
        if (soundEnabled) soundManager.playError()
        if (hapticEnabled) hapticManager.error()
    }

    /**
     * Turn-timer warning (haptic only).
     */
    fun onTurnWarning() {
        if (hapticEnabled) hapticManager.turnWarning()
    }

    /**
     * Start the clock tick for the final countdown, with a warning vibration.
     */
    fun startClockTick() {
        if (soundEnabled) soundManager.startClockTick()
        // Uses the same vibration pattern as onTurnWarning, so callers should not call both for
        // one event.
        if (hapticEnabled) hapticManager.turnWarning()
    }

    /**
     * Stop the clock tick.
     */
    fun stopClockTick() {
        // Not gated, so turning sound off mid-countdown still lets the tick be stopped.
        soundManager.stopClockTick()
    }

    /**
     * Stop all sounds immediately.
     */
    fun stopAllSounds() {
        soundManager.stopAllSounds()
        // The clock tick is stopped by its own call as well, so one call here silences everything.
        soundManager.stopClockTick()
    }

    /**
     * Play time-up sound when turn timer expires.
     */
    fun onTimeUp() {
        // Time-up has no haptic counterpart.
        if (soundEnabled) soundManager.playTimeUp()
    }

    /**
     * Whether the clock tick is currently playing.
     */
    val isClockTickPlaying: Boolean get() = soundManager.isClockTickPlaying()
    
    // === Settings ===
    
    /**
     * Enable/disable sound effects
     */
    fun setSoundEnabled(enabled: Boolean) {
        soundEnabled = enabled
        // The local flag gates calls made here, and setMuted informs SoundManager too. Both must
        // change together or they drift apart.
        soundManager.setMuted(!enabled)
    }
    
    /**
     * Enable/disable haptic feedback
     */
    fun setHapticEnabled(enabled: Boolean) {
        hapticEnabled = enabled
        // HapticManager checks its own flag as well, so both layers are kept in step.
        hapticManager.setEnabled(enabled)
    }
    
    /**
     * Set master volume
     */
    fun setVolume(volume: Float) {
        soundManager.setMasterVolume(volume)
    }
    
    /**
     * Reports the setting only. HapticManager.isEnabled() also accounts for whether the device has
     * a vibrator.
     */
    val isHapticEnabled: Boolean get() = hapticEnabled
    val isSoundEnabled: Boolean get() = soundEnabled
}
