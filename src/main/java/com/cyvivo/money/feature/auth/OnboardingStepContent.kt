/*
 * Maps a step index to one of three step composables and hands each the shared state holders plus
 * small callback objects that write to them. Navigation works only by those callbacks setting
 * currentStep to 0, 1 or 2. Each remember is keyed on the holder the callback wraps, so the same
 * callback instance survives recompositions while that holder stays the same.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// Shows the onboarding step with the given index; unknown indices show nothing.
@Composable
internal fun AnimatedContentScope.OnboardingStepContent(
    step: Int,
    currentStep: MutableIntState,
    selectedAvatar: MutableIntState,
    username: MutableState<String>,
    usernameError: MutableState<String?>,
    uiState: State<OnboardingState>,
    viewModel: OnboardingViewModel
) {
    when (step) {
        0 -> WelcomeStep(
            remember(currentStep) { GoToFirstStep(currentStep) }
        )

        // Back sets currentStep to 0 and next sets it to 2; the current avatar index is passed as
        // a plain Int value.
        1 -> AvatarSelectionStep(
            selectedAvatar.intValue,
            remember(selectedAvatar) { AvatarSelector(selectedAvatar) },
            remember(currentStep) { SetStepZero(currentStep) },
            remember(currentStep) { SetStepTwo(currentStep) }
        )

        // Each text edit updates both name and error through UsernameChangeHandler, back sets step
        // 1, and submit runs CompleteOnboardingAction with the same holders.
        2 -> UsernameStep(
            selectedAvatar.intValue,
            username.value,
            usernameError.value,
            uiState.value.isLoading,
            remember(username) { UsernameChangeHandler(username, usernameError) },
            remember(currentStep) { SetStepOne(currentStep) },
            CompleteOnboardingAction(viewModel, username, usernameError, selectedAvatar)
        )
    }
}
