package com.cyvivo.money.feature.auth

/**
 * Skips onboarding via [OnboardingViewModel.skipOnboarding] and then
 * reports onboarding as complete.
 */
internal class SkipOnboardingAction(
  private val viewModel: OnboardingViewModel,
  private val onOnboardingComplete: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    // The view model is told first, then the caller's completion callback runs.
    viewModel.skipOnboarding()
    onOnboardingComplete()
  }
}
