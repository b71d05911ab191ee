package com.cyvivo.money.core.common

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Records errors together with the user and game context they happened in. Reports go to the
 * device log under the "CrashReporter" tag.
 */
object CrashReporter {
    private const val TAG = "CrashReporter"
    private val context = ConcurrentHashMap<String, String>()

    /** Reports uncaught exceptions before the previous handler takes over. */
    fun initialize() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous is ReportingHandler) return
        Thread.setDefaultUncaughtExceptionHandler(ReportingHandler(previous))
    }

    fun setUserId(userId: String) {
        context["userId"] = userId
    }

    fun setGameContext(roomId: String, mode: String, playerCount: Int, isAIGame: Boolean) {
        context["roomId"] = roomId
        context["gameMode"] = mode
        context["playerCount"] = playerCount.toString()
        context["isAIGame"] = isAIGame.toString()
    }

    fun logError(throwable: Throwable, message: String) {
        Log.e(TAG, "$message ${context.toSortedMap()}", throwable)
    }

    private class ReportingHandler(
        private val previous: Thread.UncaughtExceptionHandler?,
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            logError(throwable, "Uncaught exception on ${thread.name}")
            previous?.uncaughtException(thread, throwable)
        }
    }
}
