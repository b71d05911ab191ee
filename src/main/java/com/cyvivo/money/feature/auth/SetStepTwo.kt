/*
 * Callback that moves onboarding to step 2, the username step.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState

internal class SetStepTwo(
    private val currentStep: MutableIntState
) : () -> Unit {
    override fun invoke() {
        currentStep.intValue = 2
    }
}
