/*
 * Lays out the exit question in a modal sheet: a title row with a close button, a short message,
 * then No and Yes side by side at equal width. Yes calls only onConfirmExit and never onDismiss,
 * so anything done after confirming is left to that callback.
 */
package com.cyvivo.money.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.ui.theme.CyviVoCustomShapes

/**
 * Asks whether to leave the app: Yes calls [onConfirmExit]; No, the close button, back and a tap
 * outside call [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExitAppBottomSheet(
    onDismiss: () -> Unit,
    onConfirmExit: () -> Unit,
) {
    // Only the top corners are rounded, which fits a sheet that rises from the bottom edge.
    ModalBottomSheet(onDismissRequest = onDismiss, shape = CyviVoCustomShapes.TopRounded) {
        // There is no top padding because the sheet's default drag handle sits above the title and
        // gives it room.
        Column(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the title take the width the close button leaves and keeps that
                // button at the row's end.
                Text(
                    "Exit CyviVo?",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                IconButton(onClick = onDismiss, content = ComposableSingletonsExitAppBottomSheetKt.closeIcon)
            }
            Text(
                "Are you sure you want to leave the app?",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Both buttons take weight(1f), so they split the row evenly with 12dp between them.
            // No comes first, which puts it on the left in left-to-right layouts.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = CyviVoCustomShapes.Button,
                    content = ComposableSingletonsExitAppBottomSheetKt.noLabel,
                )
                // Yes is the filled button, so it stands apart from the outlined No.
                Button(
                    onClick = onConfirmExit,
                    modifier = Modifier.weight(1f),
                    shape = CyviVoCustomShapes.Button,
                    content = ComposableSingletonsExitAppBottomSheetKt.yesLabel,
                )
            }
        }
    }
}
