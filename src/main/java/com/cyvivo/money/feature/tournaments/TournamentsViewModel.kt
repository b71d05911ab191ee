/*
 * Drives the tournaments screen with Orbit MVI: the container holds TournamentsState, starts a
 * load when it is created, and sends one-off messages as side effects. Loading and joining call
 * LeaderboardRepository and turn each Result into state flags and a message. A successful join
 * reloads the list, and that reload is what clears isJoining.
 */
package com.cyvivo.money.feature.tournaments

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.TournamentStatus
import com.cyvivo.money.domain.repository.LeaderboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class TournamentsViewModel @Inject constructor(
    private val leaderboardRepository: LeaderboardRepository
) : ViewModel(), ContainerHost<TournamentsState, TournamentsSideEffect> {

    override val container = container<TournamentsState, TournamentsSideEffect>(
        initialState = TournamentsState(),
        onCreate = { loadTournaments() }
    )

    val uiState: StateFlow<TournamentsState>
        get() = container.stateFlow

    fun selectStatus(status: TournamentStatus) = intent {
        // Picking the status that is already selected returns early, so no new state is emitted.
        if (status == state.selectedStatus) return@intent
        reduce { state.copy(selectedStatus = status) }
    }

    fun refresh() = intent {
        // loadTournaments starts its own intent, so refresh returns without waiting for the load
        // to finish.
        loadTournaments()
    }

    fun joinTournament(tournamentId: String) = intent {
        reduce { state.copy(isJoining = true) }

        when (val result = leaderboardRepository.joinTournament(tournamentId)) {
            is Result.Success -> {
                Timber.d("Joined tournament: $tournamentId, newlyJoined=${result.data}")
                // result.data is a Boolean: true means this call made a new join, false means the
                // user was already in the tournament.
                val msg = if (result.data) "Joined successfully!" else "Already joined"
                postSideEffect(TournamentsSideEffect.ShowSuccess(msg))
                // isJoining stays true until this reload finishes, whether it succeeds or fails.
                loadTournaments()
            }
            is Result.Error -> {
                Timber.e("Failed to join: ${result.message}")
                // No reload follows an error, so the flag is cleared here.
                reduce { state.copy(isJoining = false) }
                postSideEffect(TournamentsSideEffect.ShowError(result.message ?: "Failed to join tournament"))
            }
            is Result.Loading -> {}
        }
    }

    private fun loadTournaments() = intent {
        reduce { state.copy(isLoading = true) }

        when (val result = leaderboardRepository.getTournaments()) {
            is Result.Success -> {
                Timber.d("Loaded ${result.data.size} tournaments")
                // The fetched list fully replaces the old one.
                reduce { state.copy(tournaments = result.data, isLoading = false, isJoining = false) }
            }
            is Result.Error -> {
                Timber.e("Failed to load tournaments: ${result.message}")
                reduce { state.copy(isLoading = false, isJoining = false) }
                postSideEffect(TournamentsSideEffect.ShowError(result.message ?: "Failed to load tournaments"))
            }
            is Result.Loading -> {}
        }
    }
}
