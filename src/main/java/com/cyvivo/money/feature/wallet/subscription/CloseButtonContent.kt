/*
 * Composable content for a close icon button that calls the supplied callback when clicked.
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class CloseButtonContent(
    private val onClose: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onClose, ) {
            // The white tint needs a dark background to stay visible, and contentDescription gives
            // screen readers a label.
            Icon(
                Icons.Default.Close,
                contentDescription = "Close",
                tint = Color.White,
                )
        }
    }
}
