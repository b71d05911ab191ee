/*
 * A callable that sets the shared selected-tab state to index 1.
 */
package com.cyvivo.money.feature.home

import androidx.compose.runtime.MutableIntState

internal class SelectSecondTab(private val selectedTab: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        selectedTab.intValue = 1
    }
}
