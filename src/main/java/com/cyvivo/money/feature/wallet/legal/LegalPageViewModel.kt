/*
 * Fetches one legal page by slug and publishes its load state for the screen to observe. Each call
 * to load resets the state to loading, asks the subscription API for the page envelope, and ends
 * with either a page or an error message. A null data field and any thrown exception both become
 * error states instead of propagating.
 */
package com.cyvivo.money.feature.wallet.legal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.network.api.SubscriptionApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Loads a single legal-page HTML body by slug. The screen calls
 * [load] with the slug of the page to show.
 */
@HiltViewModel
class LegalPageViewModel
    @Inject
    constructor(
        private val api: SubscriptionApi,
    ) : ViewModel() {
        private val _state = MutableStateFlow(LegalPageState())
        val state: StateFlow<LegalPageState> = _state.asStateFlow()

        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        fun load(slug: String) {
            viewModelScope.launch {
                _state.value = LegalPageState(loading = true)
                try {
                    val envelope = api.getLegalPage(slug)
                    val data = envelope.data
                    _state.value =
                        if (data != null) {
                            LegalPageState(loading = false, page = data)
                        } else {
                            LegalPageState(loading = false, error = "Page not found")
                        }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to load legal page $slug")
                    // Falls back to a fixed message when the exception has no message of its own.
                    _state.value =
                        LegalPageState(
                            loading = false,
                            error = e.message ?: "Could not load page",
                        )
                }
            }
        }
    }
