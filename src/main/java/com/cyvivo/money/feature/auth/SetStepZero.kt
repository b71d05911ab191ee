/*
 * Callback that returns onboarding to step 0, the welcome step.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState

internal class SetStepZero(
    private val currentStep: MutableIntState
) : () -> Unit {
    override fun invoke() {
        currentStep.intValue = 0
    }
}
