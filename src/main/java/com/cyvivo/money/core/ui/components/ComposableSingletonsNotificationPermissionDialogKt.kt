/*
 * Holds two reusable RowScope text lambdas: an Allow Notifications label in titleSmall and a Maybe
 * Later label in bodyMedium tinted onSurfaceVariant, styled more quietly than the first.
 */
package com.cyvivo.money.core.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsNotificationPermissionDialogKt {
    internal var allowLabel: @Composable RowScope.() -> Unit = {
        Text("Allow Notifications", style = MaterialTheme.typography.titleSmall)
    }

    /**
     * The explicit color overrides whatever content color the enclosing caller provides.
     */
    internal var maybeLaterLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Maybe Later",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
