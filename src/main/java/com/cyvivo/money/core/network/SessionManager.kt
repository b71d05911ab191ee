package com.cyvivo.money.core.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * Centralized session expiry manager.
 *
 * [onSessionExpired] emits a flow event that the UI can observe to
 * navigate the user away from the expired session.
 */
@Singleton
class SessionManager @Inject constructor() {

    /**
     * One-slot buffer lets tryEmit succeed without suspending while a collector is busy. There is
     * no replay, so a collector that subscribes after the emission never sees it.
     */
    private val _sessionExpired = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Collect this to handle session expiry navigation. */
    val sessionExpired: SharedFlow<Unit> = _sessionExpired.asSharedFlow()

    fun onSessionExpired() {
        Timber.w("Session expired — emitting event for UI navigation")
        // The result is ignored: if the buffer slot is still full, this event is dropped.
        _sessionExpired.tryEmit(Unit)
    }
}
