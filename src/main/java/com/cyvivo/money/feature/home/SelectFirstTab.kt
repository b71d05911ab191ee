/*
 * A callable that sets the shared selected-tab state to index 0.
 */
package com.cyvivo.money.feature.home

import androidx.compose.runtime.MutableIntState

internal class SelectFirstTab(private val selectedTab: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        selectedTab.intValue = 0
    }
}
