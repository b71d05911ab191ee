/*
 * Composable button content that replaces the Subscribe label with a small white spinner while a
 * payment is in progress.
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SubscribeButtonContent(
    private val state: State<SubscriptionState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading state.value here subscribes this composable to the state, so it recomposes when
        // paymentInProgress changes.
        if (state.value.paymentInProgress) {
            // The spinner replaces the label entirely, so the button shows no text while the
            // payment runs.
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp,
                )
        } else {
            Text(
                "Subscribe",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                )
        }
    }
}
