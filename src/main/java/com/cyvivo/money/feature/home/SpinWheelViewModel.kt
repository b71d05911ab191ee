/*
 * Drives a spin wheel screen through an Orbit container whose state starts as a default
 * SpinWheelState. Each public method runs as an intent: it sets a busy flag, calls SpinApi, then
 * writes either the response fields or an error message into state, logging failures with Timber.
 * The side-effect type is Nothing, so every result reaches the UI only through state. That
 * includes error and claimMessage, which stay set until clearError or clearClaimMessage is called.
 */
package com.cyvivo.money.feature.home

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.network.api.SpinApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * ViewModel for the Spin Wheel feature.
 * Handles loading config, performing spins, and claiming prizes.
 */
@HiltViewModel
class SpinWheelViewModel @Inject constructor(
    private val spinApi: SpinApi
) : ViewModel(), ContainerHost<SpinWheelState, Nothing> {

    /**
     * Config loading starts from onCreate, so the UI does not need to call loadConfig itself.
     */
    override val container: Container<SpinWheelState, Nothing> = container<SpinWheelState, Nothing>(
        SpinWheelState(),
        onCreate = { loadConfig() }
    )

    /**
     * Fetch spin config (prizes, settings, status) from backend.
     */
    fun loadConfig(): Job = intent {
        // Clears any earlier error so it does not show while the new load is running.
        reduce { state.copy(isLoading = true, error = null) }
        try {
            val response = spinApi.getSpinConfig()
            Timber.d("Spin config response: success=${response.success} prizes=${response.prizes.size} spins=${response.spinsRemaining}")
            if (response.success) {
                reduce {
                    // When the response has no settings, the wheel counts as enabled and
                    // welcomeMessage becomes null.
                    state.copy(
                        isLoading = false,
                        prizes = response.prizes,
                        spinsRemaining = response.spinsRemaining,
                        spinsUsed = response.spinsUsed,
                        resetsAt = response.resetsAt,
                        isEnabled = response.settings?.isEnabled ?: true,
                        welcomeMessage = response.settings?.welcomeMessage
                    )
                }
            } else {
                Timber.w("Spin config returned success=false")
                reduce { state.copy(isLoading = false, error = "Failed to load spin wheel") }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to load spin config")
            // An exception with a null message falls back to "Network error".
            reduce { state.copy(isLoading = false, error = e.message ?: "Network error") }
        }
    }

    /**
     * Execute a spin on the backend. Updates state with prize + segment on success.
     */
    fun performSpin(): Job = intent {
        // A second call while a spin is in flight, or with zero or negative spins remaining, does
        // nothing, which blocks double taps.
        if (state.isSpinning || state.spinsRemaining <= 0) return@intent

        reduce { state.copy(isSpinning = true, error = null) }
        try {
            val response = spinApi.performSpin()
            val prize = response.prize
            val historyId = response.historyId
            // A result counts only when success is true and both prize and historyId are present;
            // anything else takes the error branch with the server message or "Spin failed".
            if (response.success && prize != null && historyId != null) {
                Timber.d("Spin result: segment=${response.segment} prize=${prize.name} historyId=$historyId")
                reduce {
                    // spinResultKey rises on every successful spin, for example from 3 to 4, so
                    // two identical prizes in a row still produce a changed state.
                    state.copy(
                        isSpinning = false,
                        spinsRemaining = response.spinsRemaining,
                        lastSpinHistoryId = historyId,
                        lastSpinSegment = response.segment,
                        lastSpinPrize = prize,
                        spinResultKey = state.spinResultKey + 1
                    )
                }
            } else {
                reduce { state.copy(isSpinning = false, error = response.message ?: "Spin failed") }
            }
        } catch (e: Exception) {
            Timber.e(e, "Spin failed")
            reduce { state.copy(isSpinning = false, error = e.message ?: "Spin failed") }
        }
    }

    /**
     * Claim a won prize by historyId.
     */
    fun claimPrize(historyId: String): Job = intent {
        // Only one claim runs at a time, and a repeated call during a claim is dropped.
        if (state.isClaiming) return@intent

        reduce { state.copy(isClaiming = true) }
        try {
            val response = spinApi.claimPrize(historyId)
            if (response.success) {
                reduce {
                    state.copy(
                        isClaiming = false,
                        claimMessage = response.message ?: "Prize claimed!"
                    )
                }
            } else {
                reduce { state.copy(isClaiming = false, error = response.message ?: "Claim failed") }
            }
        } catch (e: Exception) {
            Timber.e(e, "Claim failed")
            reduce { state.copy(isClaiming = false, error = e.message ?: "Claim failed") }
        }
    }

    /** Clear the claim success message. */
    fun clearClaimMessage(): Job = intent {
        // Setting claimMessage back to null lets a later successful claim show its message again.
        reduce { state.copy(claimMessage = null) }
    }

    /** Clear just the error. */
    fun clearError(): Job = intent {
        reduce { state.copy(error = null) }
    }
}
