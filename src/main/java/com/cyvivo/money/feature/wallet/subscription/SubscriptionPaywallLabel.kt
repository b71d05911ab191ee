/*
 * Shows the paywall's dismiss text inside a row: "Back" when isActive is true, otherwise "Not
 * now".
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SubscriptionPaywallLabel(isActive: Boolean) {
    Text(
        text = if (isActive) "Back" else "Not now",
    )
}
