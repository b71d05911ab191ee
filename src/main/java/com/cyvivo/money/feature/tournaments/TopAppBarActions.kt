/*
 * Draws the top bar's refresh button, which reloads the tournament history through the view model
 * and reads the shared state to decide whether it can be pressed.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TopAppBarActions(
    private val viewModel: TournamentHistoryViewModel,
    private val stateDelegate: State<TournamentHistoryState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        IconButton(
            onClick = RefreshHistoryAction(viewModel),
            enabled = !stateDelegate.value.isLoading,
        ) {
            Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
        }
    }
}
