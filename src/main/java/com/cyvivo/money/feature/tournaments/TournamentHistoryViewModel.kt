package com.cyvivo.money.feature.tournaments

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.common.Result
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

/**
 * ViewModel for the tournament history screen.
 *
 * Loads the player's tournament history from the leaderboard repository
 * and exposes it through an Orbit MVI container.
 *
 * @param leaderboardRepository Provides tournament history data.
 */
@HiltViewModel
class TournamentHistoryViewModel @Inject constructor(
    private val leaderboardRepository: LeaderboardRepository,
) : ViewModel(), ContainerHost<TournamentHistoryState, Nothing> {

    /**
     * Orbit runs this once when the container starts, so history loads without the UI calling
     * loadHistory.
     */
    override val container: Container<TournamentHistoryState, Nothing> = container<TournamentHistoryState, Nothing>(
        initialState = TournamentHistoryState(),
        onCreate = {
            loadHistory()
        }
    )
    
    /**
     * Reactive state flow for UI observation.
     */
    val uiState: StateFlow<TournamentHistoryState>
        get() = container.stateFlow
    
    /**
     * Loads the tournament history.
     */
    fun loadHistory(): Job = intent {
        reduce {
            state.copy(isLoading = true)
        }
        
        // A Loading result keeps isLoading true from the earlier reduce; only Success and Error
        // clear it.
        when (val result = leaderboardRepository.getTournamentHistory()) {
            is Result.Success -> {
                Timber.d("Loaded tournament history: ${result.data.size} entries")
                // Replaces the whole list, so an empty result clears earlier entries.
                reduce {
                    state.copy(
                        history = result.data,
                        isLoading = false
                    )
                }
            }
            is Result.Error -> {
                Timber.e("Failed to load history: ${result.message}")
                // Entries from an earlier load are kept; only the loading flag changes.
                reduce {
                    state.copy(isLoading = false)
                }
            }
            is Result.Loading -> {
                // State already set to loading
            }
        }
    }
}
