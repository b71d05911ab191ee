package com.cyvivo.money.core.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A centered loading indicator for full-screen loading states.
 *
 * Displays a simple circular progress indicator in the theme's primary color,
 * centered both horizontally and vertically.
 *
 * Usage:
 * ```
 * LoadingIndicator()
 * ```
 *
 * @param modifier Optional modifier
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied before fillMaxSize, so the Box fills whatever space that
    // modifier leaves and centers the spinner in it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // A fresh Modifier is used here, so the caller's modifier sizes only the Box and the
        // spinner stays at 48 dp.
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = MaterialTheme.colorScheme.primary
        )
    }
}

/**
 * A smaller inline loading indicator for use within components.
 *
 * Displays a smaller circular progress indicator without centering.
 *
 * Usage:
 * ```
 * SmallLoadingIndicator()
 * ```
 *
 * @param modifier Optional modifier
 */
@Composable
fun SmallLoadingIndicator(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so a size it sets constrains this one. The 2 dp stroke is
    // thinner than the default.
    CircularProgressIndicator(
        modifier = modifier.size(24.dp),
        color = MaterialTheme.colorScheme.primary,
        strokeWidth = 2.dp
    )
}
