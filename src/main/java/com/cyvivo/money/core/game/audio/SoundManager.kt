package com.cyvivo.money.core.game.audio

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Sound
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Manages all game sound playback with debouncing to prevent rapid-fire issues.
 *
 * Thread-safe implementation using ConcurrentHashMap and Timber logging on failures.
 * Most sound playback methods are debounced to prevent overlapping sounds.
 */
class SoundManager {

    enum class SoundType {
        DICE_ROLL,      // Dice rolling (looping while rolling)
        PAWN_MOVE,      // Pawn movement
        PAWN_KILL,      // Pawn capture
        PAWN_HOME,      // Pawn reaches home
        PAWN_SAFE,      // Pawn reaches safe zone
        TURN_START,     // Start of player's turn (alert sound)
        COUNTDOWN_TICK, // Countdown notification (alert sound)
        GAME_START,     // Game start
        WIN,            // Win celebration
        LOSE,           // Loss
        BUTTON_CLICK,   // UI button click
        ERROR,          // Error sound
        CLOCK_TICK,     // Clock tick loop
        TIME_UP         // Time's up
    }

    // Loaded sounds - ConcurrentHashMap for thread safety
    private val sounds = ConcurrentHashMap<SoundType, Sound?>()

    // Active sound IDs for stopping - ConcurrentHashMap for thread safety
    private val activeSoundIds = ConcurrentHashMap<SoundType, Long>()

    // Last play times for debouncing - ConcurrentHashMap for thread safety
    private val lastPlayTime = ConcurrentHashMap<SoundType, Long>()

    // Debounce intervals per sound type (in milliseconds)
    private val debounceIntervals = mapOf(
        SoundType.DICE_ROLL to 200L,
        SoundType.PAWN_MOVE to 0L,
        SoundType.PAWN_KILL to 500L,
        SoundType.PAWN_HOME to 800L,
        SoundType.PAWN_SAFE to 300L,
        SoundType.TURN_START to 1000L,
        SoundType.COUNTDOWN_TICK to 800L,
        SoundType.GAME_START to 2000L,
        SoundType.WIN to 2000L,
        SoundType.LOSE to 2000L,
        SoundType.BUTTON_CLICK to 100L,
        SoundType.ERROR to 500L,
        SoundType.CLOCK_TICK to 0L,  // No debounce for loops
        SoundType.TIME_UP to 1000L
    )

    // Volume levels per sound type (0.0 - 1.0)
    private val volumeLevels = mapOf(
        SoundType.DICE_ROLL to 0.35f,
        SoundType.PAWN_MOVE to 0.40f,
        SoundType.PAWN_KILL to 0.40f,
        SoundType.PAWN_HOME to 0.35f,
        SoundType.PAWN_SAFE to 0.35f,
        SoundType.TURN_START to 0.35f,
        SoundType.COUNTDOWN_TICK to 0.40f,
        SoundType.GAME_START to 0.40f,
        SoundType.WIN to 0.40f,
        SoundType.LOSE to 0.40f,
        SoundType.BUTTON_CLICK to 0.25f,
        SoundType.ERROR to 0.40f,
        SoundType.CLOCK_TICK to 0.45f,
        SoundType.TIME_UP to 0.15f
    )

    // Asset paths per sound type
    private val soundPaths = mapOf(
        SoundType.DICE_ROLL to "sound/rollDice.wav",
        SoundType.PAWN_MOVE to "sound/tokenMove.wav",
        SoundType.PAWN_KILL to "sound/tokenKill.wav",
        SoundType.PAWN_HOME to "sound/safePlace.wav",
        SoundType.PAWN_SAFE to "sound/safePlace.wav",
        SoundType.TURN_START to "sound/userTurn.ogg",
        SoundType.COUNTDOWN_TICK to "sound/notification.ogg",
        SoundType.GAME_START to "sound/start.ogg",
        SoundType.WIN to "sound/winning.ogg",
        SoundType.BUTTON_CLICK to "sound/tokenMove.wav",
        SoundType.ERROR to "sound/notification.ogg",
        SoundType.CLOCK_TICK to "sound/clockTick.ogg",
        SoundType.TIME_UP to "sound/timeUp.ogg"
    )

    // Master and SFX volume
    private var masterVolume = 0.8f
    private var sfxVolume = 0.7f

    // Mute flag
    @Volatile
    private var isMuted = false

    // Clock tick tracking
    @Volatile
    private var isClockTickPlaying = false

    // Optimization: Cache effective volume to avoid repeated multiplication
    @Volatile
    private var cachedEffectiveVolume = 0.8f * 0.7f

    // Currently active dice roll loop ID - thread-safe
    private val activeLoopId = AtomicLong(-1)

    // Clock tick loop ID - thread-safe
    private val clockTickLoopId = AtomicLong(-1)

    /**
     * Load all sound assets.
     */
    fun load() {
        try {
            SoundType.entries.forEach { type ->
                soundPaths[type]?.let { path ->
                    // ConcurrentHashMap rejects null values, so skip sounds that failed to load
                    loadSound(path)?.let { sounds[type] = it }
                }
            }
            // This keeps the cache in line with the current master, SFX and mute settings.
            recalculateVolume()
            Timber.d("Sound assets loaded: ${sounds.size} sounds")
        } catch (e: Exception) {
            Timber.w(e, "Some sound assets could not be loaded")
        }
    }

    private fun loadSound(path: String): Sound? {
        return try {
            val file = Gdx.files.internal(path)
            if (file.exists()) {
                Gdx.audio.newSound(file)
            } else {
                Timber.v("Sound file not found: $path")
                null
            }
        } catch (e: Exception) {
            // Load errors are logged and return null, so one bad file does not stop the rest from
            // loading.
            Timber.v("Could not load sound: $path")
            null
        }
    }

    /**
     * Play a sound with debouncing.
     */
    private fun playDebounced(type: SoundType): Boolean {
        // Early exit if volume is effectively zero
        if (cachedEffectiveVolume <= 0f) return false

        val now = System.currentTimeMillis()
        val lastPlay = lastPlayTime[type] ?: 0L
        val interval = debounceIntervals[type] ?: 100L

        // Each type plays at most once per interval. With BUTTON_CLICK at 100 ms, a second click
        // 60 ms after the first is dropped. A type with no recorded time falls back to 0, so its
        // first play always passes. PAWN_MOVE and CLOCK_TICK have 0 and are never held back here.
        if (now - lastPlay < interval) {
            return false // Debounced - too soon
        }

        // Stop previous instance of this sound
        activeSoundIds[type]?.let { oldId ->
            if (oldId != -1L) {
                // Stops the previous instance first, so this path keeps at most one instance per
                // type sounding.
                sounds[type]?.stop(oldId)
            }
        }

        // The time is recorded before playing, so a missing sound still counts toward the debounce
        // window.
        lastPlayTime[type] = now
        val localVolume = volumeLevels[type] ?: 1f
        // With the default volumes, 0.8 * 0.7 = 0.56 effective. BUTTON_CLICK at 0.25 then plays at
        // 0.14.
        val finalVolume = cachedEffectiveVolume * localVolume
        val soundId = sounds[type]?.play(finalVolume) ?: -1L
        activeSoundIds[type] = soundId
        return true
    }

    /**
     * Stop all currently playing sounds immediately.
     */
    fun stopAllSounds() {
        // The dice and clock loops are tracked outside activeSoundIds, so they keep playing after
        // this call.
        activeSoundIds.forEach { (type, soundId) ->
            if (soundId != -1L) {
                sounds[type]?.stop(soundId)
            }
        }
        activeSoundIds.clear()
        // lastPlayTime is kept, so debouncing history survives
    }

    // ==================== Public sound methods ====================

    /**
     * Play dice roll sound (one-shot).
     */
    fun playDiceRoll() = playDebounced(SoundType.DICE_ROLL)

    /**
     * Start looping dice roll sound.
     * Returns the sound ID for later stopping.
     */
    fun playDiceRolling(): Long {
        if (cachedEffectiveVolume <= 0f) return -1L

        // The loop uses half the effective volume and ignores volumeLevels. With the defaults this
        // is 0.56 * 0.5 = 0.28.
        val soundId = sounds[SoundType.DICE_ROLL]?.loop(cachedEffectiveVolume * 0.5f) ?: -1L
        activeLoopId.set(soundId)
        return soundId
    }

    /**
     * Stop looping dice roll sound.
     */
    fun stopDiceRolling(soundId: Long) {
        if (soundId != -1L) {
            sounds[SoundType.DICE_ROLL]?.stop(soundId)
            // Clears the tracked ID only if it still holds this one, so a loop started after it is
            // not forgotten.
            activeLoopId.compareAndSet(soundId, -1L)
        }
    }

    /**
     * Play pawn move sound without debouncing.
     */
    fun playPawnMove(): Boolean {
        if (cachedEffectiveVolume <= 0f) return false
        val localVolume = volumeLevels[SoundType.PAWN_MOVE] ?: 0.4f
        val finalVolume = cachedEffectiveVolume * localVolume
        // There is no debounce and no stop of the previous instance, so moves can overlap. Only
        // the newest ID is kept, so stopAllSounds stops only that one.
        val soundId = sounds[SoundType.PAWN_MOVE]?.play(finalVolume) ?: -1L
        activeSoundIds[SoundType.PAWN_MOVE] = soundId
        return soundId != -1L
    }

    /**
     * Play pawn kill sound.
     */
    fun playPawnKill(): Boolean {
        // The clock tick loop is silenced before the capture sound plays.
        stopClockTick() // Stop clock tick if playing
        return playDebounced(SoundType.PAWN_KILL)
    }

    /**
     * Play pawn home sound.
     */
    fun playPawnHome() = playDebounced(SoundType.PAWN_HOME)

    /**
     * Play pawn safe sound.
     */
    fun playPawnSafe() = playDebounced(SoundType.PAWN_SAFE)

    /**
     * Play turn start notification (alert sound for attention).
     */
    fun playTurnStart() = playDebounced(SoundType.TURN_START)

    /**
     * Play countdown/timer warning.
     */
    fun playCountdownTick() = playDebounced(SoundType.COUNTDOWN_TICK)

    /**
     * Play game start.
     */
    fun playGameStart() = playDebounced(SoundType.GAME_START)

    /**
     * Play win celebration.
     */
    fun playWin() = playDebounced(SoundType.WIN)

    /**
     * Lose sound is disabled; never plays anything.
     */
    fun playLose(): Boolean = false

    /**
     * Play button click.
     */
    fun playButtonClick() = playDebounced(SoundType.BUTTON_CLICK)

    /**
     * Play error sound.
     */
    fun playError() = playDebounced(SoundType.ERROR)

    /**
     * Play time's up sound (one-shot).
     * Stops clock tick if playing.
     */
    fun playTimeUp(): Boolean {
        stopClockTick() // Stop clock tick when time's up
        return playDebounced(SoundType.TIME_UP)
    }

    /**
     * Start looping clock tick sound.
     * Idempotent - safe to call multiple times.
     */
    fun startClockTick() {
        // Repeated calls while the loop runs, or while the volume is 0, do nothing.
        if (isClockTickPlaying || cachedEffectiveVolume <= 0f) return

        val localVolume = volumeLevels[SoundType.CLOCK_TICK] ?: 0.6f
        val finalVolume = cachedEffectiveVolume * localVolume
        val soundId = sounds[SoundType.CLOCK_TICK]?.loop(finalVolume) ?: -1L

        // The flag is set only for a real loop ID, so a failed start can be retried on the next
        // call.
        if (soundId != -1L) {
            clockTickLoopId.set(soundId)
            isClockTickPlaying = true
            Timber.d("Clock tick started: id=$soundId")
        }
    }

    /**
     * Stop looping clock tick sound.
     */
    fun stopClockTick() {
        if (!isClockTickPlaying) return

        // getAndSet hands out the ID once, so each loop is stopped at most once.
        val soundId = clockTickLoopId.getAndSet(-1L)
        if (soundId != -1L) {
            sounds[SoundType.CLOCK_TICK]?.stop(soundId)
            Timber.d("Clock tick stopped: id=$soundId")
        }
        isClockTickPlaying = false
    }

    // ==================== Volume control ====================

    /**
     * Set master volume.
     */
    fun setMasterVolume(volume: Float) {
        // Sounds already playing keep the volume they started with. Only later plays use the new
        // value.
        masterVolume = volume.coerceIn(0f, 1f)
        recalculateVolume()
    }

    /**
     * Set SFX volume.
     */
    fun setSfxVolume(volume: Float) {
        sfxVolume = volume.coerceIn(0f, 1f)
        recalculateVolume()
    }

    /**
     * Mute/unmute all sounds.
     */
    fun setMuted(muted: Boolean) {
        // The volume cache is updated before the loops are stopped, so every play and loop method
        // already exits early. Unmuting does not restart the loops.
        isMuted = muted
        recalculateVolume()
        if (muted) {
            // Stop looping sounds
            val loopId = activeLoopId.getAndSet(-1L)
            if (loopId != -1L) {
                sounds[SoundType.DICE_ROLL]?.stop(loopId)
            }
            stopClockTick()
        }
    }

    /**
     * Reset all debounce timers.
     */
    fun resetDebounce() {
        // After clearing, the next call for each type passes, since a missing time falls back to
        // 0.
        lastPlayTime.clear()
    }

    /**
     * Check if clock tick is currently playing.
     */
    fun isClockTickPlaying(): Boolean = isClockTickPlaying

    /**
     * Check if sounds are muted.
     */
    fun isMuted(): Boolean = isMuted

    /**
     * Clean up resources.
     */
    fun dispose() {
        // Stop active loops first
        val diceLoopId = activeLoopId.getAndSet(-1L)
        // The loops are stopped while their Sound objects are still live, before they are disposed
        // below.
        if (diceLoopId != -1L) {
            sounds[SoundType.DICE_ROLL]?.stop(diceLoopId)
        }
        stopClockTick()

        // Dispose all sounds
        sounds.values.forEach { sound ->
            sound?.dispose()
        }
        // After clearing, play calls find no sound and get -1 until load() runs again.
        sounds.clear()
        lastPlayTime.clear()
        activeSoundIds.clear()
        Timber.d("Sound resources disposed")
    }

    // ==================== Private helpers ====================

    /**
     * Recalculate cached effective volume when master/sfx/mute changes.
     */
    private fun recalculateVolume() {
        // Muting forces 0, and every play method returns early on a value of 0 or less.
        cachedEffectiveVolume = if (isMuted) 0f else masterVolume * sfxVolume
    }
}
