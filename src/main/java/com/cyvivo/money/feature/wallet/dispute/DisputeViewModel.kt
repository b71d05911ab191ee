/*
 * Backs a dispute form. Setters copy input into a StateFlow, and submit checks the fields, sends
 * them through the API, and stores either the returned case number or an error message.
 */
package com.cyvivo.money.feature.wallet.dispute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.network.api.DisputeRequest
import com.cyvivo.money.core.network.api.SubscriptionApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class DisputeViewModel @Inject constructor(
    private val api: SubscriptionApi,
) : ViewModel() {

    private val _state = MutableStateFlow(DisputeState())
    val state: StateFlow<DisputeState> = _state.asStateFlow()

    fun setCategory(c: String) { _state.update { it.copy(category = c) } }
    fun setSubject(s: String) { _state.update { it.copy(subject = s) } }
    fun setDescription(s: String) { _state.update { it.copy(description = s) } }

    fun submit() {
        // Snapshot taken once; the request uses these values even if fields change while it runs.
        val s = _state.value
        // Checks raw text: the subject needs a non-whitespace character, and the description needs
        // at least 10 characters, counted before trimming.
        if (s.subject.isBlank() || s.description.length < 10) {
            _state.update { it.copy(error = "Subject required, description ≥ 10 chars") }
            return
        }
        // Clears any earlier error so a retry shows only its own outcome.
        _state.update { it.copy(submitting = true, error = null) }
        viewModelScope.launch {
            try {
                val resp = api.raiseDispute(
                    DisputeRequest(
                        category = s.category,
                        subject = s.subject.trim(),
                        description = s.description.trim(),
                    )
                )
                // A response without data leaves submittedCaseNumber null even though no exception
                // was thrown.
                _state.update {
                    it.copy(
                        submitting = false,
                        submittedCaseNumber = resp.data?.caseNumber,
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "Dispute submit failed")
                // The exception's message is shown, with fixed text when that message is null.
                _state.update { it.copy(submitting = false, error = e.message ?: "Submission failed") }
            }
        }
    }
}
