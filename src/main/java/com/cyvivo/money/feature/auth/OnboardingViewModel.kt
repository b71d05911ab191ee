/*
 * Drives the onboarding screen through an Orbit MVI container, exposing OnboardingState as a
 * StateFlow and one-shot OnboardingSideEffect events for navigation and errors. Finishing saves
 * the display name and avatar through the auth repository, then persists the onboarding-complete
 * flag and navigates home. Skipping persists the same flag and navigates without any profile call.
 * Both paths set isComplete before posting NavigateToHome.
 */
package com.cyvivo.money.feature.auth

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val preferencesDataStore: PreferencesDataStore,
) : ViewModel(), ContainerHost<OnboardingState, OnboardingSideEffect> {

    override val container: Container<OnboardingState, OnboardingSideEffect> = container(
        OnboardingState(),
    )

    /**
     * Exposes the container's state so screens can collect it without depending on Orbit's
     * Container type.
     */
    val uiState: StateFlow<OnboardingState>
        get() = container.stateFlow

    fun completeOnboarding(displayName: String, avatar: String) = intent {
        // isLoading is set before the profile call; only the Success and Error branches reset it.
        reduce { state.copy(isLoading = true) }

        Timber.d("Completing onboarding: displayName=$displayName, avatar=$avatar")
        when (val result = authRepository.updateProfile(displayName, avatar)) {
            is Result.Success -> {
                Timber.d("Onboarding completed successfully")
                // The flag is written only in the Success branch, before the state change and
                // navigation event, so a failed profile update never marks onboarding complete.
                preferencesDataStore.setOnboardingComplete(true)
                reduce { state.copy(isLoading = false, isComplete = true) }
                postSideEffect(OnboardingSideEffect.NavigateToHome)
            }

            is Result.Error -> {
                Timber.e(result.exception, "Failed to complete onboarding")
                reduce { state.copy(isLoading = false) }
                // A null message falls back to fixed text; isComplete stays false, so the user
                // can retry.
                postSideEffect(OnboardingSideEffect.ShowError(result.message ?: "Failed to save profile"))
            }

            is Result.Loading -> {}
        }
    }

    /**
     * Skipping never calls the repository or touches isLoading, so the display name and avatar
     * stay unsaved.
     */
    fun skipOnboarding() = intent {
        preferencesDataStore.setOnboardingComplete(true)
        reduce { state.copy(isComplete = true) }
        postSideEffect(OnboardingSideEffect.NavigateToHome)
    }
}
