/*
 * Loads a list of states through AuthApi, lets the user filter and pick one, then sends the picked
 * code back to the server. All progress flags, results and errors live in one StatePickerState
 * exposed as a read-only StateFlow. load runs in viewModelScope, while submit is a suspend
 * function so the caller awaits its Boolean result. submit sends nothing and returns false until
 * onSelect has stored a code.
 */
package com.cyvivo.money.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.network.api.AuthApi
import com.cyvivo.money.core.network.api.DeclareStateRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber

@HiltViewModel
class StatePickerViewModel @Inject constructor(
    private val authApi: AuthApi,
) : ViewModel() {

    private val _state = MutableStateFlow(StatePickerState())
    val state: StateFlow<StatePickerState> = _state.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error before the request, so a retry shows only the loading
            // state.
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val response = authApi.getIndiaStates()
                _state.update {
                    it.copy(
                        isLoading = false,
                        states = response.data?.states ?: emptyList(),
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "States load failed")
                _state.update { it.copy(isLoading = false, error = e.message ?: "Could not load states") }
            }
        }
    }

    fun onFilterChange(q: String) = _state.update { it.copy(query = q) }

    fun onSelect(code: String) = _state.update { it.copy(selectedCode = code) }

    suspend fun submit(): Boolean {
        // With no selected code the state is left untouched and no request is made.
        val code = _state.value.selectedCode ?: return false
        _state.update { it.copy(isSubmitting = true, error = null) }
        return try {
            val response = authApi.declareState(DeclareStateRequest(stateCode = code))
            // The result is the server's success flag, so a false reply leaves error null.
            _state.update { it.copy(isSubmitting = false) }
            response.success
        } catch (e: HttpException) {
            // HTTP 451: the selected state is not allowed, reported without an error message
            val gated = e.code() == 451
            // For 451 the error stays null and isSaved becomes true; any other code shows, for
            // example, "Could not save (500)". Both paths return false.
            _state.update {
                it.copy(isSubmitting = false, isSaved = gated, error = if (gated) null else "Could not save (${e.code()})")
            }
            false
        } catch (e: Exception) {
            Timber.e(e, "declare-state failed")
            // Non-HTTP failures fall back to "Network error" when the exception has no message.
            _state.update { it.copy(isSubmitting = false, error = e.message ?: "Network error") }
            false
        }
    }
}
