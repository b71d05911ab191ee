package com.cyvivo.money

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.junit.rules.ExternalResource

/**
 * Compose's test environment runs effects on an unconfined dispatcher, so a screen's side-effect
 * collector resumes on the Orbit (or OkHttp) thread that resumed it, where on a device it runs on
 * the main thread. Navigating from there trips the lifecycle's main-thread check; this rule lets
 * that check pass, as `InstantTaskExecutorRule` does, and keeps the default executors otherwise.
 */
class EffectsOffTheMainThread : ExternalResource() {
    override fun before() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        private val default = DefaultTaskExecutor()
        override fun executeOnDiskIO(runnable: Runnable) = default.executeOnDiskIO(runnable)
        override fun postToMainThread(runnable: Runnable) = default.postToMainThread(runnable)
        override fun isMainThread() = true
    })

    override fun after() = ArchTaskExecutor.getInstance().setDelegate(null)
}
