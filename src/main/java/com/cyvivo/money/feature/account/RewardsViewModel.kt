/*
 * Holds the rewards screen's state. It loads spin history when the container is created and lets
 * the user claim a prize from that history. Both actions run as Orbit intents that reduce
 * RewardsState. Loading toggles isLoading. A claim sets claimingId while it runs and posts a
 * success or error side effect with a message when it finishes.
 */
package com.cyvivo.money.feature.account

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.network.api.SpinApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class RewardsViewModel
    @Inject
    constructor(
        private val spinApi: SpinApi,
    ) : ViewModel(), ContainerHost<RewardsState, RewardsSideEffect> {
        override val container: Container<RewardsState, RewardsSideEffect> =
            container(RewardsState(), onCreate = { loadHistory() })

        fun loadHistory(): Job =
            intent {
                reduce { state.copy(isLoading = true) }
                try {
                    val response = spinApi.getSpinHistory(limit = 50)
                    if (response.success) {
                        reduce {
                            state.copy(
                                isLoading = false,
                                history = response.history,
                                total = response.total,
                            )
                        }
                    } else {
                        // On an unsuccessful response, the previously loaded history and total are
                        // kept, and only the loading flag is cleared.
                        reduce { state.copy(isLoading = false) }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to load rewards history")
                    reduce { state.copy(isLoading = false) }
                }
            }

        fun claimPrize(historyId: String): Job =
            intent {
                // Only one claim may be in progress at a time
                if (state.claimingId != null) return@intent
                // claimingId is set before the network call, so a second tap during the call
                // returns early at the check above.
                reduce { state.copy(claimingId = historyId) }
                try {
                    val response = spinApi.claimPrize(historyId)
                    if (response.success) {
                        reduce {
                            state.copy(
                                claimingId = null,
                                history = state.history.map {
                                    if (it.id == historyId) it.copy(claimed = true) else it
                                },
                            )
                        }
                        postSideEffect(
                            RewardsSideEffect.ClaimSuccess(response.message ?: "Prize claimed!"),
                        )
                    } else {
                        reduce { state.copy(claimingId = null) }
                        postSideEffect(
                            RewardsSideEffect.ShowError(response.message ?: "Claim failed"),
                        )
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Claim failed")
                    // claimingId is cleared on every exit path; if it were left set, every later
                    // claim would return early.
                    reduce { state.copy(claimingId = null) }
                    postSideEffect(
                        RewardsSideEffect.ShowError(e.message ?: "Claim failed"),
                    )
                }
            }
    }
