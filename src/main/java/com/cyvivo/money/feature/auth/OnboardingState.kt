/*
 * Holds the screen's loading and completed flags; both start false.
 */
package com.cyvivo.money.feature.auth

data class OnboardingState(
    val isLoading: Boolean = false,
    val isComplete: Boolean = false
)
