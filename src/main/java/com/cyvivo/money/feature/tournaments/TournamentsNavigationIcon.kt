package com.cyvivo.money.feature.tournaments

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * A click only calls onNavigateBack; nothing else happens here.
 */
@Composable
private fun TournamentsNavigationIcon(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {}
}
