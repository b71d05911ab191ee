/*
 * One-off events: navigate home, or show an error with its message.
 */
package com.cyvivo.money.feature.auth

sealed class OnboardingSideEffect {
    data object NavigateToHome : OnboardingSideEffect()
    data class ShowError(val message: String) : OnboardingSideEffect()
}
