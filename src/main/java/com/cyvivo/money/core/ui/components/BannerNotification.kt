/*
 * Renders one banner inside an AnimatedVisibility that slides it down from above its own height
 * with a fade, and back up on exit. The banner shows only while visible is true and a banner is
 * present. The extension at the bottom maps each BannerType to one colour, and that colour is used
 * for both the card's border and the action label.
 */
package com.cyvivo.money.core.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.ui.theme.CyviVoColors
import com.cyvivo.money.core.ui.theme.CyviVoCustomShapes
import com.cyvivo.money.core.ui.theme.purpleAuthAccent
import com.cyvivo.money.core.ui.theme.yellow800

/**
 * An in-app banner that slides in at the top of the screen: its title and message on a card edged
 * in its type's colour, the action button when the banner names an action, and a close button.
 */
@Composable
fun BannerNotification(
    banner: BannerData?,
    visible: Boolean,
    onDismiss: () -> Unit,
    onAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both conditions gate the animation, so a null banner stays hidden even while visible is
    // true. Each slide lambda returns minus the full height, so the card starts, and ends, just
    // above its resting place.
    AnimatedVisibility(
        visible = visible && banner != null,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut(),
    ) {
        // The content is still drawn during the exit animation after visible turns false, and
        // banner may already be null by then; in that case this lambda draws nothing.
        val shown = banner ?: return@AnimatedVisibility
        // statusBarsPadding keeps the card below the status bar, and the 12dp margin applies
        // inside that inset.
        Card(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(12.dp),
            shape = CyviVoCustomShapes.Card,
            border = BorderStroke(2.dp, shown.type.color()),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all the width the buttons leave, so a long
                // title or message wraps instead of pushing the buttons out of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(shown.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                    Text(shown.message, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // The action button appears only when both the label and the URL are set. A banner
                // with just one of them shows no action.
                if (shown.actionText != null && shown.actionUrl != null) {
                    // onAction receives the URL, not the label. This does not hide the banner;
                    // that stays up to the caller through visible.
                    TextButton(onClick = { onAction(shown.actionUrl) }) {
                        Text(shown.actionText, color = shown.type.color(), fontWeight = FontWeight.SemiBold)
                    }
                }
                // The close button only reports the tap through onDismiss. The banner leaves only
                // when the caller turns visible off or clears banner.
                IconButton(onClick = onDismiss, content = ComposableSingletonsBannerNotificationKt.dismissIcon)
            }
        }
    }
}

/**
 * The when has no else branch, so every BannerType must have a colour here, or the code does not
 * compile.
 */
private fun BannerType.color(): Color = when (this) {
    BannerType.INFO -> CyviVoColors.Info
    BannerType.SUCCESS -> CyviVoColors.Success
    BannerType.WARNING -> yellow800
    BannerType.PROMO -> purpleAuthAccent
    BannerType.UPDATE -> CyviVoColors.Primary
}
