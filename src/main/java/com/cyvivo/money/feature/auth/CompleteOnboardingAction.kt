package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Shows the validation error, or finishes onboarding with the trimmed name and the avatar index.
internal class CompleteOnboardingAction(
    private val viewModel: OnboardingViewModel,
    private val username: MutableState<String>,
    private val usernameError: MutableState<String?>,
    private val selectedAvatar: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Validates again at submit, because the change handler runs only after edits and an
        // untouched name was never checked.
        validateUsername(username.value)?.let {
            usernameError.value = it
            return
        }
        viewModel.completeOnboarding(
            username.value.trim(),
            selectedAvatar.intValue.toString()
        )
    }
}
