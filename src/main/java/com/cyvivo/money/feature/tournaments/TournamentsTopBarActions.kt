/*
 * Top-bar refresh button that asks the view model to reload tournaments.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun RowScope.TournamentsTopBarActions(
    viewModel: TournamentsViewModel,
    uiState: State<TournamentsState>,
) {
    // Reading uiState.value here ties the button to the loading flag, so it recomposes as loading
    // changes and stays disabled during a load.
    IconButton(
        onClick = { viewModel.refresh() },
        enabled = !uiState.value.isLoading
    ) {
        Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
    }
}
