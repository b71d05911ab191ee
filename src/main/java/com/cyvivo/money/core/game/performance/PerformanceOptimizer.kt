package com.cyvivo.money.core.game.performance

import timber.log.Timber

/**
 * Performance monitoring utilities:
 * - Frame rate tracking and FPS counter
 * - Dropped frame statistics
 * - Lazy renderer initialization tracking
 * - Object pooling
 */
class PerformanceOptimizer {

    /**
     * Both limits are in seconds, the unit recordFrame expects for deltaTime.
     */
    companion object {
        private const val FRAME_SAMPLE_SIZE = 60  // Samples for FPS calculation
        private const val DROPPED_FRAME_THRESHOLD = 0.033f  // 33ms = below 30 FPS
    }

    // ===== FPS TRACKING =====

    private var frameCount = 0
    private var fpsAccumulator = 0f
    /**
     * The FPS figures start at 60 and hold it until the first full second has been counted.
     * Because minFps starts at 60, it never reports above 60. maxFps stays 0 until that first
     * second completes.
     */
    private var currentFps = 60
    private var minFps = 60
    private var maxFps = 0

    // Frame time samples for smoothing
    private val frameTimeSamples = ArrayDeque<Float>(FRAME_SAMPLE_SIZE)

    // Dropped frame counter
    private var droppedFrames = 0L
    private var totalFrames = 0L

    // Track consecutive slow frames (diagnostic)
    private var consecutiveSlowFrames = 0

    /**
     * Record frame time for FPS calculation
     * Call this at the start of render() with the delta time
     */
    fun recordFrame(deltaTime: Float) {
        frameCount++
        totalFrames++
        fpsAccumulator += deltaTime

        // Store frame time for smoothing
        if (frameTimeSamples.size >= FRAME_SAMPLE_SIZE) {
            // Keeps only the newest FRAME_SAMPLE_SIZE deltas, so the average covers the last 60
            // frames and not the whole session.
            frameTimeSamples.removeFirst()
        }
        frameTimeSamples.addLast(deltaTime)

        // Detect dropped frames
        if (deltaTime > DROPPED_FRAME_THRESHOLD) {
            // The comparison is strict, so a frame of exactly 0.033s is not counted as dropped.
            droppedFrames++
            consecutiveSlowFrames++

            // Diagnostic: Log consecutive slow frames only
            if (consecutiveSlowFrames >= 5) {
                // This logs on every slow frame from the fifth one onward, not just once per
                // streak. deltaTime is above 0.033 here, so 1/deltaTime cannot divide by zero.
                Timber.w("PerformanceOptimizer: $consecutiveSlowFrames consecutive slow frames (${(1f/deltaTime).toInt()} fps)")
            }
        } else {
            consecutiveSlowFrames = 0
        }

        // Update FPS every second
        if (fpsAccumulator >= 1.0f) {
            // The window closes on the first frame that pushes the total to 1s or more, and any
            // overshoot is discarded. For example, 59 frames of 0.017s sum to 1.003s and report
            // 59. A single frame of 1s or longer reports 1.
            currentFps = frameCount

            // Track min/max
            if (currentFps < minFps) minFps = currentFps
            if (currentFps > maxFps) maxFps = currentFps

            // Reset counters
            frameCount = 0
            fpsAccumulator = 0f
        }
    }

    /**
     * Get current FPS
     */
    fun getCurrentFps(): Int = currentFps

    /**
     * Get minimum FPS since tracker creation
     */
    fun getMinFps(): Int = minFps

    /**
     * Get maximum FPS since tracker creation
     */
    fun getMaxFps(): Int = maxFps

    /**
     * Get average frame time in milliseconds
     */
    fun getAverageFrameTimeMs(): Float {
        // This fallback matches the 60 FPS starting value.
        if (frameTimeSamples.isEmpty()) return 16.67f  // Default to 60 FPS
        // Samples are in seconds, so an average of 0.02 becomes 20ms.
        return frameTimeSamples.average().toFloat() * 1000f
    }

    /**
     * Get dropped frame percentage
     */
    fun getDroppedFramePercentage(): Float {
        // Guards against dividing by zero before any frame has been recorded.
        if (totalFrames == 0L) return 0f
        return (droppedFrames.toFloat() / totalFrames.toFloat()) * 100f
    }

    /**
     * Check if performance is acceptable (60+ FPS target, 45+ acceptable)
     */
    fun isRunningSmooth(): Boolean = currentFps >= 45

    /**
     * Generate performance report
     */
    fun generateReport(): PerformanceReport {
        return PerformanceReport(
            currentFps = currentFps,
            minFps = minFps,
            maxFps = maxFps,
            avgFrameTimeMs = getAverageFrameTimeMs(),
            droppedFramePercent = getDroppedFramePercentage(),
            totalFrames = totalFrames,
            droppedFrames = droppedFrames,
            isSmooth = isRunningSmooth()
        )
    }

    /**
     * Reset all performance statistics
     */
    fun reset() {
        frameCount = 0
        fpsAccumulator = 0f
        // These are the same starting values as a new instance, so min and max begin again from 60
        // and 0.
        currentFps = 60
        minFps = 60
        maxFps = 0
        totalFrames = 0
        droppedFrames = 0
        frameTimeSamples.clear()
        consecutiveSlowFrames = 0
    }

    // ===== PERFORMANCE REPORT =====

    data class PerformanceReport(
        val currentFps: Int,
        val minFps: Int,
        val maxFps: Int,
        val avgFrameTimeMs: Float,
        val droppedFramePercent: Float,
        val totalFrames: Long,
        val droppedFrames: Long,
        val isSmooth: Boolean
    )

    // ===== LAZY RENDERER MANAGER =====

    /**
     * LazyRendererManager - Tracks which renderers have been initialized
     * and when they were initialized.
     */
    class LazyRendererManager {

        private val initializedRenderers = mutableSetOf<String>()
        private val initTimes = mutableMapOf<String, Long>()

        /**
         * Check if renderer has already been initialized
         */
        fun isInitialized(rendererName: String): Boolean {
            return initializedRenderers.contains(rendererName)
        }

        /**
         * Mark renderer as initialized
         */
        fun markInitialized(rendererName: String) {
            initializedRenderers.add(rendererName)
            // Marking the same name again leaves the set unchanged but overwrites its time.
            initTimes[rendererName] = System.currentTimeMillis()
            Timber.d("LazyRenderer: $rendererName initialized")
        }

        /**
         * Get initialization statistics
         */
        fun getStats(): String {
            return buildString {
                append("Initialized renderers: ${initializedRenderers.size}")
                append(" - ")
                append(initializedRenderers.joinToString())
            }
        }
    }

    // ===== OBJECT POOL =====

    /**
     * ObjectPool - Reuses frequently-created objects to reduce GC pressure.
     * Half of the pool is pre-filled on creation.
     */
    class ObjectPool<T>(
        private val maxSize: Int,
        private val factory: () -> T,
        private val reset: (T) -> Unit
    ) {
        private val pool = ArrayDeque<T>(maxSize)
        private var created = 0
        private var reused = 0

        init {
            // Pre-fill pool
            repeat(maxSize / 2) {
                // The prefill uses integer division, so maxSize 5 creates 2 objects and maxSize 1
                // creates none.
                pool.addLast(factory())
            }
            created = maxSize / 2
        }

        /**
         * Get object from pool or create new
         */
        fun obtain(): T {
            // Objects are handed out last-in, first-out, so the most recently released object is
            // reused first.
            return if (pool.isNotEmpty()) {
                reused++
                pool.removeLast()
            } else {
                created++
                factory()
            }
        }

        /**
         * Return object to pool
         */
        fun release(obj: T) {
            // reset runs even when the pool is full and the object is then dropped.
            reset(obj)
            // Returns beyond maxSize are not kept and are left for the garbage collector.
            if (pool.size < maxSize) {
                pool.addLast(obj)
            }
        }

        /**
         * Get pool statistics
         */
        fun getStats(): String {
            return "Pool: created=$created, reused=$reused, available=${pool.size}/$maxSize"
        }
    }
}
