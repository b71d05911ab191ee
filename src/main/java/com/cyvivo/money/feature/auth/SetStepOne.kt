/*
 * Callback that moves onboarding to step 1, the avatar selection step.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState

internal class SetStepOne(
    private val currentStep: MutableIntState
) : () -> Unit {
    override fun invoke() {
        currentStep.intValue = 1
    }
}
