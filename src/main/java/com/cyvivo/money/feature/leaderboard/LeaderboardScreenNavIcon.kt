/*
 * Draws a back-arrow icon button, described as "Back" for accessibility, that calls onNavigateBack
 * when tapped; the caller supplies what navigating back does.
 */
package com.cyvivo.money.feature.leaderboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun LeaderboardScreenNavIcon(
    onNavigateBack: () -> Unit
) {
    IconButton(
        onClick = onNavigateBack,
        content = { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
    )
}
