/*
 * Holds one composable lambda that draws a back-arrow icon, kept as a single shared instance so
 * callers can pass it without rebuilding it.
 */
package com.cyvivo.money.feature.wallet.legal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object `ComposableSingletons$LegalPageScreenKt` {
    // Back-arrow icon for the legal page top bar.
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
    }
}
