/*
 * Maps game events to vibrations on the device's default vibrator, which is chosen once at
 * construction according to API level. Each effect method first returns early when haptics are
 * switched off or no vibrator exists. It then either plays a predefined platform effect on API 29
 * and later, with a fixed-length pulse below that, or plays a waveform once. setEnabled only flips
 * the flag checked by those guards, and cancel stops whatever is playing.
 */
package com.cyvivo.money.core.game.haptic

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import timber.log.Timber

/**
 * Haptic Manager
 *
 * Manages haptic feedback (vibrations) for game events.
 * Provides consistent tactile feedback for user interactions.
 */
class HapticManager(context: Context) {
    
    /**
     * On API 31 and later the default vibrator comes from VibratorManager. The as? cast yields
     * null rather than throwing if the service has another type, so every later use goes through
     * ?. or hasVibrator.
     */
    private val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
            ?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
    }

    /**
     * Gates every effect method; changing it does not stop a vibration that has already started.
     */
    private var isEnabled: Boolean = true

    /**
     * Re-read on each call. It is false when no service was found or the hardware reports no
     * vibrator, which turns every effect method into a no-op.
     */
    private val hasVibrator: Boolean
        get() = vibrator != null && vibrator.hasVibrator()
    
    /**
     * Light tap feedback - for UI interactions (buttons, selections)
     */
    fun lightTap() {
        if (!isEnabled || !hasVibrator) return

        // Predefined effects need API 29, so older devices get a plain 10 ms pulse instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
            )
        } else {
            vibrator?.vibrate(10)
        }
    }
    
    /**
     * Medium tap feedback - for dice tap
     */
    fun mediumTap() {
        if (!isEnabled || !hasVibrator) return
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
            )
        } else {
            vibrator?.vibrate(30)
        }
    }
    
    /**
     * Dice roll animation feedback (rhythmic)
     */
    fun diceRoll() {
        if (!isEnabled || !hasVibrator) return
        
        // Rhythmic pattern with rising amplitude
        val timings = longArrayOf(0, 20, 30, 20, 30, 20, 30, 20, 30, 20)
        // Timings alternate between off and on, starting with a 0 ms delay, so the amplitudes at
        // even indices are 0. Five 20 ms pulses rise from 100 to 180 over 220 ms in all, and
        // repeat index -1 plays the pattern once.
        val amplitudes = intArrayOf(0, 100, 0, 120, 0, 140, 0, 160, 0, 180)
        
        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }
    
    /**
     * Dice result feedback
     */
    fun diceResult() {
        if (!isEnabled || !hasVibrator) return
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK)
            )
        } else {
            vibrator?.vibrate(50)
        }
    }
    
    /**
     * Pawn step feedback - subtle
     */
    fun pawnStep() {
        if (!isEnabled || !hasVibrator) return
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
            )
        } else {
            vibrator?.vibrate(5)
        }
    }
    
    /**
     * Pawn killed feedback - satisfying impact
     */
    fun pawnKill() {
        if (!isEnabled || !hasVibrator) return
        
        // 170 ms in total: a 40 ms pulse at 200, a 50 ms gap, then an 80 ms pulse at the full
        // amplitude of 255.
        val timings = longArrayOf(0, 40, 50, 80)
        val amplitudes = intArrayOf(0, 200, 0, 255)
        
        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }
    
    /**
     * Pawn home feedback - celebratory
     */
    fun pawnHome() {
        if (!isEnabled || !hasVibrator) return
        
        val timings = longArrayOf(0, 30, 50, 30, 50, 30, 50, 60)
        // Four 30 to 60 ms pulses climb from 150 to 255, lasting 300 ms in all.
        val amplitudes = intArrayOf(0, 150, 0, 180, 0, 210, 0, 255)
        
        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }
    
    /**
     * Countdown tick - for urgency
     */
    fun countdownTick() {
        if (!isEnabled || !hasVibrator) return
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator?.vibrate(
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
            )
        } else {
            vibrator?.vibrate(15)
        }
    }
    
    /**
     * Game start feedback - announcement tap
     */
    fun gameStart() {
        if (!isEnabled || !hasVibrator) return
        
        val timings = longArrayOf(0, 100, 100, 50, 50, 100)
        val amplitudes = intArrayOf(0, 150, 0, 200, 0, 255)
        
        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }
    
    /**
     * Victory feedback - triumphant
     */
    fun victory() {
        if (!isEnabled || !hasVibrator) return
        
        val timings = longArrayOf(0, 100, 100, 100, 100, 200, 100, 300)
        // Pulses lengthen through 100, 100, 200 and 300 ms while amplitude climbs to 255, for 1000
        // ms in total, the longest pattern here.
        val amplitudes = intArrayOf(0, 100, 0, 150, 0, 200, 0, 255)
        
        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }
    
    /**
     * Defeat feedback - somber
     */
    fun defeat() {
        if (!isEnabled || !hasVibrator) return
        
        // A single 150 ms pulse at amplitude 100 out of 255.
        vibrator?.vibrate(
            VibrationEffect.createOneShot(150, 100)
        )
    }
    
    /**
     * Turn warning - subtle urgency indicator
     */
    fun turnWarning() {
        if (!isEnabled || !hasVibrator) return
        
        // Three 40 ms pulses, 60 ms apart, lasting 240 ms; GameFeedbackManager also plays this
        // pattern when the clock tick starts.
        val timings = longArrayOf(0, 40, 60, 40, 60, 40)
        val amplitudes = intArrayOf(0, 200, 0, 220, 0, 255)
        
        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }

    /**
     * Error feedback - strong pulse pattern
     */
    fun error() {
        if (!isEnabled || !hasVibrator) return

        // The first and last pulses are the strongest at 255, with a weaker middle one, for 350 ms
        // in total.
        val timings = longArrayOf(0, 50, 100, 50, 100, 50)
        val amplitudes = intArrayOf(0, 255, 0, 200, 0, 255)

        vibrator?.vibrate(
            VibrationEffect.createWaveform(timings, amplitudes, -1)
        )
    }
    
    /**
     * Enable/disable haptic feedback
     */
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        Timber.d("Haptic feedback ${if (enabled) "enabled" else "disabled"}")
    }
    
    /**
     * Unlike the flag alone, this reports false on devices without a vibrator even when haptics
     * are enabled.
     */
    fun isEnabled(): Boolean = isEnabled && hasVibrator
    
    /**
     * Cancel any ongoing vibration
     */
    fun cancel() {
        // Runs regardless of isEnabled, so it still stops a pattern after haptics were turned off
        // partway through.
        vibrator?.cancel()
    }
}
