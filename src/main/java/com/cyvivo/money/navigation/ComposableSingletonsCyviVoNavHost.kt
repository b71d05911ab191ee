package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvivo.money.feature.friends.FriendsScreen
import com.cyvivo.money.feature.history.HistoryScreen

// Composable destination lambdas, each kept as a single shared instance
internal val friendsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    FriendsScreen()
}

/**
 * The back stack entry is ignored, so HistoryScreen gets no route arguments, and the animated
 * content scope receiver goes unused.
 */
internal val historyContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    HistoryScreen()
}

// Content of the animated shimmer overlay, kept as a single shared instance
internal val shimmerOverlayContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    ShimmerOverlay()
}
