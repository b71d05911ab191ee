/*
 * Creates the onboarding step state at 0, the index that shows WelcomeStep.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object CurrentStepInitializer : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
