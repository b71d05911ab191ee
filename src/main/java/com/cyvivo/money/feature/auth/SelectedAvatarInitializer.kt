/*
 * Creates the selected-avatar state preset to 1, which CompleteOnboardingAction sends as text.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object SelectedAvatarInitializer : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(1)
}
