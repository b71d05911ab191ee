/*
 * Holds three reusable composable lambdas: an 18 dp close icon tinted onSurfaceVariant, and two
 * SemiBold titleMedium text labels reading No and Yes. Theme colors and typography are looked up
 * from MaterialTheme when each lambda is invoked, not when the object is created.
 */
package com.cyvivo.money.core.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object ComposableSingletonsExitAppBottomSheetKt {
    internal var closeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "Close",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * The RowScope receiver lets this be passed where RowScope content is expected, such as a
     * Material 3 button's content slot; the lambda never uses the scope.
     */
    internal var noLabel: @Composable RowScope.() -> Unit = {
        Text(
            "No",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Styled exactly like noLabel, so the two labels only match while both are changed together.
     */
    internal var yesLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Yes",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
