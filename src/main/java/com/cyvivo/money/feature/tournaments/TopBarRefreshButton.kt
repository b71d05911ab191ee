/*
 * Provides a refresh icon button for a top app bar row, and tapping it asks the view model to load
 * the tournament details again.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TopBarRefreshButton(
    private val viewModel: TournamentDetailViewModel,
    private val state: State<TournamentDetailState>
) {
    @Composable
    fun RowScope.Content() {
        IconButton(
            onClick = { viewModel.loadDetails() },
            enabled = !state.value.isLoading
        ) {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = "Refresh"
            )
        }
    }
}
