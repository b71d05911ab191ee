/*
 * Draws a refresh icon button inside a row that asks the view model to refresh when tapped.
 */
package com.cyvivo.money.feature.leaderboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun RowScope.LeaderboardScreenRefreshButton(
    viewModel: LeaderboardViewModel,
    uiState: State<LeaderboardState>
) {
    IconButton(
        onClick = { viewModel.refresh() },
        enabled = !uiState.value.isLoading,
        content = { Icon(Icons.Default.Refresh, contentDescription = "Refresh") }
    )
}
