/*
 * Keeps one reusable composable lambda that draws an 18 dp close icon, tinted with the theme's
 * onSurfaceVariant color, which is read from MaterialTheme each time the lambda runs.
 */
package com.cyvivo.money.core.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The field is an internal var, so code in the module can replace the lambda, and every later
 * reader gets the replacement.
 */
object ComposableSingletonsBannerNotificationKt {
    // Dismiss icon shown in the banner
    internal var dismissIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Dismiss",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
