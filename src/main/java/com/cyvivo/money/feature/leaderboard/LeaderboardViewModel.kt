/*
 * Holds the leaderboard screen state in an Orbit container. Tournaments load once when the
 * container is created and again on each refresh, while selecting a period only updates the stored
 * period. Every load first sets isLoading and clears error. The repository result then either
 * replaces the tournament list or records an error message. The UI observes state through uiState,
 * and the container emits no side effects.
 */
package com.cyvivo.money.feature.leaderboard

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.LeaderboardPeriod
import com.cyvivo.money.domain.repository.LeaderboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val leaderboardRepository: LeaderboardRepository,
) : ViewModel(), ContainerHost<LeaderboardState, Nothing> {

    override val container: Container<LeaderboardState, Nothing> = container<LeaderboardState, Nothing>(
        initialState = LeaderboardState(),
        onCreate = { loadTournaments() },
    )

    val uiState: StateFlow<LeaderboardState>
        get() = container.stateFlow

    fun selectPeriod(period: LeaderboardPeriod): Job = intent {
        // Re-selecting the current period returns early, so no state update happens.
        if (period == state.selectedPeriod) return@intent
        reduce { state.copy(selectedPeriod = period) }
    }

    fun refresh(): Job = intent {
        loadTournaments()
    }

    private fun loadTournaments(): Job = intent {
        reduce { state.copy(isLoading = true, error = null) }

        // Result cases other than Success and Error fall to the else branch and change nothing, so
        // isLoading stays true.
        when (val result = leaderboardRepository.getTournaments()) {
            is Result.Success -> {
                Timber.d("Loaded ${result.data.size} tournaments")
                reduce {
                    state.copy(
                        tournaments = result.data,
                        isLoading = false,
                        error = null,
                    )
                }
            }
            is Result.Error -> {
                Timber.e("Failed to load tournaments: ${result.message}")
                // On failure the previous tournaments list is kept, and a null message falls back
                // to a fixed text.
                reduce {
                    state.copy(
                        isLoading = false,
                        error = result.message ?: "Failed to load data",
                    )
                }
            }
            else -> Unit
        }
    }
}
