package com.cyvivo.money.core.common

import android.util.Log
import timber.log.Timber

/**
 * Timber tree that writes to the device log and hands errors to [CrashReporter].
 */
class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority >= Log.ERROR) {
            CrashReporter.logError(t ?: Exception(message), message)
        } else {
            Log.println(priority, tag ?: "CyviVo", message)
        }
    }
}
