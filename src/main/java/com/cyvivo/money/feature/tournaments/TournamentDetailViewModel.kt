/*
 * Drives a tournament detail screen through an Orbit container: it loads the tournament when the
 * container is created, and later intents join the tournament and enter or leave its matchmaking
 * queue. Each repository call runs inside an intent, updates flags in the state through reduce,
 * and reports outcomes as side effects for the UI to show or navigate on. Matchmaking shares the
 * isSearching flag with a polling coroutine in viewModelScope. That loop keeps calling the queue
 * endpoint until a room arrives or the flag is cleared. The two job fields let a cancel stop both
 * the first queue request and the loop.
 */
package com.cyvivo.money.feature.tournaments

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.domain.repository.LeaderboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class TournamentDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val leaderboardRepository: LeaderboardRepository
) : ViewModel(), ContainerHost<TournamentDetailState, TournamentDetailSideEffect> {

    /**
     * Read once from the saved arguments, falling back to an empty string when the key is absent;
     * every repository call passes it unchanged.
     */
    private val tournamentId: String = savedStateHandle["tournamentId"] ?: ""
    /**
     * Holds the single poll loop; startPolling cancels any earlier one before storing the new job.
     */
    private var pollingJob: Job? = null
    /**
     * Set from the Job that startMatchmaking's intent returns, so cancelMatchmaking can stop a
     * queue request still in flight.
     */
    private var joinJob: Job? = null

    /**
     * The onCreate hook runs loadDetails, so the screen starts loading without a call from the UI.
     */
    override val container = container<TournamentDetailState, TournamentDetailSideEffect>(
        initialState = TournamentDetailState(),
        onCreate = { loadDetails() }
    )

    val uiState: StateFlow<TournamentDetailState>
        get() = container.stateFlow

    fun loadDetails() = intent {
        reduce { state.copy(isLoading = true) }
        // On error the previous tournament is kept; only isLoading is cleared, and the message or
        // a fallback text is shown.
        when (val result = leaderboardRepository.getTournamentDetail(tournamentId)) {
            is Result.Success -> {
                Timber.d("Loaded tournament detail: ${result.data?.name}")
                reduce {
                    state.copy(
                        tournament = result.data,
                        isLoading = false
                    )
                }
            }
            is Result.Error -> {
                Timber.e("Failed to load tournament: ${result.message}")
                reduce { state.copy(isLoading = false) }
                postSideEffect(
                    TournamentDetailSideEffect.ShowError(
                        result.message ?: "Failed to load tournament"
                    )
                )
            }
            is Result.Loading -> {}
        }
    }

    fun joinTournament() = intent {
        reduce { state.copy(isJoining = true) }

        when (val result = leaderboardRepository.joinTournament(tournamentId)) {
            is Result.Success -> {
                // The Boolean payload selects the message: true means a new join, false means the
                // user was already a member.
                val message = if (result.data) "Joined successfully!" else "Already joined"
                postSideEffect(TournamentDetailSideEffect.ShowSuccess(message))
                reduce { state.copy(isJoining = false) }
                // Starts a separate load intent, so the details refresh after the join flag is
                // already cleared.
                loadDetails()
            }
            is Result.Error -> {
                Timber.e("Failed to join: ${result.message}")
                reduce { state.copy(isJoining = false) }
                postSideEffect(
                    TournamentDetailSideEffect.ShowError(
                        result.message ?: "Failed to join tournament"
                    )
                )
            }
            is Result.Loading -> {}
        }
    }

    fun startMatchmaking() = intent {
        // Clearing queuePosition here stops a position left over from an earlier search from
        // showing while the new request runs.
        reduce { state.copy(isSearching = true, queuePosition = null) }

        when (val result = leaderboardRepository.joinTournamentQueue(tournamentId)) {
            is Result.Success -> {
                val matchInfo = result.data
                val roomId = matchInfo.roomId

                // A success without a roomId takes the waiting branch, just like success=false.
                if (matchInfo.success && roomId != null) {
                    // Immediate match found
                    Timber.d("Immediate match found: $roomId")
                    reduce { state.copy(isSearching = false) }
                    postSideEffect(TournamentDetailSideEffect.NavigateToGame(roomId))
                } else {
                    // Waiting for match
                    reduce { state.copy(queuePosition = matchInfo.queuePosition) }
                    startPolling()
                }
            }
            is Result.Error -> {
                Timber.e("Failed to join queue: ${result.message}")
                reduce { state.copy(isSearching = false) }
                postSideEffect(
                    TournamentDetailSideEffect.ShowError(
                        result.message ?: "Failed to join matchmaking"
                    )
                )
            }
            is Result.Loading -> {}
        }
    }.also { joinJob = it }

    private fun startPolling() {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // The flag is checked once per round, so clearing isSearching ends the loop only after
            // the current delay and call finish. Example: a room arriving on the third poll is
            // seen about 4.5 s after the first answer, plus request time.
            while (isActive && container.stateFlow.value.isSearching) {
                delay(1500)

                when (val result = leaderboardRepository.joinTournamentQueue(tournamentId)) {
                    is Result.Success -> {
                        val matchInfo = result.data
                        val roomId = matchInfo.roomId

                        Timber.d("Match poll: success=${matchInfo.success}, roomId=$roomId")

                        if (matchInfo.success && roomId != null) {
                            // The loop runs outside any intent, so each state change or side
                            // effect is wrapped in its own intent.
                            intent {
                                reduce { state.copy(isSearching = false) }
                            }
                            // The UI sees isSearching=false for one second before navigation;
                            // break then ends the loop whatever the flag says.
                            delay(1000)
                            intent {
                                postSideEffect(TournamentDetailSideEffect.NavigateToGame(roomId))
                            }
                            break
                        } else {
                            intent {
                                reduce { state.copy(queuePosition = matchInfo.queuePosition) }
                            }
                        }
                    }
                    is Result.Error -> {
                        // Errors are only logged, so polling keeps going while isSearching stays
                        // true.
                        Timber.e("Poll error: ${result.message}")
                    }
                    is Result.Loading -> {}
                }
            }
        }
    }

    fun cancelMatchmaking() = intent {
        // Stops a first join still waiting for its answer and the polling loop before the queue is
        // left, so neither queues again after the cancel request.
        joinJob?.cancel()
        pollingJob?.cancel()
        when (val result = leaderboardRepository.cancelTournamentQueue(tournamentId)) {
            is Result.Error -> {
                Timber.e("Failed to leave queue: ${result.message}")
                // isSearching is still true here, so the restarted loop resumes the search that
                // the cancel attempt stopped.
                startPolling()
                postSideEffect(
                    TournamentDetailSideEffect.ShowError(
                        result.message ?: "Failed to cancel matchmaking"
                    )
                )
            }
            else -> {
                // Any result other than Error, including Loading, counts as having left the queue.
                reduce { state.copy(isSearching = false, queuePosition = null) }
                postSideEffect(TournamentDetailSideEffect.SearchCancelled)
            }
        }
    }

    override fun onCleared() {
        // Stops the poll loop when the ViewModel is discarded.
        pollingJob?.cancel()
        super.onCleared()
    }
}
