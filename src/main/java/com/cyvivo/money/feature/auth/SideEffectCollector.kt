package com.cyvivo.money.feature.auth

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles onboarding side effects: navigates home or shows an error in the snackbar.
 */
internal class SideEffectCollector(
  private val onOnboardingComplete: () -> Unit,
  private val snackbarHostState: SnackbarHostState,
) : FlowCollector<OnboardingSideEffect> {
  override suspend fun emit(value: OnboardingSideEffect) {
    // showSnackbar suspends until the snackbar is dismissed, so effects collected later wait until
    // then.
    when (value) {
      is OnboardingSideEffect.NavigateToHome -> onOnboardingComplete()
      is OnboardingSideEffect.ShowError -> snackbarHostState.showSnackbar(value.message)
    }
  }
}
