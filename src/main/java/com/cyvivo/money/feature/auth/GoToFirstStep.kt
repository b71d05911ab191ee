package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState

/**
 * Sets the current onboarding step to 1.
 */
internal class GoToFirstStep(
  private val currentStep: MutableIntState,
) : () -> Unit {
  override fun invoke() {
    // Steps count from 1; writing intValue recomposes the composables that read it.
    currentStep.intValue = 1
  }
}
