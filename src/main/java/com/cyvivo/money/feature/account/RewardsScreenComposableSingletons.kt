package com.cyvivo.money.feature.account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The icon lambda is held once here rather than rebuilt on each recomposition.
 */
object `ComposableSingletons$RewardsScreenKt` {
    // Back arrow icon for the rewards screen's navigation button
    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
