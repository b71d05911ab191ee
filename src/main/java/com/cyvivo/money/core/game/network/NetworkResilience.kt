package com.cyvivo.money.core.game.network

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONObject

import timber.log.Timber

/**
 * Network resilience utilities for real-time multiplayer games.
 *
 * Provides self-contained helper classes for handling network challenges inherent in
 * real-time gaming: action timeouts, adaptive visual quality, event queuing during
 * reconnection, and state reconciliation.
 *
 * ## Components
 *
 * - [ActionTimeoutTracker]: Tracks a pending action and detects when it times out.
 * - [AdaptiveQualityManager]: Monitors network latency and recommends visual quality
 *   levels (particle density, effects).
 * - [PriorityActionQueue]: Queues messages during disconnection and returns them in
 *   priority order when drained.
 * - [StateReconciler]: Determines whether a player needs to reconcile their local game
 *   state with the server's view after reconnection.
 *
 * Several of these classes emit diagnostic logs via Timber.
 *
 * ## Usage
 *
 * ```kotlin
 * // Track game actions for timeout detection
 * val tracker = ActionTimeoutTracker()
 * tracker.startTracking("dice_roll")
 * // ... wait for server response ...
 * tracker.complete()
 *
 * // Adapt visual quality to network conditions
 * val quality = AdaptiveQualityManager()
 * quality.recordLatency(120)
 * val multiplier = quality.getParticleMultiplier() // 1.0 for good latency
 * ```
 */
object NetworkResilience {

    // =========================================================================
    // ActionTimeoutTracker
    // =========================================================================

    /**
     * Tracks pending game actions and detects timeouts.
     *
     * When a player performs an action (e.g., rolling dice), the tracker starts a timer.
     * If no completion is reported within the configured timeout window, the action is
     * considered lost and the caller can trigger recovery logic (e.g., re-enabling the
     * roll button, showing a reconnection prompt).
     *
     * ## Usage
     *
     * ```kotlin
     * val tracker = ActionTimeoutTracker()
     *
     * // Player rolls dice
     * tracker.startTracking("dice_roll")
     *
     * // Check periodically (e.g., in a coroutine delay loop)
     * when (tracker.checkTimeout(timeoutMs = 10_000)) {
     *     TimeoutResult.TIMED_OUT -> showRetryPrompt()
     *     TimeoutResult.STILL_WAITING -> showSpinner()
     *     TimeoutResult.NO_PENDING_ACTION -> enableRollButton()
     * }
     *
     * // When server responds
     * tracker.complete()
     * ```
     *
     * @see PriorityActionQueue for queueing actions during disconnection
     */
    class ActionTimeoutTracker {

        /**
         * Result of a timeout check against a pending action.
         */
        enum class TimeoutResult {
            /** No action is currently being tracked. */
            NO_PENDING_ACTION,
            /** An action is pending but has not yet timed out. */
            STILL_WAITING,
            /** The pending action has exceeded the timeout threshold. */
            TIMED_OUT
        }

        /**
         * This flag alone decides whether an action is pending. The start time and type are only
         * read while it is true.
         */
        private val pendingAction = AtomicBoolean(false)
        private val actionStartTime = AtomicLong(0L)

        /** The type label of the currently tracked action. */
        private var actionType: String = ""

        /**
         * Begins tracking a new pending action with the given type label.
         *
         * Only one action can be tracked at a time. Starting a new action while
         * another is pending will replace the previous one.
         *
         * @param type A human-readable label for the action being tracked (e.g., "dice_roll").
         */
        fun startTracking(type: String) {
            // The type and start time are written before the flag is raised, so a check that sees
            // the action pending also sees this start time.
            actionType = type
            actionStartTime.set(System.currentTimeMillis())
            // Replaces any previous pending action. That action's result is never reported
            // separately.
            pendingAction.set(true)
            Timber.d("ActionTimeout: Tracking $type")
        }

        /**
         * Marks the currently pending action as completed.
         *
         * Call this when the server response arrives. If no action is tracked,
         * this is a safe no-op.
         */
        fun complete() {
            // Only a call that flips the flag from true to false logs. Completing after a timeout,
            // a cancel or a second complete does nothing.
            if (pendingAction.compareAndSet(true, false)) {
                val elapsed = System.currentTimeMillis() - actionStartTime.get()
                Timber.d("ActionTimeout: $actionType completed in ${elapsed}ms")
            }
        }

        /**
         * Cancels the currently tracked action without marking it as completed.
         *
         * Use when the action is abandoned without a server response confirming completion.
         */
        fun cancel() {
            // The start time and type are left as they are. The cleared flag alone makes later
            // checks return NO_PENDING_ACTION.
            pendingAction.set(false)
        }

        /**
         * Checks whether the pending action has timed out.
         *
         * @param timeoutMs Maximum allowed wait time in milliseconds. Defaults to 10 seconds.
         * @return [TimeoutResult] indicating the current state of the tracked action.
         */
        fun checkTimeout(timeoutMs: Long = DEFAULT_TIMEOUT_MS): TimeoutResult {
            if (!pendingAction.get()) return TimeoutResult.NO_PENDING_ACTION

            val elapsed = System.currentTimeMillis() - actionStartTime.get()
            // The comparison is strict. Started at 1000 with a 10000 timeout, a check at 11000
            // still waits and a check at 11001 times out.
            return if (elapsed > timeoutMs) {
                // Clearing the flag here means TIMED_OUT is returned only once. Later checks
                // report NO_PENDING_ACTION, and a late complete() is a no-op.
                pendingAction.set(false)
                Timber.w("ActionTimeout: $actionType timed out after ${elapsed}ms")
                TimeoutResult.TIMED_OUT
            } else {
                TimeoutResult.STILL_WAITING
            }
        }

        companion object {
            /** Default timeout for pending actions: 10 seconds. */
            private const val DEFAULT_TIMEOUT_MS = 10_000L
        }
    }

    // =========================================================================
    // AdaptiveQualityManager
    // =========================================================================

    /**
     * Monitors network latency and recommends visual quality levels.
     *
     * Maintains a rolling average of recent latency samples and maps them to quality
     * tiers. Game UI components can query these tiers to adjust particle density,
     * trail dot visibility, and overall visual effect intensity.
     *
     * Quality thresholds:
     * - [Quality.HIGH]: Average latency < 150ms (full particles, all visual effects).
     * - [Quality.MEDIUM]: Average latency 150-500ms (reduced particles, no trail dots).
     * - [Quality.LOW]: Average latency >= 500ms (minimal particles, no effects).
     *
     * ## Usage
     *
     * ```kotlin
     * val quality = AdaptiveQualityManager()
     *
     * // After each server round-trip
     * quality.recordLatency(measuredLatency)
     *
     * // Adjust rendering
     * val multiplier = quality.getParticleMultiplier()
     * renderer.setParticleCount((BASE_PARTICLES * multiplier).toInt())
     *
     * if (quality.shouldShowTrailDots()) {
     *     renderer.drawTrailDots()
     * }
     * ```
     *
     * @see ActionTimeoutTracker for timeout detection
     */
    class AdaptiveQualityManager {

        /** Visual quality tier derived from network conditions. */
        enum class Quality {
            /** Latency < 150ms: full visual effects. */
            HIGH,
            /** Latency 150-500ms: reduced particles and simplified effects. */
            MEDIUM,
            /** Latency >= 500ms: minimal particles, essential effects only. */
            LOW
        }

        /**
         * The window never holds more than SAMPLE_SIZE values. The constructor argument is only an
         * initial capacity.
         */
        private val latencySamples = ArrayDeque<Long>(SAMPLE_SIZE)
        /**
         * Starts at HIGH, so the tier reads HIGH until the first sample arrives.
         */
        private var currentQuality: Quality = Quality.HIGH

        /**
         * Records a latency measurement and recalculates the quality tier.
         *
         * The rolling window keeps only the most recent [SAMPLE_SIZE] samples,
         * discarding older measurements automatically.
         *
         * @param latencyMs The measured one-way or round-trip latency in milliseconds.
         */
        fun recordLatency(latencyMs: Long) {
            // The oldest sample is dropped before the new one is added, so the window stays at
            // SAMPLE_SIZE once full.
            if (latencySamples.size >= SAMPLE_SIZE) {
                latencySamples.removeFirst()
            }
            latencySamples.addLast(latencyMs)
            // The tier is recomputed on every sample with no smoothing beyond the average. Nine
            // samples of 100 plus one of 600 average exactly 150, which is already MEDIUM.
            updateQuality()
        }

        /**
         * Returns the rolling average of recorded latency samples.
         *
         * @return Average latency in milliseconds, or 0 if no samples have been recorded.
         */
        fun getAverageLatency(): Long {
            // An empty window reads as 0 ms. updateQuality only runs after a sample is added, so
            // it never sees this case.
            if (latencySamples.isEmpty()) return 0L
            // average() yields a Double that toLong() truncates. For example, 149.9 becomes 149
            // and still maps to HIGH.
            return latencySamples.average().toLong()
        }

        /**
         * Returns the recommended visual quality tier based on current network conditions.
         *
         * @return The [Quality] tier (HIGH, MEDIUM, or LOW).
         */
        fun getRecommendedQuality(): Quality = currentQuality

        /**
         * Returns a multiplier (0.0 to 1.0) that game renderers should apply to their
         * base particle count under degraded network conditions.
         *
         * @return 1.0 for HIGH, 0.5 for MEDIUM, 0.2 for LOW quality.
         */
        fun getParticleMultiplier(): Float = when (currentQuality) {
            // These values must stay in step with the 1.0 / 0.5 / 0.2 promised in the KDoc.
            Quality.HIGH -> 1.0f
            Quality.MEDIUM -> 0.5f
            Quality.LOW -> 0.2f
        }

        /**
         * Whether visually impactful effects (glows, bursts, filters) should be shown.
         *
         * @return true for HIGH and MEDIUM quality, false for LOW.
         */
        fun shouldShowEffects(): Boolean = currentQuality != Quality.LOW

        /**
         * Whether trail/ghost dot effects for piece movement should be shown.
         *
         * @return true only for HIGH quality.
         */
        fun shouldShowTrailDots(): Boolean = currentQuality == Quality.HIGH

        private fun updateQuality() {
            val avg = getAverageLatency()
            // Both bounds are exclusive upper limits. An average of 150 is MEDIUM and 500 is LOW.
            // Negative samples lower the average and favour HIGH.
            currentQuality = when {
                avg < LATENCY_HIGH_THRESHOLD -> Quality.HIGH
                avg < LATENCY_LOW_THRESHOLD -> Quality.MEDIUM
                else -> Quality.LOW
            }
        }

        companion object {
            /** Number of latency samples to keep in the rolling window. */
            private const val SAMPLE_SIZE = 10

            /** Latency below this threshold (ms) yields HIGH quality. */
            private const val LATENCY_HIGH_THRESHOLD = 150L

            /** Latency below this threshold (ms) yields MEDIUM quality. */
            private const val LATENCY_LOW_THRESHOLD = 500L
        }
    }

    // =========================================================================
    // PriorityActionQueue
    // =========================================================================

    /**
     * Queues player actions generated during WebSocket disconnection for replay on
     * reconnection.
     *
     * Actions (e.g., using a power-up cell, sending a chat message) are held here
     * and returned in priority order once drained.
     *
     * Backed by a [ConcurrentLinkedQueue] for access from multiple threads.
     *
     * ## Usage
     *
     * ```kotlin
     * val queue = PriorityActionQueue()
     *
     * // During disconnection
     * if (!webSocket.isConnected()) {
     *     queue.enqueue("use_power_up", actionJson, priority = 10)
     * }
     *
     * // On reconnection
     * val actions = queue.drain() // sorted by priority, highest first
     * actions.forEach { webSocket.emit(it.event, it.data) }
     * ```
     *
     * @param maxSize Maximum number of actions to hold. Oldest actions are dropped
     *   when exceeded. Defaults to 50.
     * @param expiryMs Time-to-live in milliseconds for queued actions. Expired actions
     *   are discarded on enqueue and drain. Defaults to 30 seconds.
     *
     * @see StateReconciler for post-reconnection state verification
     */
    class PriorityActionQueue(
        private val maxSize: Int = 50,
        private val expiryMs: Long = 30_000L
    ) {

        /**
         * Represents a single queued game action awaiting replay.
         *
         * @property event The WebSocket event name (e.g., "game_action", "chat").
         * @property data The JSON payload to send with the event.
         * @property timestamp Epoch millis when the action was enqueued.
         * @property priority Higher values are sent first. Defaults to 0.
         */
        data class QueuedAction(
            val event: String,
            val data: JSONObject,
            val timestamp: Long,
            val priority: Int = 0
        )

        /**
         * Holds actions in enqueue order, so the head is always the oldest. Both poll() on
         * overflow and the expiry check rely on that.
         */
        private val queue = ConcurrentLinkedQueue<QueuedAction>()

        /**
         * Adds an action to the queue for later replay.
         *
         * If the queue is full ([maxSize]), the oldest entry is dropped.
         *
         * @param event The WebSocket event name.
         * @param data The JSON data payload.
         * @param priority Priority level (higher = sent first). Defaults to 0.
         * @return true if the action was successfully queued.
         */
        fun enqueue(event: String, data: JSONObject, priority: Int = 0): Boolean {
            /**
             * Expired entries are purged first so they free room before a live action is dropped
             * for space.
             */
            purgeExpired()

            /**
             * At most one entry is removed per call. A full queue therefore never refuses a new
             * action.
             */
            if (queue.size >= maxSize) {
                Timber.w("PriorityActionQueue: Queue full ($maxSize), dropping oldest")
                queue.poll()
            }

            val action = QueuedAction(
                event = event,
                data = data,
                timestamp = System.currentTimeMillis(),
                priority = priority
            )
            queue.add(action)
            Timber.d("PriorityActionQueue: Queued $event (size=${queue.size})")
            /**
             * Always true, since overflow evicts instead of rejecting.
             */
            return true
        }

        /**
         * Removes and returns all non-expired actions from the queue, sorted by
         * priority in descending order (highest priority first).
         *
         * Expired actions (older than [expiryMs]) are discarded silently.
         *
         * @return List of [QueuedAction] to replay, sorted by priority.
         */
        fun drain(): List<QueuedAction> {
            purgeExpired()

            val actions = mutableListOf<QueuedAction>()
            // poll() can return null if another thread empties the queue between the check and the
            // poll, hence the let.
            while (queue.isNotEmpty()) {
                queue.poll()?.let { actions.add(it) }
            }

            // sortedByDescending is stable, so equal priorities replay in enqueue order. Actions
            // queued as (a,0), (b,10), (c,0) come back as b, a, c.
            return actions.sortedByDescending { it.priority }
        }

        /**
         * Returns the current number of queued actions (including potentially expired ones
         * not yet purged).
         */
        fun size(): Int = queue.size

        /**
         * Removes all actions from the queue.
         */
        fun clear() {
            queue.clear()
        }

        /**
         * Removes actions that have exceeded their time-to-live.
         */
        private fun purgeExpired() {
            val now = System.currentTimeMillis()
            // Age is measured from enqueue time, and the test is strict. With the 30000 default,
            // an action exactly 30000 ms old is kept and one 30001 ms old is removed.
            queue.removeAll { now - it.timestamp > expiryMs }
        }
    }

    // =========================================================================
    // StateReconciler
    // =========================================================================

    /**
     * Detects state discrepancies after WebSocket reconnection.
     *
     * When a player reconnects, their local view of the game state may be stale.
     * This class tracks the last known game state before disconnection and compares
     * it against the server's state after reconnection to determine whether
     * reconciliation is needed.
     *
     * Reconciliation is needed on:
     * - **Turn mismatch**: The game has advanced but the player missed turn events.
     * - **Phase mismatch**: The game phase (dice roll, move, power-up) differs.
     *
     * ## Usage
     *
     * ```kotlin
     * val reconciler = StateReconciler()
     *
     * // Before disconnection
     * reconciler.saveCheckpoint(turn = 14, diceValue = 3, phase = "moving")
     *
     * // After reconnection
     * if (reconciler.needsReconciliation(serverState.turn, serverState.phase)) {
     *     // Apply server state to local game engine
     *     applyServerState(serverState)
     * }
     *
     * reconciler.reset()
     * ```
     *
     * @see PriorityActionQueue for replaying queued actions after reconciliation
     */
    class StateReconciler {

        /**
         * -1 marks "no checkpoint". A checkpoint saved with turn -1 is indistinguishable from none
         * and never triggers reconciliation.
         */
        private var lastKnownTurn: Int = -1
        private var lastKnownDiceValue: Int = 0
        private var lastKnownPhase: String = ""
        private var disconnectedAt: Long = 0L
        private var reconnectedAt: Long = 0L

        /**
         * Called when the WebSocket disconnects. Records the timestamp for downtime
         * calculation.
         */
        fun onDisconnected() {
            disconnectedAt = System.currentTimeMillis()
            Timber.d("StateReconciler: Disconnected at $disconnectedAt")
        }

        /**
         * Called when the WebSocket reconnects. Records the reconnection timestamp.
         */
        fun onReconnected() {
            reconnectedAt = System.currentTimeMillis()
            // If onDisconnected was not called since construction or reset, disconnectedAt is 0
            // and the downtime equals the current epoch millis.
            val downtime = reconnectedAt - disconnectedAt
            Timber.d("StateReconciler: Reconnected after ${downtime}ms")
        }

        /**
         * Compares the local game state against the server's state to
         * determine if reconciliation is required.
         *
         * Returns true if the turn number or phase has diverged from what the client
         * last knew, indicating the client has missed events during disconnection.
         *
         * @param serverTurn The current turn number from the server.
         * @param serverPhase The current phase name from the server.
         * @return true if local state diverges from server state and reconciliation is needed.
         */
        fun needsReconciliation(serverTurn: Int, serverPhase: String): Boolean {
            // Reached before any checkpoint and after reset(), so a first connection never reports
            // divergence.
            if (lastKnownTurn == -1) {
                // No local state recorded; assume fresh connection, no reconciliation needed
                return false
            }

            // Any difference counts, including a server turn behind the local one.
            val turnMismatch = serverTurn != lastKnownTurn
            // Phase names are compared exactly and case-sensitively. Checkpoint (14, "moving")
            // against server (14, "Moving") reports a mismatch.
            val phaseMismatch = serverPhase != lastKnownPhase

            if (turnMismatch || phaseMismatch) {
                return true
            }

            return false
        }

        /**
         * Saves a checkpoint of the current local game state for later comparison.
         *
         * Call this after each game action is applied locally.
         *
         * @param turn Current turn number.
         * @param diceValue Current dice value shown to the player.
         * @param phase Current game phase name.
         */
        fun saveCheckpoint(turn: Int, diceValue: Int, phase: String) {
            // Each call overwrites the previous checkpoint, so only the latest state is compared.
            lastKnownTurn = turn
            lastKnownDiceValue = diceValue
            lastKnownPhase = phase
        }

        /**
         * Returns the downtime in milliseconds between the recorded disconnection and
         * reconnection timestamps.
         *
         * @return The difference of the two timestamps; 0 after [reset].
         */
        fun getDowntimeMs(): Long = reconnectedAt - disconnectedAt

        /**
         * Resets all tracked state. Call this when starting a new game session.
         */
        fun reset() {
            // Restoring the -1 sentinel makes needsReconciliation return false until the next
            // checkpoint.
            lastKnownTurn = -1
            lastKnownDiceValue = 0
            lastKnownPhase = ""
            // Both timestamps return to 0, so getDowntimeMs reads 0 after a reset.
            disconnectedAt = 0L
            reconnectedAt = 0L
        }
    }
}
